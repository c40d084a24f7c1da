/*
 * Computes a Four Pillars (bazi) report and renders it both as JSON and as an HTML page. getResult
 * asks BaziCalendar for the chart and counts the ten-god labels under each pillar. It then passes
 * the eight stem and branch characters to getqr, which weighs each element by the month branch and
 * decides whether the day stem is strong or weak. That verdict drives getLabel and the comment
 * text, and the element totals become percentages. getHtml calls getResult and lays its fields out
 * as tables, using the tag helpers and getStyle; every lookup relies on the static tables that
 * init fills when the class loads.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All members shown are static, so callers use the lookup tables and report builders without
 * creating an instance.
 */
public class BaziReport extends LunarDates {
	/**
	 * elements and colors are parallel: colors[i] is the hex color, without a leading '#', for
	 * elements[i]. Both use the same 金木水火土 order that getqr uses for DataBlock.values and
	 * getResult uses for the ratio keys x0 to x4.
	 */
	public static String[] elements = new String[] { "金", "木", "水", "火", "土" };
	public static String[] colors = new String[] { "F5AB00", "5AAEB6", "7BBFEA", "F08080", "CCCBCA" };
	// 天干索引映射
	static Map<String, Integer> stemIndex = new HashMap<>();
	// 地支索引映射
	static Map<String, Integer> branchIndex = new HashMap<>();
	// 月支对各天干的系数
	static Map<String, double[]> branchWeights = new HashMap<>();
	// 地支藏干系数，按月支索引取值
	static Map<String, HashMap<String, double[]>> hiddenStemWeights = new HashMap<>();
	// 十神代码映射
	public static Map<String, String> tenGodCodes = new HashMap<>();
	/**
	 * Keyed by the digit codes stored in tenGodCodes, so a ten-god name reaches its text through
	 * two lookups, as getResult does when building ssinfo.
	 */
	public static Map<String, String> tenGodDescriptions = new HashMap<>();
	/**
	 * Maps each of the ten stems to its element; getqr uses it to name the day stem's element in
	 * DataBlock.note.
	 */
	private static Map<String, String> stemElements = new HashMap<>();

	static {
		// Runs init once when the class loads, so the tables are filled before any static method
		// reads them.
		init();
	}

