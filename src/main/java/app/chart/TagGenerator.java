/*
 * Builds astrology tag records (ChartPoint) from a ChartView and turns tag labels into Chinese
 * display text. The public gen* entry points choose layer and content switches and pass them down
 * a chain of wrappers into buildTagList. buildTagList walks the chart's planets, house cusps and
 * aspects, and calls one element builder per tag kind. Each label is a set of SEPARATOR-joined
 * keys, with "[O]" marking a second-layer body, and the same keys index SYMBOL_TEXT so
 * transTagForUser can split a label and render it. The genTransit overload with neighbouring
 * charts compares labels across three charts to mark each tag's phase. All members are static;
 * what they share is the constants and the SYMBOL_TEXT map.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagGenerator {

	/**
	 * Prefix codes for tag sources. TRANSIT_PREFIX is the chartId the transit generators pass
	 * down; the other generators here pass numeric strings such as "0", "6", "7" and "9" instead.
	 */
	public static final String NATAL_PREFIX = "NP";

	public static final String TRANSIT_PREFIX = "TR";

	public static final String COMPOSITE_PLANET_PREFIX = "CP";

	public static final String COMPOSITE_MIDPOINT_PREFIX = "CM";

	public static final String CHART_HOUSE_PREFIX = "CH";

	public static final String GLOBAL_PREFIX = "GL";

	public static final String FIXED_STAR_PREFIX = "FX";

	/**
	 * Joins label segments, and transTagForUser splits on it again, so no segment key may itself
	 * contain "-".
	 */
	public static final String SEPARATOR = "-";

	/**
	 * Maps each label segment to its display text. A segment produced by a generator that has no
	 * entry here is rendered as the text "null" by transTagForUser, because StringBuilder.append
	 * of a null String writes "null".
	 */
	public static Map<String, String> SYMBOL_TEXT = new HashMap<String, String>();

	static {
		SYMBOL_TEXT.put("YIN", "阴");
		SYMBOL_TEXT.put("YANG", "阳");
		SYMBOL_TEXT.put("JIN", "金");
		SYMBOL_TEXT.put("MU", "木");
		SYMBOL_TEXT.put("SHUI", "水");
		SYMBOL_TEXT.put("HUO", "火");

		// Aspect keys are "A" plus the angle that genAspect writes from aspect.getDegree(), for
		// example A90 for a 90-degree aspect.
		SYMBOL_TEXT.put("A0", "0度");
		SYMBOL_TEXT.put("A60", "60度");
		SYMBOL_TEXT.put("A90", "90度");
		SYMBOL_TEXT.put("A120", "120度");
		SYMBOL_TEXT.put("A180", "180度");

		SYMBOL_TEXT.put("A30", "30度");
		SYMBOL_TEXT.put("A45", "45度");
		SYMBOL_TEXT.put("A72", "72度");
		SYMBOL_TEXT.put("A135", "135度");
		SYMBOL_TEXT.put("A144", "144度");
		SYMBOL_TEXT.put("A150", "150度");

		// House keys match the "H" + house id segments written by genPlanetPH, genBasicPH,
		// genHouse and genPr.
		SYMBOL_TEXT.put("H1", "1宫");
		SYMBOL_TEXT.put("H2", "2宫");
		SYMBOL_TEXT.put("H3", "3宫");
		SYMBOL_TEXT.put("H4", "4宫");
		SYMBOL_TEXT.put("H5", "5宫");
		SYMBOL_TEXT.put("H6", "6宫");
		SYMBOL_TEXT.put("H7", "7宫");
		SYMBOL_TEXT.put("H8", "8宫");
		SYMBOL_TEXT.put("H9", "9宫");
		SYMBOL_TEXT.put("H10", "10宫");
		SYMBOL_TEXT.put("H11", "11宫");
		SYMBOL_TEXT.put("H12", "12宫");

		// These keys also begin with "H", so in the four-argument transTagForUser a second segment
		// such as HH1 triggers the entry-plus-"进入" prefix too.
		SYMBOL_TEXT.put("HH1", "1宫主");
		SYMBOL_TEXT.put("HH2", "2宫主");
		SYMBOL_TEXT.put("HH3", "3宫主");
		SYMBOL_TEXT.put("HH4", "4宫主");
		SYMBOL_TEXT.put("HH5", "5宫主");
		SYMBOL_TEXT.put("HH6", "6宫主");
		SYMBOL_TEXT.put("HH7", "7宫主");
		SYMBOL_TEXT.put("HH8", "8宫主");
		SYMBOL_TEXT.put("HH9", "9宫主");
		SYMBOL_TEXT.put("HH10", "10宫主");
		SYMBOL_TEXT.put("HH11", "11宫主");
		SYMBOL_TEXT.put("HH12", "12宫主");

		SYMBOL_TEXT.put("Ari", "白羊");
		SYMBOL_TEXT.put("Tau", "金牛");
		SYMBOL_TEXT.put("Gem", "双子");
		SYMBOL_TEXT.put("Can", "巨蟹");
		SYMBOL_TEXT.put("Leo", "狮子");
		SYMBOL_TEXT.put("Vir", "处女");
		SYMBOL_TEXT.put("Lib", "天秤");
		SYMBOL_TEXT.put("Sco", "天蝎");
		SYMBOL_TEXT.put("Sag", "射手");
		SYMBOL_TEXT.put("Cap", "摩羯");
		SYMBOL_TEXT.put("Aqu", "水瓶");
		SYMBOL_TEXT.put("Pis", "双鱼");
		SYMBOL_TEXT.put("Sun", "太阳");
		SYMBOL_TEXT.put("Moon", "月亮");
		SYMBOL_TEXT.put("Merc", "水星");
		SYMBOL_TEXT.put("Venu", "金星");
		SYMBOL_TEXT.put("Mars", "火星");
		SYMBOL_TEXT.put("Jupi", "木星");
		SYMBOL_TEXT.put("Satu", "土星");
		SYMBOL_TEXT.put("Uran", "天王");
		SYMBOL_TEXT.put("Nept", "海王");
		SYMBOL_TEXT.put("Plut", "冥王");
		SYMBOL_TEXT.put("Asc", "上升");
		SYMBOL_TEXT.put("Dec", "下降");
		SYMBOL_TEXT.put("Top", "天顶");
		SYMBOL_TEXT.put("Bot", "天底");
		SYMBOL_TEXT.put("Chir", "凯龙");
		SYMBOL_TEXT.put("Cere", "谷神");
		SYMBOL_TEXT.put("Pall", "智神");
		SYMBOL_TEXT.put("Juno", "婚神");
		SYMBOL_TEXT.put("Vest", "灶神");
		SYMBOL_TEXT.put("Node", "北交");
		SYMBOL_TEXT.put("Lili", "莉莉斯");
		SYMBOL_TEXT.put("Fort", "福点");
		SYMBOL_TEXT.put("Vert", "宿命");
		SYMBOL_TEXT.put("East", "东方");

		// Layer-2 bodies carry "[O]" glued to the name before the separator, so "Sun[O]" is one
		// segment and needs its own entry; transTagForUser later rewrites or drops the 外环 text by
		// mode.
		SYMBOL_TEXT.put("Sun[O]", "外环太阳");
		SYMBOL_TEXT.put("Moon[O]", "外环月亮");
		SYMBOL_TEXT.put("Merc[O]", "外环水星");
		SYMBOL_TEXT.put("Venu[O]", "外环金星");
		SYMBOL_TEXT.put("Mars[O]", "外环火星");
		SYMBOL_TEXT.put("Jupi[O]", "外环木星");
		SYMBOL_TEXT.put("Satu[O]", "外环土星");
		SYMBOL_TEXT.put("Uran[O]", "外环天王");
		SYMBOL_TEXT.put("Nept[O]", "外环海王");
		SYMBOL_TEXT.put("Plut[O]", "外环冥王");
		SYMBOL_TEXT.put("Asc[O]", "外环上升");
		SYMBOL_TEXT.put("Dec[O]", "外环下降");
		SYMBOL_TEXT.put("Top[O]", "外环天顶");
		SYMBOL_TEXT.put("Bot[O]", "外环天底");
		SYMBOL_TEXT.put("Chir[O]", "外环凯龙");
		SYMBOL_TEXT.put("Cere[O]", "外环谷神");
		SYMBOL_TEXT.put("Pall[O]", "外环智神");
		SYMBOL_TEXT.put("Juno[O]", "外环婚神");
		SYMBOL_TEXT.put("Vest[O]", "外环灶神");
		SYMBOL_TEXT.put("Node[O]", "外环北交");
		SYMBOL_TEXT.put("Lili[O]", "外环莉莉斯");
		SYMBOL_TEXT.put("Fort[O]", "外环福点");
		SYMBOL_TEXT.put("Vert[O]", "外环宿命");
		SYMBOL_TEXT.put("East[O]", "外环东方");

		// Match the suffix segments written by genPlanetRE and genPlanetNA.
		SYMBOL_TEXT.put("RE", "逆行");
		SYMBOL_TEXT.put("NA", "空相");

		SYMBOL_TEXT.put("Host", "命主");

		SYMBOL_TEXT.put("Day", "日运");
		SYMBOL_TEXT.put("Week", "周运");
		SYMBOL_TEXT.put("Month", "月运");
		SYMBOL_TEXT.put("Year", "年运");

	}

	/**
	 * With flag_1 false and flag_2 true, only layer-2 bodies get sign, house, retrograde and
	 * no-aspect tags. Cusp sign tags need flag_1, so none are made; aspect tags are always made.
	 */
	public static List<ChartPoint> genTransit(ChartView chart) {
		return buildTagsStandard(TRANSIT_PREFIX, chart, false, true);
	}

	/**
	 * Builds the same transit tag set for three charts, indexes the neighbouring two with
	 * ChartPoint.toIndex, and looks up each current label in them by containsKey.
	 */
	public static List<ChartPoint> genTransit(ChartView chart, ChartView chartBefore, ChartView chartAfter) {
		List<ChartPoint> originChartPoints = buildTagsStandard(TRANSIT_PREFIX, chart, false, true);
		Map<String, ChartPoint> beforeChartPoints = ChartPoint.toIndex(buildTagsStandard(TRANSIT_PREFIX, chartBefore, false, true));
		Map<String, ChartPoint> afterChartPoints = ChartPoint.toIndex(buildTagsStandard(TRANSIT_PREFIX, chartAfter, false, true));
		// 跟前/后比较
		for (int i = 0; i < originChartPoints.size(); i++) {
			if (originChartPoints.get(i) != null) {
				String key = originChartPoints.get(i).label;
				// The checks run in a fixed order. A label missing from the before chart is "开始"
				// even if it is also missing from the after chart. A label present before but
				// missing after is "结束". A label present in both is "持续中".
				if (!beforeChartPoints.containsKey(key)) {
					originChartPoints.get(i).note = "开始";
				} else if (!afterChartPoints.containsKey(key)) {
					originChartPoints.get(i).note = "结束";
				} else {
					originChartPoints.get(i).note = "持续中";
				}
			}
		}
		return originChartPoints;
	}
	
	/**
	 * Layer 1 only, with basic bodies only, and all four content kinds turned on.
	 */
	public static List<ChartPoint> genBasicNatal(ChartView chart) {
		return buildTagsBasic("0", chart);
	}

	/**
	 * Layer 1 only, adding micro and virtual bodies to the basic ones.
	 */
	public static List<ChartPoint> genFullNatal(ChartView chart) {
		return buildTagsFull("0", chart);
	}
	
	/**
	 * Layer 1 with signs and retrograde off, so the result is house tags for layer-1 basic bodies,
	 * all aspects and layer-1 no-aspect tags. Virtual bodies are read only in the sign blocks and
	 * the layer-2 house block, both off here, so flag_virtual has no effect.
	 */
	public static List<ChartPoint> genCP(ChartView chart) {
		return buildTagList("7", chart, true, false, false, true, false, false, true, true);
	}

	/**
	 * Same switches as genCP; only the chartId "9" differs.
	 */
	public static List<ChartPoint> genMM(ChartView chart) {
		return buildTagList("9", chart, true, false, false, true, false, false, true, true);
	}

	/**
	 * Both layer flags are false, and every block except the aspect loop needs one of them, so
	 * only aspect tags come out.
	 */
	public static List<ChartPoint> genCM(ChartView chart) {
		return buildTagsStandard("6", chart, false, false);
	}

	//===========基本方法======================
	/**
	 * 基本
	 * 仅第一层
	 * 不包含微行星/虚拟星
	 * 包含星座/宫位/逆行/相位
	 */
	private static List<ChartPoint> buildTagsBasic(String prefix, ChartView chart) {
		return buildTagsStandard(prefix, chart, true, false);
	}

	/**
	 * 完整
	 * 仅第一层
	 * 包含微行星/虚拟星
	 * 包含星座/宫位/逆行/相位
	 */
	private static List<ChartPoint> buildTagsFull(String prefix, ChartView chart) {
		return buildTagsWithVirtual(prefix, chart, true, false, true, true);
	}
	
	/**
	 * 标准
	 * 不包含微行星/虚拟星
	 * 包含星座/宫位/逆行/相位
	 */
	private static List<ChartPoint> buildTagsStandard(String prefix, ChartView chart, boolean flag_1, boolean flag_2) {
		return buildTagsWithMicro(prefix, chart, flag_1, flag_2, false);
	}

	/**
	 * 标准（微行星）
	 * 可选包含微行星，不包含虚拟星
	 * 包含星座/宫位/逆行/相位
	 */
	private static List<ChartPoint> buildTagsWithMicro(String prefix, ChartView chart, boolean flag_1, boolean flag_2, boolean flag_micro) {
		return buildTagsWithVirtual(prefix, chart, flag_1, flag_2, flag_micro, false);
	}

	/**
	 * 标准（虚拟星）
	 * 可选包含微行星/虚拟星
	 * 包含星座/宫位/逆行/相位
	 */
	private static List<ChartPoint> buildTagsWithVirtual(String prefix, ChartView chart, boolean flag_1, boolean flag_2, boolean flag_micro, boolean flag_virtual) {
		// All four content kinds are on. Along this wrapper chain only the layer, micro and
		// virtual switches vary.
		return buildTagList(prefix, chart, flag_1, flag_2, flag_micro, flag_virtual, true, true, true, true);
	}
	
	/**
	 * 标记图生成器算法
	 * @param prefix
	 * @param chart
	 * @param flag_1
	 * @param flag_2
	 * @param flag_micro
	 * @param flag_virtual
	 * @param flag_signs
	 * @param flag_reverse
	 * @param flag_houses
	 * @param flag_aspect
	 * @return List<ChartPoint>
	 */
	private static List<ChartPoint> buildTagList(String prefix, ChartView chart, boolean flag_1, boolean flag_2, boolean flag_micro, boolean flag_virtual,
			boolean flag_signs, boolean flag_reverse, boolean flag_houses, boolean flag_aspect) {
		// Tags are appended in block order: signs, houses, retrograde, cusp signs, aspects,
		// no-aspect. A null chart yields an empty list, not null.
		List<ChartPoint> tagList = new ArrayList<>();
		if (chart != null) {
			// 星座
			if (flag_signs && flag_1) {
				// Within a layer, basic bodies come first, then micro, then virtual, each only
				// when its switch is set.
				for (Planet planet : chart.getPlanets().getBasicPlanets(1)) {
					if(planet != null) {
						tagList.add(genPlanetPS(prefix, planet, chart));
					}
				}
				if(flag_micro) {
					for (Planet planet : chart.getPlanets().getMicroPlanets(1)) {
						if(planet != null) {
							tagList.add(genPlanetPS(prefix, planet, chart));
						}
					}
				}
				if(flag_virtual) {
					for (Planet planet : chart.getPlanets().getVirtualPlanets(1)) {
						if(planet != null) {
							tagList.add(genPlanetPS(prefix, planet, chart));
						}
					}
				}
			}
			if (flag_signs && flag_2) {
				for (Planet planet : chart.getPlanets().getBasicPlanets(2)) {
					if(planet != null) {
						tagList.add(genPlanetPS(prefix, planet, chart));
					}
				}
				if(flag_micro) {
					for (Planet planet : chart.getPlanets().getMicroPlanets(2)) {
						if(planet != null) {
							tagList.add(genPlanetPS(prefix, planet, chart));
						}
					}
				}
				if(flag_virtual) {
					for (Planet planet : chart.getPlanets().getVirtualPlanets(2)) {
						if(planet != null) {
							tagList.add(genPlanetPS(prefix, planet, chart));
						}
					}
				}
			}
			// 宫位
			if (flag_houses && flag_1) {
				// For layer 1 the house block covers basic and micro bodies only; virtual bodies
				// get house tags on layer 2 alone.
				for (Planet planet : chart.getPlanets().getBasicPlanets(1)) {
					if(planet != null) {
						tagList.add(genPlanetPH(prefix, planet));
					}
				}
				if(flag_micro) {
					for (Planet planet : chart.getPlanets().getMicroPlanets(1)) {
						if(planet != null) {
							tagList.add(genPlanetPH(prefix, planet));
						}
					}
				}
			}
			if (flag_houses && flag_2) {
				for (Planet planet : chart.getPlanets().getBasicPlanets(2)) {
					if(planet != null) {
						tagList.add(genPlanetPH(prefix, planet));
					}
				}
				if(flag_micro) {
					for (Planet planet : chart.getPlanets().getMicroPlanets(2)) {
						if(planet != null) {
							tagList.add(genPlanetPH(prefix, planet));
						}
					}
				}
				if(flag_virtual) {
					for (Planet planet : chart.getPlanets().getVirtualPlanets(2)) {
						if(planet != null) {
							tagList.add(genPlanetPH(prefix, planet));
						}
					}
				}
			}
			// 逆行
			if (flag_reverse && flag_1) {
				// Retrograde tags, like the no-aspect tags below, are made for basic bodies only.
				for (Planet planet : chart.getPlanets().getBasicPlanets(1)) {
					if(planet != null) {
						if (planet.isReverse()) {
							tagList.add(genPlanetRE(prefix, planet));
						}
					}
				}
			}
			if (flag_reverse && flag_2) {
				for (Planet planet : chart.getPlanets().getBasicPlanets(2)) {
					if(planet != null) {
						if (planet.isReverse()) {
							tagList.add(genPlanetRE(prefix, planet));
						}
					}
				}
			}
			// 宫头星座
			if (flag_signs && flag_1) {
				// Gated by flag_signs and flag_1, not by flag_houses. Transit output (flag_1 off)
				// and genCP/genMM (signs off) therefore carry no cusp tags.
				for (House house : chart.getHouses().values()) {
					tagList.add(genHouse(prefix, house));
				}
			}
			// 相位
			if (flag_aspect) {
				// The aspect block ignores the layer flags and takes every aspect in the chart. An
				// aspect that makes genAspect throw is logged and skipped, and the loop goes on.
				for (Aspect aspect : chart.getAspects().values()) {
					try {
						tagList.add(genAspect(prefix, chart, aspect));
					} catch (AstrologException e) {
						Logger.error(e, e.getMessage());
					}
				}
			}
			if (flag_aspect && flag_1) {
				for (Planet planet : chart.getPlanets().getBasicPlanets(1)) {
					if(planet != null) {
						if (planet.isNoaspect()) {
							// 第一层星体-空相
							tagList.add(genPlanetNA(prefix, planet));
						}
					}
				}
			}
			if (flag_aspect && flag_2) {
				for (Planet planet : chart.getPlanets().getBasicPlanets(2)) {
					if(planet != null) {
						if (planet.isNoaspect()) {
							// 第二层星体-空相
							tagList.add(genPlanetNA(prefix, planet));
						}
					}
				}
			}
		}
		return tagList;
	}
	
	
