/*
 * Tests word prediction through a keyboard host built on a freshly installed US English model. It
 * covers the candidate strip while typing, the per-language tables of alternative characters and
 * weights, the learning and forgetting of typed words, model loading and the sent-SMS parser.
 * setUp resets shared state, installs the model, builds the host and waits for the models, so
 * every test starts with predictions ready. Candidates come back as three entries joined by "|",
 * the first being the typed word cased by the shift state. The SMS tests read messages through
 * SentSmsProvider under the "sms" authority and start the parser from the settings activity's
 * dialog.
 */
package com.cynelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.cynelor.domain.LanguageModel;
import com.cynelor.predictor.CharacterArray;
import com.cynelor.predictor.CharacterArraySpanish;
import com.cynelor.predictor.CharacterMap;
import com.cynelor.predictor.CharacterMapEnglish;
import com.cynelor.predictor.FluencyAPIAdapter;
import com.tt.fluencyapi.TTKeyPress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** Predictions from the native engine stand-in, learning and the SMS parser. */
@RunWith(RobolectricTestRunner.class)
public class PredictionTest {

	/**
	 * Rebuilt in setUp for every test; some tests replace it with a host of their own.
	 */
	KeyboardHost host;

	@Before
	public void setUp() throws Exception {
		KeyboardHost.reset();
		KeyboardHost.installModel("English-US", "us");
		host = new KeyboardHost(KeyboardTest.TEXT);
		// Waits until model loading ends, so the first candidates already come from the model;
		// with no model loaded the strip reads "||".
		host.awaitModels();
	}

	@Test
	public void typingShowsMatchingWordsInTheCaseOfShift() {
		host.type("hel");
		// The first entry is the typed letters, capitalised at the start of the text, followed by
		// two completions.
		assertEquals("Hel|Hello|Help", host.candidates());
		host.key(' ');
		// Two shift presses in a row give all caps, so the typed word and both completions come
		// out upper case.
		host.key(Keyboard.KEYCODE_SHIFT);
		host.key(Keyboard.KEYCODE_SHIFT);
		host.type("wor");
		assertEquals("WOR|WORD|WORLD", host.candidates());
		// A neighbouring key weighs far less than the typed one.
		host.type(" b");
		assertEquals("B|BE|BY", host.candidates());
		host.type(" c");
		assertEquals("C|CAN|COULD", host.candidates());
	}

	/**
	 * Joins each alternative's character and its float probability in table order, for example
	 * "l1.0 k0.01"; trim drops the trailing space.
	 */
	static String presses(CharacterArray table, char key) {
		String presses = "";
		for (TTKeyPress press : table.get(key)) {
			presses += press.getCharacter() + press.getProbability() + " ";
		}
		return presses.trim();
	}

	@Test
	public void keyTablesMergeEveryNewAlternativeAndKeepEachLanguageApart() {
		CharacterMap merged = new CharacterMap();
		// Merging German with Spanish keeps the first table's entries in order and appends only
		// alternatives not yet present. So "l" gains 'l at 0.7 and ll at 0.01, while l and k
		// appear once.
		merged.initialize(Arrays.asList(new LanguageModel("German"), new LanguageModel("Spanish")));
		assertEquals("l1.0 k0.01 'l0.7 ll0.01", presses(merged.getMap(), 'l'));
		assertEquals("E1.0 W0.01 R0.01 \u00c90.7", presses(merged.getMap(), 'E'));

		// A map built from German alone still has only l and k, so the merge above did not carry
		// over into a separate map.
		CharacterMap german = new CharacterMap();
		german.initialize(Arrays.asList(new LanguageModel("German")));
		assertEquals("l1.0 k0.01", presses(german.getMap(), 'l'));
		// The Spanish table ranks its accented vowel second at 0.7, ahead of the 0.01 entries.
		assertEquals("i1.0 \u00ed0.7 I0.01 u0.01 o0.01", presses(new CharacterArraySpanish(), 'i'));
		// Index 1 is the first alternative after the key itself. For English B and C it weighs
		// 0.01 against 1.0, which is why " b" and " c" above produced only words starting with
		// those letters.
		assertEquals(0.01f, new CharacterMapEnglish().get('B')[1].getProbability(), 0);
		assertEquals(0.01f, new CharacterMapEnglish().get('C')[1].getProbability(), 0);
	}

	@Test
	public void pickingACandidateReplacesTheWordAndPunctuationFollowsIt() {
		host.type("hel wor");
		// The strip's right button holds a candidate, and the selection change reports the cursor
		// at 0. Afterwards "hel wor" reads "Hello world ", with both words completed and a space
		// appended.
		host.strip().getRightButton().performClick();
		host.selectionChanged(0);
		assertEquals("Hello world ", host.text());
		// A period typed after that space lands against the word and is followed by a space. The
		// strip then offers sentence-start candidates.
		host.type(".");
		assertEquals("Hello world. ", host.text());
		assertEquals("And|The|Of", host.candidates());
	}