	/**
	 * Fills every lookup table. It is public, and a further call re-puts identical entries, so the
	 * values stay the same, though each branch receives a fresh inner hidden-stem map.
	 */
	public static void init() {
		stemElements.put("甲", "木");
		stemElements.put("乙", "木");
		stemElements.put("丙", "火");
		stemElements.put("丁", "火");
		stemElements.put("戊", "土");
		stemElements.put("己", "土");
		stemElements.put("庚", "金");
		stemElements.put("辛", "金");
		stemElements.put("壬", "水");
		stemElements.put("癸", "水");

		// Each ten-god name maps to a single digit; getResult appends that digit to "C102-BZSS-"
		// and also uses it to fetch the description, e.g. 正财 gives "C102-BZSS-4".
		tenGodCodes.put("比肩", "8");
		tenGodCodes.put("劫财", "9");
		tenGodCodes.put("食神", "6");
		tenGodCodes.put("伤官", "7");
		tenGodCodes.put("偏财", "5");
		tenGodCodes.put("正财", "4");
		tenGodCodes.put("七杀", "1");
		tenGodCodes.put("正官", "0");
		tenGodCodes.put("偏印", "3");
		tenGodCodes.put("正印", "2");

		tenGodDescriptions.put("0", "钦差之星,奉公守法脚踏实地");
		tenGodDescriptions.put("1", "将军之星,不喜欢输的感觉");
		tenGodDescriptions.put("2", "慈祥之星,攻则不足,守则有余");
		tenGodDescriptions.put("3", "亮丽之星,别人的失败是我的快乐");
		tenGodDescriptions.put("4", "自主之星,只要我喜欢没什么不可以");
		tenGodDescriptions.put("5", "管理之星,合理的要求是训练,不合理的要求是磨练");
		tenGodDescriptions.put("6", "热情之星,只求事事尽心,不求处处顺心");
		tenGodDescriptions.put("7", "才艺之星,其实你不懂我的心");
		tenGodDescriptions.put("8", "宰相之星,成功者找方法,失败者找借口");
		tenGodDescriptions.put("9", "领袖之星,一统江湖,唯我独尊");
		// ==== 天干映射 ====
		stemIndex.put("甲", 0);
		stemIndex.put("乙", 1);
		stemIndex.put("丙", 2);
		stemIndex.put("丁", 3);
		stemIndex.put("戊", 4);
		stemIndex.put("己", 5);
		stemIndex.put("庚", 6);
		stemIndex.put("辛", 7);
		stemIndex.put("壬", 8);
		stemIndex.put("癸", 9);

		// ==== 地支映射 ====
		branchIndex.put("子", 0);
		branchIndex.put("丑", 1);
		branchIndex.put("寅", 2);
		branchIndex.put("卯", 3);
		branchIndex.put("辰", 4);
		branchIndex.put("巳", 5);
		branchIndex.put("午", 6);
		branchIndex.put("未", 7);
		branchIndex.put("申", 8);
		branchIndex.put("酉", 9);
		branchIndex.put("戌", 10);
		branchIndex.put("亥", 11);

		// ==== 月支对各天干的系数 ====
		// 每一行对应：天干 [甲,乙,丙,丁,戊,己,庚,辛,壬,癸]
		branchWeights.put("子", new double[] { 1.2, 1.2, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.2, 1.2 });
		branchWeights.put("丑", new double[] { 1.06, 1.06, 1.0, 1.0, 1.1, 1.1, 1.14, 1.14, 1.1, 1.1 });
		// Example: with month branch 寅, a stem 甲 at stemIndex 0 reads 1.14 from this row, which
		// getqr adds to the wood total.
		branchWeights.put("寅", new double[] { 1.14, 1.14, 1.2, 1.2, 1.06, 1.06, 1.0, 1.0, 1.0, 1.0 });
		branchWeights.put("卯", new double[] { 1.2, 1.2, 1.2, 1.2, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0 });
		branchWeights.put("辰", new double[] { 1.1, 1.1, 1.06, 1.06, 1.1, 1.1, 1.1, 1.1, 1.04, 1.04 });
		branchWeights.put("巳", new double[] { 1.0, 1.0, 1.14, 1.14, 1.14, 1.14, 1.06, 1.06, 1.06, 1.06 });
		branchWeights.put("午", new double[] { 1.0, 1.0, 1.2, 1.2, 1.2, 1.2, 1.0, 1.0, 1.0, 1.0 });
		branchWeights.put("未", new double[] { 1.04, 1.04, 1.1, 1.1, 1.16, 1.16, 1.1, 1.1, 1.0, 1.0 });
		branchWeights.put("申", new double[] { 1.06, 1.06, 1.0, 1.0, 1.0, 1.0, 1.14, 1.14, 1.2, 1.2 });
		branchWeights.put("酉", new double[] { 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.2, 1.2, 1.2, 1.2 });
		branchWeights.put("戌", new double[] { 1.0, 1.0, 1.04, 1.04, 1.14, 1.14, 1.16, 1.16, 1.06, 1.06 });
		branchWeights.put("亥", new double[] { 1.2, 1.2, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.14, 1.14 });

		// ===== 子 =====
		HashMap<String, double[]> zi = new HashMap<>();
		// Each hidden-stem array has twelve values indexed by branchIndex of the month branch, not
		// of the branch that holds the hidden stem.
		zi.put("癸", new double[] { 1.2, 1.1, 1.0, 1.0, 1.04, 1.06, 1.0, 1.0, 1.2, 1.2, 1.06, 1.14 });

		// ===== 丑 =====
		HashMap<String, double[]> chou = new HashMap<>();
		// Example: for branch 丑 in a chart whose month branch is 寅 (index 2), getqr adds 0.3 for 癸
		// to water, 0.2 for 辛 to metal and 0.53 for 己 to earth.
		chou.put("癸", new double[] { 0.36, 0.33, 0.3, 0.3, 0.312, 0.318, 0.3, 0.3, 0.36, 0.36, 0.318, 0.342 });
		chou.put("辛", new double[] { 0.2, 0.228, 0.2, 0.2, 0.23, 0.212, 0.2, 0.22, 0.228, 0.248, 0.232, 0.2 });
		chou.put("己", new double[] { 0.5, 0.55, 0.53, 0.5, 0.55, 0.57, 0.6, 0.58, 0.5, 0.5, 0.57, 0.5 });

		// ===== 寅 =====
		HashMap<String, double[]> yin = new HashMap<>();
		yin.put("丙", new double[] { 0.3, 0.3, 0.36, 0.36, 0.318, 0.342, 0.36, 0.33, 0.3, 0.3, 0.342, 0.318 });
		yin.put("甲", new double[] { 0.84, 0.742, 0.798, 0.84, 0.77, 0.7, 0.7, 0.728, 0.742, 0.7, 0.7, 0.84 });

		// ===== 卯 =====
		HashMap<String, double[]> mao = new HashMap<>();
		mao.put("乙", new double[] { 1.2, 1.06, 1.14, 1.2, 1.1, 1.0, 1.0, 1.04, 1.06, 1.0, 1.0, 1.2 });

		// ===== 辰 =====
		HashMap<String, double[]> chen = new HashMap<>();
		chen.put("乙", new double[] { 0.36, 0.318, 0.342, 0.36, 0.33, 0.3, 0.3, 0.312, 0.318, 0.3, 0.3, 0.36 });
		chen.put("癸", new double[] { 0.24, 0.22, 0.2, 0.2, 0.208, 0.2, 0.2, 0.2, 0.24, 0.24, 0.212, 0.228 });
		chen.put("戊", new double[] { 0.5, 0.55, 0.53, 0.5, 0.55, 0.6, 0.6, 0.58, 0.5, 0.5, 0.57, 0.5 });

		// ===== 巳 =====
		HashMap<String, double[]> si = new HashMap<>();
		si.put("庚", new double[] { 0.3, 0.342, 0.3, 0.3, 0.33, 0.3, 0.3, 0.33, 0.342, 0.36, 0.348, 0.3 });
		si.put("丙", new double[] { 0.7, 0.7, 0.84, 0.84, 0.742, 0.84, 0.84, 0.798, 0.7, 0.7, 0.728, 0.742 });

		// ===== 午 =====
		HashMap<String, double[]> wu = new HashMap<>();
		wu.put("丁", new double[] { 1.0, 1.0, 1.2, 1.2, 1.06, 1.14, 1.2, 1.1, 1.0, 1.0, 1.04, 1.06 });

		// ===== 未 =====
		HashMap<String, double[]> wei = new HashMap<>();
		wei.put("丁", new double[] { 0.3, 0.3, 0.36, 0.36, 0.318, 0.342, 0.36, 0.33, 0.3, 0.3, 0.312, 0.318 });
		wei.put("乙", new double[] { 0.24, 0.212, 0.228, 0.24, 0.22, 0.2, 0.2, 0.208, 0.212, 0.2, 0.2, 0.24 });
		wei.put("己", new double[] { 0.5, 0.55, 0.53, 0.5, 0.55, 0.57, 0.6, 0.58, 0.5, 0.5, 0.57, 0.5 });

		// ===== 申 =====
		HashMap<String, double[]> shen = new HashMap<>();
		shen.put("壬", new double[] { 0.36, 0.33, 0.3, 0.3, 0.312, 0.318, 0.3, 0.3, 0.36, 0.36, 0.318, 0.342 });
		shen.put("庚", new double[] { 0.7, 0.798, 0.7, 0.7, 0.77, 0.742, 0.7, 0.77, 0.798, 0.84, 0.812, 0.7 });

		// ===== 酉 =====
		HashMap<String, double[]> you = new HashMap<>();
		you.put("辛", new double[] { 1.0, 1.14, 1.0, 1.0, 1.1, 1.06, 1.0, 1.1, 1.14, 1.2, 1.16, 1.0 });

		// ===== 戌 =====
		HashMap<String, double[]> xu = new HashMap<>();
		xu.put("辛", new double[] { 0.3, 0.342, 0.3, 0.3, 0.33, 0.318, 0.3, 0.33, 0.342, 0.36, 0.348, 0.3 });
		xu.put("丁", new double[] { 0.2, 0.2, 0.24, 0.24, 0.212, 0.228, 0.24, 0.22, 0.2, 0.2, 0.208, 0.212 });
		xu.put("戊", new double[] { 0.5, 0.55, 0.53, 0.5, 0.55, 0.57, 0.6, 0.58, 0.5, 0.5, 0.57, 0.5 });

		// ===== 亥 =====
		HashMap<String, double[]> hai = new HashMap<>();
		hai.put("甲", new double[] { 0.36, 0.318, 0.342, 0.36, 0.33, 0.3, 0.3, 0.312, 0.318, 0.3, 0.3, 0.36 });
		hai.put("壬", new double[] { 0.84, 0.77, 0.7, 0.7, 0.728, 0.742, 0.7, 0.7, 0.84, 0.84, 0.724, 0.798 });

		// === 放入主表 ===
		hiddenStemWeights.put("子", zi);
		// All twelve branches get an entry, so getqr's lookup for any branch character finds a
		// map.
		hiddenStemWeights.put("丑", chou);
		hiddenStemWeights.put("寅", yin);
		hiddenStemWeights.put("卯", mao);
		hiddenStemWeights.put("辰", chen);
		hiddenStemWeights.put("巳", si);
		hiddenStemWeights.put("午", wu);
		hiddenStemWeights.put("未", wei);
		hiddenStemWeights.put("申", shen);
		hiddenStemWeights.put("酉", you);
		hiddenStemWeights.put("戌", xu);
		hiddenStemWeights.put("亥", hai);
	}

