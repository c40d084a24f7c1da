/*
 * Holds one person's birth record (date fields, birth and current coordinates, zone offset,
 * daylight flag and profile fields) and turns it into the forms other code needs: JSON through
 * toJSON and parseJSON, a display label, chart command strings, a hashed cache key, and a .dat
 * file holding a command. getCmdId and toAstrologInternalCommand work as a pair: the key names the
 * file, so records with equal key inputs share one file. Date fields are plain ints with month
 * counted from 1. getDate and setDateObj convert them to and from Date in the Asia/Shanghai zone.
 * compareTo orders records by date, then place, zone and daylight flag.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 出生信息
 */
public class BirthData {
	public String itemId;
	public String name;
	public String sun;
	public String iconId;
	public boolean deleted;
	public String customIconUrl;
	public String relation;
	public String level;
	public String sex;
	public String x;
	public String y;
	public String place;
	public String currentX;
	public String currentY;
	public String currentPlace;
	public boolean useDaylightTime;
	/**
	 * Defaults to -8. It is written as-is after ST or DT in the command strings and into the cache
	 * key, where it prints as "-8.0".
	 */
	public double timezone = -8D;

	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public String remark;

	/**
	 * Equals 86,400,000. The product is computed in int arithmetic and fits.
	 * TransitPredictor.parse scales it by a ratio.
	 */
	public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

	public static SimpleDateFormat slashDateFormat = new SimpleDateFormat(
			"MM/dd/yyyy");
	public static SimpleDateFormat hourFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH");
	public static SimpleDateFormat eraDateFormat = new SimpleDateFormat(
			"Gyyyy-MM-dd");
	public static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat(
			" MM dd yyyy HH:mm:ss ");
	public static SimpleDateFormat dashTimeFormat = new SimpleDateFormat(
			" MM dd -- HH:mm:ss ");
	public static SimpleDateFormat pipeDateTimeFormat = new SimpleDateFormat(
			"yyyy|MM|dd|HH|mm|ss");

	public BirthData() {
	}