//===========元素方法======================
	
	/**
	 * 生成标签
	 * 星体所在星座（仅太阳/月亮/金星/火星/上升，其余返回 null）
	 * @return
	 */
	public static ChartPoint genBasicPS(String prefix, Planet planet) {
		// Unlike the other builders, the label starts with the prefix, and an empty prefix adds no
		// leading separator: prefix "0" for the Sun gives "0-Sun-" plus the sign name, while
		// prefix "" gives "Sun-" plus the sign name. No chartId or sortKey is set.
		ChartPoint tagPoint = new ChartPoint();
		if (planet.getName().equals("Sun") || planet.getName().equals("Moon") 
				 || planet.getName().equals("Venu") || planet.getName().equals("Mars")
				 || planet.getName().equals("Asc")) {
			tagPoint.label = prefix + (prefix.equals("") ? "" : SEPARATOR) + planet.getName() + SEPARATOR + planet.getSign().getName();
			tagPoint.weight = planet.getWeight().getWeight();
			tagPoint.kind = "PS";
		} else {
			tagPoint = null;
		}
		return tagPoint;
	}
	
	/**
	 * 生成标签
	 * 星体落入宫位（仅太阳/月亮/金星/火星/上升，其余返回 null）
	 * @return
	 */
	public static ChartPoint genBasicPH(String prefix, Planet planet) {
		ChartPoint tagPoint = new ChartPoint();
		if (planet.getName().equals("Sun") || planet.getName().equals("Moon") 
				 || planet.getName().equals("Venu") || planet.getName().equals("Mars")
				 || planet.getName().equals("Asc")) {
			// The prefix is not used. A layer-2 Moon in house 7 gives "Moon[O]-H7".
			tagPoint.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + SEPARATOR + "H" + planet.getHouse().getId();
			tagPoint.weight = planet.getWeight().getWeight();
			tagPoint.kind = "PH";
		} else {
			tagPoint = null;
		}
		return tagPoint;
	}
	
	/**
	 * 生成星体落入星座(PS)标签
	 * 上升/下降/天顶/天底取1/7/10/4宫宫主的权重，其余取星体自身权重
	 * @param planet
	 */
	public static ChartPoint genPlanetPS(String prefix, Planet planet, ChartView chart) {
		ChartPoint tagPoint = new ChartPoint();
		tagPoint.chartId = prefix;
		// The label omits the prefix, which goes only into chartId.
		tagPoint.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + SEPARATOR + planet.getSign().getName();
		// For Asc, Dec, Top and Bot, the houses map must hold the matching key (1, 7, 10 or 4)
		// with a non-null lord, since the chain is followed without checks.
		if (planet.getName().equals("Asc")) {
			tagPoint.weight = chart.getHouses().get(1).getLord().getWeight().getWeight();
		} else if (planet.getName().equals("Dec")) {
			tagPoint.weight = chart.getHouses().get(7).getLord().getWeight().getWeight();
		} else if (planet.getName().equals("Top")) {
			tagPoint.weight = chart.getHouses().get(10).getLord().getWeight().getWeight();
		} else if (planet.getName().equals("Bot")) {
			tagPoint.weight = chart.getHouses().get(4).getLord().getWeight().getWeight();
		} else {
			tagPoint.weight = planet.getWeight().getWeight();
		}
		// Ids are compared as strings: "c" sorts before "k" and gets "a-c-" plus the sign id,
		// while "k" itself or "m" gets "f-". Under a plain string sort, the a-/b-/c-/f-/g-/r-/s-
		// prefixes order body sign, house, aspect, retrograde and no-aspect tags.
		if (planet.getId().compareTo("k") < 0) {
			tagPoint.sortKey = "a-" + planet.getId() + SEPARATOR + planet.getSign().getId();
		} else {
			tagPoint.sortKey = "f-" + planet.getId() + SEPARATOR + planet.getSign().getId();
		}
		tagPoint.kind = "PS";
		return tagPoint;
	}
	
	
	/**
	 * 星体NA标签
	 * @param planet
	 */
	public static ChartPoint genPlanetNA(String prefix, Planet planet) {
		// Returns null for a body with aspects; buildTagList checks isNoaspect first. chartId is
		// not set here, and kind "AP" is the same as for aspect tags.
		if(planet.isNoaspect()) {
			ChartPoint tagPoint = new ChartPoint();
			tagPoint.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + SEPARATOR + "NA";
			tagPoint.weight = planet.getWeight().getWeight();
			tagPoint.sortKey = "s-" + planet.getId();
			tagPoint.kind = "AP";
			return tagPoint;
		} else {
			return null;
		}
	}
	
	
	/**
	 * 星体逆行标签
	 * @param planet
	 */
	public static ChartPoint genPlanetRE(String prefix, Planet planet) {
		// Returns null for a direct body, which genPubTrend and genPubTrendSet rely on to skip it.
		if(planet.isReverse()) {
			ChartPoint tagPoint = new ChartPoint();
			tagPoint.chartId = prefix;
			tagPoint.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + SEPARATOR + "RE";
			tagPoint.weight = planet.getWeight().getWeight();
			tagPoint.sortKey = "r-" + planet.getId();
			tagPoint.kind = "RE";
			return tagPoint;
		} else {
			return null;
		}
	}
	

	/**
	 * 生成星体落入宫位(PH)标签
	 * @param planet
	 */
	 public static ChartPoint genPlanetPH(String prefix, Planet planet) {
		ChartPoint tagPoint = new ChartPoint();
		tagPoint.chartId = prefix;
		tagPoint.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + SEPARATOR + "H" + planet.getHouse().getId();
		tagPoint.weight = planet.getWeight().getWeight();
		// Same split at "k" as genPlanetPS, with "b-" and "g-" so house tags follow sign tags of
		// the same group when sorted by sortKey.
		if (planet.getId().compareTo("k") < 0) {
			tagPoint.sortKey = "b-" + planet.getId() + SEPARATOR + planet.getHouse().getId();
		} else {
			tagPoint.sortKey = "g-" + planet.getId() + SEPARATOR + planet.getHouse().getId();
		}
		tagPoint.kind = "PH";
		return tagPoint;
	}
	
	/**
	 * 宫位标签
	 * @param house
	 * @return
	 */
	public static ChartPoint genHouse(String prefix, House house) {
		ChartPoint tagPoint = new ChartPoint();
		tagPoint.chartId = prefix;
		//落入的宫顶星座
		tagPoint.label = "H" + house.getId() + SEPARATOR + house.getHead().getName();
		//守护宫位的权重为宫主的权重
		tagPoint.weight = house.getLord().getWeight().getWeight();
		tagPoint.kind = "HS";
		return tagPoint;
	}

	/**
	 * 生成相位标签
	 */
	public static ChartPoint genAspect(String prefix, ChartView chart, Aspect aspect) throws AstrologException {
		ChartPoint tagPoint = new ChartPoint();
		tagPoint.chartId = prefix;
		// 计算相位名称
		String name_from = AstroTables.TRANSIT_ORDER_NAMES[AstroTables.PLANET_ID_MAP.get(aspect.getFrom())];
		String name_to = AstroTables.TRANSIT_ORDER_NAMES[AstroTables.PLANET_ID_MAP.get(aspect.getTo())];
		
		// The orb is stored as text after ChartUtil.argToDeg converts it, not as a number.
		tagPoint.note = "相差角度:" + ChartUtil.argToDeg(aspect.getMargin()) + "度";
		
		// 外环处理
		tagPoint.label = 
				name_from + (aspect.getFromLayer() == 2 ? "[O]" : "") + 
				SEPARATOR + "A" + aspect.getDegree() + SEPARATOR + 
				name_to + (aspect.getToLayer() == 2 ? "[O]" : "");
		tagPoint.weight = aspect.getiWeight();
		
		// Uses raw body ids, not names, so this key sorts by id.
		tagPoint.sortKey = "c-" + aspect.getFrom() + SEPARATOR + aspect.getDegree() + SEPARATOR + aspect.getTo();
		
		tagPoint.kind = "AP";
		return tagPoint;
	}
	
	/**
	 * 生成 P2 标签：星体靠近宫头时生成
	 * @param prefix
	 * @param chart
	 * @return
	 */
	public static List<ChartPoint> genPr(String prefix, ChartView chart) {
		// Collects "P2" tags for eight fixed bodies against every house cusp. A tag is made only
		// when the normalised distance to the cusp is below ChartSettings.ORB_7 or above
		// ChartSettings.ORB_353; distances inside that range produce nothing.
		List<ChartPoint> tagList = new ArrayList<>();
		House h4 = chart.getHouses().get(4);
		House h10 = chart.getHouses().get(10);
		// Each of the eight bodies must exist in the chart, because planet.getArg() is called on
		// the getByName result without a null check.
		Planet[] planets = new Planet[] {
				chart.getPlanets().getByName("Sun"),
				chart.getPlanets().getByName("Venu"),
				chart.getPlanets().getByName("Mars"),
				chart.getPlanets().getByName("Jupi"),
				chart.getPlanets().getByName("Satu"),
				chart.getPlanets().getByName("Uran"),
				chart.getPlanets().getByName("Nept"),
				chart.getPlanets().getByName("Plut"),
		};
		for(Planet planet : planets) {
			double arg = planet.getArg();
			// Each cusp is tested on its own, so one body near two cusps yields two tags.
			for(House house : chart.getHouses().getHouses()) {
				double margin1 = Math.abs(ChartUtil.standard(arg - house.getStartDegree()));
				if(margin1 < ChartSettings.ORB_7 || margin1 > ChartSettings.ORB_353) {
					ChartPoint tagPoint = new ChartPoint();
					tagPoint.chartId = prefix;
					// The literal "-H" matches the house segment format of genPlanetPH.
					tagPoint.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + "-H" + house.getId();
					// Joins the two translations with no separator, so the Sun near the house 10
					// cusp gives "太阳10宫". No weight is set.
					tagPoint.note = SYMBOL_TEXT.get(planet.getName()) + SYMBOL_TEXT.get("H" + house.getId());
					// Unlike the other builders, there is no letter group prefix in this sort key.
					tagPoint.sortKey = planet.getId() + "-" + house.getId();
					tagPoint.kind = "P2";
					tagList.add(tagPoint);
				}
			}
			
		}
		return tagList;
	}
	
	public static boolean isStrong(String planet_name) {
		// Exact, case-sensitive match against seven names.
		return planet_name.equals("Sun")
				|| planet_name.equals("Moon")
				|| planet_name.equals("Mars")
				|| planet_name.equals("Venu")
				|| planet_name.equals("Asc")
				|| planet_name.equals("Juno")
				|| planet_name.equals("Node");
	}
	
	/**
	 * Returns five space-separated tokens. The house tokens use the bare id, as in "Sun-5", not
	 * "Sun-H5", so they differ from genPlanetPH labels. Sun, Moon and Asc must all be present.
	 */
	public static String getBasicTagByView(ChartView chart) throws AstrologException {
		if(chart == null) {
			throw new AstrologException("NO.VIEW", "未提供数据。");
		} else {
			String sun_sign = chart.getPlanets().getByName("Sun").getName() + SEPARATOR
					+ chart.getPlanets().getByName("Sun").getSign().getName();
			String moon_sign = chart.getPlanets().getByName("Moon").getName() + SEPARATOR
					+ chart.getPlanets().getByName("Moon").getSign().getName();
			String asc_sign = chart.getPlanets().getByName("Asc").getName() + SEPARATOR
					+ chart.getPlanets().getByName("Asc").getSign().getName();
			String sun_house = chart.getPlanets().getByName("Sun").getName() + SEPARATOR
					+ chart.getPlanets().getByName("Sun").getHouse().getId();
			String moon_house = chart.getPlanets().getByName("Moon").getName() + SEPARATOR
					+ chart.getPlanets().getByName("Moon").getHouse().getId();
			return sun_sign + " " + moon_sign + " " + asc_sign + " " + sun_house + " " + moon_house;
		}
	}
	
	//====================PUB==================
	
	public static List<ChartPoint> genPubTrend(String prefix, ChartView chart) {
		List<ChartPoint> tagList = new ArrayList<>();
		// Covers every body returned by values(), not split by layer. genPlanetPS never returns
		// null; the RE check matters because genPlanetRE returns null for a direct body.
		for (Planet planet : chart.getPlanets().values()) {
			ChartPoint chartPoint1 = genPlanetPS(prefix, planet, chart);
			ChartPoint chartPoint2 = genPlanetRE(prefix, planet);
			if (chartPoint1 != null) {
				tagList.add(chartPoint1);
			}
			if (chartPoint2 != null) {
				tagList.add(chartPoint2);
			}
		}
		for (Aspect aspect : chart.getAspects().values()) {
			// Both ends are looked up by the aspect's ids, and each must resolve, since their
			// names and orders are read directly.
			Planet planet1 = chart.getPlanets().get(aspect.getFrom());
			Planet planet2 = chart.getPlanets().get(aspect.getTo());
			ChartPoint tagPoint = new ChartPoint();
			// order is the from body's order minus the to body's order, so it can be negative.
			tagPoint.order = planet1.getOrder() - planet2.getOrder();
			tagPoint.kind = "AA";
			// chartId is fixed to "0" whatever prefix was passed. "[O]" is added only on the from
			// side, so the to body's layer is not shown.
			tagPoint.chartId = "0";
			tagPoint.label = planet1.getName() + (planet1.getLayer() == 2 ? "[O]" : "") + 
				SEPARATOR + "A" + aspect.getDegree() + SEPARATOR + 
				planet2.getName();
			tagList.add(tagPoint);
		}
		return tagList;
	}
	
	public static Set<String> genPubTrendSet(String prefix, ChartView chart) {
		// Same labels as genPubTrend, but duplicates collapse. Two aspects that differ only in the
		// to body's layer, such as Sun at 90 degrees to Moon on each layer, both give
		// "Sun-A90-Moon" and are kept once.
		Set<String> tagList = new HashSet<>();
		for (Planet planet : chart.getPlanets().values()) {
			ChartPoint chartPoint1 = genPlanetPS(prefix, planet, chart);
			ChartPoint chartPoint2 = genPlanetRE(prefix, planet);
			if (chartPoint1 != null) {
				tagList.add(chartPoint1.label);
			}
			if (chartPoint2 != null) {
				tagList.add(chartPoint2.label);
			}
		}
		for (Aspect aspect : chart.getAspects().values()) {
			Planet planet1 = chart.getPlanets().get(aspect.getFrom());
			Planet planet2 = chart.getPlanets().get(aspect.getTo());
			ChartPoint tagPoint = new ChartPoint();
			tagPoint.kind = "AA";
			tagPoint.chartId = "0";
			tagPoint.label = planet1.getName() + (planet1.getLayer() == 2 ? "[O]" : "") + 
				SEPARATOR + "A" + aspect.getDegree() + SEPARATOR + 
				planet2.getName();
			tagList.add(tagPoint.label);
		}
		return tagList;
	}
	
	public static List<ChartPoint> genLessTransit(ChartView transitChart) {
		return null;
	}
	
	//=============翻译tag===================
	
	/**
	 * 用户标签
	 * 包含主体/客体 这个因果关系
	 * @return
	 */
	public static String transTagForUser(String mode, String tag, String subject, String entry) throws Exception {
		// Renders a tag for a user. In mode "1" the subject's name is put before the last segment,
		// and entry is inserted after the first segment.
		StringBuilder sb = new StringBuilder();
		String arrs[] = StringUtil.split(tag, SEPARATOR);
		if (arrs == null) {
			throw new Exception("NO_TAG");
		}
		String val = null;
		for (int i = 0; i < arrs.length; i++) {
			// Example: "Sun-H5" gives 太阳, then entry and 进入, then 5宫. "Sun-A0-Moon" gives 太阳,
			// entry, 0度, 月亮. Any second segment beginning with "A", such as a sign key like Ari,
			// also gets entry.
			if (i == 1 && arrs[i].startsWith("H")) {
				sb.append(entry).append("进入");
			} else if (i == 1 && arrs[i].startsWith("A")) {
				sb.append(entry);
			}
			// Needs a non-null subject and mode "1". For "Sun-A90-Moon" this yields entry, 90度,
			// subject plus 的, then 月亮.
			if (!(subject == null) && mode.equals("1") && i == arrs.length - 1) {
				sb.append(subject + "的");
			}
			sb.append(SYMBOL_TEXT.get(arrs[i]));
			// Only the value after the last pass counts. If split returns an empty array, val
			// stays null.
			val = sb.toString();
		}
		
		// Mode "1" renders the outer ring as 行运; mode "6" drops the word.
		if(mode.equals("1")) {
			val = StringUtil.replace(val, "外环", "行运");
		} else if(mode.equals("6")) {
			val = StringUtil.replace(val, "外环", "");
		}
		
		// The replacements run after assembly. Larger angles go first, and the final 0度 pattern
		// uses a lookbehind so that kept angles such as 30度 or 150度 do not become 3合 or 15合.
		val = StringUtil.replace(val, "120度", "拱");
		val = StringUtil.replace(val, "180度", "冲");
		val = StringUtil.replace(val, "90度", "刑");
		val = StringUtil.replace(val, "60度", "六合");
		// "0度" becomes 合 only at the start or after a non-digit, so "太阳0度月亮" becomes "太阳合月亮".
		val = val.replaceAll("(?<![0-9])0度", "合");
		
		return val;
	}

	/**
	 * 工具标签
	 * 不包含主客体
	 * 
	 * @param tag
	 * @return
	 * @throws Exception
	 */
	public static String transTagForUser(String mode, String tag) throws Exception {
		// Tool variant: it translates and concatenates each segment with no subject or entry text,
		// then applies the same mode and angle rewrites as the four-argument form.
		StringBuilder sb = new StringBuilder();
		String arrs[] = StringUtil.split(tag, SEPARATOR);
		if (arrs == null) {
			throw new Exception("NO_TAG");
		}
		String val = null;
		for (int i = 0; i < arrs.length; i++) {
			// A segment with no SYMBOL_TEXT entry is written as "null".
			sb.append(SYMBOL_TEXT.get(arrs[i]));
			val = sb.toString();
		}
		
		if(mode.equals("1")) {
			val = StringUtil.replace(val, "外环", "行运");
		} else if(mode.equals("6")) {
			val = StringUtil.replace(val, "外环", "");
		}
		
		val = StringUtil.replace(val, "120度", "拱");
		val = StringUtil.replace(val, "180度", "冲");
		val = StringUtil.replace(val, "90度", "刑");
		val = StringUtil.replace(val, "60度", "六合");
		val = val.replaceAll("(?<![0-9])0度", "合");
		
		return val;
	}
	
}
