/*
 * Builds chart views from birth records and chart settings. Settings come from factory methods:
 * some are built once and reused, one cache holds a set per chart type, and the rest are built
 * fresh on each call; every factory assigns its fields and then calls init(). Each view builder
 * asks AstrologQuery for chart data and wraps it in an AstrologChart. It then calls parse(conf),
 * merges a second chart where there is one, generates aspects, and sets the title and the name,
 * sex and location fields. getView and getBiView dispatch on conf.chartType to the single-person
 * and two-person builders, and unrouted types end in an AstrologException.
 */
package app.chart;

import com.valrato.cc.astro.ChartTypes;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ChartViews {

	/**
	 * Per-type cache filled by getDefaultConf. Only cleanConfMap clears it, and that leaves the
	 * five lazily built settings below untouched.
	 */
	private static Map<Integer, ChartSettings> confCache = new HashMap<Integer, ChartSettings>(); 

	/**
	 * Each of these five holds a settings object built on the first call to its getter and handed
	 * to every later caller, so changes made by one caller are seen by all.
	 */
	private static ChartSettings fullNatalConf = null;
	private static ChartSettings simpleNatalConf = null;
	private static ChartSettings compareConf = null;
	private static ChartSettings compare2Conf = null;
	private static ChartSettings tipNatalConf = null;
	
	/**
	 * The field is initialized when the class loads, so the clear runs on each call and the next
	 * getDefaultConf for any type builds new settings.
	 */
	public static void cleanConfMap() {
		if(confCache != null) confCache.clear();
	}
	
	/**
	 * Built once with chart type 0 and planet mode 4; init() runs after the fields are set, as in
	 * every factory here.
	 */
	public static ChartSettings getFullNatalConf() {
		if(fullNatalConf == null) {
			fullNatalConf = new ChartSettings();
			fullNatalConf.chartType = 0;
			fullNatalConf.planetMode = 4;
		    fullNatalConf.init();
		}
		return fullNatalConf;
	}
	
	/**
	 * The planet list is a space-separated string of short tokens. This one names ten planets plus
	 * Asc and Top and leaves every other field at its default.
	 */
	public static ChartSettings getSimpleNatalConf() {
		if(simpleNatalConf == null) {
			simpleNatalConf = new ChartSettings();
			simpleNatalConf.chartType = 0;
			simpleNatalConf.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top";
		    simpleNatalConf.init();
		}
		return simpleNatalConf;
	}
	
	/**
	 * Returns a new settings object on every call. cusp goes straight into houseCusp. hasNode
	 * chooses between two planet lists: the longer one adds Uran, Nept and Plut to the twelve
	 * tokens of the shorter one.
	 */
	public static ChartSettings getBuguaConf(int cusp, boolean hasNode) {
		ChartSettings conf = new ChartSettings();
		conf.chartTitle = "本地卜卦模式";
		conf.houseCusp = cusp;
		if(hasNode)
			conf.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top Node Lili Fort";
		else
			conf.planets = "Sun Moon Merc Venu Mars Jupi Satu Asc Top Node Lili Fort";
		// All five aspect flags are turned on. The matching angle values follow, six for contAngle
		// and three to five for the rest, with sunAdd and moonAdd of one.
		conf.a0Enable = true;
		conf.a60Enable = true;
		conf.a90Enable = true;
		conf.a180Enable = true;
		conf.a120Enable = true;
			
		conf.contAngle = 6;
		conf.sextAngle = 3;
		conf.squAngle = 5;
		conf.tritAngle = 5;
		conf.oppAngle = 5;
		conf.sunAdd = 1;
		conf.moonAdd = 1;
		conf.init();
		return conf;
		
	}
	
	/**
	 * Fresh settings per call with chart type 1 and house cusp 0. Its angle values are one or two,
	 * narrower than getBuguaConf's three to six.
	 */
	public static ChartSettings getTransitConf() {
		ChartSettings conf = new ChartSettings();
		conf.chartTitle = "本地模式";
		conf.houseCusp = 0;
		conf.chartType = 1;
		conf.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top";
		conf.a0Enable = true;
		conf.a60Enable = true;
		conf.a90Enable = true;
		conf.a180Enable = true;
		conf.a120Enable = true;
		
		conf.contAngle = 2;
		conf.sextAngle = 1;
		conf.squAngle = 2;
		conf.tritAngle = 2;
		conf.oppAngle = 2;
		conf.sunAdd = 1;
		conf.moonAdd = 1;
		conf.init();
		return conf;
		
	}
	
	/**
	 * Same shape as getTransitConf, but Node is added to the planet list and the angle values
	 * widen to four through eight.
	 */
	public static ChartSettings getLuckConf() {
		ChartSettings conf = new ChartSettings();
		conf.chartTitle = "本地模式";
		conf.houseCusp = 0;
		conf.chartType = 1;
		conf.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top Node";
		conf.a0Enable = true;
		conf.a60Enable = true;
		conf.a90Enable = true;
		conf.a180Enable = true;
		conf.a120Enable = true;
		
		conf.contAngle = 8;
		conf.sextAngle = 4;
		conf.squAngle = 6;
		conf.tritAngle = 6;
		conf.oppAngle = 6;
		conf.sunAdd = 1;
		conf.moonAdd = 1;
		conf.init();
		return conf;
		
	}
	
	/**
	 * Built once with chart type 6, the type getBiView routes to getCompareView; its planet list
	 * ends in Dec instead of Top.
	 */
	public static ChartSettings getCompareConf() {
		if(compareConf == null) {
			compareConf = new ChartSettings();
			compareConf.chartType = 6;
			compareConf.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Dec";
			compareConf.contAngle = 4;
			compareConf.sextAngle = 2;
			compareConf.squAngle = 3;
			compareConf.tritAngle = 3;
			compareConf.oppAngle = 4;
			compareConf.init();
		}
		return compareConf;
	}
	
	/**
	 * Same chart type and planets as getCompareConf, with every angle value doubled: 4 becomes 8,
	 * 2 becomes 4 and 3 becomes 6.
	 */
	public static ChartSettings getCompare2Conf() {
		if(compare2Conf == null) {
			compare2Conf = new ChartSettings();
			compare2Conf.chartType = 6;
			compare2Conf.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Dec";
			compare2Conf.contAngle = 8;
			compare2Conf.sextAngle = 4;
			compare2Conf.squAngle = 6;
			compare2Conf.tritAngle = 6;
			compare2Conf.oppAngle = 8;
			compare2Conf.init();
		}
		return compare2Conf;
	}
	
	/**
	 * Chart type 0 with ten planets and no Asc or Top, and moonAdd raised to 5; other fields keep
	 * their defaults.
	 */
	public static ChartSettings getTipNatalConf() {
		if(tipNatalConf == null) {
			tipNatalConf = new ChartSettings();
			tipNatalConf.chartType = 0;
			tipNatalConf.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut";
			tipNatalConf.moonAdd = 5;
			tipNatalConf.init();
		}
		return tipNatalConf;
	}
	
	/**
	 * 制作默认的配置
	 */
	public static ChartSettings getDefaultConf(int type) {
		// Logs on every call, whether or not the cache already holds the type.
		Logger.info("get default conf for "+type);
		// The int type is autoboxed to an Integer key. Each type gets one shared object, so a
		// caller that edits it changes what later callers of the same type receive until
		// cleanConfMap runs.
		if(confCache.containsKey(type)) {
			return confCache.get(type);
		} else {
			ChartSettings conf = new ChartSettings();
			conf.chartTitle = "本地模式";
			conf.chartType = type;
			conf.planetMode = 3;
			conf.planets = "Sun Moon Merc Venu Mars Jupi Satu Node Uran Nept Plut Asc Top";
			// Types that ChartTypes.isRelationChart accepts get the five narrow angle values of
			// one or two; all other types keep the ChartSettings defaults.
			if(ChartTypes.isRelationChart(type)) {
				conf.contAngle = 2;
				conf.sextAngle = 1;
				conf.squAngle = 2;
				conf.tritAngle = 2;
				conf.oppAngle = 2;
			}
			conf.init();
			confCache.put(type, conf);
			// Reading back from the map returns the object just stored, so first and later calls
			// for a type yield the same instance.
			return confCache.get(type);
		}
	}
	
	/**
	 * Returns the person's name, or an empty string when person is null; setting is never read. A
	 * null name still flows into titles, where string concatenation prints it as "null".
	 */
	public static String getTspName(BirthData person, ChartSettings setting) {
		if(person == null) return ""; 
		return person.name;
	}
	
	// 以下是无缓存的,直接调用
	
	public static ChartView natal(int year, int month, int day, int hour, int minute, int second, boolean useDst, double timezone, double longitude, double latitude, ChartSettings conf) throws AstrologException {
		// Copies the broken-down local time, daylight flag and timezone into a fresh record.
		// Longitude and latitude pass through ChartUtil.d2x and d2y before being stored as x and
		// y, and the name is left unset.
		BirthData person = new BirthData();
		person.year = year;
		person.month = month;
		person.day = day;
		person.hour = hour;
		person.minute = minute;
		person.second = second;
		person.useDaylightTime = useDst;
		person.timezone = timezone;
		person.x = ChartUtil.d2x(longitude);
		person.y = ChartUtil.d2y(latitude);
		return getNatalView(person, conf);
	}
	
	/**
	 * Uses the caller's settings. parse runs before setTitle and generateAspect, the order every
	 * builder here keeps. The title is the name followed by year/month, and chartName and city
	 * come from the record's name and sex.
	 */
	public static ChartView getNatalView(BirthData person, ChartSettings conf) throws AstrologException {
		AstrologChart chart = new AstrologChart(AstrologQuery.getNatal(person, conf));
		chart.parse(conf);
		chart.setTitle(getTspName(person, conf) + " " + person.year + "/" + person.month);
		chart.generateAspect(1, 1, conf);
		chart.chartName = person.name;
		chart.city = person.sex;
		return chart;
	}
	
	/**
	 * Ignores any caller settings and always uses the shared full natal settings. Its title puts
	 * year/month before the name, unlike the overload above, and it produces the same result as
	 * getFullNatalView.
	 */
	public static ChartView getNatalView(BirthData person) throws AstrologException {
		ChartSettings conf = getFullNatalConf();
		AstrologChart chart = new AstrologChart(AstrologQuery.getNatal(person, conf));
		chart.parse(conf);
		chart.setTitle(person.year+"/"+person.month+" "+getTspName(person, conf));
		chart.generateAspect(1, 1, conf);
		chart.chartName = person.name;
		chart.city = person.sex;
		return chart;
	}
	
	public static ChartView getFullNatalView(BirthData person) throws AstrologException {
		ChartSettings conf = getFullNatalConf();
		AstrologChart chart = new AstrologChart(AstrologQuery.getNatal(person, conf));
		chart.parse(conf);
		chart.setTitle(person.year+"/"+person.month+" "+getTspName(person, conf));
		chart.generateAspect(1, 1, conf);
		chart.chartName = person.name;
		chart.city = person.sex;
		return chart;
	}

	/**
	 * The calendar's zone does not change the instant: cal.getTime() returns the same moment as
	 * time, so this only turns milliseconds into a Date.
	 */
	public static ChartView getTransitView(BirthData person, long time, ChartSettings conf) throws AstrologException {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTimeInMillis(time);
		return getTransitView(person, cal.getTime(), conf);
	}
	
	/**
	 * Builds the natal chart and a second chart for the given moment at the person's current
	 * place, both with the same settings. Only the date, coordinates and place are set on tspan.
	 */
	public static ChartView getTransitView(BirthData person, Date time, ChartSettings conf) throws AstrologException {
		AstrologChart base = new AstrologChart(AstrologQuery.getNatal(person, conf));
		base.parse(conf);
		BirthData tspan = new BirthData();
		tspan.setDateObj(time);
		tspan.x = person.currentX;
		tspan.y = person.currentY;
		tspan.place = person.currentPlace;
		AstrologChart transit = new AstrologChart(AstrologQuery.getNatal(tspan, conf));
		transit.parse(conf);
		
		// TransitAdjuster moves each transit planet by subtracting the transit chart's shift,
		// adding the natal chart's shift and giving it a natal house. This runs before merge, so
		// the merged planets already sit in base's frame.
		transit.getPlanets().proceed(new TransitAdjuster(), base, transit);
		base.merge(transit);
		base.generateAspect(2, 1, conf);
		// The title is the person's name, "@", then the year/month of the transit moment.
		base.setTitle(ChartViews.getTspName(person, conf)+"@"+tspan.year+"/"+tspan.month);
		base.chartName = person.name;
		base.city = person.sex;
		return base;
	}
	
	/**
	 * Base is person2's natal chart, and person1's chart is moved into it. CompareAdjuster
	 * receives ofInChart as base and person2's chart as compare. So each of person1's planets
	 * loses its own chart's shift, gains person2's shift and takes a house from person2's houses.
	 * The title reads person1 in person2.
	 */
	public static ChartView getCompareView(BirthData person1, BirthData person2, ChartSettings conf) throws AstrologException {
		AstrologChart base = new AstrologChart(AstrologQuery.getNatal(person2, conf));
		base.parse(conf);
		AstrologChart ofInChart = new AstrologChart(AstrologQuery.getNatal(person1, conf));
		ofInChart.parse(conf);
		ofInChart.getPlanets().proceed(new CompareAdjuster(), ofInChart, base);
		base.merge(ofInChart);
		base.generateAspect(1, 2, conf);
		base.setTitle(person1.name + " in " + person2.name);
		base.chartName = person1.name;
		base.location = person2.name;
		base.city = person1.sex;
		base.country = person2.sex;
		return base;
	}
	
	/**
	 * person2 is both the base natal chart and the first argument to getTransit, with person1
	 * second. merge is called with true and no processor adjusts planets first. The title reads
	 * person2 in person1, reversed from getCompareView, yet chartName still goes to person1.
	 */
	public static ChartView getSynastryView(BirthData person1, BirthData person2, ChartSettings conf) throws AstrologException {
		AstrologChart base = new AstrologChart(AstrologQuery.getNatal(person2, conf));
		base.parse(conf);
		AstrologChart transit = new AstrologChart(AstrologQuery.getTransit(person2, person1, conf));
		transit.parse(conf);
		
		base.merge(transit, true);
		base.generateAspect(2, 2, conf);
		base.setTitle(person2.name + " in " + person1.name);
		base.chartName = person1.name;
		base.location = person2.name;
		base.city = person1.sex;
		base.country = person2.sex;
		return base;
	}
	
	/**
	 * A single composite chart built from both records; nothing is merged, so only one chart is
	 * parsed.
	 */
	public static ChartView getCompositeView(BirthData person1, BirthData person2, ChartSettings conf) throws AstrologException {
		AstrologChart base = new AstrologChart(AstrologQuery.getComposite(person1, person2, conf));
		base.parse(conf);
		base.generateAspect(1, 1, conf);
		base.setTitle(person1.name + " + " + person2.name);
		base.chartName = person1.name;
		base.location = person2.name;
		base.city = person1.sex;
		base.country = person2.sex;
		return base;
	}
	
	/**
	 * The calendar only supplies the year for the title, read in the Asia/Shanghai zone, so near a
	 * year boundary the shown year can differ from the year in the JVM's default zone.
	 */
	public static ChartView getCompositeP2View(BirthData person1, BirthData person2, Date time, ChartSettings conf) throws AstrologException {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTime(time);
		AstrologChart base = new AstrologChart(AstrologQuery.getCompositeP2(person1, person2, time, conf));
		base.parse(conf);
		base.generateAspect(1, 1, conf);
		base.setTitle(person1.name + " + " + person2.name + " @" + cal.get(Calendar.YEAR));
		base.chartName = person1.name;
		base.location = person2.name;
		base.city = person1.sex;
		base.country = person2.sex;
		return base;
	}
	
	public static ChartView getCompositeP3View(BirthData person1, BirthData person2, Date time, ChartSettings conf) throws AstrologException {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTime(time);
		AstrologChart base = new AstrologChart(AstrologQuery.getCompositeP3(person1, person2, time, conf));
		base.parse(conf);
		base.generateAspect(1, 1, conf);
		// Calendar.MONTH counts from zero, so March reads 2 and the +1 shows 3.
		base.setTitle(person1.name + " + " + person2.name + " @" + cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1));
		base.chartName = person1.name;
		base.location = person2.name;
		base.city = person1.sex;
		base.country = person2.sex;
		return base;
	}
	
	public static ChartView getDavisView(BirthData person1, BirthData person2, ChartSettings conf) throws AstrologException {
		AstrologChart base = new AstrologChart(AstrologQuery.getDavis(person1, person2, conf));
		base.parse(conf);
		base.generateAspect(1, 1, conf);
		base.setTitle(person1.name + " + " + person2.name);
		base.chartName = person1.name;
		base.location = person2.name;
		base.city = person1.sex;
		base.country = person2.sex;
		return base;
	}
	
	/**
	 * isFirst picks which marks record AstrologQuery builds, and that record then goes through
	 * getNatal like a birth. The second branch swaps every name and sex field, so chartName always
	 * names the person starred in the title.
	 */
	public static ChartView getMarksView(BirthData person1, BirthData person2, boolean isFirst, ChartSettings conf) throws AstrologException {
		AstrologChart base;
		if(isFirst) {
			base = new AstrologChart(AstrologQuery.getNatal(AstrologQuery.getMarksOfFirst(person1, person2, conf), conf));
		} else {
			base = new AstrologChart(AstrologQuery.getNatal(AstrologQuery.getMarksOfSecond(person1, person2, conf), conf));
		}
		base.parse(conf);
		base.generateAspect(1, 1, conf);
		if(isFirst) {
			base.setTitle(person1.name + "* vs " + person2.name);
			base.chartName = person1.name;
			base.location = person2.name;
			base.city = person1.sex;
			base.country = person2.sex;
		} else {
			base.setTitle(person1.name + " vs " + person2.name  + "*");
			base.chartName = person2.name;
			base.location = person1.name;
			base.city = person2.sex;
			base.country = person1.sex;
		}
		return base;
	}
	
	/**
	 * Same naming rules as getMarksView, but the chart data comes straight from getMarksFirstP2 or
	 * getMarksSecondP2 with no getNatal step.
	 */
	public static ChartView getMarksP2View(BirthData person1, BirthData person2, Date time, boolean isFirst, ChartSettings conf) throws AstrologException {
		AstrologChart base;
		if(isFirst) {
			base = new AstrologChart(AstrologQuery.getMarksFirstP2(person1, person2, time, conf));
		} else {
			base = new AstrologChart(AstrologQuery.getMarksSecondP2(person1, person2, time, conf));
		}
		base.parse(conf);
		base.generateAspect(1, 1, conf);
		if(isFirst) {
			base.setTitle(person1.name + "* vs " + person2.name);
			base.chartName = person1.name;
			base.location = person2.name;
			base.city = person1.sex;
			base.country = person2.sex;
		} else {
			base.setTitle(person1.name + " vs " + person2.name  + "*");
			base.chartName = person2.name;
			base.location = person1.name;
			base.city = person2.sex;
			base.country = person1.sex;
		}
		return base;
	}
	
	/**
	 * Same as getMarksP2View, using the P3 queries instead.
	 */
	public static ChartView getMarksP3View(BirthData person1, BirthData person2, Date time, boolean isFirst, ChartSettings conf) throws AstrologException {
		AstrologChart base;
		if(isFirst) {
			base = new AstrologChart(AstrologQuery.getMarksFirstP3(person1, person2, time, conf));
		} else {
			base = new AstrologChart(AstrologQuery.getMarksSecondP3(person1, person2, time, conf));
		}
		base.parse(conf);
		base.generateAspect(1, 1, conf);
		if(isFirst) {
			base.setTitle(person1.name + "* vs " + person2.name);
			base.chartName = person1.name;
			base.location = person2.name;
			base.city = person1.sex;
			base.country = person2.sex;
		} else {
			base.setTitle(person1.name + " vs " + person2.name  + "*");
			base.chartName = person2.name;
			base.location = person1.name;
			base.city = person2.sex;
			base.country = person1.sex;
		}
		return base;
	}
	
	/**
	 * The title is the year of toDate in the Asia/Shanghai zone, followed by the name.
	 */
	public static ChartView getP2View(BirthData person, Date toDate, ChartSettings conf) throws AstrologException {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTime(toDate);
		AstrologChart base = new AstrologChart(AstrologQuery.getP2(person, toDate, conf));
		base.parse(conf);
		base.setTitle(cal.get(Calendar.YEAR)+" "+ChartViews.getTspName(person, conf));
		base.generateAspect(1, 1, conf);
		base.chartName = person.name;
		base.city = person.sex;
		return base;
	}
	
	/**
	 * Unlike getP2View, the title uses the birth year/month rather than anything from toDate.
	 */
	public static ChartView getP3View(BirthData person, Date toDate, ChartSettings conf) throws AstrologException {
		AstrologChart base = new AstrologChart(AstrologQuery.getP3(person, toDate, conf));
		base.parse(conf);
		base.setTitle(person.year+"/"+person.month+" "+ChartViews.getTspName(person, conf));
		base.generateAspect(1, 1, conf);
		base.chartName = person.name;
		base.city = person.sex;
		return base;
	}
	
	/**
	 * Finds the Sun return from toDate. If that return falls after the current clock time, it
	 * searches again from one year before toDate, so a return still in the future is replaced by
	 * the one found from a year earlier. A null first result throws NO_RETURN_DATE.
	 */
	public static ChartView getSRView(BirthData person, Date toDate, ChartSettings conf) throws AstrologException {
		Date srDate = AstrologQuery.getReturnDate(person, toDate, "Sun", conf);
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		if(srDate == null) throw new AstrologException("NO_RETURN_DATE", "无法获取返照时间.");
		// cal still holds the current time here because it has not been set yet; compareTo below
		// zero means now is earlier than srDate.
		if(cal.getTime().compareTo(srDate) < 0) {
			Logger.info("check preview mr data");
			cal.setTime(toDate);
			cal.add(Calendar.YEAR, -1);
			srDate = AstrologQuery.getReturnDate(person, cal.getTime(), "Sun", conf);
		}
		// The chart is cast for the return moment at the person's current place, with the timezone
		// fixed at -8 and daylight time off; the name is carried over through getTspName.
		BirthData tspan = new BirthData();
		if(srDate != null) tspan.setDateObj(srDate);
		tspan.x = person.currentX;
		tspan.y = person.currentY;
		tspan.place = person.currentPlace;
		tspan.timezone = -8;
		tspan.useDaylightTime = false;
		tspan.name = ChartViews.getTspName(person, conf);
		AstrologChart base = new AstrologChart(AstrologQuery.getNatal(tspan, conf));
		base.parse(conf);
		// The title is the return moment formatted by ChartUtil.slashYearDateTimeFormat, and
		// birthDate is set to that moment so callers see the return time instead of the birth
		// time.
		base.setTitle(ChartUtil.slashYearDateTimeFormat.format(srDate));
		base.generateAspect(1, 1, conf);
		base.chartName = person.name;
		base.city = person.sex;
		base.birthDate = srDate;
		return base;
	}

	/**
	 * Moon counterpart of getSRView. The fallback search steps back one month from toDate instead
	 * of one year, and the first result is checked for null before the comparison.
	 */
	public static ChartView getMRView(BirthData person, Date toDate, ChartSettings conf) throws AstrologException {
		Date mrDate = AstrologQuery.getReturnDate(person, toDate, "Moon", conf);
		if(mrDate == null) throw new AstrologException("NO_RETURN_DATE", "无法获取返照时间.");
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		if(cal.getTime().compareTo(mrDate) < 0) {
			Logger.info("check preview mr data");
			cal.setTime(toDate);
			cal.add(Calendar.MONTH, -1);
			mrDate = AstrologQuery.getReturnDate(person, cal.getTime(), "Moon", conf);
		}
		Logger.info("returned date: " + mrDate);
		
		BirthData tspan = new BirthData();
		tspan.setDateObj(mrDate);
		tspan.x = person.currentX;
		tspan.y = person.currentY;
		tspan.place = person.currentPlace;
		tspan.timezone = -8;
		tspan.useDaylightTime = false;
		tspan.name = ChartViews.getTspName(person, conf);
		
		AstrologChart base = new AstrologChart(AstrologQuery.getNatal(tspan, conf));
		base.parse(conf);
		base.setTitle(ChartUtil.slashYearDateTimeFormat.format(mrDate));
		base.generateAspect(1, 1, conf);
		base.chartName = person.name;
		base.city = person.sex;
		base.birthDate = mrDate;
		return base;
	}

	/**
	 * The chart type selects how the moving chart is built, while base is always the person's
	 * natal chart.
	 */
	public static ChartView getRelationView(BirthData person, Date toDate, ChartSettings conf) throws AstrologException {
		
		int type = conf.chartType;
		
 		AstrologChart base = new AstrologChart(AstrologQuery.getNatal(person, conf));
		base.parse(conf);
		AstrologChart moveChart;
		// 18 uses the solar arc query and 14 and 15 the P2 and P3 queries. 16 and 17 reuse
		// getSRView and getMRView, whose results are cast back to AstrologChart because those
		// builders create one. Any other type throws.
		if(type == 18) 
			moveChart = new AstrologChart(AstrologQuery.getSolarArc(person, toDate, conf));
		else if(type == 14) 
			moveChart = new AstrologChart(AstrologQuery.getP2(person, toDate, conf));
		else if(type == 15)
			moveChart = new AstrologChart(AstrologQuery.getP3(person, toDate, conf));
		else if(type == 16)
			moveChart = (AstrologChart) ChartViews.getSRView(person, toDate, conf);
		else if(type == 17)
			moveChart = (AstrologChart) ChartViews.getMRView(person, toDate, conf);
		else 
			throw new AstrologException("CHART_TYPE_NOT_SUPPORTED.", "can not support chart %d", type);
		
		// parse runs on every branch here, including the charts that came back from getSRView and
		// getMRView.
		moveChart.parse(conf);
		// merge2 folds the moving chart into base with no processor step. The title is copied from
		// the moving chart, so for 16 and 17 it shows the formatted return moment.
		base.merge2(moveChart);
		base.generateAspect(1, 2, conf);
		base.setTitle(moveChart.getTitle());
		base.chartName = person.name;
		base.city = person.sex;
		return base;
	}
	
	/**
	 * No title is set here, unlike the other single-chart builders.
	 */
	public static ChartView getSolarArcView(BirthData person, Date toDate, ChartSettings conf) throws AstrologException {
		AstrologChart base = new AstrologChart(AstrologQuery.getSolarArc(person, toDate, conf));
		base.parse(conf);
		base.generateAspect(1, 1, conf);
		base.chartName = person.name;
		base.city = person.sex;
		return base;
	}
	
	/**
	 * Two-person dispatcher on conf.chartType. Some types differ only by argument order: 6 calls
	 * getCompareView with person2 first while 25 keeps the given order, and 10 and 26 do the same
	 * for getSynastryView. 9 and 22 choose which side of getMarksView is starred, and only 20 and
	 * 21 use toDate.
	 */
	public static ChartView getBiView(BirthData person1, BirthData person2, Date toDate, ChartSettings conf) throws AstrologException {
		ChartView view;
		int type = conf.chartType;
		
		if(type == 6) 
			view = getCompareView(person2, person1, conf);
		else if(type == 25) 
			view = getCompareView(person1, person2, conf);
		else if(type == 7) 
			view = getCompositeView(person1, person2, conf);
		else if(type == 8) 
			view = getDavisView(person1, person2, conf);
		else if(type == 9) 
			view = getMarksView(person1, person2, true, conf);
		else if(type == 22) 
			view = getMarksView(person1, person2, false, conf);
		else if(type == 10) 
			view = getSynastryView(person1, person2, conf);
		else if(type == 26) 
			view = getSynastryView(person2, person1, conf);
		else if(type == 20) 
			view = getCompositeP2View(person1, person2, toDate, conf);
		else if(type == 21) 
			view = getCompositeP3View(person1, person2, toDate, conf);
		else 
			throw new AstrologException("CHART_TYPE_NOT_SUPPORTED.", "can not support chart %d", type);
		
		return view;
	}
	
	/**
	 * Single-person dispatcher on conf.chartType, where types 0 to 5, 11 and 19 map to their own
	 * builders. Every other type, known or not, reaches getRelationView, which accepts 14 to 18
	 * and throws CHART_TYPE_NOT_SUPPORTED for the rest.
	 */
	public static ChartView getView(BirthData person, Date toDate, ChartSettings conf) throws AstrologException {
		ChartView chart;
		int type = conf.chartType;
		if(type == 0) 
			chart = getNatalView(person, conf);
		else if(type == 1) 
			chart = getTransitView(person, toDate, conf);
		else if(type == 2) 
			chart = getP2View(person, toDate, conf);
		else if(type == 3) 
			chart = getP3View(person, toDate, conf);
		else if(type == 4) 
			chart = getSRView(person, toDate, conf);
		else if(type == 5) 
			chart = getMRView(person, toDate, conf);
		else if(type == 19) 
			chart = getTimeView(person, toDate, conf);
		else if(type == 11) 
			chart = getSolarArcView(person, toDate, conf);
		else 
			/* use toDate as the date to fetch */
			chart = getRelationView(person, toDate, conf);
		
		return chart;
	}
	
	/**
	 * Builds a sky chart for a time and place rather than a person. Both the birth and current
	 * coordinates come from location's current place, and timezone, daylight flag and sex are
	 * copied from location. The name is currentPlace with a fixed suffix appended and also becomes
	 * the title, while chartName and city are left unset.
	 */
	public static ChartView getTimeView(BirthData location, Date time, ChartSettings conf) throws AstrologException {
		BirthData person = new BirthData();
		person.setDateObj(time);
		person.place = location.currentPlace;
		person.x = location.currentX;
		person.y = location.currentY;
		
		person.currentPlace = location.currentPlace;
		person.currentX = location.currentX;
		person.currentY = location.currentY;
		person.timezone = location.timezone;
		person.useDaylightTime = location.useDaylightTime;
		person.sex = location.sex;
		person.name = location.currentPlace + "天象";
		
		AstrologChart chart = new AstrologChart(AstrologQuery.getNatal(person, conf));
		chart.parse(conf);
		chart.setTitle(person.name);
		chart.generateAspect(1, 1, conf);
		return chart;
	}
	
}