	/**
	 * Returns only an opening tag; the caller must append the matching closing tag, as getHtml
	 * does with "</div>".
	 */
	public static String getTagHtml(String tag, String id, String clazz) {
		return "<" + tag + " id=\"" + id + "\" class=\"" + clazz + "\">";
	}

	public static String getTagHtml(String tag, String clazz) {
		return "<" + tag + " class=\"" + clazz + "\">";
	}

	public static String getTdHtml(String style, String text) {
		return "<td><span style=\"" + style + "\">" + text + "</span></td>";
	}

	public static String getTdHtml(String clazz, String style, String text) {
		return "<td><span class=\"" + clazz + "\" style=\"" + style + "\">" + text + "</span></td>";
	}

	/**
	 * Wraps the styled span in an anchor pointing to url, so the whole cell text acts as a link.
	 */
	public static String getTdHtml2(String clazz, String linkClazz, String style, String text, String url) {
		return "<td><a href=\"" + url + "\" class=" + linkClazz + "><span class=\"" + clazz + "\" style=\"" + style
				+ "\">" + text
				+ "</span></a></td>";
	}

	/**
	 * Puts the class on the cell itself rather than on the span, unlike getTdHtml; getHtml uses
	 * the four-argument form to set a cell class and a span class together.
	 */
	public static String getTd1Html(String clazz, String style, String text) {
		return "<td class=\"" + clazz + "\"><span style=\"" + style + "\">" + text + "</span></td>";
	}

	public static String getTd1Html(String clazz, String clazz2, String style, String text) {
		return "<td class=\"" + clazz + "\"><span class=\"" + clazz2 + "\" style=\"" + style + "\">" + text
				+ "</span></td>";
	}

