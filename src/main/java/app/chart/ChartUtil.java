/*
 * Static chart helpers: shared date and number formats, angle constants in radians, angle
 * normalisation, conversion between signed decimal degrees and "deg:min" strings with E/W or N/S
 * suffixes, substring-based scoring of codes, and building, shifting and formatting of calendar
 * dates. Every member is static, and the only shared state is the public static format and
 * constant fields. Parsers such as x2d feed normalisers such as standard_x, which formats the
 * result back with d2x. Date helpers use either the JVM default zone or the Asia/Shanghai zone, as
 * each method states.
 */
package app.chart;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class ChartUtil {
	/**
	 * The date patterns use the JVM default time zone and locale, and HH is a 24-hour field; these
	 * are single public static instances that every caller shares.
	 */
	public static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat monthDayYearTimeFormat = new SimpleDateFormat("MM dd yyyy HH:mm");
	public static SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
	public static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat slashYearDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	public static SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy/MM/dd");
	public static SimpleDateFormat dashDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Fixing the English locale keeps '.' as the decimal separator whatever the default locale is,
	 * so 3.14159 formats as "3.1", "3.14" and "3.142" below.
	 */
	public static DecimalFormatSymbols decimalSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
	public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0", ChartUtil.decimalSymbols);
	public static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00", ChartUtil.decimalSymbols);
	public static DecimalFormat threeDecimalFormat = new DecimalFormat("0.000", ChartUtil.decimalSymbols);

	/**
	 * Whole-degree angles converted to radians as degrees × π/180; every angle field here is in
	 * radians.
	 */
	public static double eightDegrees = Math.PI / 180.0 * 8;
	public static double sixDegrees = Math.PI / 180.0 * 6;
	public static double fourDegrees = Math.PI / 180.0 * 4;
	public static double twoDegrees = Math.PI / 180.0 * 2;

	public static double halfPi = Math.PI / 2;
	public static double piOver3 = Math.PI / 3;
	public static double piOver6 = Math.PI / 6;
	public static double twoPi = 2 * Math.PI;
	public static double twoPiOver3 = 2 * Math.PI / 3;
	public static double piOver30 = Math.PI / 30;
	public static double piOver20 = Math.PI / 20;

	public static double threeHalfPi = Math.PI * 1.5;
	public static double thirtyDegrees = 0.5235987755982988;
	public static double quarterPi = Math.PI / 4.0D;

	public static double twoPiOver5 = 2 * Math.PI / 5;
	public static double fourPiOver5 = 4 * Math.PI / 5;
	public static double threeQuarterPi = 3 * Math.PI / 4;
	public static double fiveSixthsPi = 5 * Math.PI / 6;

	/**
	 * Exact, case-sensitive match: F gives 0.1, R gives 1, e gives 0.8 and d gives 0.3, while any
	 * other string, empty included, gives 0.5. A null argument throws NullPointerException.
	 */
	public static double getRate(String code_type) {
		if (code_type.equals("F"))
			return 0.1;
		else if (code_type.equals("R"))
			return 1;
		else if (code_type.equals("e"))
			return 0.8;
		else if (code_type.equals("d"))
			return 0.3;
		else
			return 0.5;
	}

	/**
	 * The cast truncates toward zero, so π/4 gives 45 and -0.5 rad (about -28.6°) gives -28.
	 */
	public static int argToDeg(double arg) {
		return ((int) (arg / Math.PI * 180));
	}

	/**
	 * Gives -1 for a blank code or one containing "-A180-" or "-A90-". Otherwise the score starts
	 * at 1, Sun sets it to 2, and Moon, Venu and Mars add 2, 2 and 1, so "Sun-Moon-Mars" scores
	 * 2+2+1 = 5 and a code with all four scores 7.
	 */
	public static int getTagRate2(String code) {
		int rate = -1;
		if (!StringUtil.isBlank(code) && !code.contains("-A180-") && !code.contains("-A90-")) {
			rate = 1;
			if (code.contains("Sun")) {
				rate = 2;
			}
			if (code.contains("Moon")) {
				rate += 2;
			}
			if (code.contains("Venu")) {
				rate += 2;
			}
			if (code.contains("Mars")) {
				rate += 1;
			}

		}
		return rate;
	}

	public static int getTagRate(String code) {
		int rate = -1;
		if (!StringUtil.isBlank(code)) {
			Logger.info("code is %s", code);
			// Codes containing SQU, OPP or Satu fall through this empty branch and keep -1; others
			// get the same scoring as getTagRate2, such as "Moon-Venu" giving 1+2+2 = 5.
			if (code.contains("SQU") || code.contains("OPP") || code.contains("Satu")) {
			} else {
				rate = 1;
				if (code.contains("Sun")) {
					rate = 2;
				}
				if (code.contains("Moon")) {
					rate += 2;
				}
				if (code.contains("Venu")) {
					rate += 2;
				}
				if (code.contains("Mars")) {
					rate += 1;
				}
			}

		}
		return rate;
	}

	/**
	 * Both loops use strict comparisons, so the result lies in [0, 2π] with both ends possible; -1
	 * becomes 2π-1, about 5.283.
	 */
	public static double standard(double arg) {
		while (arg > twoPi)
			arg -= twoPi;
		while (arg < 0.0D)
			arg += twoPi;
		return arg;
	}

	/**
	 * Same folding in degrees, so -30 becomes 330 and 360 itself stays 360.
	 */
	public static double standard_degree(double arg) {
		while (arg > 360)
			arg -= 360;
		while (arg < 0)
			arg += 360.0D;
		return arg;
	}

	/**
	 * A leading sign is stripped first, then a trailing W forces a negative result whatever the
	 * sign was, so "+10:00W" gives -10. "120:30E" gives 120 + 30/60 = 120.5. Minutes must parse as
	 * an int, and any parse failure is logged and yields 0.
	 */
	public static double x2d(String s) {
		double ret = 0.0D;
		try {
			if (StringUtil.isBlank(s))
				return 0;
			int opt = 1;
			if (s.startsWith("+")) {
				opt = 1;
				s = s.substring(1);
			} else if (s.startsWith("-")) {
				opt = -1;
				s = s.substring(1);
			}
			if (s.endsWith("W")) {
				opt = -1;
				s = s.substring(0, s.length() - 1);
			} else if (s.endsWith("E"))
				s = s.substring(0, s.length() - 1);
			String[] strs = StringUtil.split(s, ':');
			ret += Double.parseDouble(strs[0]);
			if (strs.length > 1) {
				ret += Integer.parseInt(strs[1]) / 60.0D;
			}
			ret *= opt;
		} catch (Exception e) {
			Logger.error(e);
			ret = 0;
		}
		return ret;
	}

	/**
	 * Latitude counterpart of x2d with S as negative and N as positive, so "31:15N" gives 31.25;
	 * failures yield 0 without logging.
	 */
	public static double y2d(String s) {
		double ret = 0.0D;
		try {
			if (StringUtil.isBlank(s))
				return 0;
			int opt = 1;
			if (s.startsWith("+")) {
				opt = 1;
				s = s.substring(1);
			} else if (s.startsWith("-")) {
				opt = -1;
				s = s.substring(1);
			}
			if (s.endsWith("S")) {
				opt = -1;
				s = s.substring(0, s.length() - 1);
			} else if (s.endsWith("N"))
				s = s.substring(0, s.length() - 1);
			String[] strs = StringUtil.split(s, ':');
			ret += Double.parseDouble(strs[0]);
			if (strs.length > 1) {
				ret += Integer.parseInt(strs[1]) / 60.0D;
			}
			ret *= opt;
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Degrees are truncated and the fraction is rounded to minutes, padded to two digits: 120.5
	 * gives "120:30E". Zero and negative values take the W branch on the absolute value, so -73.25
	 * gives "73:15W" and 0 gives "0:00W".
	 */
	public static String d2x(double v) {
		if (v > 0) {
			int c = (int) v;
			int m = (int) Math.round((v - c) * 60);
			return m < 10 ? c + ":0" + m + "E" : c + ":" + m + "E";
		}
		v = -v;
		int c = (int) v;
		int m = (int) Math.round((v - c) * 60);
		return m < 10 ? c + ":0" + m + "W" : c + ":" + m + "W";
	}

	public static int sgn(double v) {
		if (v > 0)
			return 1;
		if (v < 0)
			return -1;
		return 0;
	}

	/**
	 * Same layout as d2x with N for positive and S otherwise, so 31.25 gives "31:15N".
	 */
	public static String d2y(double v) {
		if (v > 0) {
			int c = (int) v;
			int m = (int) Math.round((v - c) * 60);
			return m < 10 ? c + ":0" + m + "N" : c + ":" + m + "N";
		}
		v = -v;
		int c = (int) v;
		int m = (int) Math.round((v - c) * 60);
		return m < 10 ? c + ":0" + m + "S" : c + ":" + m + "S";
	}

	/**
	 * Angular distance in radians: standard puts the difference in [0, 2π] and values from π up
	 * are folded back, so the result is within [0, π]. For a=0.1 and b=6.2, a-b = -6.1 becomes
	 * about 0.183, which is returned.
	 */
	public static double getMargin(double a, double b) {
		double value = standard(a - b);
		value = Math.abs(value);
		if (value >= Math.PI) {
			value = twoPi - value;
		}
		return value;
	}

	/**
	 * Like x2d but with no direction suffix, blank check or exception handling, so a null or
	 * malformed string throws to the caller.
	 */
	public static double td2d(String s) {
		double ret = 0.0D;
		int opt = 1;
		if (s.startsWith("+")) {
			opt = 1;
			s = s.substring(1);
		} else if (s.startsWith("-")) {
			opt = -1;
			s = s.substring(1);
		}
		String[] strs = StringUtil.split(s, ':');
		ret += Double.parseDouble(strs[0]);
		if (strs.length > 1) {
			ret += Integer.parseInt(strs[1]) / 60.0D;
		}
		ret *= opt;
		return ret;
	}

	/**
	 * Returns {year, month 1-12, day, hour, minute} as seen in the Asia/Shanghai zone, with BC
	 * years made negative, or null for a null date.
	 */
	private static int[] toChinaDateParts(Date date) {
		if (date == null)
			return null;
		Calendar cal = GregorianCalendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTime(date);
		return cal.get(Calendar.ERA) == GregorianCalendar.BC ? new int[] { -cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE) }
				: new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
						cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE) };
	}

	/**
	 * Fields are read in the default time zone, a negative year selects the BC era with its
	 * absolute value, and month is 1-based. The optional one-hour step goes through Calendar.add,
	 * so it can roll back across a day, month or year.
	 */
	public static Date getDate(int year, int month, int day, int hour, int minute, int second, boolean minusOneHour) {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTimeZone(TimeZone.getDefault());
		if (year >= 0) {
			cal.set(year, month - 1, day, hour, minute, second);
		} else {
			cal.set(Calendar.ERA, GregorianCalendar.BC);
			cal.set(-year, month - 1, day, hour, minute, second);
		}
		if (minusOneHour)
			cal.add(Calendar.HOUR_OF_DAY, -1);
		return cal.getTime();
	}

	public static Date getDate(int year, int month, int day, int hour, int minute, int second) {
		return getDate(year, month, day, hour, minute, second, false);
	}

	/**
	 * Case-sensitive English three-letter abbreviations map to 1-12, and anything else gives 0.
	 */
	public static int parseMonthString(String monthStr) {
		return monthStr.equals("Jan") ? 1
				: monthStr.equals("Feb") ? 2
						: monthStr.equals("Mar") ? 3
								: monthStr.equals("Apr") ? 4
										: monthStr.equals("May") ? 5
												: monthStr.equals("Jun") ? 6
														: monthStr.equals("Jul") ? 7
																: monthStr.equals("Aug") ? 8
																		: monthStr.equals("Sep") ? 9
																				: monthStr.equals("Oct") ? 10
																						: monthStr.equals("Nov") ? 11
																								: monthStr
																										.equals("Dec") ? 12
																												: 0;
	}

	/**
	 * Builds "MM dd yyyy HH:mm" with zero padding, the same layout as monthDayYearTimeFormat;
	 * (2020,3,5,7,9) gives "03 05 2020 07:09".
	 */
	public static String timestr(int year, int month, int day, int hour, int minute) {
		return (month > 9 ? String.valueOf(month) : "0" + month) + ' '
				+ (day > 9 ? String.valueOf(day) : "0" + day) + ' ' + String.valueOf(year) + ' '
				+ (hour > 9 ? String.valueOf(hour) : "0" + hour) + ':'
				+ (minute > 9 ? String.valueOf(minute) : "0" + minute);
	}

	/**
	 * Expects at least five elements in toChinaDateParts order and builds "yyyy/MM/dd HH:mm", so
	 * {2020,3,5,7,9} gives "2020/03/05 07:09".
	 */
	public static String timestr(int[] dates) {
		int year = dates[0];
		int month = dates[1];
		int day = dates[2];
		int hour = dates[3];
		int minute = dates[4];
		return String.valueOf(year) + '/' + (month > 9 ? String.valueOf(month) : "0" + month) + '/'
				+ (day > 9 ? String.valueOf(day) : "0" + day) + ' ' + (hour > 9 ? String.valueOf(hour) : "0" + hour)
				+ ':' + (minute > 9 ? String.valueOf(minute) : "0" + minute);
	}

	public static int[] parseTspDate(BirthData birthData) {
		return new int[] { birthData.year, birthData.month, birthData.day, birthData.hour, birthData.minute,
				birthData.second };
	}

	/**
	 * Folds a longitude string into [-180, 180] through x2d and d2x: "200:00E" gives 200, then
	 * -160, then "160:00W".
	 */
	public static String standard_x(String x) {
		double lon = x2d(x);
		while (lon > 180)
			lon -= 360.0D;
		while (lon < -180)
			lon += 360.0D;
		return d2x(lon);
	}

	public static Date parseDate(String v) {
		Date birthday = null;
		try {
			// Strings longer than five characters that contain ':' are read as "yyyy-MM-dd HH:mm",
			// and all others as "yyyy-MM-dd"; both use the default zone, and a parse failure is
			// logged and returns null.
			if ((v.length() > 5) && (v.contains(":"))) {
				birthday = dashDateTimeFormat.parse(v);
				return birthday;
			}
			birthday = isoDateFormat.parse(v);
			if (birthday != null) {
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
				cal.set(Calendar.HOUR_OF_DAY, 12);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
			}
		} catch (Exception e) {
			Logger.error(e, "can not parse date: %s", v);
		}

		return birthday;
	}

	/**
	 * Date fields are written to newData in the Asia/Shanghai zone after shifting by add minutes,
	 * which may be negative. old is read before any field is written, so old and newData may be
	 * the same object.
	 */
	public static void adjustTime(BirthData old, int add, BirthData newData) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTime(old.getDate());
		if (add != 0)
			cal.add(Calendar.MINUTE, add);
		newData.year = cal.get(Calendar.YEAR);
		newData.month = (cal.get(Calendar.MONTH) + 1);
		newData.day = cal.get(Calendar.DAY_OF_MONTH);
		newData.hour = cal.get(Calendar.HOUR_OF_DAY);
		newData.minute = cal.get(Calendar.MINUTE);
		newData.second = cal.get(Calendar.SECOND);
	}

	/**
	 * Calendar.add rolls over month and year ends, so (2023,12,31) gives {2024,1,1} and
	 * (2024,2,28) gives {2024,2,29}.
	 */
	public static int[] nextday(int year, int month, int day) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.add(Calendar.DATE, 1);
		return new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH) };
	}
}
