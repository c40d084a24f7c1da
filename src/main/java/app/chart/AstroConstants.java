/*
 * Collects the numeric, string and flag constants the package shares: chart-type and house-system
 * codes, angle and time conversion factors, physical quantities in SI units, search tolerances,
 * status and category codes, buffer sizes and a run of state codes. It has no behaviour of its
 * own. Every field is static final and set from a constant expression, so javac copies the value
 * into each class that reads it. After editing a value, recompile those classes as well.
 */
package app.chart;

public class AstroConstants {
	static final int FORMAT_LIMIT = 18;
	/**
	 * House-system codes run from 0 to 4 in steps of one.
	 */
	static final int HOUSE_PLACIDUS = 0;
	static final int HOUSE_KOCH = 1;
	static final int HOUSE_EQUAL = 2;
	static final int HOUSE_WHOLE_SIGN = 3;
	static final int HOUSE_CAMPANUS = 4;
	/**
	 * Chart-type codes CHART_NATAL through CHART_YEAR run from 0 to 18 with no gaps. NO_VALUE (-1)
	 * sits among them but lies outside that range, so it can never equal a type code.
	 */
	public static final int CHART_NATAL = 0;
	public static final int CHART_TRANSIT = 1;
	public static final int CHART_SECONDARY = 2;
	public static final int CHART_PROGRESSED = 3;
	public static final int CHART_SOLAR_RETURN = 4;
	public static final int CHART_LUNAR_RETURN = 5;
	public static final int CHART_COMPOSITE = 6;
	public static final int CHART_SYNASTRY = 7;
	public static final int CHART_HARMONIC = 8;
	public static final int CHART_RELOCATION = 9;
	public static final int CHART_ASTEROID = 10;
	public static final int CHART_FIXED_STAR = 11;
	public static final int CHART_ARABIC = 12;
	public static final int CHART_MIDPOINT = 13;
	public static final int NO_VALUE = -1;
	public static final int CHART_DAY = 14;
	public static final int CHART_HOUR = 15;
	public static final int CHART_WEEK = 16;
	public static final int CHART_MONTH = 17;
	public static final int CHART_YEAR = 18;
	/**
	 * Equals π/180, and RAD_TO_DEG further down is its reciprocal, 180/π, so applying one undoes
	 * the other: 90 × DEG_TO_RAD ≈ 1.5708 and 1.5708 × RAD_TO_DEG ≈ 90.
	 */
	public static final double DEG_TO_RAD = 0.0174532925199433;
	public static final double AU_IN_METERS = 1.49597870660e11;
	/**
	 * The _A and _B anchor pairs hold identical values, so code that reads either pair gets the
	 * same numbers; edit both together to keep them equal.
	 */
	static final double ANCHOR_JD_A = 625000.5;
	static final double ANCHOR_SCALE_A = 2818000.5;

	static final double ANCHOR_JD_B = 625000.5;
	static final double ANCHOR_SCALE_B = 2818000.5;

	static final double ANCHOR_OFFSET = -254900.5;
	static final double ANCHOR_SPAN = 3697000.5;

	public static final int DIRECTION_FORWARD = 1;
	public static final int DIRECTION_BACKWARD = -1;
	/**
	 * Distances here are in meters and SPEED_OF_LIGHT is in meters per second, the same units as
	 * AU_IN_METERS and EARTH_RADIUS_M.
	 */
	static final double MOON_DISTANCE_M = 3.844e8;
	static final double MOON_INCLINATION_DEG = 5.1453964;
	static final double MOON_ECCENTRICITY = 0.054900489;

	static final double SUN_EARTH_MASS_RATIO = 332946.0;
	static final double LUNAR_PERIGEE_LON = 81.30058827479664;
	static final double SPEED_OF_LIGHT = 2.99792458e8;
	static final double GM_SUN = 1.32712438e20;
	static final double GM_EARTH = 3.98600448e14;
	static final double GAUSS_K = 0.01720209895;
	static final double SOLAR_RADIATION_CONST = 2.98122353216e-5;