	@Test
	public void typedWordsAreLearntWrittenAndForgottenOnReset() throws Exception {
		host.type("quokka ");
		// Hiding and destroying the service is what writes the learnt words to dyn.lm beside the
		// models folder; that file must contain "quokka 1".
		host.service.hideWindow();
		host.service.onDestroy();
		String written = new String(Files.readAllBytes(new File(KeyboardHost.MODELS_FOLDER, "../dyn.lm").toPath()));
		assertTrue(written, written.contains("quokka 1"));

		// A host built afterwards picks the word up again, so it is offered for "quo".
		KeyboardHost next = new KeyboardHost(KeyboardTest.TEXT);
		next.type("quo");
		assertTrue(next.candidates(), next.candidates().startsWith("Quo|Quokka|"));

		// resetDynamicLMs drops the learnt words, and a host built afterwards no longer suggests
		// the word.
		FluencyAPIAdapter.getInstance().resetDynamicLMs();
		next = new KeyboardHost(KeyboardTest.TEXT);
		next.type("quo");
		assertFalse(next.candidates(), next.candidates().contains("Quokka"));
	}

	@Test
	public void loadedModelsAreAnnouncedToTheKeyboard() throws Exception {
		// The reset is not followed by an install, so no model loads and all three candidate
		// entries are empty.
		KeyboardHost.reset();
		host = new KeyboardHost(KeyboardTest.TEXT);
		host.awaitModels();
		assertEquals("||", host.candidates());

		KeyboardHost.installModel("English-UK", "uk");
		// loadLanguageModels is called and awaited, and the running host then shows next-word
		// candidates without being rebuilt.
		FluencyAPIAdapter.getInstance().loadLanguageModels();
		KeyboardHost.awaitLoader();
		assertEquals("And|The|Of", host.candidates());
	}

	@Test
	public void smsParserLearnsTheSentMessages() throws Exception {
		NotificationManager notifications = (NotificationManager) host.service.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 182 must be showing before the parser runs and gone once it has been used.
		assertNotNull(Shadows.shadowOf(notifications).getNotification(182));
		SentSmsProvider.SENT.add("See you at the wombat show");
		Robolectric.setupContentProvider(SentSmsProvider.class, "sms");

		// Launching settings with this action opens the parser's confirmation dialog; its positive
		// button starts parsing.
		Robolectric.buildActivity(TouchTypeKeyboardSettings.class, new Intent("com.cynelor.SMSparserDialog")).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Parsing runs off the main thread, so the test polls until the parser records its use in
		// notif_sms_parser_used.
		KeyboardHost.until(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("notif_sms_parser_used", false));
		assertNull(Shadows.shadowOf(notifications).getNotification(182));

		host.type("womb");
		assertTrue(host.candidates(), host.candidates().startsWith("Womb|Wombat|"));
	}

	@Test
	public void cancellingTheSmsParserStopsIt() throws Exception {
		// SENT is static, so it is cleared of any earlier test's message before being refilled.
		SentSmsProvider.SENT.clear();
		SentSmsProvider.SENT.add("wombat");
		SentSmsProvider.SENT.add("quokka");
		Robolectric.setupContentProvider(SentSmsProvider.class, "sms");
		CountDownLatch reading = new CountDownLatch(1);
		// The hook fires on the first body read. It clears itself so later reads pass straight
		// through, releases the latch, then sleeps for up to ten seconds, holding the parser on
		// "wombat" until the cancel interrupts it.
		SentSmsProvider.reading = () -> {
			SentSmsProvider.reading = null;
			reading.countDown();
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				// the cancel interrupts the parser
			}
		};
		TouchTypeKeyboardSettings settings = Robolectric
				.buildActivity(TouchTypeKeyboardSettings.class, new Intent("com.cynelor.SMSparserDialog")).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The parser's AsyncTask is read by reflection from the preference's mTask field.
		AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) KeyboardHost.Reflect.get(SMSparserDialog.class,
				settings.findPreference("pref_sms_parser_key"), "mTask");
		// The cancel comes only once the parser is inside its first read, so it stops the parser
		// mid-run rather than before it starts.
		KeyboardHost.until(() -> reading.getCount() == 0);
		ShadowDialog.getLatestDialog().cancel();
		// Once the task reports FINISHED the parser has stopped, so "quokka", the second message,
		// was never learnt.
		KeyboardHost.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);

		host.type("quo");
		assertFalse(host.candidates(), host.candidates().contains("Quokka"));
	}

	@Test
	public void smsParserWithoutKeyboardSaysSo() {
		// With no keyboard running, confirming the parser shows the no-keyboard toast and leaves
		// notif_sms_parser_used false.
		KeyboardHost.reset();
		Robolectric.buildActivity(TouchTypeKeyboardSettings.class, new Intent("com.cynelor.SMSparserDialog")).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pref_sms_parser_no_keyboard),
				ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("notif_sms_parser_used", false));
	}
}
