/*
 * Holds per-chart settings: which planets and aspects are shown, house type, sidereal mode and orb
 * sizes. Settings travel as JSON through toJSON and fromJSON, with booleans stored as
 * "true"/"false" strings. fromJSON ends by calling init, which turns the configured orb degrees
 * into private radian thresholds. The aspect threshold getters add a per-planet allowance from
 * getAdd to either that converted orb or a built-in default when the configured angle is negative.
 * init must therefore run after the angle fields change, or custom orbs never reach the getters.
 */
package app.chart;

import com.valrato.cc.astro.ChartTypes;
import com.valrato.cc.astro.util.json.core.JsonObject;
import com.valrato.cc.astro.util.json.core.JsonFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("all")
public class ChartSettings {

	/**
	 * Orb thresholds in radians, filled by init or the setters from the matching angle fields;
	 * they stay 0 until then.
	 */
	private  double conTh;
	private  double sexTh;
	private  double triTh;
	private  double oppTh;
	private  double squTh;

	private  double a30Th;
	private  double a45Th;
	private  double a72Th;
	private  double a135Th;
	private  double a144Th;
	private  double a150Th;

	public static String label;

	// default orbs in radians, named by their size in degrees
	public static double ORB_10 = 0.17453292519943295;
	public static double ORB_8 = 0.13962634015954636;
	public static double ORB_7 = 0.12217304763960307;
	public static double ORB_6 = 0.10471975511965977;
	public static double ORB_5 = 0.08726646259971647;
	public static double ORB_3 = 0.05235987755982988;
	public static double ORB_4 = 0.06981317007977318;

	/**
	 * Angles in radians close to a full circle of 2π, named by their degree size like the orbs
	 * above.
	 */
	public static double ORB_358 = 6.2482787221397;
	public static double ORB_353 = 6.161012259539983;
	public static double ORB_352 = 6.14355896702004;

	//Chart Settings:
	public int chartType;
	public int houseCusp;
	public String chartTitle;
	public String chartId;
	/**
	 * Space-separated planet names; when non-blank this overrides planetMode in isAvailable,
	 * isAvailableInAspect and getPlanetsSet.
	 */
	public String planets;
	/**
	 * Picks the built-in planet set used when planets is blank: 1, 2 and 3 map to the matching
	 * ChartConstants sets.
	 */
	public int planetMode = 3;

	public String houseType = "P"; //Default
	public boolean siderealMode = false;

	/**
	 * Boxed, so they can be null, which toJSON writes as "false". fromJSON sets a missing key to
	 * false, not to these defaults, so a0, a60, a90, a120 and a180 turn off when their key is
	 * absent.
	 */
	public Boolean a0Enable = true;
	public Boolean a30Enable = false;
	public Boolean a45Enable = false;
	public Boolean a60Enable = true;
	public Boolean a72Enable = false;
	public Boolean a90Enable = true;
	public Boolean a120Enable = true;
	public Boolean a135Enable = false;
	public Boolean a144Enable = false;
	public Boolean a150Enable = false;
	public Boolean a180Enable = true;


	//Orbs:
	public int contAngle = -1; 
	/**
	 * Orb sizes in whole degrees; any negative value makes init skip the conversion and the
	 * threshold getters use their default orb.
	 */
	public int sextAngle = -1;
	public int tritAngle = -1; 
	public int oppAngle = -1; 
	public int squAngle = -1; 
	public int a30Angle = -1;
	public int a45Angle = -1;
	public int a72Angle = -1;
	public int a135Angle = -1; 
	public int a144Angle = -1;
	public int a150Angle = -1; 

	/**
	 * Extra orb in degrees per planet, added by getAdd when that planet is part of the aspect; Sun
	 * and Moon default to 1, the rest to 0.
	 */
	public double sunAdd = 1;
	public double moonAdd = 1;
	public double mercuryAdd;
	public double venusAdd;
	public double marsAdd;
	public double jupiterAdd;
	public double saturnAdd;

	//user
	public String authorId;

