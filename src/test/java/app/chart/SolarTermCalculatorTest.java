/*
 * Checks that SolarTermCalculator.getDateByDegree returns the Julian day of a solar term for a
 * year and term index. Each result is compared with a known Beijing-time moment converted through
 * BaziCalendar.getJuli, within 0.02 day, about 29 minutes.
 */
package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class SolarTermCalculatorTest {

	@Test
	public void termsFallOnTheirDatesInBeijingTime() {
		SolarTermCalculator terms = new SolarTermCalculator();
		// 立春 2024 came on 4 February at 16:27 Beijing time, 大雪 2023 on 7 December at 17:33
		assertEquals(julian(2024, 2, 4, 16, 27), terms.getDateByDegree(2024, 3), 0.02);
		assertEquals(julian(2023, 12, 7, 17, 33), terms.getDateByDegree(2023, 23), 0.02);
		// term 0 is the winter solstice before the year: 22 December 2023, 11:27
		assertEquals(julian(2023, 12, 22, 11, 27), terms.getDateByDegree(2024, 0), 0.02);
	}

	private static double julian(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		// clear() zeroes the seconds and milliseconds, so the expected moment falls exactly on the
		// given minute.
		c.clear();
		// Calendar months are zero-based, so February is passed as 1.
		c.set(year, month - 1, day, hour, minute);
		return BaziCalendar.getJuli(c.getTime());
	}
}
