/*
 * Tests the keyboard's outgoing mail and error handling against an in-process GreenMail SMTP
 * server, which is started before and stopped after every test. The stats tests build a keyboard
 * host, take the next alarm from Robolectric's alarm shadow, fire its pending intent and idle the
 * main looper, so the send has finished before the server's inbox is read. The error tests swap
 * the JVM-wide default uncaught handler around a thread that throws. The dialog test hands
 * exceptions to the application handler and inspects the latest dialog shown. Preferences are
 * written to the default shared preferences and then announced to the preferences singleton, so
 * code that is already running sees the change.
 */
package com.cynelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cynelor.context.ApplicationExceptionHandler;
import com.cynelor.exception.ApplicationException;
import com.cynelor.exception.BusinessException;
import com.cynelor.exception.ProgramException;
import com.cynelor.preferences.TouchTypePreferences;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import jakarta.mail.internet.MimeMessage;

/** Stats mail on its weekly schedule, error reports and exception dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MailAndErrorsTest {

	/**
	 * ServerSetupTest.SMTP is GreenMail's setup for the test SMTP port. JUnit 4 builds a new test
	 * instance for each test method, so each test gets its own server and received messages never
	 * carry over between tests.
	 */
	GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);

	@Before
	public void setUp() {
		// Reset runs before anything is built, so each test starts from its own keyboard state
		// rather than one left by an earlier test.
		KeyboardHost.reset();
		smtp.start();
	}

	@After
	public void tearDown() {
		smtp.stop();
	}

	static void setPreference(String key, boolean value) {
		// commit, unlike apply, stores the value synchronously, so it is already in place when
		// notifyChangesInPreference is called for the same key on the next line.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
		TouchTypePreferences.getInstance().notifyChangesInPreference(key);
	}

	/**
	 * Builds a keyboard host, which is what schedules the stats alarm, then fires the earliest
	 * scheduled alarm by sending its PendingIntent. It drains the main looper so that posted work,
	 * including any mail, has run before the caller reads the server. It returns the alarm so its
	 * trigger time and interval can be checked.
	 */
	ShadowAlarmManager.ScheduledAlarm startKeyboardAndFireStatsAlarm() throws Exception {
		new KeyboardHost(KeyboardTest.TEXT);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		return alarm;
	}

	@Test
	public void statsAreMailedEveryMondayAt13WhenEnabled() throws Exception {
		// Seeds 40 entered characters and 30 key strokes before the keyboard exists; the mail body
		// below must carry exactly these figures.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("stats_entered_characters", 40).putInt("stats_key_strokes", 30).commit();
		// The reset follows the seeding, yet the figures are still expected in the mail, so this
		// reset leaves these preference values in place.
		KeyboardHost.reset();
		ShadowAlarmManager.ScheduledAlarm alarm = startKeyboardAndFireStatsAlarm();

		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
		// Compares minutes since midnight. 13 * 60 = 780, so the alarm must fall at exactly 13:00,
		// not merely somewhere in hour 13.
		assertEquals(13 * 60, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		// A first trigger at most seven days ahead means it is the coming Monday at 13:00, not a
		// later one.
		assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= AlarmManager.INTERVAL_DAY * 7);
		// The alarm repeats weekly: AlarmManager.INTERVAL_DAY * 7 = 86,400,000 * 7 = 604,800,000
		// ms.
		assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("Keyboard usage stats", mails[0].getSubject());
		String body = GreenMailUtil.getBody(mails[0]);
		// The body is passed as the assertion message so it is printed if the check fails. Each
		// label is matched with its figure and no space after the colon.
		assertTrue(body, body.contains("Entered Characters:40") && body.contains("Key Strokes:30"));
	}

	@Test
	public void statsAreNotMailedWhenDisabled() throws Exception {
		// With send_updates off the alarm is still scheduled and fired, but no message may arrive.
		setPreference("send_updates", false);
		startKeyboardAndFireStatsAlarm();
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	/** Runs an uncaught error through the keyboard's handler; returns what reached the default one. */
	Throwable uncaughtError() throws Exception {
		// A one-element array lets the lambda, which may capture only effectively final locals,
		// hand back the error it receives.
		final Throwable[] passedOn = new Throwable[1];
		// The previous default handler is restored in finally, so the runner and later tests get
		// their own handler back even if building the host or the thread throws.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// This recording handler is installed before the host is built. The host's handler then
		// passes errors on to it, and passedOn captures what arrives.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn[0] = error);
		try {
			new KeyboardHost(KeyboardTest.TEXT);
			// The thread has no handler of its own, so the JVM routes its error to the default
			// handler. join waits until that handler, and any mail it sends, has returned.
			Thread failing = new Thread(() -> {
				throw new IllegalStateException("keyboard broke");
			});
			failing.start();
			failing.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		return passedOn[0];
	}

	@Test
	public void uncaughtErrorsAreMailedWhenEnabledAndPassedOn() throws Exception {
		Throwable passedOn = uncaughtError();
		// The error that reaches the previous handler is the original one, with its message
		// unchanged.
		assertEquals("keyboard broke", passedOn.getMessage());
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		String body = GreenMailUtil.getBody(mails[0]);
		// The report carries the device model, the app version and release, and the exception's
		// class and message.
		assertTrue(body, body.contains("Model: ") && body.contains("Version: 1.0 (release 1)")
				&& body.contains("IllegalStateException: keyboard broke"));

		// After a reset and with send_errors off, the error is still passed on, but the mail count
		// stays at the single earlier report.
		KeyboardHost.reset();
		setPreference("send_errors", false);
		assertEquals("keyboard broke", uncaughtError().getMessage());
		assertEquals(1, smtp.getReceivedMessages().length);
	}

	/**
	 * Hands the error to the application handler singleton and returns the most recently shown
	 * dialog, which callers take to be an AlertDialog.
	 */
	static AlertDialog handle(Throwable error) {
		ApplicationExceptionHandler.getInstance().handle(error);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void exceptionDialogsShowAndCloseByTheirKind() throws Exception {
		// A running settings activity is built first, so isFinishing shows whether the handler
		// closes it.
		TouchTypeKeyboardSettings settings = Robolectric.buildActivity(TouchTypeKeyboardSettings.class).setup().get();

		AlertDialog dialog = handle(new BusinessException("Disk full", new RuntimeException("No space left")));
		// A business exception shows its message, a space, a newline, then "Cause: " and the
		// cause's message. Its positive button leaves the activity open.
		assertEquals("Disk full \nCause: No space left", Shadows.shadowOf(dialog).getMessage().toString());
		LanguageTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(settings.isFinishing());

		dialog = handle(new ProgramException("Bad state"));
		// For a program exception the negative button opens a second dialog whose exceptionDetail
		// view holds the stack trace. The neutral button on the first dialog mails that trace.
		LanguageTest.click(dialog, DialogInterface.BUTTON_NEGATIVE);
		Dialog detail = ShadowDialog.getLatestDialog();
		String trace = ((TextView) detail.findViewById(R.id.exceptionDetail)).getText().toString();
		assertTrue(trace, trace.contains("ProgramException: Bad state"));
		LanguageTest.click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("ProgramException: Bad state"));
		assertFalse(settings.isFinishing());

		// A plain ApplicationException shows only its message, and its positive button finishes
		// the activity; it is the only kind tested here that does so.
		dialog = handle(new ApplicationException("Cannot go on"));
		assertEquals("Cannot go on", Shadows.shadowOf(dialog).getMessage().toString());
		LanguageTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.isFinishing());
	}
}
