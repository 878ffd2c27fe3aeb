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
import android.preference.PreferenceManager;

import com.cynelor.predictor.FluencyAPIAdapter;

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

/** Predictions from the native engine stand-in, learning and the SMS parser (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class PredictionTest {

	KeyboardHost host;

	@Before
	public void setUp() throws Exception {
		KeyboardHost.reset();
		KeyboardHost.installModel("English-US", "us");
		host = new KeyboardHost(KeyboardTest.TEXT);
		host.awaitModels();
	}

	@Test
	public void typingShowsMatchingWordsInTheCaseOfShift() {
		host.type("hel");
		assertEquals("Hel|Hello|Help", host.candidates());
		host.key(' ');
		host.key(Keyboard.KEYCODE_SHIFT);
		host.key(Keyboard.KEYCODE_SHIFT);
		host.type("wor");
		assertEquals("WOR|WORD|WORLD", host.candidates());
	}

	@Test
	public void pickingACandidateReplacesTheWordAndPunctuationFollowsIt() {
		host.type("hel wor");
		host.strip().getRightButton().performClick();
		host.selectionChanged(0);
		assertEquals("Hello world ", host.text());
		host.type(".");
		assertEquals("Hello world. ", host.text());
		assertEquals("And|The|Of", host.candidates());
	}

	@Test
	public void typedWordsAreLearntWrittenAndForgottenOnReset() throws Exception {
		host.type("quokka ");
		host.service.hideWindow();
		host.service.onDestroy();
		String written = new String(Files.readAllBytes(new File(KeyboardHost.MODELS_FOLDER, "../dyn.lm").toPath()));
		assertTrue(written, written.contains("quokka 1"));

		KeyboardHost next = new KeyboardHost(KeyboardTest.TEXT);
		next.type("quo");
		assertTrue(next.candidates(), next.candidates().startsWith("Quo|Quokka|"));

		FluencyAPIAdapter.getInstance().resetDynamicLMs();
		next = new KeyboardHost(KeyboardTest.TEXT);
		next.type("quo");
		assertFalse(next.candidates(), next.candidates().contains("Quokka"));
	}

	@Test
	public void loadedModelsAreAnnouncedToTheKeyboard() throws Exception {
		KeyboardHost.reset();
		host = new KeyboardHost(KeyboardTest.TEXT);
		host.awaitModels();
		assertEquals("||", host.candidates());

		KeyboardHost.installModel("English-UK", "uk");
		FluencyAPIAdapter.getInstance().loadLanguageModels();
		KeyboardHost.awaitLoader();
		assertEquals("And|The|Of", host.candidates());
	}

	@Test
	public void smsParserLearnsTheSentMessages() throws Exception {
		NotificationManager notifications = (NotificationManager) host.service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(Shadows.shadowOf(notifications).getNotification(182));
		SentSmsProvider.SENT.add("See you at the wombat show");
		Robolectric.setupContentProvider(SentSmsProvider.class, "sms");

		Robolectric.buildActivity(TouchTypeKeyboardSettings.class, new Intent("com.cynelor.SMSparserDialog")).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		KeyboardHost.until(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("notif_sms_parser_used", false));
		assertNull(Shadows.shadowOf(notifications).getNotification(182));

		host.type("womb");
		assertTrue(host.candidates(), host.candidates().startsWith("Womb|Wombat|"));
	}

	@Test
	public void smsParserWithoutKeyboardSaysSo() {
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
