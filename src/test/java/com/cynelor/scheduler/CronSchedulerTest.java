/*
 * Checks CronScheduler.parse and nextTime on fixed local times. The fields run: second, minute,
 * hour, day of month, month (1-based) and day of week, where 2 is Monday.
 */
package com.cynelor.scheduler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The cron rules that the weekly stats schedule rests on. */
public class CronSchedulerTest {

	/**
	 * The input and the result use one pattern, so expected values are compared as local
	 * wall-clock strings.
	 */
	static String next(String cron, String after) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEE HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(after));
		return format.format(CronScheduler.nextTime(CronScheduler.parse(cron), calendar).getTime());
	}

	@Test
	public void nextTimeFollowsEachField() throws Exception {
		// Mondays at 13:00: later the same Monday, else the Monday after
		assertEquals("2026-12-28 Mon 13:00:00", next("0 0 13 ? * 2", "2026-12-24 Thu 07:00:00"));
		assertEquals("2026-12-28 Mon 13:00:00", next("0 0 13 ? * 2", "2026-12-28 Mon 12:59:59"));
		// A time equal to the start is skipped: at exactly 13:00 the next match is a week later,
		// so results are always strictly later.
		assertEquals("2027-01-04 Mon 13:00:00", next("0 0 13 ? * 2", "2026-12-28 Mon 13:00:00"));
		// lists, ranges and steps
		assertEquals("2026-12-24 Thu 09:00:00", next("0 */15 9-17 * * ?", "2026-12-24 Thu 07:00:00"));
		assertEquals("2026-12-24 Thu 17:45:00", next("0 */15 9-17 * * ?", "2026-12-24 Thu 17:30:00"));
		assertEquals("2026-12-25 Fri 09:00:00", next("0 */15 9-17 * * ?", "2026-12-24 Thu 17:45:00"));
		// 10/20 gives seconds 10, 30 and 50. After second 50 on the 5th of month 1 no later second
		// fits that day, and month 2 is not listed, so the next match is the 5th of month 3 at
		// 00:00:10.
		assertEquals("2027-03-05 Fri 00:00:10", next("10/20 0 0 5 1,3 *", "2027-01-05 Tue 00:00:50"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aFieldWithoutNumberIsRefused() {
		// "x" is not a number, so parse throws IllegalArgumentException.
		CronScheduler.parse("0 0 x ? * 2");
	}
}
