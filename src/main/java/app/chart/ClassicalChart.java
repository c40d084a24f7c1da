/*
 * Builds an astrological reading on top of a chart fetched from ChartApi. getClassicalChart
 * requests the chart with fixed settings, and buildChart walks the points a–k, n and t in that
 * order. For each point it writes traits, a score, a state relative to point a and house lists
 * into the parsed point object, and it gathers remark strings into one list. Point a is handled
 * first because every later point is measured against the position stored for it. Table lookups
 * turn a sign letter A–L and a degree into letters or names, getDM and getDSM convert between sign
 * positions and absolute arcminutes, and isKongWang may request further charts for a time two
 * hours later.
 */
package app.chart;

import app.chart.TagTranslator;
import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds only static methods and no fields, so each call builds its own maps and lists.
 */
public class ClassicalChart {
	
	/**
	 * Returns the JSON text of the object built by buildChart. json, place and type go unchanged
	 * to ChartApi.getChart, and the same settings object is later reused by isKongWang when it
	 * requests a chart for the shifted time.
	 */
	public static String getClassicalChart(String json, String place, String choice, String type) {
		ChartSettings settings = new ChartSettings();
		settings.chartType = 0;
		settings.planetMode = 4;
		settings.init();
		// Assigned after init(), so these two values are the ones toJSON serializes, whatever
		// init() itself sets.
		settings.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top Node Fort";
		settings.houseCusp = 9;
		String chart = ChartApi.getChart(json, place, settings.toJSON().toJsonString(), type);
		// The response must contain a data object with p (points keyed like "a_1"), hh (house
		// entries) and a (aspects); buildChart reads all three without null checks.
		JsonObject jo = (JsonObject) JsonFactory.parse(chart);
		return buildChart(jo, json, place, settings, type).toJsonString();
	}
	
