/*
 * Checks solar-to-lunar conversion as {year, month, day} arrays. s2l marks a leap month by
 * counting it past twelve, so the leap fourth month comes back as 16 (12 + 4). s2l_noleap returns
 * the plain month number 4 for the same day.
 */
package app.chart;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SolarLunarConverterTest {

	@Test
	public void leapMonthIsCountedPastTwelveOnlyByS2l() {
		assertArrayEquals(new int[] { 1990, 2, 19 }, SolarLunarConverter.s2l(1990, 3, 15));
		// 2020-05-23 is the first day of the leap fourth month
		assertArrayEquals(new int[] { 2020, 16, 1 }, SolarLunarConverter.s2l(2020, 5, 23));
		assertArrayEquals(new int[] { 2020, 4, 1 }, SolarLunarConverter.s2l_noleap(2020, 5, 23));
		// before the new year the lunar year is still the old one
		assertArrayEquals(new int[] { 2023, 12, 30 }, SolarLunarConverter.s2l_noleap(2024, 2, 9));
	}
}