	public static String getSpanHtml(String clazz, String style, String text) {
		return "<span class=\"" + clazz + "\" style=\"" + style + "\">" + text + "</span>";
	}

	public static String getSpanHtml(String clazz, String text) {
		return "<span class=\"" + clazz + "\">" + text + "</span>";
	}

	/**
	 * Builds the chart JSON and adds ssinfo, label, name, comment and ratio to it. A null flag
	 * counts as "true", so only a non-null value other than "true" turns useZiHour or useNineStar
	 * off.
	 */
	public static JsonObject getResult(BirthData p, String ziFlag, String jiuFlag) {
		boolean useZiHour = (ziFlag != null && ziFlag.equals("true")) || ziFlag == null;
		boolean useNineStar = (jiuFlag != null && jiuFlag.equals("true")) || jiuFlag == null;
		// The birth moment is passed as year, month, day, hour, minute in that order, with x
		// converted by ChartUtil.x2d before the call.
		BaziChart chart = BaziCalendar.cal(new int[] { p.year, p.month, p.day, p.hour, p.minute }, p.timezone, p.useDaylightTime, ChartUtil.x2d(p.x), p.sex, useZiHour, useNineStar);
		JsonObject result = chart.toJSON();
		System.out.println(chart.baziText);

		// caizhu collects the "v" character of each ec entry in order. getqr reads stems at even
		// and branches at odd positions, with index 3 as the month branch and index 4 as the day
		// stem, so ec must hold at least eight entries in that order.
		List<String> caizhu = new ArrayList<String>();
		JsonArray ec = result.getArray("ec");
		String rockets = ec.getObject(0).getString("nw");
		String rock = rockets.split("/")[0] + "命";
		
		// LinkedHashMap keeps the ten names in this fixed order, and every count starts at zero,
		// so each name appears in ssinfo even when the chart has none of it.
		Map<String, Integer> wishCode = new LinkedHashMap<>();
		wishCode.put("比肩", 0);
		wishCode.put("劫财", 0);
		wishCode.put("食神", 0);
		wishCode.put("伤官", 0);
		wishCode.put("偏财", 0);
		wishCode.put("正财", 0);
		wishCode.put("七杀", 0);
		wishCode.put("正官", 0);
		wishCode.put("偏印", 0);
		wishCode.put("正印", 0);

		for (int i = 0; i < ec.length(); i++) {
			caizhu.add(ec.getObject(i).getString("v"));
			if (ec.getObject(i).has("s")) {
				JsonArray s = ec.getObject(i).getArray("s");
				if (s != null) {
					for (int j = 0; j < s.length(); j++) {
						// The code is the last two characters of each label. Labels ending in 日主
						// are skipped, and any other suffix must be one of the ten names above,
						// because the stored count is unboxed before one is added.
						String code = s.getObject(j).getString("v").substring(s.getObject(j).getString("v").length() - 2);
						if (!code.equals("日主")) {
							wishCode.put(code, wishCode.get(code) + 1);
						}
					}
				}
			}
		}
		List<Map.Entry<String, Integer>> wishResult = new ArrayList<Map.Entry<String, Integer>>(wishCode.entrySet());
		// Collections.sort is stable, so names the comparator ranks as equal keep the insertion
		// order set above.
		Collections.sort(wishResult, new EntryValueDescComparator());

		JsonArray ssinfo = JsonFactory.createArray();
		for (Map.Entry<String, Integer> entry : wishResult) {
			JsonObject obj = JsonFactory.createObject();
			obj.set("name", entry.getKey());
			obj.set("value", entry.getValue());
			obj.set("text", tenGodDescriptions.get(tenGodCodes.get(entry.getKey())));
			obj.set("code", "C102-BZSS-" + tenGodCodes.get(entry.getKey()));
			// Besides name, value, text and code, each object also carries its count under the
			// name itself as a key, e.g. {"name":"正财","value":2,"正财":2}.
			obj.set(entry.getKey(), entry.getValue());
			ssinfo.push(obj);
		}
		result.set("ssinfo", ssinfo);

		DataBlock data = getqr(caizhu);

		Map<String, String> tenGodCodes = BaziReport.tenGodCodes;
		double all = 0;
		// Totals are in 金木水火土 order. Each share is cast to int, which truncates: three equal
		// totals and two zero totals give 33, 33, 33, 0, 0, which sums to 99 rather than 100.
		for (int i = 0; i < 5; i++) {
			all += data.values[i];
		}
		JsonObject ratio = JsonFactory.createObject();
		for (int i = 0; i < 5; i++) {
			ratio.set("x" + i, (int) (data.values[i] / all * 100));
		}
		String yong = data.note;

		// getLabel picks a phrase from the day stem's element and the strength sign, where count
		// is 1 for strong and -1 for weak.
		String label = getLabel(yong, data.count);

		String name = p.name;
		StringBuilder moreTips = new StringBuilder();
		// Example: day element 木 judged strong with tags 金, 火, 土 gives "五行为木，强攻型，需要金/火/土的平衡".
		moreTips.append("五行为").append(data.note).append("，").append(data.count > 0 ? "强攻型" : "弱受型")
				.append("，需要").append(joinElements(data.tags)).append("的").append(data.count > 0 ? "平衡" : "支援");
		String moreTip = moreTips.toString();

		result.set("label", label);
		result.set("name", name);
		result.set("comment", moreTip);
		result.set("ratio", ratio);
		return result;
	}