	/**
	 * Returns an object with data (the annotated point objects in processing order), tehui (remark
	 * strings), albd (from getAlbd) and hexiang (fixed-star matches). The point objects are the
	 * ones inside p, changed in place.
	 */
	private static JsonObject buildChart(JsonObject jo, String json, String place, ChartSettings settings, String type) {
		JsonObject chart = jo.getObject("data");
		JsonObject p = chart.getObject("p");
		JsonArray data = JsonFactory.createArray();
		// Remark strings in the order found; a reception remark can be removed again when its
		// mirror wording is added later.
		List<String> tehui = new ArrayList<String>();
		
		// Maps a sign letter to the 1-based numbers of the houses whose hh entry has that sign.
		// For example, houses 1 and 2 both with s "E" give E -> ["1","2"]. getSignPlanets reads
		// this map when flag is true.
		Map<String, List<String>> fangeMap = new HashMap<String, List<String>>();
		JsonArray hh = chart.getArray("hh");
		JsonArray hexiang = JsonFactory.createArray();
		for (int i = 0; i < hh.length(); i++) {
			JsonObject j = hh.getObject(i);
			String s = j.getString("s");
			List<String> num = fangeMap.get(s);
			if (num == null) {
				num = new ArrayList<String>();
			}
			num.add((i + 1) + "");
			fangeMap.put(s, num);
			//计算主星的时候需要用
			if (fangeMap.get((char) ('A' + i) + "") == null) {
				List<String> no = new ArrayList<String>();
				fangeMap.put((char) ('A' + i) + "", no);
			}
		}
		
		// Runs before the loop below writes zs, dx and the other keys into the point objects;
		// getAlbd reads only s, d and mm from them.
		JsonArray albd = getAlbd(p, hh);
		
		JsonArray aspects = chart.getArray("a");
		// Keys are the first characters of the aspect's f and t in that order, so "bc" and "cb"
		// are separate keys. A later aspect between the same pair overwrites the stored degree.
		Map<String, String> aspectDegreeMap = new HashMap<String, String>();
		Map<String, String> bDegreeMap = new HashMap<String, String>();
		for (int i = 0; i < aspects.length(); i++) {
			JsonObject j = aspects.getObject(i);
			String f = j.getString("f");
			String t = j.getString("t");
			double degree = (double) j.get("d");
			String sign1 = f.substring(0, 1);
			String sign2 = t.substring(0, 1);
			char[] a = sign1.toCharArray();
			char[] b = sign2.toCharArray();
			// Records that point b has at least one aspect with another point whose letter is 'g'
			// or lower; the void check in the loop runs only when none was found.
			if (("b".equals(sign1) || "b".equals(sign2)) && a[0] <= 'g' && b[0] <= 'g') {
				bDegreeMap.put("b", degree + "");
			}
			aspectDegreeMap.put(sign1 + sign2, degree + "");
		}
		
		JsonObject t_1 = p.getObject("t_1");
		double tDegree = (double) t_1.get("d");
		
		JsonObject a1Object = p.getObject("a_1");
		double h = (double) a1Object.get("h");
		
		// For a–g, t and u, joins the two letter lists that getSignPlanets returns with flag
		// false; for example "d" gives [B, G, L].
		Map<String, List<String>> totalZsMap = new HashMap<String, List<String>>();
		for (char a = 'a'; a < 'h'; a++) {
			Map<String, List<String>> zsAndSsPointName = getSignPlanets(a + "", null, false);
			List<String> zsAndSs = zsAndSsPointName.get("z");
			List<String> list = zsAndSsPointName.get("s");
			zsAndSs.addAll(list);
			totalZsMap.put(a + "", zsAndSs);
		}
		for (char i = 't'; i < 'v'; i++) {
			Map<String, List<String>> zsAndSsPointName = getSignPlanets(i + "", null, false);
			List<String> zsAndSs = zsAndSsPointName.get("z");
			List<String> list = zsAndSsPointName.get("s");
			zsAndSs.addAll(list);
			totalZsMap.put(i + "", zsAndSs);
		}
		
		Map<String, List<String>> signPointMap = new HashMap<String, List<String>>();
		Map<String, Map<String, List<String>>> degreePointMap = new HashMap<String, Map<String, List<String>>>();
		
		// num steps through a to k, then n, then t (see the end of the loop). ascDegree keeps
		// point a's position for every later point, so a must be processed first.
		char num = 'a';
		double ascDegree = 0;
		while (true) {
			if (num == 'u') {
				break;
			}
			String pointName2 = "a_1";
			if (num != 'u') {
				pointName2 = num + "_1";
			}
			// p must hold an entry for each of a_1 to k_1, n_1 and t_1, because each is read
			// without a null check.
			JsonObject pointName2Object = p.getObject(pointName2);
			String pstr2 = pointName2Object.getString("n");
			double pd2 = (double) pointName2Object.get("d");
			double pm2 = (double) pointName2Object.get("mm");
			String ps2 = pointName2Object.getString("s");
			double ph2 = (double) pointName2Object.get("h");
			
			// Runs only when no aspect to b was recorded, and then isKongWang requests another
			// chart from ChartApi.
			if (num == 'b' && StringUtil.isBlank(bDegreeMap.get("b"))) {
				if (isKongWang(pstr2, (int) pd2, ps2, json, place, settings, type)) {
					tehui.add("月亮空亡");
				}
			}
			
			// These tests compare the double's text form, so only whole degrees match: 13.0 gives
			// "13.0" and matches, 13.5 does not. Only points a–g are tagged.
			if (num <= 'g') {
				//紧要度数
				if ("1.0".equals(pd2 + "") || "13.0".equals(pd2 + "") || "26.0".equals(pd2 + "")) {
					if ("A".equals(ps2) || "D".equals(ps2) || "G".equals(ps2) || "J".equals(ps2)) {
						tehui.add(pstr2 + "位于紧要度数");
					}
				} else if ("9.0".equals(pd2 + "") || "21.0".equals(pd2 + "")) {
					if ("B".equals(ps2) || "E".equals(ps2) || "H".equals(ps2) || "K".equals(ps2)) {
						tehui.add(pstr2 + "位于紧要度数");
					}
				} else if ("4.0".equals(pd2 + "") || "17.0".equals(pd2 + "")) {
					if ("C".equals(ps2) || "F".equals(ps2) || "I".equals(ps2) || "L".equals(ps2)) {
						tehui.add(pstr2 + "位于紧要度数");
					}
				}
			}
			
			// Unlike the text tests above, this compares the double directly, so only exactly 29.0
			// matches.
			if (pd2 == 29) {
				if (num <= 'g') {
					tehui.add(pstr2 + "位于岐度");
				}
			}
			
			//北交点
			if (!pstr2.equals("t") && tDegree == pd2) {
				tehui.add(pstr2 + "与北交点度数相同");
			}
			
			// b is tagged for degrees 15–30 of G or 0–15 of H, using the degree cast to int.
			if ("b".equals(pstr2)) {
				int d = (int) pd2;
				if ("G".equals(ps2)) {
					if (d >= 15 && d <= 30) {
						tehui.add(pstr2 + "在燃烧之路");
					}
				}
				else if ("H".equals(ps2)) {
					if (d >= 0 && d <= 15) {
						tehui.add(pstr2 + "在燃烧之路");
					}
				}
			}
			
			// degreePointMap groups points by sign and then by the key "degree:minute" built from
			// the two doubles, e.g. "10.0:30.0". Points at the same exact position share one list.
			// The mirror pass after the loop reads this map.
			Map<String, List<String>> degreePointNameMap = degreePointMap.get(ps2);
			if (degreePointNameMap == null) {
				Map<String, List<String>> degreeMap = new HashMap<String, List<String>>();
				List<String> points = new ArrayList<String>();
				points.add(pstr2);
				degreeMap.put(pd2 + ":" + pm2, points);
				degreePointMap.put(ps2, degreeMap);
			} else {
				List<String> pointNames = degreePointNameMap.get(pd2 + ":" + pm2);
				if (pointNames == null) {
					pointNames = new ArrayList<String>();
					pointNames.add(pstr2);
					degreePointNameMap.put(pd2 + ":" + pm2, pointNames);
					degreePointMap.put(ps2, degreePointNameMap);
				} else {
					pointNames.add(pstr2);
					degreePointNameMap.put(pd2 + ":" + pm2, pointNames);
					degreePointMap.put(ps2, degreePointNameMap);
				}
			}
			
			// signPointMap lists the point names in each sign in processing order.
			List<String> pointList = signPointMap.get(ps2);
			if (pointList == null) {
				pointList = new ArrayList<String>();
			}
			pointList.add(pstr2);
			signPointMap.put(ps2, pointList);
			
			char[] pointChars = pstr2.toCharArray();
			// Fixed stars are checked only for points whose name starts with 'g' or lower; each
			// match adds a remark and an entry to hexiang.
			if (pointChars[0] <= 'g') {
				List<String> stars = getStarsAt(ps2, pd2 + "", pm2 + "");
				for (int y = 0; y < stars.size(); y++) {
					tehui.add(pstr2 + "合相" + stars.get(y));
					JsonObject jsonObject = JsonFactory.createObject();
					jsonObject.set("star", stars.get(y));
					jsonObject.set("hx", pstr2);
					jsonObject.set("s", ps2);
					jsonObject.set("d", pd2);
					jsonObject.set("m", pm2);
					hexiang.push(jsonObject);
				}
			}
			
			
			//喜乐宫
			if ("c".equals(pstr2) && "1.0".equals(ph2 + "")) {
				tehui.add(pstr2 + "喜乐宫");
			}else if ("b".equals(pstr2) && "3.0".equals(ph2 + "")) {
				tehui.add(pstr2 + "喜乐宫");
			}else if ("d".equals(pstr2) && "5.0".equals(ph2 + "")) {
				tehui.add(pstr2 + "喜乐宫");
			}else if ("e".equals(pstr2) && "6.0".equals(ph2 + "")) {
				tehui.add(pstr2 + "喜乐宫");
			}else if ("a".equals(pstr2) && "9.0".equals(ph2 + "")) {
				tehui.add(pstr2 + "喜乐宫");
			}else if ("f".equals(pstr2) && "11.0".equals(ph2 + "")) {
				tehui.add(pstr2 + "喜乐宫");
			}else if ("g".equals(pstr2) && "12.0".equals(ph2 + "")) {
				tehui.add(pstr2 + "喜乐宫");
			}
			
			//与 a 点的距离：日核内、灼伤、日光下，以及东出西入
			if ("a".equals(pstr2)) {
				// Absolute degree from the start of A is (letter − 'A') × 30 + degree. It is
				// converted to arcminutes and shifted by a full circle (21600); for example, a at
				// A 10°0′ gives 600 + 21600 = 22200.
				double a1 = (ps2.toCharArray()[0] - 65) * 30 + pd2;
				ascDegree = a1 * 60 + pm2 + 360 * 60;
				// Point a itself gets empty zs and dx.
				pointName2Object.set("zs", "");
				pointName2Object.set("dx", "");
			} else {
				// Bands around point a in arcminutes are 17′, 8° and 15°. A point within 17′ gets
				// 在日核内, one within 8° gets 灼伤, one within 15° gets 在日光下, and any other point gets
				// an empty zs. Remarks are added only for points a–g.
				double rc = ascDegree - 17;
				double in = ascDegree + 17;
				double hou = ascDegree - 8 * 60;
				double qian = ascDegree + 8 * 60;
				
				double time = pm2 + ((ps2.toCharArray()[0] - 65) * 30 + pd2) * 60 + 360 * 60;
				// Example with ascDegree 22200: a point at A 15°0′ has time 22500, which is 300′
				// away, so it gets 灼伤; a point at A 20°0′ is 600′ away, so it gets 在日光下.
				if (time >= ascDegree - 15 * 60 && time <= ascDegree + 15 * 60) {
					if (time >= hou && time <= qian) {
						if (time >= rc && time <= in) {
							if (num <= 'g') {
								tehui.add(pstr2 + "在日核内");
							}
							pointName2Object.set("zs", "在日核内");
						} else {
							if (num <= 'g') {
								tehui.add(pstr2 + "灼伤");
							}
							pointName2Object.set("zs", "灼伤");
						}
					} else {
						if (num <= 'g') {
							tehui.add(pstr2 + "在日光下");
						}
						pointName2Object.set("zs", "在日光下");
					}
				} else {
					pointName2Object.set("zs", "");
				}
				
				
				//东出西入
				double asc = ascDegree - 6 * 60 * 60;
				// Both values drop the same 21600, so the test depends on time − ascDegree. A
				// difference in (0, 10800] gives 西入 and any other gives 东出; for example, 22500 −
				// 22200 = 300 gives 西入.
				double pd = time - 6 * 60 * 60;
				
				double t = 3 * 60 * 60;
				if (t < 3 * 60 * 60 * 2) {
					if (pd > asc && pd <= asc + 3 * 60 * 60) {
						pointName2Object.set("dx", "西入");
					}
					else {
						pointName2Object.set("dx", "东出");
					}
				} else {
					double td = asc - 3 * 60 * 60;
					if (pd > td && td < asc) {
						pointName2Object.set("dx", "东出");
					}
					else {
						pointName2Object.set("dx", "西入");
					}
				}
			}
			// zs has been set on every path above, so it is present here.
			String zs = pointName2Object.getString("zs");
			
			String ds = null;
			// ds stays null for point a and for any point tagged 灼伤; otherwise getSDTime decides
			// from point a's house h and this point's house and sign.
			if (!"灼伤".equals(zs) && !pstr2.equals("a")) {
				String gDesr = a1Object.get("h") + "";
				ds = getSDTime(pstr2, gDesr, ph2, ps2);
			}
			pointName2Object.set("ds", ds);
			
			//求分数
			int score = 0;
			// Only the whole part of the degree matters inside getPalaceTraits. That method
			// returns null for a sign outside A–L, so ps2 must be one of those letters here.
			Map<String, String> shiJie = getPalaceTraits(ps2, pd2 + "");
			String shi = shiJie.get("face");
			String jie = shiJie.get("terms");
			String ben = shiJie.get("benyuan");
			String yao = shiJie.get("yaosheng");
			String rizhu = shiJie.get("rizhu");
			String yezhu = shiJie.get("yezhu");
			String luo = shiJie.get("luo");
			String xian = shiJie.get("xian");
			
			// benyuan adds 5, yaosheng 4, face 1, terms 2 and a place in the three-letter group 3,
			// while luo subtracts 5 and xian 4. Keys that a sign does not set are null and never
			// match. Example: a at A 12° has face a and yaosheng a, and A's group a, f, g adds 3,
			// for 1 + 4 + 3 = 8.
			if (pstr2.equals(ben)) {
				score = 5;
			}
			if (pstr2.equals(yao)) {
				score = score + 4;
			}
			if (pstr2.equals(luo)) {
				score = score - 5;
			}
			if (pstr2.equals(xian)) {
				score = score - 4;
			}
			if (pstr2.equals(shi)) {
				score++;
			}
			if (pstr2.equals(jie)) {
				score = score + 2;
			}
			
			pointName2Object.set("ben", ben);
			pointName2Object.set("yao", yao);
			pointName2Object.set("shi", shi);
			pointName2Object.set("jie", jie);
			pointName2Object.set("luo", luo);
			pointName2Object.set("xian", xian);
			
			//三限法
			List<String> sanList = getSignGroup(ps2);
			JsonArray sanArray = getArray(sanList);
			pointName2Object.set("san", sanArray);
			
			// getSignGroup returns three letters only for A–L; for any other sign the list is
			// empty and these get calls throw.
			String one = sanList.get(0);
			String two = sanList.get(1);
			String three = sanList.get(2);
			if (pstr2.equals(one) || pstr2.equals(two) || pstr2.equals(three)) {
				score = score + 3;
			}
			
			pointName2Object.set("score", score);
			
			//接纳（本垣）
			if (!StringUtil.isBlank(ben) && !ben.equals(pstr2)) {
				// Looks up the point named by benyuan. getPalaceTraits is called with this point's
				// degree, which changes only face and terms, not the benyuan and yaosheng read
				// here.
				JsonObject bObject = p.getObject(ben + "_1");
				if (bObject != null) {
					String bSign = bObject.getString("s");
					Map<String, String> bTraits = getPalaceTraits(bSign, pd2 + "");
					String ben2 = bTraits.get("benyuan");
					String yao2 = bTraits.get("yaosheng");
					// Applies when this point is the benyuan or yaosheng of the other point's
					// sign. An aspect keyed with this point first gives 互溶接纳, and no such aspect
					// gives 互溶. When both points pass, each adds its wording and removes the
					// mirror wording, so the later point's remains; for example, c then d keeps
					// "d与c互溶".
					if (pstr2.equals(ben2) || pstr2.equals(yao2)) {
						String dgree = aspectDegreeMap.get(pstr2 + ben);
						char[] a = pstr2.toCharArray();
						char[] b = ben.toCharArray();
						if (a[0] <= 'g' && b[0] <= 'g') {
							if (!StringUtil.isBlank(dgree)) {
								tehui.add(pstr2 + "与" + ben + "互溶接纳");
								String m1 = ben + "与" + pstr2 + "互溶接纳";
								tehui.remove(m1);
							} else {
								tehui.add(pstr2 + "与" + ben + "互溶");
								String m2 = ben + "与" + pstr2 + "互溶";
								tehui.remove(m2);
							}
						}
					} else {
						// Otherwise 接纳 is recorded only when an aspect is keyed with the other
						// point first and none is keyed with this point first.
						if (StringUtil.isBlank(aspectDegreeMap.get(pstr2 + ben)) && !StringUtil.isBlank(aspectDegreeMap.get(ben + pstr2))) {
							char[] a = pstr2.toCharArray();
							char[] b = ben.toCharArray();
							if (a[0] <= 'g' && b[0] <= 'g') {
								tehui.add(ben + "接纳" + pstr2);
							}
						}
					}
				}
			}
			
			//接纳（曜升）
			if (!StringUtil.isBlank(yao) && !yao.equals(pstr2)) {
				JsonObject bObject = p.getObject(yao + "_1");
				if (bObject != null) {
					String bSign = bObject.getString("s");
					Map<String, String> bTraits = getPalaceTraits(bSign, pd2 + "");
					String ben2 = bTraits.get("benyuan");
					String yao2 = bTraits.get("yaosheng");
					if (pstr2.equals(ben2) || pstr2.equals(yao2)) {
						String dgree = aspectDegreeMap.get(pstr2 + yao);
						char[] a = pstr2.toCharArray();
						char[] b = yao.toCharArray();
						if (a[0] <= 'g' && b[0] <= 'g') {
							if (!StringUtil.isBlank(dgree)) {
								tehui.add(pstr2 + "与" + yao + "互溶接纳");
								String m3 = yao + "与" + pstr2 + "互溶接纳";
								tehui.remove(m3);
							} else {
								tehui.add(pstr2 + "与" + yao + "互溶");
								String m4 = yao + "与" + pstr2 + "互溶";
								tehui.remove(m4);
							}
						}
					} else {
						if (StringUtil.isBlank(aspectDegreeMap.get(pstr2 + yao)) && !StringUtil.isBlank(aspectDegreeMap.get(yao + pstr2))) {
							char[] a = pstr2.toCharArray();
							char[] b = yao.toCharArray();
							if (a[0] <= 'g' && b[0] <= 'g') {
								tehui.add(yao + "接纳" + pstr2);
							}
						}
					}
				}
			}
			
			data.push(pointName2Object);
			
			// With flag true the lists hold house numbers from fangeMap. Points with no case (h–k
			// and n) get an empty map, and c gets no s list, so those null lists become empty
			// arrays.
			Map<String, List<String>> zsAndSsPointName = getSignPlanets(pstr2, fangeMap, true);
			List<String> zsList = zsAndSsPointName.get("z");
			List<String> ssList = zsAndSsPointName.get("s");
			
			JsonArray arrayZs = JsonFactory.createArray();
			JsonArray arraySs = JsonFactory.createArray();
			if (zsList != null) {
				arrayZs = getArray(zsList);
			}
			if (ssList != null) {
				arraySs = getArray(ssList);
			}
			pointName2Object.set("zhu", arrayZs);
			pointName2Object.set("sheng", arraySs);
			
			
			//依次处理 a~k、n、t
			if (num < 'k') {
				num++;
			} else if (num == 'k') {
				num = 'n';
			} else if (num == 'n') {
				num = 't';
			} else {
				num = 'z';
				break;
			}
		}
		
		for (char i = 'A'; i < 'J'; i++) {
			Map<String, List<String>> degreePointNameMap = degreePointMap.get(i + "");
			if (degreePointNameMap != null) {
				char i2 = 0;
				if (i == 'D' || i == 'E' || i == 'F') {
					i2 = (char) (67 - (i - 68));
				} else if (i == 'G' || i == 'H' || i == 'I') {
					i2 = (char) (147 - i);
				}
				char i3 = 0;
				if (i <= 'F') {
					i3 = (char) (141 - i);
				}
				
				Set<Entry<String, List<String>>> entries = degreePointNameMap.entrySet();
				for (Entry<String, List<String>> m : entries) {
					String key = m.getKey();
					String[] split = key.split(":");
					// Gives the position within the sign in arcminutes; for example, the key
					// "10.0:30.0" gives 630.
					double s1 = Double.parseDouble(split[0]) * 60 + Double.parseDouble(split[1]);
					List<String> pointNames1 = m.getValue();
					Map<String, List<String>> degreePointNameMap2 = degreePointMap.get(i2 + "");
					Map<String, List<String>> degreePointNameMap3 = degreePointMap.get(i3 + "");
					
					if (degreePointNameMap2 != null) {
						Set<Entry<String, List<String>>> h2 = degreePointNameMap2.entrySet();
						for (Entry<String, List<String>> m2 : h2) {
							String key2 = m2.getKey();
							String[] split2 = key2.split(":");
							double s2 = Double.parseDouble(split2[0]) * 60 + Double.parseDouble(split2[1]);
							// Two positions mirror each other when their in-sign arcminutes sum to
							// 29°–31° (1740–1860). A point at D 10°0′ (600) and one at C 20°0′
							// (1200) sum to 1800, which gives 成映点. Only pairs of points a–g are
							// recorded.
							if (s2 + s1 >= 29 * 60 && s2 + s1 <= 31 * 60) {
								List<String> pointNames2 = m2.getValue();
								if (pointNames2 != null) {
									for (int x2 = 0; x2 < pointNames2.size(); x2++) {
										for (int x = 0; x < pointNames1.size(); x++) {
											String s3 = pointNames1.get(x);
											char[] a = s3.toCharArray();
											String s4 = pointNames2.get(x2);
											char[] b = s4.toCharArray();
											if (a[0] <= 'g' && b[0] <= 'g') {
												tehui.add(pointNames1.get(x) + "与" + pointNames2.get(x2) + "成映点");
											}
										}
									}
								}
							}
						}
					}
					
					// Runs the same sum test against the i3 sign and records matches as 成反映点.
					if (degreePointNameMap3 != null) {
						Set<Entry<String, List<String>>> h2 = degreePointNameMap3.entrySet();
						for (Entry<String, List<String>> m2 : h2) {
							String key2 = m2.getKey();
							String[] split2 = key2.split(":");
							double s2 = Double.parseDouble(split2[0]) * 60;
							double s3 = Double.parseDouble(split2[1]) + s2;
							if (s3 + s1 >= 29 * 60 && s3 + s1 <= 31 * 60) {
								List<String> pointNames2 = m2.getValue();
								if (pointNames2 != null) {
									for (int x2 = 0; x2 < pointNames2.size(); x2++) {
										for (int x = 0; x < pointNames1.size(); x++) {
											String s4 = pointNames1.get(x);
											char[] a = s4.toCharArray();
											String s5 = pointNames2.get(x2);
											char[] b = s5.toCharArray();
											if (a[0] <= 'g' && b[0] <= 'g') {
												tehui.add(pointNames1.get(x) + "与" + pointNames2.get(x2) + "成反映点");
											}
										}
									}
								}
							}
						}
					}
				}
				
			}
		}
		
		JsonObject chartObject = JsonFactory.createObject();
		chartObject.set("data", data);
		chartObject.set("tehui", getArray(tehui));
		chartObject.set("albd", albd);
		chartObject.set("hexiang", hexiang);
		return chartObject;
	}