	static final double PRECESSION_ARCSEC = 5.0290966e1;
	static final double SIDEREAL_RATE = 0.004652417528031441;
	static final double EARTH_RADIUS_M = 6378137.0;
	static final double EARTH_FLATTENING = 0.0033528106647474805;
	static final double SUN_LON_OFFSET = 6.300387486748799;

	static final double MOON_OFFSET_RAD = 0.005775518310185184;
	static final double MEAN_LON_CONST = 1.877670046803984;
	static final double MEAN_ANOM_CONST = 1.8777793895872261;
	static final double ECC_TERM = 0.027553530354527005;
	public static final int SPRING_START = 19;
	public static final int SUMMER_START = 20;
	/**
	 * Derived from SUMMER_START, so it evaluates to 21 and follows any change to SUMMER_START.
	 */
	static final int PHASE_SHIFT = SUMMER_START + 1;
	public static final double DELTA_T_SECONDS = 21.095;
	public static final double TOLERANCE_COARSE = 5e-5;
	/**
	 * TOLERANCE_FINE and TOLERANCE_MID are both 1e-4, and PI_VALUE and PI_VALUE_ALT are both
	 * Math.PI. Each name can be retuned on its own without affecting code that reads the other.
	 */
	public static final double TOLERANCE_FINE = 1e-4;
	public static final double TOLERANCE_LOOSE = 0.001;
	public static final double TOLERANCE_MID = 1e-4;
	public static final double STEP_SIZE = 0.1;
	public static final double STEP_FINE = 1e-4;
	public static final double TOLERANCE_STRICT = 5e-7;
	public static final double PI_VALUE = Math.PI;
	public static final double PI_VALUE_ALT = Math.PI;
	public static final double TWO_PI = 2 * Math.PI;
	public static final double EPSILON_TINY = 1e-10;
	/**
	 * ALT_LIMIT_A and ALT_LIMIT_B share one value, as do ALT_HORIZON_STD, ALT_HORIZON_ALT and
	 * ALT_HORIZON_C.
	 */
	public static final double ALT_LIMIT_A = -25.8;
	public static final double ALT_LIMIT_B = -25.8;
	public static final double ALT_HORIZON_STD = -25.7376;
	public static final double ALT_HORIZON_ALT = -25.7376;
	public static final double ALT_REFRACTION = -23.8946;
	public static final double ALT_SUN_DISK = -26.0;
	public static final double ALT_HORIZON_C = -25.7376;

	public static final double JD_J2000 = 2451545.0;
	public static final double JD_EPOCH_B = 2433282.42345905;
	public static final double JD_EPOCH_C = 2415020.0;


	/**
	 * Equals π/(180·3600). Multiplying an arcsecond count by it gives radians, e.g. 3600 ×
	 * RAD_PER_ARCSEC ≈ 0.017453, which is one degree.
	 */
	public static final double RAD_PER_ARCSEC = 4.84813681109536e-6;
	public static final double RAD_TO_DEG = 57.2957795130823;

	/**
	 * Because these are compile-time boolean constants, an if that tests either one lets javac
	 * drop the dead branch entirely.
	 */
	public static final boolean ENABLE_LEGACY = true;
	public static final boolean DEBUG = false;

	/**
	 * A region-based zone ID, not a fixed UTC offset.
	 */
	public static final String DEFAULT_TIME_ZONE = "Asia/Shanghai";
	
	/**
	 * The status codes are Strings, so compare them with equals rather than ==.
	 */
	public static final String CODE_OK = "0";
	/**
	 * The 24L literal makes the whole product long arithmetic: 24·60·60·1000 = 86,400,000 ms.
	 * MILLIS_PER_YEAR multiplies this by a flat 365 days, giving 31,536,000,000 ms. That exceeds
	 * the int range, so it stays correct only because MILLIS_PER_DAY is long.
	 */
	public static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;
	public static final String CODE_ERROR = "1";
	public static final String CODE_PENDING = "6";
	public static final long MILLIS_PER_YEAR = 365 * MILLIS_PER_DAY;
	