	/**
	 * Returns the empty string for a null or empty list, and otherwise the items joined with "/".
	 */
	protected static String joinElements(List<String> list) {
		if (list == null || list.size() <= 0) {
			return "";
		} else {
			return StringUtil.join(list, "/");
		}
	}
	
	/**
	 * CSS for the classes that getHtml and the tag helpers emit, such as tbs, tbs1, bz1 to bz5,
	 * ts1 to ts3 and bs.
	 */
	public static String getStyle() {
		String style = "body{margin: 0}"
				+ "div.s-bzcontent{background-color:#ffffff}"
				+ ".qzr1{font-size: .8em}"
				+ "table{border-collapse: collapse;}"
				+ "table td{padding: .18em .1em;} "
				+ "table.tbs{width: 100%;background-color: #ffffff;border-style:none;margin-top: 0px;}"
				+ "table.tbs1{width: 100%;margin-top: .5em;border-style:none;padding: 0px}"
				+ "span.bz1{font-size: 1.45em;font-weight: 500}"
				+ "span.bz2{margin-left: .3em;font-size: .72em}"
				+ "span.bz3{margin-left: 1.1em;font-size: .72em}"
				+ "span.bz4{margin-left: 1.5em;font-size: .72em}"
				+ "span.bz5{margin-left: 2.7em;font-size: .72em}"
				+ "td.ts1{font-size: .72em}"
				+ "td.ts2{text-align: left;font-size: .843em;width: .5em}"
				+ "td.ts3{border-bottom: 1px solid #D9D9D9;padding: 0px}"
				+ "td.bs{padding-top: .3em;border-bottom: 1px solid #D9D9D9;padding: 0px}"
				+ ".linkd{text-decoration: none}";
		return style;
	}