	/**
	 * Returns false only when the date is exactly year 1000, January 1, 00:00, so a record left at
	 * that date counts as unfinished. Seconds are not checked.
	 */
	public boolean isFinished() {
		if (year != 1000 || month != 1 || day != 1 || hour != 0 || minute != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Holds five values in the order year, month (from 1), day, hour, minute. Seconds are left
	 * out.
	 */
	public int[] getDateInfo() {
		return new int[] { year, month, day, hour, minute };
	}

	/**
	 * Builds "name gender year/month place". For example, sex "f", 1988, month 7 gives "<name> 女
	 * 1988/7 <place>". A null sex leaves an empty gender and two spaces. Any other sex value gives
	 * 男. A null name or place prints as "null".
	 */
	public static String getLabel(BirthData item) {
		StringBuilder label = new StringBuilder();

		label.append(item.name).append(" ");

		String gender;

		if (item.sex == null) {
			gender = "";
		} else if (item.sex.equals("f")) {
			gender = "女";
		} else {
			gender = "男";
		}

		label.append(gender).append(" ").append(item.year).append("/")
				.append(item.month).append(" ");

		label.append(item.place);

		return label.toString();
	}

	/**
	 * Builds the date through ChartUtil.getDate and moves it back one hour when useDaylightTime is
	 * set. It then formats it in the JVM default zone and always tags the time ST.
	 * formatAstrologCommand instead keeps the hour and writes DT.
	 */
	public String toAstrologCommand(ChartSettings conf) {
		Date date = ChartUtil.getDate(this.year, this.month, this.day,
				this.hour, this.minute, this.second);

		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		c.setTime(date);
		if (this.useDaylightTime) {
			c.add(Calendar.HOUR_OF_DAY, -1);
		}

		String t = ChartUtil.monthDayYearTimeFormat.format(c.getTime());

		// The two returns differ only in the -c value. A null conf or a houseCusp of 0 both give
		// "-c 0".
		if (conf == null || conf.houseCusp == 0) {
			return " -c 0 -qb " + t + " ST " + this.timezone + " " + this.x
					+ " " + this.y;
		}

		return " -c " + conf.houseCusp + " -qb " + t + " ST " + this.timezone
				+ " " + this.x + " " + this.y;
	}

	/**
	 * Uses ChartUtil.timestr on the minute-level fields, so seconds never reach the command. The
	 * daylight flag is shown only as DT versus ST.
	 */
	public String formatAstrologCommand(ChartSettings conf) {
		String t = ChartUtil.timestr(this.year, this.month, this.day,
				this.hour, this.minute);

		if (conf == null || conf.houseCusp == 0) {
			return " -c 0 -qb " + t + " " + (useDaylightTime ? "DT" : "ST")
					+ " " + this.timezone + " " + this.x + " " + this.y;
		}

		return " -c " + conf.houseCusp + " -qb " + t + " "
				+ (useDaylightTime ? "DT" : "ST") + " " + this.timezone + " "
				+ this.x + " " + this.y;
	}

	public String toCurrentAddress() {
		return this.currentX + " " + this.currentY;
	}

	/**
	 * Converts both strings to numbers with x2d, averages them and converts the result back with
	 * d2x. averageY does the same with the y converters.
	 */
	private static String averageX(String x1, String x2) {
		return ChartUtil.d2x((ChartUtil.x2d(x1) + ChartUtil
				.x2d(x2)) / 2);
	}

	private static String averageY(String y1, String y2) {
		return ChartUtil.d2y((ChartUtil.y2d(y1) + ChartUtil
				.y2d(y2)) / 2);
	}

	/**
	 * Hashes a text key built from the date down to the minute, the daylight text ("true-dt" or
	 * "false"), timezone, x and y. A sidereal conf adds an "s-" prefix, and a nonzero houseCusp
	 * adds the cusp value. For example, a null conf with 1988/7/15 19:40, no daylight flag and
	 * timezone -8 hashes "1988/7/15/19/40-false--8.0-x-y" with the real x and y. Records that
	 * differ only in seconds get the same id.
	 */
	public String getCmdId(ChartSettings conf) {
		if (conf != null && conf.houseCusp != 0) {

			if (conf.siderealMode) {
				return Md5Util.md5("s-" + conf.houseCusp + "-" + this.year
						+ "/" + this.month + "/" + this.day + "/" + this.hour
						+ "/" + this.minute
						+ (this.useDaylightTime ? "true-dt" : "false") + "-"
						+ this.timezone + "-" + x + "-" + y);
			}

			return Md5Util.md5(conf.houseCusp + "-" + this.year + "/"
					+ this.month + "/" + this.day + "/" + this.hour + "/"
					+ this.minute + "-"
					+ (this.useDaylightTime ? "true-dt" : "false") + "-"
					+ this.timezone + "-" + x + "-" + y);
		}

		if (conf != null && conf.siderealMode) {

			return Md5Util.md5("s-" + this.year + "/" + this.month + "/"
					+ this.day + "/" + this.hour + "/" + this.minute + "-"
					+ (this.useDaylightTime ? "true-dt" : "false") + "-"
					+ this.timezone + "-" + x + "-" + y);
		}

		return Md5Util.md5(this.year + "/" + this.month + "/" + this.day + "/"
				+ this.hour + "/" + this.minute + "-"
				+ (this.useDaylightTime ? "true-dt" : "false") + "-"
				+ this.timezone + "-" + x + "-" + y);
	}

	public JsonObject toJSON() {
		JsonObject json = JsonFactory.createObject();
		json.set("itemId", itemId);
		json.set("name", name);
		json.set("sun", sun);
		json.set("deleted", deleted);
		json.set("relation", relation);
		json.set("level", level);
		json.set("sex", sex);
		json.set("x", x);
		json.set("y", y);
		json.set("place", place);
		json.set("cx", currentX);
		json.set("cy", currentY);
		json.set("cplace", currentPlace);
		json.set("st", useDaylightTime);
		json.set("timezone", timezone);
		json.set("year", year);
		json.set("month", month);
		json.set("day", day);
		json.set("hour", hour);
		json.set("minute", minute);
		json.set("second", second);
		if (StringUtil.isBlank(iconId)) {
			json.set("iconUrl", "sys://" + (sun == null ? "other" : sun.toLowerCase()));
		}

		json.set("astrocmd", formatAstrologCommand(null));

		return json;
	}

	/**
	 * Reads name and relation unconditionally. Every other key is read only when present, so a
	 * missing key keeps the field's current value. Numbers are cast to int, which truncates.
	 */
	public void parseJSON(JsonObject json) {
		if (json.has("itemId")) {
			this.itemId = json.getString("itemId");
		}
		this.name = json.getString("name");

		if (json.has("sun")) {
			this.sun = json.getString("sun");
		}
		if (json.has("iconId")) {
			this.iconId = json.getString("iconId");
		}
		if (json.has("deleted")) {
			this.deleted = json.getBoolean("deleted");
		}
		this.relation = json.getString("relation");
		if (json.has("level")) {
			this.level = json.getString("level");
		}
		if (json.has("sex")) {
			this.sex = json.getString("sex");
		}
		if (json.has("x")) {
			this.x = json.getString("x");
		}
		if (json.has("y")) {
			this.y = json.getString("y");
		}
		if (json.has("place")) {
			this.place = json.getString("place");
		}
		if (json.has("cx")) {
			this.currentX = json.getString("cx");
		}
		if (json.has("cy")) {
			this.currentY = json.getString("cy");
		}
		if (json.has("cplace")) {
			this.currentPlace = json.getString("cplace");
		}

		if (json.has("st")) {
			this.useDaylightTime = json.getBoolean("st");
		}
		if (json.has("timezone")) {
			this.timezone = json.getNumber("timezone");
		}
		if (json.has("year")) {
			this.year = (int) json.getNumber("year");
		}
		if (json.has("month")) {
			this.month = (int) json.getNumber("month");
		}
		if (json.has("day")) {
			this.day = (int) json.getNumber("day");
		}
		if (json.has("hour")) {
			this.hour = (int) json.getNumber("hour");
		}
		if (json.has("minute")) {
			this.minute = (int) json.getNumber("minute");
		}
		// Seconds are not part of the JSON, so they are reset to 0 on every parse.
		this.second = 0;
	}

	/**
	 * Copies coordinates, zone, daylight flag and date fields, but not itemId, sun, iconId,
	 * relation or deleted. place and currentPlace are rebuilt from the coordinates rather than
	 * copied, for example x "a" and y "b" give "[a,b]".
	 */
	public void fromItem(BirthData item) {
		this.name = item.name;
		this.level = item.level;
		this.sex = item.sex;
		this.x = item.x;
		this.y = item.y;
		this.place = "[" + this.x + "," + this.y + "]";
		this.currentX = item.currentX;
		this.currentY = item.currentY;
		this.currentPlace = "[" + this.currentX + "," + this.currentY + "]";
		this.useDaylightTime = item.useDaylightTime;
		this.timezone = item.timezone;
		this.year = item.year;
		this.month = item.month;
		this.day = item.day;
		this.hour = item.hour;
		this.minute = item.minute;
		this.second = item.second;
	}

	/**
	 * Reads the fields in the Asia/Shanghai zone, regardless of the JVM default zone. The second
	 * field is left unchanged.
	 */
	public void setDateObj(Date dateObj) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		c.setTime(dateObj);

		this.year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January (0) is stored as 1.
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = c.get(Calendar.DAY_OF_MONTH);
		this.hour = c.get(Calendar.HOUR_OF_DAY);
		this.minute = c.get(Calendar.MINUTE);
	}

	public void setDateTime(int year, int month, int day, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}

	public void setDateTime(int year, int month, int day, int hour, int minute,
			int second) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	/**
	 * Assigns all six date fields exactly like the six-argument setDateTime.
	 */
	public void getDateTime(int year, int month, int day, int hour, int min,
			int sec) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = min;
		this.second = sec;
	}