	/**
	 * The default is the literal 0.05235987755982988, the same value as ORB_3, not the constant
	 * itself, so changing ORB_3 leaves this default as it is.
	 */
	public double getA30Th(Planet first, Planet second) {
		double add = getAdd(first, second);
		return a30Angle < 0 ? add + 0.05235987755982988 : add + a30Th;
	}

	public void setA30Th(double a30Th) {
		this.a30Th = a30Th;
	}

	public double getA45Th(Planet first, Planet second) {
		double add = getAdd(first, second);
		return a45Angle < 0 ? add + 0.05235987755982988 : add + a45Th;
	}

	public void setA45Th(double a45Th) {
		this.a45Th = a45Th;
	}

	public double getA72Th(Planet first, Planet second) {
		double add = getAdd(first, second);
		// The default here is 0.03490658503988659 rad, smaller than the 0.05235987755982988 used
		// for the 30, 45, 135 and 150 orbs.
		return a72Angle < 0 ? add + 0.03490658503988659 : add + a72Th;
	}

	public void setA72Th(double a72Th) {
		this.a72Th = a72Th;
	}

	public double getA135Th(Planet first, Planet second) {
		double add = getAdd(first, second);
		return a135Angle < 0 ? add + 0.05235987755982988 : add + a135Th;
	}

	public void setA135Th(double a135Th) {
		this.a135Th = a135Th;
	}

	public double getA144Th(Planet first, Planet second) {
		double add = getAdd(first, second);
		return a144Angle < 0 ? add + 0.03490658503988659 : add + a144Th;
	}

	public void setA144Th(double a144Th) {
		this.a144Th = a144Th;
	}

	public double getA150Th(Planet first, Planet second) {
		double add = getAdd(first, second);
		return a150Angle < 0 ? add + 0.05235987755982988 : add + a150Th;
	}

	public void setA150Th(double a150Th) {
		this.a150Th = a150Th;
	}

	/**
	 * Orbs are written as the degree ints, not the radian thresholds, and booleans as strings,
	 * which is the form fromJSON reads back.
	 */
	public JsonObject toJSON() {
		JsonObject dict = JsonFactory.createObject();
		dict.set("id", chartId);
		dict.set("authorId", authorId);
		dict.set("name", chartTitle);
		dict.set("chartType", chartType);
		dict.set("houseType", houseType);
		dict.set("houseCusp", houseCusp);
		dict.set("siderealMode", siderealMode ? "true" : "false");
		dict.set("planetMode", planetMode);
		dict.set("sunAdd", sunAdd);
		dict.set("moonAdd", moonAdd);
		dict.set("mercAdd", mercuryAdd);
		dict.set("venuAdd", venusAdd);
		dict.set("marsAdd", marsAdd);
		dict.set("jupiAdd", jupiterAdd);
		dict.set("satuAdd", saturnAdd);
		dict.set("a0Enable", a0Enable != null && a0Enable.booleanValue() ? "true" : "false");
		dict.set("a30Enable", a30Enable != null && a30Enable.booleanValue() ? "true" : "false");
		dict.set("a45Enable", a45Enable != null && a45Enable.booleanValue() ? "true" : "false");
		dict.set("a60Enable", a60Enable != null && a60Enable.booleanValue() ? "true" : "false");
		dict.set("a72Enable", a72Enable != null && a72Enable.booleanValue() ? "true" : "false");
		dict.set("a90Enable", a90Enable != null && a90Enable.booleanValue() ? "true" : "false");
		dict.set("a120Enable", a120Enable != null && a120Enable.booleanValue() ? "true" : "false");
		dict.set("a135Enable", a135Enable != null && a135Enable.booleanValue() ? "true" : "false");
		dict.set("a144Enable", a144Enable != null && a144Enable.booleanValue() ? "true" : "false");
		dict.set("a150Enable", a150Enable != null && a150Enable.booleanValue() ? "true" : "false");
		dict.set("a180Enable", a180Enable != null && a180Enable.booleanValue() ? "true" : "false");
		dict.set("cont", contAngle);
		dict.set("sext", sextAngle);
		dict.set("trit", tritAngle);
		dict.set("oppt", oppAngle);
		dict.set("squt", squAngle);
		dict.set("a30t", a30Angle);
		dict.set("a45t", a45Angle);
		dict.set("a72t", a72Angle);
		dict.set("a135t", a135Angle);
		dict.set("a144t", a144Angle);
		dict.set("a150t", a150Angle);
		dict.set("planets", planets);
		return dict;
	}