	/**
	 * Renders getResult's JSON as a standalone HTML page with two tables. The first shows the four
	 * pillars with their hidden stems, ten gods and shensha; the second shows the luck grid.
	 */
	public static String getHtml(BirthData p,String ziFlag, String jiuFlag) {
		JsonObject json = getResult(p,ziFlag,jiuFlag);
		StringBuilder sbuf = new StringBuilder();
		// Maps the color codes found in the JSON fields "c", "nwc" and "b" to CSS colors; a code
		// missing from this map puts the text "null" into the style.
		HashMap<String, String> color = new HashMap<>();
		color.put("pass", "#666666");  //旧岁月
		color.put("now", "#941299");   //当前
		color.put("future", "#4F52E4"); //未来
		
		color.put("passb", "#F0F0F0");  //旧岁月
		color.put("nowb", "#F09CC6");   //当前
		color.put("futureb", "#B8BBDE"); //未来
		
		color.put("t", "#000000");
		color.put("bg", "#ffffff");
		
		color.put("p1", "#ED6F00");
		color.put("n1", "#ED6F00");
		color.put("p2", "#00755e");
		color.put("n2", "#00755e");
		color.put("p3", "#0000ff");
		color.put("n3", "#0000ff");
		color.put("p4", "#ff0000");
		color.put("n4", "#ff0000");
		color.put("p5", "#8A3324");
		color.put("n5", "#8A3324");


		sbuf.append("<html>");
		sbuf.append("<head>");
		sbuf.append("<style>");
		sbuf.append(getStyle());
		sbuf.append("</style>");
		sbuf.append("</head>");
		sbuf.append("<body>");
		sbuf.append(getTagHtml("div", "bzcontent", "s-bzcontent"));
		sbuf.append("<table border=\"0\" class=\"tbs\">");
		sbuf.append("<tbody>");
		sbuf.append("<tr>");


		String sex=json.getString("sex");
		// Only "m" gives the 乾造 header; any other value, or a missing sex, gives 坤造.
		if(sex!=null && sex.equals("m")){
			sbuf.append("<td rowspan=\"3\" class=\"ts2\">乾<br />造");
		}else{
			sbuf.append("<td rowspan=\"3\" class=\"ts2\">坤<br />造");
		}
		sbuf.append("</td>");


		// i runs 0, 2, 4, 6, giving four columns: each pillar is an ec pair with the stem at i and
		// the branch at i+1. A five-character nw label is padded with one full-width space.
		for (int i = 0; i < 7; i = i + 2) {
			sbuf.append(getTdHtml("qzr1",
					"color:" + color.get(json.getArray("ec").getObject(i).getString("nwc")) + ";",
					json.getArray("ec").getObject(i).getString("nw").length() == 5
							? json.getArray("ec").getObject(i).getString("nw") + "　"
							: json.getArray("ec").getObject(i).getString("nw")));
		}
		sbuf.append("</tr>");


		sbuf.append("<tr>");
		for (int i = 0; i < 7; i = i + 2) {
			sbuf.append("<td >");
			String c1 = json.getArray("ec").getObject(i).getString("c");
			String c2 = json.getArray("ec").getObject(i + 1).getString("c");
			String v1 = json.getArray("ec").getObject(i).getString("v");
			String v2 = json.getArray("ec").getObject(i + 1).getString("v");
			sbuf.append(getSpanHtml("bz1",
					"color:" + color.get(c1) + ";margin-left:.15em;margin-right:.25em;", v1));
			sbuf.append(getSpanHtml("bz1", "color:" + color.get(c2) + ";", v2));
			sbuf.append("</td>");
		}
		sbuf.append("</tr>");


		sbuf.append("<tr>");
		HashMap<String, String> code_ss_num = new HashMap<>();
		code_ss_num.put("比肩", "0");
		code_ss_num.put("劫财", "1");
		code_ss_num.put("食神", "2");
		code_ss_num.put("伤官", "3");
		code_ss_num.put("偏财", "4");
		code_ss_num.put("正财", "5");
		code_ss_num.put("七杀", "6");
		code_ss_num.put("正官", "7");
		code_ss_num.put("偏印", "8");
		code_ss_num.put("正印", "9");

		HashMap<Integer, String> nzwNum = new HashMap<>();
		nzwNum.put(0, "0");
		nzwNum.put(2, "2");
		nzwNum.put(6, "5");
		// Shows only the first s entry of each stem. Every stem entry must have a non-empty s
		// array, because these reads have no guard.
		for (int i = 0; i < 7; i = i + 2) {
			String color1 = "color:" + color
					.get(json.getArray("ec").getObject(i).getArray("s").getObject(0).getString("c"))
					+ ";";
			String v2 = json.getArray("ec").getObject(i).getArray("s").getObject(0)
					.getString("v");

			if (i == 4) {
				sbuf.append(getTdHtml("bz2", color1, v2));
			} else {
				sbuf.append(getTdHtml("bz2", color1, v2));
			}
		}
		sbuf.append("</tr>");


		for (int i = 0; i < 3; i++) {
			sbuf.append("<tr>");
			if (i == 0) {
				sbuf.append("<td rowspan=\"3\" class=\"ts2\">十<br />神");
				sbuf.append("</td>");
			}
			HashMap<Integer, String> snNum = new HashMap<>();
			snNum.put(1, "1");
			snNum.put(3, "3");
			snNum.put(5, "4");
			snNum.put(7, "6");
			for (int j = 1; j < 8; j = j + 2) {
				// Branch entries at odd indexes may hold fewer than three s items. When one is
				// missing, the guard writes an empty cell, so each row still has four cells and
				// the columns stay aligned.
				if (json.has("ec") && json.getArray("ec").length() > j
						&& json.getArray("ec").getObject(j).has("s")
						&& json.getArray("ec").getObject(j).getArray("s").length() > i
						&& json.getArray("ec").getObject(j).getArray("s").getObject(i) != null) {
					String color2 = "color:" + color.get(
							json.getArray("ec").getObject(j).getArray("s").getObject(i).getString("c"))
							+ ";";
					String v2 = json.getArray("ec").getObject(j).getArray("s").getObject(i)
							.getString("v");

					String ssNum = "ss" + code_ss_num.get(v2.substring(v2.length() - 2))
							+ snNum.get(j);
					sbuf.append(getTdHtml("bz3", color2, v2));
				} else {
					sbuf.append(getTdHtml("bz3", "", ""));
				}
			}
			sbuf.append("</tr>");
		}


		// The three shensha rows read the ss keys yzz.1 to yzz.4, dgz.1 to dgz.4 and dzz.1 to
		// dzz.4, one key per pillar. Each cell shows only the first string of its array, or a
		// full-width space when the key is absent; the first row uses cell class bs and the rest
		// use ts3.
		for (int i = 0; i < 3; i++) {
			sbuf.append("<tr>");
			if (i == 0) {
				sbuf.append("<td rowspan=\"3\" class=\"ts2\">神<br />煞");
				sbuf.append("</td>");
			}
			String lab1 = "";
			if (i == 0) {
				lab1 = "yzz.";
			} else if (i == 1) {
				lab1 = "dgz.";
			} else {
				lab1 = "dzz.";
			}
			for (int j = 1; j < 5; j++) {
				String cc = "";
				if (i == 0) {
					cc = "bs";
				} else {
					cc = "ts3";
				}
				if (json.getObject("ss").getArray(lab1 + j) != null) {
					sbuf.append(getTd1Html(cc, "bz5", "", json.getObject("ss").getArray(lab1 + j).getString(0)));
				} else {
					sbuf.append(getTd1Html(cc, "bz5", "", "　"));
				}
			}
			sbuf.append("</tr>");
		}
		sbuf.append("</tbody>");
		sbuf.append("</table>");


		sbuf.append("<table border=\"0\" class=\"tbs1\">");
		sbuf.append("<tbody>");
		sbuf.append("<tr>");
		// rowspan 16 covers the start-of-luck row plus the fifteen grid rows that follow it.
		sbuf.append(
				"<td rowspan=\"16\" class=\"ts2\">大<br />运<br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br /><br />");
		sbuf.append("</td>");

		sbuf.append("<td colspan=\"8\" style=\"text-align:left;\">");
		sbuf.append(getSpanHtml("bz4", "", "起运于" + json.getString("luckstart")));
		sbuf.append("</td>");
		sbuf.append("</tr>");
		sbuf.append("<tr>");
		// The luck array is laid out column by column, fifteen entries per column over eight
		// columns, so entry i heads column i/15. One-character header texts get an extra left
		// margin.
		for (int i = 0; i < 106; i = i + 15) {
			sbuf.append(getTd1Html("ts1",
					json.getArray("luck").getObject(i).getString("t").length() == 1
							? "color:" + color.get(json.getArray("luck").getObject(i).getString("c")) + ";"
							+ "background-color:" + color.get(json.getArray("luck").getObject(i).getString("b")) + ";"
							+ "margin-left:.5em;"
							: "color:" + color.get(json.getArray("luck").getObject(i).getString("c")) + ";"
							+ "background-color:" + color.get(json.getArray("luck").getObject(i).getString("b")) + ";",
					json.getArray("luck").getObject(i).getString("t")));
		}
		sbuf.append("</tr>");

		// Row i shows entries i, i+15, up to i+105; for example, row 3, column 2 is entry 33. The
		// grid reads up to entry 119, so luck needs at least 120 items.
		for (int i = 1; i < 15; i++) {
			sbuf.append("<tr>");
			for (int j = i; j < i + 106; j = j + 15) {
				String style = "color:" + color.get(json.getArray("luck").getObject(j).getString("c")) + ";"
						+ "background-color:" + color.get(json.getArray("luck").getObject(j).getString("b")) + ";";
				sbuf.append(getTd1Html("ts1", style, json.getArray("luck").getObject(j).getString("t")));
			}
			sbuf.append("</tr>");
		}
		sbuf.append("</tbody>");
		sbuf.append("</table>");

		sbuf.append("</div>");
		sbuf.append("</body>");
		sbuf.append("</html>");
		return sbuf.toString();
	}

