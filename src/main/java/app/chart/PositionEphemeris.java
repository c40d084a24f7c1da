/*
 * Finds the positions of Juno, Chiron, Ceres, Pallas and Vesta at a birth moment from two record
 * files whose paths init sets. The record index is the number of whole steps since epochMillis:
 * half days for Juno, whole days for the other four. Each value is interpolated between a record's
 * start and end position and formatted as degrees, sign and minutes. The result maps body names to
 * that text, and it is null when neither file applies or when a record can't be read.
 */
package app.chart;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/*
 * Juno data per half day; Chiron, Ceres, Pallas and Vesta data per day
 */

public class PositionEphemeris {
	static public String junoFile = null;
	static public String chironFile = null;

	static public long halfDayMillis = 12L * 60 * 60 * 1000;
	/**
	 * Record index 0 of both files is this instant, and every index counts from it.
	 */
	static public long epochMillis = -3786854400000L;

	static public void init(String junoFile, String chironFile) {
		PositionEphemeris.junoFile = junoFile;
		PositionEphemeris.chironFile = chironFile;
	}

	public static void main(String[] args) {
	}

	static public Map<String, String> fix(BirthData person, ChartSettings settings) {
		Map<String, String> result = null;
		Map<String, String> r1 = null;
		if (StringUtil.isNotBlank(junoFile) && settings.isAvailable("Juno")) {
			// A birth 30 hours after the epoch gives day 2.5, so record 2 is read with part 0.5.
			double day = ((double) (person.getDate().getTime() - epochMillis)) / halfDayMillis;
			int iday = (int) Math.floor(day);
			// The calendar is used only for the printed trace.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));

			c.setTimeInMillis(epochMillis);
			System.out.println("START: " + c.getTime());

			c.setTimeInMillis(epochMillis + (iday) * halfDayMillis);
			System.out.println("CURR DATE: " + c.getTime());

			short[] data1 = ShortFileReader.read2(junoFile, iday);
			if (data1 == null) { return result; }
			double part = day - iday;
			if (r1 == null) {
				r1 = new HashMap<String, String>();
			}
			System.out.println("FROM:" + formatPositon(data1[0], data1[1], .0) + " TO:" +  formatPositon(data1[0], data1[1], 1));
			System.out.println("PART:" + part + " v:" + formatPositon(data1[0], data1[1], part));
			r1.put("Juno", formatPositon(data1[0], data1[1], part));
		}

		if (StringUtil.isNotBlank(chironFile)
				&& (settings.isAvailable("Chir") || settings.isAvailable("Cere") || settings.isAvailable("Pall") || settings.isAvailable("Vest"))) {
			long timeDiff = person.getDate().getTime() - epochMillis;
			double day = (double) timeDiff / (1000L * 60 * 60 * 24);
			int iday = (int) Math.floor(day);
			short[] data1 = ShortFileReader.read8(chironFile, iday);
			if (data1 == null) { return result; }
			double part = day - iday;

			if (r1 == null) {
				r1 = new HashMap<String, String>();
			}
			// A read8 record holds four start positions and then the four matching end positions,
			// so entry i pairs with entry i+4.
			r1.put("Chir", formatPositon(data1[0], data1[4], part));
			r1.put("Cere", formatPositon(data1[1], data1[5], part));
			r1.put("Pall", formatPositon(data1[2], data1[6], part));
			r1.put("Vest", formatPositon(data1[3], data1[7], part));
		}
		result = r1;
		return result;
	}

	private static String formatPositon(short v1, short v2, double part) {
		// Positions are arc-minutes, 21600 to a full circle.
		int p = 0;
		// The body moves less than half a circle between records, so a larger step has passed 0
		// (forward or retrograde); e.g. 21500 to 100 at part 0.5 gives 50.
		int step = v2 - v1;
		if (step > 10800) {
			step -= 21600;
		} else if (step < -10800) {
			step += 21600;
		}
		// Adding 21600 before the modulo keeps a negative interpolated value inside 0 to 21599.
		p = (int) (v1 + 21600 + Math.round(step * part)) % 21600;

		// Each sign spans 1800 arc-minutes; p=50 gives sign index 0, 0 degrees and 50 minutes,
		// written as " 0", the sign name and "50".
		int idx = p / 1800;
		if (idx > 11)
			idx -= 12;
		p %= 1800;

		int deg = p / 60;
		int min = p % 60;
		return (deg < 10 ? " " + deg : String.valueOf(deg)) + ZodiacSign.getSign(idx).getName()
				+ (min < 10 ? "0" + min : String.valueOf(min));
	}
}