	public static ChartSettings fromJSON(String json) {
		// Blank or null input yields null rather than a settings object with defaults.
		if (StringUtil.isBlank(json)) {
			return null;
		}
		// The parsed value is cast to JsonObject, so a top-level JSON array or scalar throws
		// ClassCastException.
		JsonObject dict = json != null ? (JsonObject) JsonFactory.parse(json) : null;
		if (dict == null) {
			return null;
		}
		ChartSettings settings = new ChartSettings();
		settings.chartId = dict.getString("id");
		settings.authorId = dict.getString("authorId");
		settings.chartTitle = dict.getString("name");
		// Numbers are truncated by the int cast; for example 2.9 becomes 2.
		settings.chartType = (int) dict.getNumber("chartType");
		settings.houseCusp = (int) dict.getNumber("houseCusp");
		// planetMode, houseType and siderealMode keep their field defaults when the key is missing.
		if (dict.has("planetMode")) {
			settings.planetMode = (int) dict.getNumber("planetMode");
		}
		if (dict.has("houseType")) {
			settings.houseType = dict.getString("houseType");
		}
		if (dict.has("siderealMode")) {
			settings.siderealMode = "true".equals(dict.getString("siderealMode"));
		}
		settings.sunAdd = dict.getNumber("sunAdd");
		settings.moonAdd = dict.getNumber("moonAdd");
		settings.mercuryAdd = dict.getNumber("mercAdd");
		settings.venusAdd = dict.getNumber("venuAdd");
		settings.marsAdd = dict.getNumber("marsAdd");
		settings.jupiterAdd = dict.getNumber("jupiAdd");
		settings.saturnAdd = dict.getNumber("satuAdd");
		// Anything other than exactly "true" counts as false.
		settings.a0Enable = dict.has("a0Enable") ? dict.getString("a0Enable").equals("true") : false;
		settings.a30Enable = dict.has("a30Enable") ? dict.getString("a30Enable").equals("true") : false;
		settings.a45Enable = dict.has("a45Enable") ? dict.getString("a45Enable").equals("true") : false;
		settings.a60Enable = dict.has("a60Enable") ? dict.getString("a60Enable").equals("true") : false;
		settings.a72Enable = dict.has("a72Enable") ? dict.getString("a72Enable").equals("true") : false;
		settings.a90Enable = dict.has("a90Enable") ? dict.getString("a90Enable").equals("true") : false;
		settings.a120Enable = dict.has("a120Enable") ? dict.getString("a120Enable").equals("true") : false;
		settings.a135Enable = dict.has("a135Enable") ? dict.getString("a135Enable").equals("true") : false;
		settings.a144Enable = dict.has("a144Enable") ? dict.getString("a144Enable").equals("true") : false;
		settings.a150Enable = dict.has("a150Enable") ? dict.getString("a150Enable").equals("true") : false;
		settings.a180Enable = dict.has("a180Enable") ? dict.getString("a180Enable").equals("true") : false;
		// Negative orb values survive the read and make the getters keep their default orbs after
		// init.
		settings.contAngle = (int) dict.getNumber("cont");
		settings.sextAngle = (int) dict.getNumber("sext");
		settings.tritAngle = (int) dict.getNumber("trit");
		settings.oppAngle = (int) dict.getNumber("oppt");
		settings.squAngle = (int) dict.getNumber("squt");
		settings.a30Angle = (int) dict.getNumber("a30t");
		settings.a45Angle = (int) dict.getNumber("a45t");
		settings.a72Angle = (int) dict.getNumber("a72t");
		settings.a135Angle = (int) dict.getNumber("a135t");
		settings.a144Angle = (int) dict.getNumber("a144t");
		settings.a150Angle = (int) dict.getNumber("a150t");
		settings.planets = dict.getString("planets");
		// Must run after the angle fields are set, or the getters would read zero thresholds for
		// non-negative angles.
		settings.init();
		return settings;
	}