	/**
	 * 计算五行旺衰
	 * @param inputSihzu 四柱的八个干支
	 * @return 五行旺衰及身强弱结果
	 */
	public static DataBlock getqr(List<String> inputSihzu) {
		// Each of the five lists collects weighted contributions for one element, and base maps
		// each stem to its element's list. The totals then decide strength by comparing the day
		// stem's support with everything else.
		DataBlock data = new DataBlock();
		ArrayList<Double> metal = new ArrayList<>();
		ArrayList<Double> wood = new ArrayList<>();
		ArrayList<Double> water = new ArrayList<>();
		ArrayList<Double> fire = new ArrayList<>();
		ArrayList<Double> earth = new ArrayList<>();
		Map<String, ArrayList<Double>> base = new HashMap<>();
		base.put("甲", wood);
		base.put("乙", wood);
		base.put("丙", fire);
		base.put("丁", fire);
		base.put("戊", earth);
		base.put("己", earth);
		base.put("庚", metal);
		base.put("辛", metal);
		base.put("壬", water);
		base.put("癸", water);

		Map<String, ArrayList<Double>> base1 = new HashMap<>();
		base1.put("子", water);
		base1.put("丑", earth);
		base1.put("寅", wood);
		base1.put("卯", wood);
		base1.put("辰", earth);
		base1.put("巳", fire);
		base1.put("午", fire);
		base1.put("未", earth);
		base1.put("申", metal);
		base1.put("酉", metal);
		base1.put("戌", earth);
		base1.put("亥", water);


		// Index 3 is the month branch. Each stem at positions 0, 2, 4 and 6 adds its column from
		// the month branch's row in branchWeights to its element.
		String month = inputSihzu.get(3);
		base.get(inputSihzu.get(0)).add(branchWeights.get(month)[stemIndex.get(inputSihzu.get(0))]);
		base.get(inputSihzu.get(2)).add(branchWeights.get(month)[stemIndex.get(inputSihzu.get(2))]);
		base.get(inputSihzu.get(4)).add(branchWeights.get(month)[stemIndex.get(inputSihzu.get(4))]);
		base.get(inputSihzu.get(6)).add(branchWeights.get(month)[stemIndex.get(inputSihzu.get(6))]);


		// Each branch at positions 1, 3, 5 and 7 adds every hidden stem's weight for the month
		// branch to that stem's element, so a branch with three hidden stems feeds up to three
		// elements.
		for (String key : hiddenStemWeights.get(inputSihzu.get(1)).keySet()) {
			base.get(key).add(hiddenStemWeights.get(inputSihzu.get(1)).get(key)[branchIndex.get(month)]);
		}
		for (String key : hiddenStemWeights.get(inputSihzu.get(3)).keySet()) {
			base.get(key).add(hiddenStemWeights.get(inputSihzu.get(3)).get(key)[branchIndex.get(month)]);
		}
		for (String key : hiddenStemWeights.get(inputSihzu.get(5)).keySet()) {
			base.get(key).add(hiddenStemWeights.get(inputSihzu.get(5)).get(key)[branchIndex.get(month)]);
		}
		for (String key : hiddenStemWeights.get(inputSihzu.get(7)).keySet()) {
			base.get(key).add(hiddenStemWeights.get(inputSihzu.get(7)).get(key)[branchIndex.get(month)]);
		}



		double wSum = 0, uSum = 0, tSum = 0, hSum = 0, jSum = 0;
		for (double q : metal) {
			jSum += q;
		}
		for (double q : wood) {
			wSum += q;
		}

		for (double q : water) {
			uSum += q;
		}

		for (double q : fire) {
			hSum += q;
		}

		for (double q : earth) {
			tSum += q;
		}

		// Stored in 金木水火土 order, matching elements and the ratio keys x0 to x4 in getResult.
		data.values = new double[] { jSum, wSum, uSum, hSum, tSum };


		Map<ArrayList<Double>, Double> base3 = new HashMap<>();
		base3.put(metal, jSum);
		base3.put(wood, wSum);
		base3.put(water, uSum);
		base3.put(fire, hSum);
		base3.put(earth, tSum);


		// Maps each element to the one that generates it in the five-phase cycle: metal feeds
		// water, water feeds wood, wood feeds fire, fire feeds earth and earth feeds metal.
		Map<ArrayList<Double>, ArrayList<Double>> base4 = new HashMap<>();
		base4.put(water, metal);
		base4.put(wood, water);
		base4.put(fire, wood);
		base4.put(earth, fire);
		base4.put(metal, earth);


		// index1 is the total of the day stem's element; index2 adds the total of its generating
		// element, giving the support the day stem receives.
		double index1 = base3.get(base.get(inputSihzu.get(4)));
		double index2 = base3.get(base4.get(base.get(inputSihzu.get(4)))) + index1;


		Map<ArrayList<Double>, String> element_name = new HashMap<ArrayList<Double>, String>();
		element_name.put(metal, "金");
		element_name.put(wood, "木");
		element_name.put(water, "水");
		element_name.put(fire, "火");
		element_name.put(earth, "土");

		String yeilds = "";
		// The chart is strong when support is at least half the grand total, since index2 >= total
		// - index2 means 2*index2 >= total, and a tie counts as strong. Example: support 5.2 out
		// of 10 is strong, while 4.9 is weak.
		if (index2 >= jSum + wSum + uSum + hSum + tSum - index2) {
			data.count = 1;//身强
			// Strong: the tags are the three elements left after removing the day element and its
			// generator. For example, 甲 (木) removes 木 and 水, leaving 金, 火 and 土.
			String str1 = "金木水火土";
			str1 = str1.replace(element_name.get(base.get(inputSihzu.get(4))), "");
			data.label = inputSihzu.get(4);
			data.note = stemElements.get(data.label);
			yeilds = str1.replace(element_name.get(base4.get(base.get(inputSihzu.get(4)))), "");
		} else {
			data.count = -1;// 身弱
			data.label = inputSihzu.get(4);
			data.note = stemElements.get(data.label);
			// Weak: the tags are the day element followed by its generator, so 甲 gives 木水.
			yeilds = element_name.get(base.get(inputSihzu.get(4)))
					+ element_name.get(base4.get(base.get(inputSihzu.get(4))));
		}
		data.tags = new ArrayList<>();
		// Splits the string into one-character tags, which works because each element name is a
		// single character.
		for (int i = 0; i < yeilds.length(); i++) {
			data.tags.add(yeilds.substring(i, i + 1));
		}

		return data;
	}