	public static final String CATEGORY_CODE_0 = "C0";
	public static final String CATEGORY_CODE_1 = "C1";
	public static final String CATEGORY_CODE_2 = "C2";
	public static final String CATEGORY_CODE_3 = "C3";
	public static final String CATEGORY_CODE_4 = "C4";
	public static final String CATEGORY_CODE_5 = "C5";
	public static final String CATEGORY_CODE_6 = "C6";
	public static final String CATEGORY_CODE_7 = "C7";
	
	public static final String POST_SIGNING_SECRET = "YOUR_POST_SIGNING_SECRET";

	/**
	 * The band limits ascend strictly, and ANGLE_BAND_12 is 360 times ANGLE_BAND_1. All of them
	 * fit in an int, the largest being 129,600,000.
	 */
	static final int ANGLE_BAND_1 = 360000;
	static final int ANGLE_BAND_2 = 2700000;
	static final int ANGLE_BAND_3 = 5400000;
	static final int ANGLE_BAND_4 = 8640000;
	static final int ANGLE_BAND_5 = 10800000;
	static final int ANGLE_BAND_6 = 21600000;
	static final int ANGLE_BAND_7 = 32400000;
	static final int ANGLE_BAND_8 = 43200000;
	static final int ANGLE_BAND_9 = 54000000;
	static final int ANGLE_BAND_10 = 64800000;
	static final int ANGLE_BAND_11 = 97200000;
	static final int ANGLE_BAND_12 = 129600000;
	static final double MAS_TO_RAD = 4.84813681109536e-8;
	/**
	 * Equals the reciprocal of MAS_TO_RAD: 1 / 4.84813681109536e-8 ≈ 2.0626e7. ARCSEC_TO_DEG is
	 * 1/3600.
	 */
	static final double RAD_TO_CENTI_ARCSEC = 2.06264806247096e7;
	static final double ARCSEC_TO_DEG = 2.777777777777778e-4;
	/**
	 * The buffer sizes are powers of two from 16 to 1024. TABLE_SIZE has the same value as
	 * BUFFER_256 but is a separate name.
	 */
	public static final int BUFFER_256 = 256;
	public static final int BUFFER_128 = 128;
	public static final int BUFFER_64 = 64;
	public static final int BUFFER_32 = 32;
	public static final int BUFFER_16 = 16;
	public static final int BUFFER_1024 = 1024;
	public static final int BUFFER_512 = 512;
	public static final int TABLE_SIZE = 256;
	public static final int FLAG_NONE = 0;
	/**
	 * INVALID_HOUSE shares 0 with FLAG_NONE. INVALID_CODE is derived from INVALID_INDEX and
	 * evaluates to -2.
	 */
	static final int INVALID_HOUSE = 0;
	public static final int INVALID_INDEX = -1;
	static final int INVALID_CODE = INVALID_INDEX - 1;
	/**
	 * STATE_IDLE and STATE_READY are both 0, so a switch cannot list both as case labels.
	 * STATE_INIT is -1, and STATE_RUNNING through STATE_FINAL count up by one from 1 to 17.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_INIT = -1;
	static final int STATE_READY = 0;
	static final int STATE_RUNNING = 0 + 1;
	static final int STATE_PAUSED = 0 + 2;
	static final int STATE_DONE = 0 + 3;
	static final int STATE_FAILED = 0 + 4;
	static final int STATE_RETRY = 0 + 5;
	static final int STATE_CANCEL = 0 + 6;
	static final int STATE_TIMEOUT = 0 + 7;
	static final int STATE_PARTIAL = 0 + 8;
	static final int STATE_CACHED = 0 + 9;
	static final int STATE_STALE = 0 + 10;
	static final int STATE_LOCKED = 0 + 11;
	static final int STATE_CLOSED = 0 + 12;
	static final int STATE_ARCHIVED = 0 + 13;
	static final int STATE_UNKNOWN = 0 + 14;
	static final int STATE_SKIPPED = 0 + 15;
	static final int STATE_HELD = 0 + 16;
	static final int STATE_FINAL = 0 + 17;
	

}
