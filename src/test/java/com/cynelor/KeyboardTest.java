/*
 * Each test starts from reset app state and a fresh multi-line text field hosted by KeyboardHost,
 * then drives the real keyboard service with on-screen key codes, direct service calls or hardware
 * key events. The checks read the field text, the saved stats preferences, the activity the
 * service started, or which Keyboard object the input view holds. That Keyboard is reached by
 * reflection on the service's inputView field, so comparing instances shows whether a keyboard is
 * reused and the first two key codes show the layout.
 */
package com.cynelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;

import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.view.TouchTypeKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The keyboard service typing into a text field. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	/**
	 * Multi-line text input type, shared with LanguageTest and KeyboardStart so they all type into
	 * the same kind of field.
	 */
	static final int TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

	KeyboardHost host;

	@Before
	public void setUp() {
		// Reset has to come before the host is built, so the service starts against fresh
		// singletons and an empty models folder.
		KeyboardHost.reset();
		host = new KeyboardHost(TEXT);
	}

	static Keyboard keyboard(KeyboardHost host) {
		return ((TouchTypeKeyboardView) KeyboardHost.Reflect.get(TouchTypeSoftKeyboard.class, host.service, "inputView"))
				.getKeyboard();
	}

	/** The labels of the first two keys, which tell the layouts apart. */
	static String layout(KeyboardHost host) {
		// Each key's first code is cast to a char, so a qwerty board reads "qw" and an azerty
		// board reads "az".
		return "" + (char) keyboard(host).getKeys().get(0).codes[0] + (char) keyboard(host).getKeys().get(1).codes[0];
	}

	@Test
	public void typingCommitsTextAndHidingSavesStats() {
		host.type("hi yoo");
		// The delete removes the second o of "yoo", and the sentence start capitalises the h,
		// giving "Hi yo\n".
		host.key(Keyboard.KEYCODE_DELETE);
		host.key('\n');
		assertEquals("Hi yo\n", host.text());

		// The stats preferences are read only after hideWindow, the step this test ties to saving
		// them.
		host.service.hideWindow();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals(6, preferences.getInt("stats_key_strokes", 0));
		assertEquals(5, preferences.getInt("stats_entered_characters", 0));
	}

	@Test
	public void shiftGivesOneCapitalTwiceLocksCapsAndSentencesStartCapitalised() {
		host.type("a");
		host.key(Keyboard.KEYCODE_SHIFT);
		host.type("bc");
		host.key(Keyboard.KEYCODE_SHIFT);
		host.key(Keyboard.KEYCODE_SHIFT);
		host.type("de");
		host.key(Keyboard.KEYCODE_SHIFT);
		host.type("f. g");
		assertEquals("ABcDEf. G", host.text());

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_auto_caps", false).commit();
		// Committing the preference alone is not enough; TouchTypePreferences must be told to
		// reread pref_auto_caps before the next ". h" stays lower case.
		com.cynelor.preferences.TouchTypePreferences.getInstance().notifyChangesInPreference("pref_auto_caps");
		host.type(". h");
		assertEquals("ABcDEf. G. h", host.text());
	}

	@Test
	public void modeKeySwitchesSymbolsAndPreferencePicksLayout() {
		Keyboard letters = keyboard(host);
		assertEquals("qw", layout(host));
		host.key(Keyboard.KEYCODE_MODE_CHANGE);
		Keyboard symbols = keyboard(host);
		assertNotSame(letters, symbols);
		// Shift on the symbols board swaps to a third keyboard, and the second shift returns the
		// very same symbols instance, as assertSame shows, so keyboards are kept rather than
		// rebuilt.
		host.key(Keyboard.KEYCODE_SHIFT);
		assertNotSame(symbols, keyboard(host));
		assertNotSame(letters, keyboard(host));
		host.key(Keyboard.KEYCODE_SHIFT);
		assertSame(symbols, keyboard(host));
		host.key(Keyboard.KEYCODE_MODE_CHANGE);
		assertSame(letters, keyboard(host));

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_keyboard_layout", "2 ").commit();
		com.cynelor.preferences.TouchTypePreferences.getInstance().setDirtyAll();
		assertEquals("az", layout(new KeyboardHost(TEXT)));
	}

	@Test
	public void smileyIsCommittedAndSwipesDeleteWordAndClose() {
		host.type("see you");
		host.service.onText(":-) ");
		assertEquals("See you:-) ", host.text());
		// swipeLeft removes the last word together with the smiley, taking "See you:-) " back to
		// "See ".
		host.service.swipeLeft();
		assertEquals("See ", host.text());
		host.service.swipeDown();
		assertFalse(host.service.isInputViewShown());
	}

	@Test
	public void hardwareKeysReachTheField() {
		hardwareKeys(host, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_DEL);
		assertEquals("h", host.text());

		// Without predictions the space is the editor's, autospace or not.
		KeyboardHost password = new KeyboardHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		hardwareKeys(password, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_B);
		assertEquals("a b", password.text());
	}

	static void hardwareKeys(KeyboardHost host, int... codes) {
		for (int code : codes) {
			// Every code is sent as a down event and then an up event.
			for (KeyEvent event : new KeyEvent[] {new KeyEvent(KeyEvent.ACTION_DOWN, code), new KeyEvent(KeyEvent.ACTION_UP, code)}) {
				boolean handled = event.getAction() == KeyEvent.ACTION_DOWN ? host.service.onKeyDown(code, event)
						: host.service.onKeyUp(code, event);
				// An event the service does not consume goes to the field, as the system hands
				// unconsumed keys to the focused view.
				if (!handled) {
					host.field.dispatchKeyEvent(event);
				}
			}
		}
	}

	@Test
	public void settingsKeyOpensTheSettings() {
		host.key(-80);
		// getNextStartedActivity returns the intent Robolectric recorded for startActivity, so the
		// settings screen is checked without being run.
		assertEquals(TouchTypeKeyboardSettings.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(host.service.isInputViewShown());
	}
}
