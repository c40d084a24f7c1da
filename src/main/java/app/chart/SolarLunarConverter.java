/*
 * Both public methods share toLunar, which fixes the Gregorian date at noon Beijing time and reads
 * that same instant through ICU's ChineseCalendar. They differ only in how a leap month is
 * numbered.
 */
package app.chart;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

/**
 * Converts a Gregorian date to the Chinese lunar date of that day in Beijing time, by the
 * platform's Chinese calendar.
 */
public class SolarLunarConverter {

	/**
	 * Returns {lunar year, lunar month, lunar day}; a leap month is given as its month + 12.
	 */
	public static int[] s2l(int year, int month, int day) {
		ChineseCalendar lunar = toLunar(year, month, day);
		// Example: in a leap 4th month MONTH is 3, so 3 + 1 + 12 gives 16.
		int leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? 12 : 0;
		return new int[] { lunarYear(lunar), lunar.get(ChineseCalendar.MONTH) + 1 + leap,
				lunar.get(ChineseCalendar.DAY_OF_MONTH) };
	}

	/**
	 * Like s2l, but a leap month is given as the month it repeats.
	 */
	public static int[] s2l_noleap(int year, int month, int day) {
		ChineseCalendar lunar = toLunar(year, month, day);
		return new int[] { lunarYear(lunar), lunar.get(ChineseCalendar.MONTH) + 1,
				lunar.get(ChineseCalendar.DAY_OF_MONTH) };
	}

	private static ChineseCalendar toLunar(int year, int month, int day) {
		TimeZone beijing = TimeZone.getTimeZone("Asia/Shanghai");
		GregorianCalendar solar = new GregorianCalendar(beijing);
		// Clearing first keeps the current time's seconds and milliseconds from carrying into the
		// instant.
		solar.clear();
		// Month is 1-based for callers but 0-based in the calendar. Noon keeps the instant well
		// inside the civil day.
		solar.set(year, month - 1, day, 12, 0);
		ChineseCalendar lunar = new ChineseCalendar(beijing);
		lunar.setTimeInMillis(solar.getTimeInMillis());
		return lunar;
	}

	// the Gregorian year in which the lunar year begins
	private static int lunarYear(ChineseCalendar lunar) {
		// Example: an EXTENDED_YEAR of 4661 gives 4661 - 2637 = 2024.
		return lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
	}
}
