/*
 * Tests run the settings activity and the keyboard host against model files in the models folder,
 * after KeyboardHost.reset has cleared them. The download helper walks the settings dialogs while
 * a local HttpServer serves the model zips or one error status. Checks look at toasts, installed
 * files, the selected language models and the candidate strip. Further tests cover the
 * at-least-one rule of the language dialog, storage that is missing, media unmount and mount
 * broadcasts, and the ValueParser round trip.
 */
package com.cynelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;

import com.cynelor.domain.LanguageModel;
import com.cynelor.predictor.FluencyAPIAdapter;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.preferences.ValueParser;
import com.sun.net.httpserver.HttpServer;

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
import java.util.List;

/** Choosing, downloading and loading language models; storage events. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	@Before
	public void setUp() {
		KeyboardHost.reset();
	}

	static AlertDialog latestDialog() {
		// Each step fetches the latest dialog again, because a click can close one dialog and open
		// another.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		// Idling the main looper lets work posted by the click run before the next dialog lookup.
		ShadowLooper.idleMainLooper();
	}

	static String title(Dialog dialog) {
		return Shadows.shadowOf((AlertDialog) dialog).getTitle().toString();
	}

	/**
	 * Serves the models (or the error status), opens the settings with no language, follows the
	 * no-language dialog to the language choice, picks the language and confirms its download.
	 */
	static void download(String language, int errorStatus) throws Exception {
		// The server has to be listening before the third confirm starts the download; stopping it
		// in finally frees port 8765 even when an assertion fails.
		HttpServer server = KeyboardHost.serveModels(errorStatus);
		try {
			Robolectric.buildActivity(TouchTypeKeyboardSettings.class).setup();
			// After reset no model is installed, so the settings screen opens the "No language"
			// dialog first.
			assertEquals("No language", title(latestDialog()));
			click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
			KeyboardHost.find(latestDialog().getWindow().getDecorView(), CheckBox.class, language).setChecked(true);
			click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
			assertEquals("Download languages", title(latestDialog()));
			click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
			// Polls up to 200 times at 50 ms for any toast, which both outcome tests then read.
			KeyboardHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void downloadedLanguageIsInstalledSelectedAndPredicts() throws Exception {
		KeyboardHost host = new KeyboardHost(KeyboardTest.TEXT);
		download("English-US", 0);
		assertEquals("English-US installed.", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(KeyboardHost.MODELS_FOLDER, "English-US/us_small.lm3").isFile());
		assertEquals("English-US", TouchTypePreferences.getInstance().getSelectedLanguageModels().get(0).getName());
		// awaitModels lets the predictor finish loading, so "hel" shows the left, middle and right
		// candidates "Hel|Hello|Help".
		host.awaitModels();
		host.type("hel");
		assertEquals("Hel|Hello|Help", host.candidates());
	}

	@Test
	public void failedDownloadInstallsNothing() throws Exception {
		// Every request gets status 500, so the download fails and the toast must report it.
		download("English-UK", 500);
		assertEquals("English-UK could not be downloaded.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(KeyboardHost.MODELS_FOLDER, "English-UK").exists());
	}

	@Test
	public void selectionHoldsAtMostTwoAndAtLeastOne() throws Exception {
		// installModel overwrites language_selection_num each time, so after both calls only
		// English-UK is selected.
		KeyboardHost.installModel("English-US", "us");
		KeyboardHost.installModel("English-UK", "uk");
		Robolectric.buildActivity(TouchTypeKeyboardSettings.class).setup();
		// The cast relies on the settings activity being the current context of the app's Context
		// singleton.
		LanguagePreference preference = (LanguagePreference) ((TouchTypeKeyboardSettings) com.cynelor.context.Context
				.getInstance().getCurrentContext()).findPreference("language_selection_num");
		preference.show();
		View view = latestDialog().getWindow().getDecorView();
		KeyboardHost.find(view, CheckBox.class, "English-US").setChecked(true);
		assertTrue(KeyboardHost.find(view, CheckBox.class, "English-UK").isChecked());
		// Checking English-US keeps English-UK checked, so both models end up selected.
		List<LanguageModel> selected = TouchTypePreferences.getInstance().getSelectedLanguageModels();
		assertEquals(2, selected.size());

		KeyboardHost.find(view, CheckBox.class, "English-US").setChecked(false);
		KeyboardHost.find(view, CheckBox.class, "English-UK").setChecked(false);
		AlertDialog empty = latestDialog();
		// Confirming with nothing checked must show the select-one toast and leave the selection
		// empty.
		click(empty, DialogInterface.BUTTON_POSITIVE);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pref_language_selection_select_one),
				ShadowToast.getTextOfLatestToast());
		assertTrue(TouchTypePreferences.getInstance().getSelectedLanguageModels().isEmpty());
		// A new dialog is shown in place of the empty one, and no heavyLoader thread is started.
		assertNotSame(empty, latestDialog());
		assertTrue(latestDialog().isShowing());
		assertNull(KeyboardHost.Reflect.get(FluencyAPIAdapter.class, FluencyAPIAdapter.getInstance(), "heavyLoader"));
	}

	@Test
	public void withoutStorageTheLanguagesAreDisabled() throws Exception {
		// MODELS_FOLDER is MAIN_FOLDER plus "/models/", so two parent steps reach the storage
		// root; an ordinary file is put there so the folders cannot be created.
		File storage = new File(KeyboardHost.MODELS_FOLDER).getParentFile().getParentFile();
		KeyboardHost.delete(storage);
		assertTrue(storage.createNewFile());
		try {
			TouchTypeKeyboardSettings settings = Robolectric.buildActivity(TouchTypeKeyboardSettings.class).setup().get();
			Preference languages = settings.findPreference("language_selection_num");
			assertFalse(languages.isEnabled());
			assertEquals(settings.getString(R.string.pref_language_selection_no_storage), languages.getSummary());
			// The first shown dialog, not the latest, carries the "No storage" title.
			assertEquals("No storage", title((Dialog) ShadowDialog.getShownDialogs().get(0)));
			KeyboardHost host = new KeyboardHost(KeyboardTest.TEXT);
			host.type("hi");
			// Without models the keyboard still commits typed text, with its capital.
			assertEquals("Hi", host.text());
		} finally {
			// The file is turned back into a directory so later tests find storage again.
			storage.delete();
			storage.mkdirs();
		}
	}

	/** Robolectric leaves the receiver's data scheme out of its filter, so the intents carry no path. */
	@Test
	public void unmountingTurnsPredictionsOffAndMountingOn() throws Exception {
		KeyboardHost.installModel("English-US", "us");
		KeyboardHost host = new KeyboardHost(KeyboardTest.TEXT);
		host.awaitModels();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
		ShadowLooper.idleMainLooper();
		// Unmounting hides the input view; after it is shown again, "hel " stays as typed because
		// predictions are off.
		assertFalse(host.service.isInputViewShown());
		host.service.showWindow(true);
		host.type("hel ");
		assertEquals("Hel ", host.text());

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		ShadowLooper.idleMainLooper();
		host.type("hel ");
		// After mounting, the same keys give "hello ", so the space commits a predicted word
		// again.
		assertEquals("Hel hello ", host.text());
	}

	@Test
	public void valueParserReadsAndWritesSpaceSeparatedValues() {
		// The double space yields an empty token that is skipped, and the trailing one adds
		// nothing, so two values are read.
		ValueParser parser = new ValueParser("English-US  English-UK ", 2, "none");
		assertEquals(2, parser.size());
		// The set is full at maxSize 2, so German is dropped until a removal makes room.
		parser.addValue("German");
		assertFalse(parser.contains("German"));
		parser.removeValue("English-US");
		parser.addValue("German");
		// Order follows insertion and each value carries a trailing space.
		assertEquals("English-UK German ", parser.toString());
		parser.removeValue("English-UK");
		parser.removeValue("German");
		assertEquals("none", parser.toString());
	}
}
