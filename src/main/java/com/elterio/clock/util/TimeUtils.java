/*
 * Formats elapsed durations and computes local midnight timestamps. formatDuration reuses one
 * static SimpleDateFormat and treats the millisecond count as a GMT instant, so HH:mm:ss reads as
 * hours, minutes and seconds from zero. Whole days are split off first and passed, along with the
 * remainder, into the time_format string resource. todayStart and nextDayStart use a Calendar in
 * the default zone.
 */
package com.elterio.clock.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.elterio.clock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	public static String formatDuration( Context context,
							    long millis) {
		// GMT has no offset, so 0 ms formats as 00:00:00 whatever the device zone is.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String formatted = "";
		if (millis >= DateUtils.DAY_IN_MILLIS) {
			// Example: 90061000 ms gives 1 day, with a remainder of 3661000 ms formatted as
			// "01:01:01".
			long days = millis / DateUtils.DAY_IN_MILLIS;
			String time = timeFormat.format (millis - days * DateUtils.DAY_IN_MILLIS);
			formatted = String.format(
					context.getString(R.string.time_format)
					, days
					, time);
		} else {
			formatted = timeFormat.format(millis);
		}
		
		
		return formatted;
	}

	public static long nextDayStart() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());  
		cal.set(cal.get(Calendar.YEAR), 
				cal.get(Calendar.MONTH), 
				cal.get(Calendar.DAY_OF_MONTH), 
				0, 0, 0);
		
		// Calendar carries the day into the next month or year, so December 31 rolls to January 1.
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTimeInMillis();
	}
	
	public static long todayStart() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());  
		cal.set(cal.get(Calendar.YEAR), 
				cal.get(Calendar.MONTH), 
				cal.get(Calendar.DAY_OF_MONTH), 
				0, 0, 0);
		
		return cal.getTimeInMillis();
	}
}