	@Override
	public String toString() {
		// Goes through toJSON, so each call also builds the command string.
		return toJSON().toString();
	}

	/**
	 * Builds the instant in the Asia/Shanghai zone with seconds and milliseconds zeroed, so the
	 * second field is ignored. Calendar's default leniency rolls out-of-range values over, for
	 * example month 13 becomes January of the next year.
	 */
	public Date getDate() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		c.set(Calendar.YEAR, this.year);
		c.set(Calendar.MONTH, this.month - 1);
		c.set(Calendar.DATE, this.day);
		c.set(Calendar.HOUR_OF_DAY, this.hour);
		c.set(Calendar.MINUTE, this.minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * The path is ChartSettings.label, then "/", then getCmdId(conf), then ".dat". The file is
	 * written only when it does not exist yet, with a line "@" plus itemId followed by the command
	 * line. An existing file is returned without checking its contents. On IOException the trace
	 * is printed and the path is still returned.
	 */
	public String toAstrologInternalCommand(ChartSettings conf) {
		String fileName = ChartSettings.label + "/" + this.getCmdId(conf)
				+ ".dat";
		File file = new File(fileName);
		if (!file.exists()) {
			try {
				FileWriter fw = new FileWriter(file);
				fw.write("@" + itemId + "\n" + this.toAstrologCommand(conf)
						+ "\n");
				fw.flush();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file.getAbsolutePath();
	}

	/**
	 * Compares field by field and returns the first nonzero difference. A null other returns -1.
	 * Coordinates and timezone are converted and truncated to int, so differences smaller than 1
	 * count as equal and the comparison moves on.
	 */
	public int compareTo(BirthData other) {
		if (other == null) {
			return -1;
		}

		int r = this.year - other.year;
		if (r != 0) {
			return r;
		}

		r = this.month - other.month;
		if (r != 0) {
			return r;
		}

		r = this.day - other.day;
		if (r != 0) {
			return r;
		}

		r = this.hour - other.hour;
		if (r != 0) {
			return r;
		}

		r = this.minute - other.minute;
		if (r != 0) {
			return r;
		}

		r = this.second - other.second;
		if (r != 0) {
			return r;
		}

		r = (int) (ChartUtil.x2d(this.x) - ChartUtil
				.x2d(other.x));
		if (r != 0) {
			return r;
		}

		r = (int) (ChartUtil.x2d(this.y) - ChartUtil
				.x2d(other.y));
		if (r != 0) {
			return r;
		}

		r = (int) (this.timezone - other.timezone);
		if (r != 0) {
			return r;
		}

		r = (this.useDaylightTime ? 1 : 0) - (other.useDaylightTime ? 1 : 0);

		return r;
	}

	/**
	 * Prefers a non-blank customIconUrl. Otherwise it returns a sign image named after sun, or an
	 * anonymous image when sun is blank too.
	 */
	public String getIconUrl() {
		return StringUtil.isNotBlank(customIconUrl) ? customIconUrl : StringUtil.isNotBlank(sun) ? "http://static.example/res/images/sign2/" + sun + ".png"
				: "http://static.example/res/images/anonymous.png";
	}
}
