/*
 * getDateByDegree first guesses a term's date from the mean tropical year. It then corrects the
 * guess with sunLongitude, turning the longitude error into days, until the error is below 1e-7
 * degrees.
 */
package app.chart;

/**
 * Finds the moments of the 24 solar terms from the Sun's apparent longitude (low-precision solar
 * theory, good to about a quarter of an hour).
 */
public class SolarTermCalculator {

	/**
	 * Julian day, counted in Beijing time as BaziCalendar.getJuli does, when the Sun reaches
	 * 270 + 15 * term degrees: term 0 is the winter solstice of year - 1, 1 is 小寒 of year, and
	 * 23 is 大雪 of year.
	 */
	public double getDateByDegree(int year, int term) {
		// Example: term 6 gives 270 + 90 = 360, and mod 360 makes it 0, the spring equinox.
		double target = (270 + 15 * term) % 360;
		// 2451545 is 2000-01-01 12:00; the solstice of December 1999 fell about 10.5 days before
		double jd = 2451545.0 - 10.5 + 365.2422 * (year - 2000) + term * 365.2422 / 24;
		// Capped at 20 rounds; if the bound is never met, the last estimate is returned.
		for (int i = 0; i < 20; i++) {
			double diff = target - sunLongitude(jd);
			// Wraps the error into [-180, 180), so a target of 0 against a longitude of 359.9
			// gives +0.1, not -359.9.
			diff -= 360 * Math.floor((diff + 180) / 360);
			// The Sun's mean daily motion in degrees turns the degree error into days.
			jd += diff / 0.98564736;
			if (Math.abs(diff) < 1e-7) {
				break;
			}
		}
		// Shifts the result by 8 hours into Beijing time.
		return jd + 8 / 24.0;
	}

	/**
	 * Apparent geocentric longitude of the Sun in degrees for a Julian day.
	 */
	static double sunLongitude(double jd) {
		// Julian centuries since 2000-01-01 12:00.
		double t = (jd - 2451545.0) / 36525;
		double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
		double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		double omega = Math.toRadians(125.04 - 1934.136 * t);
		// The constant and the omega term turn the true longitude into the apparent one.
		double lon = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
		// Brought into [0, 360).
		return lon - 360 * Math.floor(lon / 360);
	}
}