	/**
	 * 按星座与度数查找面、界、本垣、曜升、日主、夜主、落、陷
	 */
	private static Map<String, String> getPalaceTraits(String star, String degree) {
		Map<String, String> traits = new HashMap<String, String>();
		char[] signs = star.toCharArray();
		int num = (int) Double.parseDouble(degree);
		// Switches on the sign's index from 'A' (0–11). Faces split the sign at 10 and 20 degrees,
		// and terms use five bands per sign that are checked from the highest lower bound down.
		// The degree is cut to an int, so "19.9" counts as 19. Some signs set no yaosheng or xian,
		// and get returns null for those.
		switch (signs[0] - 65) {
		case 0:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "e");
				} else {
					traits.put("face", "a");
				}
			} else {
				traits.put("face", "d");
			}
			
			if (num >= 25) {
				traits.put("terms", "g");
			} else if (num >= 20) {
				traits.put("terms", "e");
			} else if (num >= 12) {
				traits.put("terms", "c");
			} else if (num >= 6) {
				traits.put("terms", "d");
			} else {
				traits.put("terms", "f");
			}
			traits.put("benyuan", "e");
			traits.put("yaosheng", "a");
			traits.put("rizhu", "a");
			traits.put("yezhu", "f");
			traits.put("luo", "d");
			traits.put("xian", "g");
			break;
		case 1:
			// Faces below 20 degrees in this sign are "c" and then "b".
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "c");
				} else {
					traits.put("face", "b");
				}
			} else {
				traits.put("face", "g");
			}
			
			if (num >= 27) {
				traits.put("terms", "e");
			} else if (num >= 22) {
				traits.put("terms", "g");
			} else if (num >= 14) {
				traits.put("terms", "f");
			} else if (num >= 8) {
				traits.put("terms", "c");
			} else {
				traits.put("terms", "d");
			}
			traits.put("benyuan", "d");
			traits.put("yaosheng", "b");
			traits.put("rizhu", "d");
			traits.put("yezhu", "b");
			traits.put("luo", "e");
			break;
		case 2:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "f");
				} else {
					traits.put("face", "e");
				}
			} else {
				traits.put("face", "a");
			}
			
			if (num >= 24) {
				traits.put("terms", "g");
			} else if (num >= 17) {
				traits.put("terms", "e");
			} else if (num >= 12) {
				traits.put("terms", "d");
			} else if (num >= 6) {
				traits.put("terms", "f");
			} else {
				traits.put("terms", "c");
			}
			traits.put("benyuan", "c");
			traits.put("yaosheng", "t");
			traits.put("rizhu", "g");
			traits.put("yezhu", "c");
			traits.put("luo", "f");
			traits.put("xian", "u");
			break;
		case 3:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "d");
				} else {
					traits.put("face", "c");
				}
			} else {
				traits.put("face", "b");
			}
			if (num >= 26) {
				traits.put("terms", "g");
			} else if (num >= 19) {
				traits.put("terms", "f");
			} else if (num >= 13) {
				traits.put("terms", "c");
			} else if (num >= 7) {
				traits.put("terms", "d");
			} else {
				traits.put("terms", "e");
			}
			
			traits.put("benyuan", "b");
			traits.put("yaosheng", "f");
			traits.put("rizhu", "e");
			traits.put("yezhu", "e");
			traits.put("luo", "g");
			traits.put("xian", "e");
			break;
		case 4:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "g");
				} else {
					traits.put("face", "f");
				}
			} else {
				traits.put("face", "e");
			}
			if (num >= 24) {
				traits.put("terms", "e");
			} else if (num >= 18) {
				traits.put("terms", "c");
			} else if (num >= 11) {
				traits.put("terms", "g");
			} else if (num >= 6) {
				traits.put("terms", "d");
			} else {
				traits.put("terms", "f");
			}
			
			traits.put("benyuan", "a");
			traits.put("rizhu", "a");
			traits.put("yezhu", "f");
			traits.put("luo", "g");
			break;
		case 5:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "a");
				} else {
					traits.put("face", "d");
				}
			} else {
				traits.put("face", "c");
			}
			if (num >= 28) {
				traits.put("terms", "g");
			} else if (num >= 21) {
				traits.put("terms", "e");
			} else if (num >= 17) {
				traits.put("terms", "f");
			} else if (num >= 7) {
				traits.put("terms", "d");
			} else {
				traits.put("terms", "c");
			}
			traits.put("benyuan", "c");
			traits.put("rizhu", "d");
			traits.put("yezhu", "b");
			traits.put("luo", "f");
			traits.put("xian", "d");
			break;
		case 6:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "b");
				} else {
					traits.put("face", "g");
				}
			} else {
				traits.put("face", "f");
			}
			
			if (num >= 28) {
				traits.put("terms", "e");
			} else if (num >= 21) {
				traits.put("terms", "d");
			} else if (num >= 14) {
				traits.put("terms", "f");
			} else if (num >= 6) {
				traits.put("terms", "c");
			} else {
				traits.put("terms", "g");
			}
			traits.put("benyuan", "d");
			traits.put("yaosheng", "g");
			traits.put("rizhu", "f");
			traits.put("yezhu", "c");
			traits.put("luo", "e");
			traits.put("xian", "a");
			break;
		case 7:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "e");
				} else {
					traits.put("face", "a");
				}
			} else {
				traits.put("face", "d");
			}
			
			if (num >= 24) {
				traits.put("terms", "g");
			} else if (num >= 19) {
				traits.put("terms", "f");
			} else if (num >= 11) {
				traits.put("terms", "c");
			} else if (num >= 7) {
				traits.put("terms", "d");
			} else {
				traits.put("terms", "e");
			}
			traits.put("benyuan", "e");
			traits.put("rizhu", "e");
			traits.put("yezhu", "e");
			traits.put("luo", "d");
			traits.put("xian", "b");
			break;
		case 8:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "c");
				} else {
					traits.put("face", "b");
				}
			} else {
				traits.put("face", "g");
			}
			
			if (num >= 26) {
				traits.put("terms", "e");
			} else if (num >= 21) {
				traits.put("terms", "g");
			} else if (num >= 17) {
				traits.put("terms", "c");
			} else if (num >= 12) {
				traits.put("terms", "d");
			} else {
				traits.put("terms", "f");
			}
			traits.put("benyuan", "f");
			traits.put("yaosheng", "u");
			traits.put("rizhu", "a");
			traits.put("yezhu", "f");
			traits.put("luo", "c");
			traits.put("xian", "t");
			break;
		case 9:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "f");
				} else {
					traits.put("face", "e");
				}
			} else {
				traits.put("face", "a");
			}
			if (num >= 26) {
				traits.put("terms", "e");
			} else if (num >= 22) {
				traits.put("terms", "g");
			} else if (num >= 14) {
				traits.put("terms", "d");
			} else if (num >= 7) {
				traits.put("terms", "f");
			} else {
				traits.put("terms", "c");
			}
			traits.put("benyuan", "g");
			traits.put("yaosheng", "e");
			traits.put("rizhu", "d");
			traits.put("yezhu", "b");
			traits.put("luo", "b");
			traits.put("xian", "f");
			break;
		case 10:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "d");
				} else {
					traits.put("face", "c");
				}
			} else {
				traits.put("face", "b");
			}
			if (num >= 25) {
				traits.put("terms", "g");
			} else if (num >= 20) {
				traits.put("terms", "e");
			} else if (num >= 13) {
				traits.put("terms", "f");
			} else if (num >= 7) {
				traits.put("terms", "d");
			} else {
				traits.put("terms", "c");
			}
			traits.put("benyuan", "g");
			traits.put("rizhu", "g");
			traits.put("yezhu", "c");
			traits.put("luo", "a");
			break;
		case 11:
			if (num < 20) {
				if (num < 10) {
					traits.put("face", "g");
				} else {
					traits.put("face", "f");
				}
			} else {
				traits.put("face", "e");
			}
			if (num >= 28) {
				traits.put("terms", "g");
			} else if (num >= 19) {
				traits.put("terms", "e");
			} else if (num >= 16) {
				traits.put("terms", "c");
			} else if (num >= 12) {
				traits.put("terms", "f");
			} else {
				traits.put("terms", "d");
			}
			traits.put("benyuan", "f");
			traits.put("yaosheng", "d");
			traits.put("rizhu", "e");
			traits.put("yezhu", "e");
			traits.put("luo", "c");
			traits.put("xian", "c");
			break;
		// A sign letter outside A–L makes the method return null instead of a map.
		default:
			traits = null;
			break;
		}
		
		return traits;
	}
	
	/**
	 * 获取星座的三限法
	 */
	private static List<String> getSignGroup(String sc) {
		List<String> list = new ArrayList<String>();
		char c = sc.toCharArray()[0];
		switch (c - 65) {
		case 0:
			list.add("a");
			list.add("f");
			list.add("g");
			break;
		case 1:
			list.add("d");
			list.add("b");
			list.add("e");
			break;
		case 2:
			list.add("g");
			list.add("c");
			list.add("f");
			break;
		case 3:
			list.add("d");
			list.add("e");
			list.add("b");
			break;
		case 4:
			list.add("a");
			list.add("f");
			list.add("g");
			break;
		case 5:
			list.add("d");
			list.add("b");
			list.add("e");
			break;
		case 6:
			list.add("g");
			list.add("c");
			list.add("f");
			break;
		case 7:
			list.add("d");
			list.add("e");
			list.add("b");
			break;
		case 8:
			list.add("a");
			list.add("f");
			list.add("g");
			break;
		case 9:
			list.add("d");
			list.add("b");
			list.add("e");
			break;
		case 10:
			list.add("g");
			list.add("c");
			list.add("f");
			break;
		case 11:
			list.add("d");
			list.add("e");
			list.add("b");
			break;
		}
		return list;
	}
	
	/**
	 * Copies the strings in order with one insert per index; a null list gives an empty array.
	 */
	public static JsonArray getArray(List<String> list) {
		JsonArray array = JsonFactory.createArray();
		if (list != null) {
			for (int y = 0; y < list.size(); y++) {
				array.insert(y, list.get(y));
			}
		}
		return array;
	}
	
	/**
	 * 查找与该位置合相的恒星
	 */
	private static List<String> getStarsAt(String s, String d, String m) {
		// Minutes are added as hundredths, not sixtieths, so 25°18′ becomes 25.18. Because minutes
		// stay below 60, order within a degree is kept, and each bound below reads the same way as
		// degree.minutes.
		double degree = Double.parseDouble(d) + Double.parseDouble(m) / 100;
		
		//恒星
		List<String> result = new ArrayList<String>();
		// Each star has a window about two degrees wide in one sign. A window that crosses a sign
		// boundary is two sign tests joined by ||, and && binds first. Example: L 28°31′ gives
		// 28.31 > 28.3, so 室宿二 matches, and so does A 0°20′. One position can match several stars;
		// G 23°30′ matches both 角宿一 and 大角.
		if ("B".equals(s) && degree >= 25.18 && degree <= 27.18) {
			result.add("大陵五");
		}
		if ("B".equals(s) && degree > 29.6 || "C".equals(s) && degree <= 1.6) {
			result.add("昂宿六");
		}
		if ("C".equals(s) && degree >= 8.55 && degree <= 10.55) {
			result.add("毕宿五");
		}
		if ("C".equals(s) && degree >= 27.53 && degree <= 29.53) {
			result.add("参宿四");
		}
		if ("D".equals(s) && degree >= 13.13 && degree <= 15.13) {
			result.add("天狼星");
		}
		if ("E".equals(s) && degree >= 26.25 && degree <= 28.25) {
			result.add("星宿一");
		}
		if ("E".equals(s) && degree >= 28.58 || "F".equals(s) && degree <= 0.58) {
			result.add("轩辕十四");
		}
		
		if ("G".equals(s) && degree > 9.4 && degree <= 11.4) {
			result.add("东次将");
		}
		if ("G".equals(s) && degree >= 22.58 && degree <= 24.58) {
			result.add("角宿一");
		}
		if ("G".equals(s) && degree >= 23.22 && degree <= 25.22) {
			result.add("大角");
		}
		
		if ("H".equals(s) && degree >= 14.13 && degree <= 16.13) {
			result.add("氐宿一");
		}
		if ("H".equals(s) && degree >= 18.3 && degree <= 20.3) {
			result.add("氐宿四");
		}
		
		if ("I".equals(s) && degree >= 8.54 && degree <= 10.54) {
			result.add("心宿二");
		}
		if ("J".equals(s) && degree >= 14.27 && degree <= 16.27) {
			result.add("织女一");
		}
		
		if ("L".equals(s) && degree >= 3.0 && degree <= 5.0) {
			result.add("北落狮门");
		}
		if ("L".equals(s) && degree > 28.3 || "A".equals(s) && degree <= 0.3) {
			result.add("室宿二");
		}
		return result;
	}
	
	/**
	 * 规约到 0~360 度（以角分计）
	 */
	private static double normalizeDegrees(double d) {
		// Adds or subtracts one full circle (21600 arcminutes) per pass until the value lies in
		// [0, 21600). For example, −60 becomes 21540, and 43300 becomes 21700 and then 100.
		while (!(d >= 0) || !(d < 360 * 60)) {
			if (d >= 360 * 60) {
				d -= 360 * 60;
			}
			if (d < 0) {
				d = 360 * 60 + d;
			}
		}
		return d;
	}
	
	/**
	 * 求星体的主（z）与升（s）
	 */
	private static Map<String, List<String>> getSignPlanets(String s, Map<String, List<String>> map, boolean flag) {
		Map<String, List<String>> resultMap = new HashMap<String, List<String>>();
		List<String> zsList = new ArrayList<String>();
		List<String> ssList = new ArrayList<String>();
		
		char[] signs = s.toCharArray();
		if (flag) {
			// signs[0] − 65 − 32 is the letter's offset from 'a', so a–g are 0–6, t is 19 and u is
			// 20; any other letter hits no case. With flag true each table letter is replaced by
			// map's list for it, so map must hold every letter used; with flag false the letters
			// themselves are returned.
			switch (signs[0] - 65 - 32) {
			case 0:
				zsList.addAll(map.get("E"));
				resultMap.put("z", zsList);
				ssList.addAll(map.get("A"));
				resultMap.put("s", ssList);
				break;
			case 1:
				zsList.addAll(map.get("D"));
				resultMap.put("z", zsList);
				ssList.addAll(map.get("B"));
				resultMap.put("s", ssList);
				break;
			// c gets no s list, so with flag true the s key stays absent and callers read null.
			case 2:
				zsList.addAll(map.get("C"));
				zsList.addAll(map.get("F"));
				resultMap.put("z", zsList);
				break;
			case 3:
				zsList.addAll(map.get("B"));
				zsList.addAll(map.get("G"));
				resultMap.put("z", zsList);
				ssList.addAll(map.get("L"));
				resultMap.put("s", ssList);
				break;
			case 4:
				zsList.addAll(map.get("A"));
				zsList.addAll(map.get("H"));
				resultMap.put("z", zsList);
				ssList.addAll(map.get("J"));
				resultMap.put("s", ssList);
				break;
			case 5:
				zsList.addAll(map.get("I"));
				zsList.addAll(map.get("L"));
				resultMap.put("z", zsList);
				ssList.addAll(map.get("D"));
				resultMap.put("s", ssList);
				break;
			case 6:
				zsList.addAll(map.get("J"));
				zsList.addAll(map.get("K"));
				resultMap.put("z", zsList);
				ssList.addAll(map.get("G"));
				resultMap.put("s", ssList);
				break;
			case 19:
				ssList.addAll(map.get("C"));
				resultMap.put("s", ssList);
				break;
			case 20:
				ssList.addAll(map.get("I"));
				resultMap.put("s", ssList);
				break;
			}
		} else {
			switch (signs[0] - 65 - 32) {
			case 0:
				zsList.add("E");
				resultMap.put("z", zsList);
				ssList.add("A");
				resultMap.put("s", ssList);
				break;
			case 1:
				zsList.add("D");
				resultMap.put("z", zsList);
				ssList.add("B");
				resultMap.put("s", ssList);
				break;
			case 2:
				zsList.add("C");
				zsList.add("F");
				resultMap.put("z", zsList);
				break;
			case 3:
				zsList.add("B");
				zsList.add("G");
				resultMap.put("z", zsList);
				ssList.add("L");
				resultMap.put("s", ssList);
				break;
			case 4:
				zsList.add("A");
				zsList.add("H");
				resultMap.put("z", zsList);
				ssList.add("J");
				resultMap.put("s", ssList);
				break;
			case 5:
				zsList.add("I");
				zsList.add("L");
				resultMap.put("z", zsList);
				ssList.add("D");
				resultMap.put("s", ssList);
				break;
			case 6:
				zsList.add("J");
				zsList.add("K");
				resultMap.put("z", zsList);
				ssList.add("G");
				resultMap.put("s", ssList);
				break;
			case 19:
				ssList.add("C");
				resultMap.put("s", ssList);
				break;
			case 20:
				ssList.add("I");
				resultMap.put("s", ssList);
				break;
			}
			
			// Only the flag-false branch fills in empty lists. buildChart's first loops rely on
			// this when they call addAll on both lists.
			if (null == resultMap.get("z")) {
				resultMap.put("z", new ArrayList<String>());
			}
			
			if (null == resultMap.get("s")) {
				resultMap.put("s", new ArrayList<String>());
			}
		}
		return resultMap;
	}
	
	/**
	 * 得时
	 */
	public static String getSDTime(String name, String aStr, Double odesr, String s) {
		String result = null;
		int pm2 = (int) Double.parseDouble(aStr);
		if (pm2 >= 7 && odesr >= 7 && ("A".equals(s) || "C".equals(s) || "E".equals(s) || "G".equals(s) || "I".equals(s) || "K".equals(s))) {
			if ("a".equals(name)) {
				result = "得时";
			}
			if ("f".equals(name)) {
				result = "得时";
			}
			if ("g".equals(name)) {
				result = "得时";
			}
			if ("c".equals(name)) {
				result = "得时";
			}
		} else {
			if (pm2 < 7 && odesr >= 7 && ("B".equals(s) || "D".equals(s) || "F".equals(s) || "H".equals(s) || "J".equals(s) || "L".equals(s))) {
				if ("b".equals(name)) {
					result = "得时";
				}
				if ("d".equals(name)) {
					result = "得时";
				}
				if ("e".equals(name)) {
					result = "得时";
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 月亮是否空亡：按两小时后的星盘判断月亮是否离开原星座，或与其它星体成相位
	 */
	public static boolean isKongWang(String pstr2, int oPd2, String ps2, String json, String place, ChartSettings settings, String type) {
		//记录月亮与各星的相位
		Map<String, String> aspectDegreeMap1 = new HashMap<String, String>();
		//获取月亮移动2小时后位置
		BirthData birthData = new BirthData();
		// Reads the birth time fields from the same request json that produced the first chart.
		birthData.parseJSON((JsonObject) JsonFactory.parse(json));
		int ye = birthData.year;
		int mo = birthData.month;
		int da = birthData.day;
		int ho = birthData.hour;
		int mi = birthData.minute;
		
		// Adds two hours in the Asia/Shanghai zone so that day, month and year roll over; 23:30 on
		// 31 Dec becomes 01:30 on 1 Jan of the next year. Calendar months start at 0, hence the −
		// 1 and + 1.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.set(ye, mo - 1, da, ho, mi);
		cal.add(Calendar.HOUR_OF_DAY, 2);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		
		birthData.year = year;
		birthData.month = month;
		birthData.day = day;
		birthData.hour = hour;
		birthData.minute = minute;
		
		// Each pass requests a chart for the shifted time with the same place, settings and type.
		// It returns true if b_1's sign differs from ps2, returns false if the sign is the same
		// and an aspect between b and a point up to 'g' was seen, and otherwise continues.
		// aspectDegreeMap1 keeps entries across passes. It returns true after the last pass, or at
		// once when oPd2 is above 30.
		for (int n = oPd2; n <= 30; n++) {
			String movedJson = birthData.toJSON().toJsonString();
			String chart12 = ChartApi.getChart(movedJson, place, settings.toJSON().toJsonString(), type);
			JsonObject jo2 = (JsonObject) JsonFactory.parse(chart12);
			JsonObject j2 = jo2.getObject("data");
			JsonObject p2 = j2.getObject("p");
			
			JsonArray aspects1 = j2.getArray("a");
			for (int i = 0; i < aspects1.length(); i++) {
				JsonObject j = aspects1.getObject(i);
				String f = j.getString("f");
				String t = j.getString("t");
				double degree = (double) j.get("d");
				String sign1 = f.substring(0, 1);
				String sign2 = t.substring(0, 1);
				char[] a = sign1.toCharArray();
				char[] b = sign2.toCharArray();
				if (("b".equals(sign1) || "b".equals(sign2)) && a[0] <= 'g' && b[0] <= 'g') {
					aspectDegreeMap1.put("b", degree + "");
				}
			}
			JsonObject object321 = p2.getObject("b_1");
			String s = object321.getString("s");
			if (!s.equals(ps2)) {
				return true;
			} else {
				// The map is filled and read under key "b".
				if (StringUtil.isBlank(aspectDegreeMap1.get("b"))) {
					continue;
				} else {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 计算阿拉伯点
	 */
	public static JsonArray getAlbd(JsonObject p, JsonArray hh) {
		// Each computed point is getDM(k_1) plus one position minus another, wrapped by getDSM
		// into strings for sign letter, degree and minute. 福点 is copied from w_1 with degree and
		// minute cut to integers. The method reads hh entries 1, 6 and 7 (0-based) and the p
		// entries k, a, b, d, f and w.
		JsonArray albd = JsonFactory.createArray();
		JsonObject object1 = (JsonObject) p.get("k_1");
		String s1 = object1.getString("s");
		double d1 = (double) object1.get("d");
		double mm1 = (double) object1.get("mm");
		JsonObject object2 = (JsonObject) p.get("a_1");
		String s2 = object2.getString("s");
		double d2 = (double) object2.get("d");
		double mm2 = (double) object2.get("mm");
		JsonObject object3 = (JsonObject) p.get("b_1");
		String s3 = object3.getString("s");
		double d3 = (double) object3.get("d");
		double mm3 = (double) object3.get("mm");
		JsonObject object4 = (JsonObject) p.get("d_1");
		String s4 = object4.getString("s");
		double d4 = (double) object4.get("d");
		double mm4 = (double) object4.get("mm");
		JsonObject object5 = (JsonObject) p.get("f_1");
		String s5 = object5.getString("s");
		double d5 = (double) object5.get("d");
		double mm5 = (double) object5.get("mm");
		
		// Example: k_1 at A 0°0′, a_1 at A 0°0′ and b_1 at B 0°0′ give 0 + 0 − 1800 = −1800. This
		// wraps to 19800, which is sign L, degree 0, minute 0.
		String[] jsdm = getDSM(getDM(s1, d1, mm1) + getDM(s2, d2, mm2) - getDM(s3, d3, mm3));
		JsonObject jsd = JsonFactory.createObject();
		jsd.set("name", "精神点");
		jsd.set("s", jsdm[0]);
		jsd.set("d", jsdm[1]);
		jsd.set("m", jsdm[2]);
		albd.push(jsd);
		
		JsonObject ga = (JsonObject) p.get("w_1");
		String g1 = ga.getString("s");
		double gd1 = (double) ga.get("d");
		double gmm1 = (double) ga.get("mm");
		JsonObject fdo = JsonFactory.createObject();
		fdo.set("name", "福点");
		fdo.set("s", g1);
		fdo.set("d", (int) gd1 + "");
		fdo.set("m", (int) gmm1 + "");
		albd.push(fdo);
		
		// House entries in hh store their minutes under m, while point entries store them under
		// mm.
		JsonObject hduo = hh.getObject(1);
		String shou = hduo.getString("s");
		double naaa = (double) hduo.get("d");
		double mkioa = (double) hduo.get("m");
		String shoudaxingzi = AstroTables.signToPlanet(AstroTables.signName(shou));
		// Turns the index from TagTranslator.signIndex into a point key, where 1 maps to "a_1", 2
		// to "b_1" and so on.
		JsonObject daxin = p.getObject((char) (TagTranslator.signIndex.get(shoudaxingzi) + 'a' - 1) + "_1");
		String deu = daxin.getString("s");
		double oiuyt = (double) daxin.get("d");
		double iuudm = (double) daxin.get("mm");
		double caocao = getDM(s1, d1, mm1);
		
		String[] wzd = getDSM(caocao + getDM(shou, naaa, mkioa) - getDM(deu, oiuyt, iuudm));
		JsonObject wzdJsonObject = JsonFactory.createObject();
		wzdJsonObject.set("name", "物质点");
		wzdJsonObject.set("s", wzd[0]);
		wzdJsonObject.set("d", wzd[1]);
		wzdJsonObject.set("m", wzd[2]);
		albd.push(wzdJsonObject);
		
		hduo = hh.getObject(6);
		shou = hduo.getString("s");
		naaa = (double) hduo.get("d");
		mkioa = (double) hduo.get("m");
		double zaozao = getDM(s1, d1, mm1);
		String[] hydm = getDSM(zaozao + getDM(shou, naaa, mkioa) - getDM(s4, d4, mm4));
		JsonObject hyd = JsonFactory.createObject();
		hyd.set("name", "婚姻点");
		hyd.set("s", hydm[0]);
		hyd.set("d", hydm[1]);
		hyd.set("m", hydm[2]);
		albd.push(hyd);
		
		hduo = hh.getObject(7);
		shou = hduo.getString("s");
		naaa = (double) hduo.get("d");
		mkioa = (double) hduo.get("m");
		double jlovc = getDM(s1, d1, mm1);
		String[] sndm = getDSM(jlovc + getDM(shou, naaa, mkioa) - getDM(s3, d3, mm3));
		JsonObject sv = JsonFactory.createObject();
		sv.set("name", "死亡点");
		sv.set("s", sndm[0]);
		sv.set("d", sndm[1]);
		sv.set("m", sndm[2]);
		albd.push(sv);
		
		String[] efdm = getDSM(getDM(s1, d1, mm1) + getDM(s5, d5, mm5) - getDM(s3, d3, mm3));
		JsonObject ef = JsonFactory.createObject();
		ef.set("name", "儿子点");
		ef.set("s", efdm[0]);
		ef.set("d", efdm[1]);
		ef.set("m", efdm[2]);
		albd.push(ef);
		
		String[] fcdm = getDSM(getDM(s1, d1, mm1) + getDM(s4, d4, mm4) - getDM(s3, d3, mm3));
		JsonObject fc = JsonFactory.createObject();
		fc.set("name", "女儿点");
		fc.set("s", fcdm[0]);
		fc.set("d", fcdm[1]);
		fc.set("m", fcdm[2]);
		albd.push(fc);
		
		return albd;
	}
	
	
	/**
	 * Gives absolute arcminutes from A 0°: ((letter − 'A') × 30 + degree) × 60 + minutes. For
	 * example, B 10°30′ gives 40 × 60 + 30 = 2430. Nothing is wrapped here, so sums and
	 * differences of results may fall outside 0–21600 until getDSM handles them.
	 */
	public static double getDM(String sigh, double dger, double mimi) {
		double dm = (sigh.toCharArray()[0] - 65) * 30 + dger;
		return dm * 60 + mimi;
	}
	
	/**
	 * Reverses getDM after wrapping. The int value divided by 1800 (30°) gives the sign letter,
	 * and the remainder gives degree and minute; 2430 gives 'B' with remainder 630, which becomes
	 * "10" and "30". Fractions of a minute are dropped by the cast.
	 */
	public static String[] getDSM(double minutes) {
		String[] dsm = new String[3];
		
		int retDsm = (int) normalizeDegrees(minutes);
		int d = retDsm % 1800;
		dsm[0] = (char) (retDsm / 1800 + 65) + "";
		dsm[1] = d / 60 + "";
		dsm[2] = d % 60 + "";
		return dsm;
	}
}