	// converts the configured orbs from degrees to radians; negative angles keep the defaults
	public void init() {
		// Example: contAngle 8 gives conTh = 8π/180 ≈ 0.1396 rad. A negative angle leaves the
		// threshold untouched, and the getter does not read it in that case.
		if (contAngle >= 0) {
			conTh = contAngle * Math.PI / 180.0;
		}
		if (sextAngle >= 0) {
			sexTh = sextAngle * Math.PI / 180.0;
		}
		if (tritAngle >= 0) {
			triTh = tritAngle * Math.PI / 180.0;
		}
		if (oppAngle >= 0) {
			oppTh = oppAngle * Math.PI / 180.0;
		}
		if (squAngle >= 0) {
			squTh = squAngle * Math.PI / 180.0;
		}
		if (a30Angle >= 0) {
			a30Th = a30Angle * Math.PI / 180.0;
		}
		if (a45Angle >= 0) {
			a45Th = a45Angle * Math.PI / 180.0;
		}
		if (a72Angle >= 0) {
			a72Th = a72Angle * Math.PI / 180.0;
		}
		if (a135Angle >= 0) {
			a135Th = a135Angle * Math.PI / 180.0;
		}
		if (a144Angle >= 0) {
			a144Th = a144Angle * Math.PI / 180.0;
		}
		if (a150Angle >= 0) {
			a150Th = a150Angle * Math.PI / 180.0;
		}
	}

	/**
	 * A non-blank planets string matches by substring, so a name counts as available if it appears
	 * anywhere in it. Modes other than 1, 2 and 3 leave every name available.
	 */
	public boolean isAvailable(String name) {
		boolean available = true;
		if (StringUtil.isNotBlank(planets)) {
			available = planets.contains(name);
		} else if (planetMode == 3) {
			available = ChartConstants.PLANETS_MODE_3.contains(name);
		} else if (planetMode == 1) {
			available = ChartConstants.PLANETS_MODE_1.contains(name);
		} else if (planetMode == 2) {
			available = ChartConstants.PLANETS_MODE_2.contains(name);
		}
		return available;
	}