	// 根据日主五行与身强弱返回代码
	public static String getCode(String yeild, int count) {
		// Returns a code for the day element and strength. A count above zero counts as strong and
		// zero or below as weak; an element outside 金木水火土 returns the empty string, and yeild must
		// be non-null.
		String result = "";
		if (count > 0)// 身强
		{
			if (yeild.equals("金")) {
				result = "J5-QI";
			} else if (yeild.equals("木")) {
				result = "S5-QI";
			} else if (yeild.equals("水")) {
				result = "M5-QI";
			} else if (yeild.equals("火")) {
				result = "HO5-QI";
			} else if (yeild.equals("土")) {
				result = "T5-QI";
			}
		} else // 身弱
		{
			if (yeild.equals("金")) {
				result = "JI-RU";
			} else if (yeild.equals("木")) {
				result = "M5-RU";
			} else if (yeild.equals("水")) {
				result = "S5-RU";
			} else if (yeild.equals("火")) {
				result = "HO5-RU";
			} else if (yeild.equals("土")) {
				result = "T5-RU";
			}
		}
		return result;
	}

	/**
	 * Follows the same branching as getCode but returns a descriptive phrase; getResult passes it
	 * getqr's note and count.
	 */
	public static String getLabel(String yeild, int count) {
		String result = "";
		if (count > 0) {
			if (yeild.equals("金")) {
				result = "锋利闪亮的钢刀";
			} else if (yeild.equals("木")) {
				result = "茂盛蔓延的雨林";
			} else if (yeild.equals("水")) {
				result = "激荡汹涌的波涛";
			} else if (yeild.equals("火")) {
				result = "炽热暴烈的花火";
			} else if (yeild.equals("土")) {
				result = "遮天蔽日的沙尘";
			}
		} else {
			if (yeild.equals("金")) {
				result = "低调奢华的银饰";
			} else if (yeild.equals("木")) {
				result = "挪威幽静的森林";
			} else if (yeild.equals("水")) {
				result = "荒漠深处的甘泉";
			} else if (yeild.equals("火")) {
				result = "温暖闪烁的烛光";
			} else if (yeild.equals("土")) {
				result = "寂寞沉睡的大地";
			}
		}

		return result;
	}
}
