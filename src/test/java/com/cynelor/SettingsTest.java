/*
 * Tests the settings activity and how its stored values reach a keyboard host. setUp resets shared
 * state, switches both mail preferences off, then builds the activity. The first test shows that
 * opening it on a first run switches those preferences back on, clears first_run, creates the
 * models folder and shows the enable dialog. Dialogs are opened by clicking a preference and read
 * through the latest dialog's decor view. Sound feedback is recorded by an AudioManager shadow
 * enabled per test through Config, and vibration is read from Robolectric's vibrator shadow.
 */
package com.cynelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The settings screen, its preferences and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Records the key-click sounds, which Robolectric's audio manager does not keep. */
	@Implements(AudioManager.class)
	public static class RecordingAudioManager extends ShadowAudioManager {
		/**
		 * Static, so the entries outlive any one shadow instance; tests clear it before each
		 * check.
		 */
		static final List<String> PLAYED = new ArrayList<String>();

		@Implementation
		protected void playSoundEffect(int effectType, float volume) {
			PLAYED.add(effectType + "@" + volume);
		}
	}

	SharedPreferences preferences;
	TouchTypeKeyboardSettings settings;

	@Before
	public void setUp() {
		KeyboardHost.reset();
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Both mail preferences are off before the activity is built, so a check that finds them
		// on shows the activity set them.
		preferences.edit().putBoolean("send_errors", false).putBoolean("send_updates", false).commit();
		settings = Robolectric.buildActivity(TouchTypeKeyboardSettings.class).setup().get();
	}

	long vibrated() {
		// Returns the duration of the most recent vibration as recorded by Robolectric's vibrator
		// shadow.
		return org.robolectric.Shadows.shadowOf((android.os.Vibrator) settings.getSystemService(android.content.Context.VIBRATOR_SERVICE))
				.getMilliseconds();
	}

	/** Opens a preference's dialog as a tap on it does, and returns the dialog's content. */
	View open(String key) {
		// performClick with the preference screen opens the preference's dialog, as a tap does.
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void screenOpensWithItsPreferencesAndFirstRunSetsUp() {
		for (String key : new String[] {"language_selection_num", "pref_keyboard_layout", "pref_auto_caps", "pref_auto_space",
				"pref_vibrate_on_key", "pref_vibration_slider", "pref_sound_feedback_on_key", "pref_sound_feedback_slider",
				"pref_sms_parser_key", "send_errors", "send_updates", "pref_stats", "pref_about"}) {
			assertNotNull(key, settings.findPreference(key));
		}
		// send_errors was stored as false in setUp, so first-run setup switched it back on.
		assertTrue(preferences.getBoolean("send_errors", false));
		assertTrue(((CheckBoxPreference) settings.findPreference("send_updates")).isChecked());
		assertFalse(preferences.getBoolean("first_run", true));
		assertTrue(new File(KeyboardHost.MODELS_FOLDER).isDirectory());
		boolean enableDialogShown = false;
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			enableDialogShown |= "Enable the keyboard".equals(LanguageTest.title(dialog));
		}
		assertTrue(enableDialogShown);
	}

	@Test
	public void checkBoxChangeReachesTheRunningKeyboard() throws Exception {
		KeyboardHost.installModel("English-US", "us");
		KeyboardHost host = new KeyboardHost(KeyboardTest.TEXT);
		host.awaitModels();
		((CheckBoxPreference) settings.findPreference("pref_auto_space")).setChecked(false);
		// With auto space off the typed word is kept as typed, capitalised at the start, and no
		// completion replaces it, giving "Hel ".
		host.type("hel ");
		assertEquals("Hel ", host.text());
	}

	@Test
	@Config(shadows = RecordingAudioManager.class)
	public void slidersStoreTheirValuesAndTheKeyboardUsesThem() {
		SeekBar vibration = KeyboardHost.find(open("pref_vibration_slider"), SeekBar.class, null);
		// setProgress alone stores nothing. The stop-tracking callback writes 60 and plays a 60 ms
		// sample vibration.
		vibration.setProgress(60);
		((SeekBarHapticFeedback) settings.findPreference("pref_vibration_slider")).onStopTrackingTouch(vibration);
		assertEquals(60, preferences.getInt("pref_vibration_slider", 0));
		assertEquals(60, vibrated());

		RecordingAudioManager.PLAYED.clear();
		SeekBar sound = KeyboardHost.find(open("pref_sound_feedback_slider"), SeekBar.class, null);
		// Progress 8 is stored as 8 and played once at volume 8 / 10 = 0.8.
		sound.setProgress(8);
		((SeekBarSoundFeedback) settings.findPreference("pref_sound_feedback_slider")).onStopTrackingTouch(sound);
		assertEquals(8, preferences.getInt("pref_sound_feedback_slider", 0));
		assertEquals("[7@0.8]", RecordingAudioManager.PLAYED.toString());

		RecordingAudioManager.PLAYED.clear();
		// A new host reads the stored values. A space press then vibrates for 45 ms and plays the
		// spacebar effect at 3 / 10 = 0.3.
		preferences.edit().putInt("pref_vibration_slider", 45).putInt("pref_sound_feedback_slider", 3).commit();
		KeyboardHost host = new KeyboardHost(KeyboardTest.TEXT);
		host.key(' ');
		assertEquals(45, vibrated());
		assertEquals("[" + AudioManager.FX_KEYPRESS_SPACEBAR + "@0.3]", RecordingAudioManager.PLAYED.toString());
	}

	@Test
	public void layoutDialogStoresTheLayoutTheKeyboardShows() {
		// The radio button is found by its label, checked and confirmed. The stored value is "3 ",
		// trailing space included, and a new host shows the layout that KeyboardTest reads as
		// "qz".
		KeyboardHost.find(open("pref_keyboard_layout"), RadioButton.class, "QZERTY").setChecked(true);
		LanguageTest.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("3 ", preferences.getString("pref_keyboard_layout", ""));
		assertEquals("qz", KeyboardTest.layout(new KeyboardHost(KeyboardTest.TEXT)));
	}

	@Test
	public void statsAndAboutDialogsShowTheirFigures() {
		preferences.edit().putInt("stats_entered_characters", 40).putInt("stats_key_strokes", 30).commit();
		// 40 entered characters against 30 key strokes give 40 - 30 = 10 characters saved, and 10
		// / 40 = 25% of keystrokes saved.
		assertEquals("Characters saved: 10\nKeystrokes saved: 25%", KeyboardHost.find(open("pref_stats"), TextView.class, "Characters").getText().toString());
		assertEquals("Cynelor Keyboard, version 1.0", KeyboardHost.find(open("pref_about"), TextView.class, "Cynelor").getText().toString());
	}
}