	/**
	 * Unlike isAvailable, any mode other than 1, 2, 3 or 4 uses PLANETS_OTHER; only mode 4 allows
	 * every name.
	 */
	public boolean isAvailableInAspect(String name) {
		boolean available = true;
		if (StringUtil.isNotBlank(planets)) {
			available = planets.contains(name);
		} else if (planetMode == 3) {
			available = ChartConstants.PLANETS_MODE_3.contains(name);
		} else if (planetMode == 2) {
			available = ChartConstants.PLANETS_MODE_2.contains(name);
		} else if (planetMode == 1) {
			available = ChartConstants.PLANETS_MODE_1.contains(name);
		} else if (planetMode != 4) {
			available = ChartConstants.PLANETS_OTHER.contains(name);
		}
		return available;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public boolean isSiderealMode() {
		return siderealMode;
	}

	public void setSiderealMode(boolean siderealMode) {
		this.siderealMode = siderealMode;
	}

	public String getChartName() {
		// chartType indexes CHART_NAMES directly; a value outside the array throws
		// ArrayIndexOutOfBoundsException.
		return ChartConstants.CHART_NAMES[chartType];
	}

	// extra orb in radians for the planets of an aspect; at most two planet addons are summed
	public double getAdd(Planet first, Planet second) {
		// Null planets give 0. Each check tests both planets, so a name on either side adds its
		// allowance once, and after two matches the remaining checks are skipped. Example: Sun and
		// Mars with sunAdd 1 and marsAdd 0.5 give (1 + 0.5)·π/180 ≈ 0.0262 rad; Sun with Sun adds
		// sunAdd only once.
		double add = 0.0;
		if (first != null && second != null) {
			int matched = 0;
			// Names must equal these exact strings ("Sun", "Moon", "Merc", "Venu", "Mars", "Jupi",
			// "Satu"); any other planet adds nothing.
			if (first.getName().equals("Sun") || second.getName().equals("Sun")) {
				add += sunAdd * Math.PI / 180.0;
				matched++;
			}
			if (matched != 2 && (first.getName().equals("Moon") || second.getName().equals("Moon"))) {
				add += moonAdd * Math.PI / 180.0;
				matched++;
			}
			if (matched != 2 && (first.getName().equals("Merc") || second.getName().equals("Merc"))) {
				add += mercuryAdd * Math.PI / 180.0;
				matched++;
			}
			if (matched != 2 && (first.getName().equals("Venu") || second.getName().equals("Venu"))) {
				add += venusAdd * Math.PI / 180.0;
				matched++;
			}
			if (matched != 2 && (first.getName().equals("Mars") || second.getName().equals("Mars"))) {
				add += marsAdd * Math.PI / 180.0;
				matched++;
			}
			if (matched != 2 && (first.getName().equals("Jupi") || second.getName().equals("Jupi"))) {
				add += jupiterAdd * Math.PI / 180.0;
				matched++;
			}
			if (matched != 2 && (first.getName().equals("Satu") || second.getName().equals("Satu"))) {
				add += saturnAdd * Math.PI / 180.0;
				matched++;
			}
		}
		return add;
	}

	public double getConTh(Planet first, Planet second) {
		double add = getAdd(first, second);
		// With defaults (contAngle -1, Sun and Moon adds 1), a Sun–Moon threshold is 2π/180 +
		// ORB_6 ≈ 0.0349 + 0.1047 = 0.1396 rad.
		return contAngle < 0 ? add + ORB_6 : add + conTh;
	}

	public void setConTh(double conTh) {
		this.conTh = conTh;
	}

	public double getSexTh(Planet first, Planet second) {
		double add = getAdd(first, second);
		// The sextile default is ORB_3; trine, opposition and square below default to ORB_5.
		return sextAngle < 0 ? add + ORB_3 : add + sexTh;
	}

	public void setSexTh(double sexTh) {
		this.sexTh = sexTh;
	}

	public double getTriTh(Planet first, Planet second) {
		double add = getAdd(first, second);
		return tritAngle < 0 ? add + ORB_5 : add + triTh;
	}

	public void setTriTh(double triTh) {
		this.triTh = triTh;
	}

	public double getOppTh(Planet first, Planet second) {
		double add = getAdd(first, second);
		return oppAngle < 0 ? add + ORB_5 : add + oppTh;
	}

	public void setOppTh(double oppTh) {
		this.oppTh = oppTh;
	}

	public double getSquTh(Planet first, Planet second) {
		double add = getAdd(first, second);
		return squAngle < 0 ? add + ORB_5 : add + squTh;
	}

	public void setSquTh(double squTh) {
		this.squTh = squTh;
	}

	public boolean isBiDirection() {
		// Delegates to ChartTypes.isRelationChart on chartType.
		return ChartTypes.isRelationChart(chartType);
	}

	public Set<String> getPlanetsSet() {
		Set<String> set;
		// A custom planets string is split on single spaces into a new set. Otherwise the set
		// object held in ChartConstants is returned itself, not a copy, so changes to it reach
		// every caller.
		if (StringUtil.isNotBlank(planets)) {
			String[] names = StringUtil.split(planets, ' ');
			set = new HashSet<>(Arrays.asList(names));
		} else {
			// Modes other than 1, 2 and 3, including 4, give PLANETS_OTHER here, unlike
			// isAvailableInAspect, where mode 4 allows every name.
			set = planetMode == 3 ? ChartConstants.PLANETS_MODE_3
					: planetMode == 1 ? ChartConstants.PLANETS_MODE_1
					: planetMode == 2 ? ChartConstants.PLANETS_MODE_2
					: ChartConstants.PLANETS_OTHER;
		}
		return set;
	}

	public String getSystemCommand() {
		if (houseType != null && houseType.equals("P")) {
		}
		return "";
	}

}
