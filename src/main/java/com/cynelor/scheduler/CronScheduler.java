/*
 * Schedules a broadcast by a cron expression of six fields: seconds, minutes, hours, day of month,
 * month and day of week (1 = Sunday). A field is "*" or "?" (any), or a list of numbers, ranges
 * and steps such as "1,5-9,10/2". The alarm fires at the next matching time and then repeats
 * every period between that time and the following one.
 */
package com.cynelor.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cynelor.util.LogUtil;

import java.util.Calendar;

public class CronScheduler {

	private static final int[][] RANGES = {{0, 59}, {0, 59}, {0, 23}, {1, 31}, {1, 12}, {1, 7}};

	public static void scheduleJob(Context context, Intent intent, String cronExpression) {
		boolean[][] fields = parse(cronExpression);
		Calendar first = nextTime(fields, Calendar.getInstance());
		Calendar second = nextTime(fields, first);
		LogUtil.d("Scheduling " + intent.getAction() + " at " + first.getTime());
		intent.setPackage(context.getPackageName());
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, first.getTimeInMillis(),
				second.getTimeInMillis() - first.getTimeInMillis(),
				PendingIntent.getBroadcast(context, 0, intent, 0));
	}

	static boolean[][] parse(String cronExpression) {
		String[] parts = cronExpression.trim().split("\\s+");
		boolean[][] fields = new boolean[RANGES.length][];
		for (int i = 0; i < RANGES.length; i++) {
			fields[i] = new boolean[RANGES[i][1] + 1];
			for (String item : parts[i].split(",")) {
				int from = RANGES[i][0], to = RANGES[i][1], step = 1;
				if (!item.startsWith("*") && !item.startsWith("?")) {
					ValueSet start = readValue(item, 0);
					from = start.value;
					to = start.value;
					if (start.pos < item.length() && item.charAt(start.pos) == '-') {
						ValueSet end = readValue(item, start.pos + 1);
						to = end.value;
						start.pos = end.pos;
					} else if (start.pos < item.length()) {
						to = RANGES[i][1];
					}
					if (start.pos < item.length() && item.charAt(start.pos) == '/')
						step = readValue(item, start.pos + 1).value;
				} else if (item.length() > 1) {
					step = readValue(item, 2).value;
				}
				for (int v = from; v <= to; v += step)
					fields[i][v] = true;
			}
		}
		return fields;
	}

	/** Reads the number starting at pos; the returned pos is the first index after it. */
	private static ValueSet readValue(String item, int pos) {
		ValueSet result = new ValueSet();
		result.pos = pos;
		while (result.pos < item.length() && Character.isDigit(item.charAt(result.pos)))
			result.value = result.value * 10 + item.charAt(result.pos++) - '0';
		if (result.pos == pos)
			throw new IllegalArgumentException("Number expected in cron field " + item);
		return result;
	}

	/** First time strictly after the given one, to the second, that matches every field. */
	static Calendar nextTime(boolean[][] fields, Calendar after) {
		Calendar c = (Calendar) after.clone();
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.SECOND, 1);
		while (true) {
			if (!fields[4][c.get(Calendar.MONTH) + 1]) {
				c.add(Calendar.MONTH, 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
			} else if (!fields[3][c.get(Calendar.DAY_OF_MONTH)] || !fields[5][c.get(Calendar.DAY_OF_WEEK)]) {
				c.add(Calendar.DAY_OF_MONTH, 1);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
			} else if (!fields[2][c.get(Calendar.HOUR_OF_DAY)]) {
				c.add(Calendar.HOUR_OF_DAY, 1);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
			} else if (!fields[1][c.get(Calendar.MINUTE)]) {
				c.add(Calendar.MINUTE, 1);
				c.set(Calendar.SECOND, 0);
			} else if (!fields[0][c.get(Calendar.SECOND)]) {
				c.add(Calendar.SECOND, 1);
			} else {
				return c;
			}
		}
	}
}
