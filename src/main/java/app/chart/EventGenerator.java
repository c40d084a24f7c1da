/*
 * Turns chart snapshots into coded tags and merges them over a sampled time range. genByDay,
 * genByMonth and genByYear fix a noon anchor in the Asia/Shanghai zone and hand a start, end and
 * step to the range gen. That gen builds a view per step through getView, lists the view's tags
 * with all, and stitches consecutive hits of the same code into one run with start and end
 * indexes. all picks a rule set by chart type and encodes each hit as a string such as C0-Sun-Leo
 * or C0-Sun-A90-Mars, and stdct folds some types onto a shared prefix. The static arrays are the
 * point, sign, house and aspect codes these methods combine.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class EventGenerator {

	public static String luminaries[] = {"Sun", "Moon"};
	
	public static String angles[] = {"Asc", "Top", "Dec", "Bot"};

	public static String personalPlanets[] = { "Sun", "Moon", "Merc", "Venu", "Mars" };

	/**
	 * Point names here and in the other arrays are passed unchanged to getByName and
	 * AstroTables.planetNameToId, so each entry must be a name those lookups accept.
	 */
	public static String majorPlanets[] = { "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut" };

	public static String keyPoints[] = { "Sun", "Asc", "Moon", "Merc", "Venu", "Mars", "Node", "Juno" };

	public static String planetsWithDescendant[] = { "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut", "Asc", "Dec" };

	public static String planetsWithMidheaven[] = { "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut", "Asc", "Top" };

	public static String planetsWithAllAngles[] = { "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut", "Asc", "Top", "Dec", "Bot" };
	
	public static String asteroids[] = { "Chir", "Cere", "Pall", "Juno", "Vest", "Node", "Lili", "Fort", "Vert", "East" };

	public static String zodiacSigns[] = { "Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis" };

	public static String houses[] = { "H1", "H2", "H3", "H4", "H5", "H6", "H7", "H8", "H9", "H10", "H11", "H12" };

	/**
	 * Each entry is A followed by a degree; all strips the A and compares the number with
	 * Aspect.getDegree, so A120 matches a 120-degree aspect.
	 */
	public static String aspectAngles[] = { "A0", "A60", "A90", "A120", "A180" };
	
	/**
	 * Types 4 and 5 compare these directly with house ids and build the code as H plus the number.
	 */
	public static int houseNumbers[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

	public static String nodeSides[] = { "AP", "AN" };

	/**
	 * Types 6, 25 and 7 skip a pair only when both points are in this set; a pair with one outer
	 * planet is still tagged.
	 */
	public static Set<String> outerPlanets = new HashSet<String>();
	
	static {
		outerPlanets.add("Uran");
		outerPlanets.add("Nept");
		outerPlanets.add("Plut");
	}
	
	/**
	 * Builds the id by passing a fixed prefix followed by the tag code to Md5Util.md5, so equal
	 * codes give equal input strings.
	 */
	public static String code2id(String code) {
		return Md5Util.md5("sampleco::2011-2015::" + code);
	}

	public static List<AstroTag> genByDay(int type, BirthData birth1, BirthData birth2,
			long dstart, int from, int at, int days) {
		// Anchors at noon of the dstart day in the Asia/Shanghai zone, then moves by from days; a
		// negative from starts before dstart.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calendar.setTimeInMillis(dstart);
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, from);
		long start = calendar.getTimeInMillis();
		// gen treats end as inclusive, so days=3 samples four noons at indexes from through
		// from+3; casting days to long first keeps the product from overflowing int.
		long end = start + (long)days * 86400000;
		long step = 86400000;
		// Step and ignoreInterval are both one day, so gen keeps only codes seen on at least two
		// consecutive samples.
		long ignoreInterval = 86400000;
		return gen(type, birth1, birth2, from, at, from + days, "天", start, end, step, ignoreInterval);
	}

	public static List<AstroTag> genByMonth(int type, BirthData birth1, BirthData birth2,
			long dstart, int from, int at, int months) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calendar.setTimeInMillis(dstart);
		// With the anchor on day 15, adding months never has to clamp to a shorter month's last
		// day.
		calendar.set(Calendar.DATE, 15);
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.add(Calendar.MONTH, from);
		long start = calendar.getTimeInMillis();
		// A month is taken as 30.5 days, so samples drift from the 15th over long ranges; months=2
		// gives end = start + 61 days and three samples.
		long end = start + (long)(30.5 * months * 86400000);
		long step = (long)(30.5 * 86400000);
		long ignoreInterval = (long)(30.5 * 86400000);
		return gen(type, birth1, birth2, from, at, from + months, "月", start, end, step, ignoreInterval);
	}

	public static List<AstroTag> genByYear(int type, BirthData birth1, BirthData birth2,
			long dstart, int from, int at, int years) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calendar.setTimeInMillis(dstart);
		// Calendar months are zero-based, so 5 anchors the year at June 15, noon.
		calendar.set(Calendar.MONTH, 5);
		calendar.set(Calendar.DATE, 15);
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.add(Calendar.YEAR, from);
		long start = calendar.getTimeInMillis();
		// A year is taken as 365 days, so each leap year shifts later samples by a day; the long
		// cast comes before both multiplications.
		long end = start + (long)years * 86400000 * 365;
		long step = 86400000L * 365;
		long ignoreInterval = 86400000L * 365;
		return gen(type, birth1, birth2, from, at, from + years, "年", start, end, step, ignoreInterval);
	}

	/**
	 * Tags for a single instant; none when the chart can't be made.
	 */
	public static List<AstroTag> gen(int type, BirthData birth1, BirthData birth2, long time) {
		ChartView view = getView(type, birth1, birth2, time);
		return view == null ? new ArrayList<AstroTag>() : all(type, view);
	}

	public static List<AstroTag> gen(int type, BirthData birth1, BirthData birth2, 
			int from, int at, int to, String unit, long start, long end, long step, long ignoreInterval) {
		// currentIn holds, per tag code, the run being extended, so it ends with at most one run
		// per code.
		List<AstroTag> result = new ArrayList<AstroTag>();
		Map<String, AstroTag> currentIn = new HashMap<String, AstroTag>();
		// index starts at from and advances with every step, including failed ones, so it stays
		// aligned with the caller's offsets.
		int index = from;
		
		Logger.info("from " + from + " to " + to + " at " + at);
		
		while (start <= end) {
			ChartView view = getView(type, birth1, birth2, start);
			// A step whose chart fails still advances index, so runs on either side of it are not
			// seen as contiguous.
			if (null == view) {
				start += step;
				index ++;
				continue;
			}
			List<AstroTag> tags = all(type, view);
			for (AstroTag tag : tags) {
				tag.startIndex = index;
				tag.endIndex = index;
				// A gap above 1 means the code was absent at the previous sample: if involve(at)
				// holds for the old run it stays and this occurrence is dropped, otherwise the new
				// occurrence replaces it and the old run is lost.
				if (currentIn.containsKey(tag.code)) {
					AstroTag runningTag = currentIn.get(tag.code);
					if (tag.startIndex - runningTag.endIndex > 1) {
						if (runningTag.involve(at)) {
							// nothing
						} else {
							tag.startTime = start;
							tag.endTime = start;
							tag.startIndex = index;
							tag.endIndex = index;
							tag.unit = unit;
							currentIn.put(tag.code, tag);
						}
					} else {
						// Seen at the previous sample, so the existing run is extended and the
						// fresh tag object is discarded.
						runningTag.endTime = start;
						runningTag.endIndex = index;
						currentIn.put(tag.code, runningTag);
					}
				} else {
					// First sighting of this code: the fresh tag from all starts a run whose start
					// and end are the same sample.
					tag.startTime = start;
					tag.endTime = start;
					tag.startIndex = index;
					tag.endIndex = index;
					tag.unit = unit;
					currentIn.put(tag.code, tag);
				}
			}
			start += step;
			index += 1;
		}

		// Only the last stored run per code is considered, and result order follows HashMap
		// iteration, not time.
		for (AstroTag tag : currentIn.values()) {
			// In all three callers ignoreInterval equals step, so a run seen at a single sample
			// has zero span and is dropped, while two consecutive samples span exactly one step
			// and pass.
			if (tag.endTime - tag.startTime >= ignoreInterval) {
				// index - 1 is the last sample index reached; for from=0 and days=3 it is 3.
				if (tag.valid(from, at, index - 1)) {
					result.add(tag);
				}
			}
		}

		return result;
	}

	/**
	 * Returns null when the chart library throws AstrologException, after printing the stack trace; a
	 * non-null birth2 selects a two-person view.
	 */
	public static ChartView getView(int type, BirthData birth1, BirthData birth2, long time) {
		try {
			Date date = new Date(time);
			ChartSettings conf;
			// Type 1001 uses the same full natal settings as type 0.
			if (type == 0 || type == 1001) {
				conf = ChartViews.getFullNatalConf();
			} else {
				conf = ChartViews.getDefaultConf(type);
			}
			if (birth2 != null) {
				return ChartViews.getBiView(birth1, birth2, date, conf);
			} else {
				return ChartViews.getView(birth1, date, conf);
			}
		} catch (AstrologException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * With a view, emits one tag per rule that holds in the chart; with a null view every branch
	 * except type 1001 emits every candidate code instead. Unknown types give an empty list.
	 * aspect is shared across loops and holds the latest lookup.
	 */
	public static List<AstroTag> all(int type, ChartView view) {
		List<AstroTag> tags = new ArrayList<AstroTag>();
		Aspect aspect = null;

		// 关键点位于星座
		if (type == 1001) {
			for (String code : keyPoints) {
				if (null != view) {
					// Code is C0-point-sign, weighted by the point's weight, with chartName and
					// city copied into place1 and sex1.
					AstroTag tag = new AstroTag("C0" + "-" + code + "-"
							+ view.getPlanets().getByName(code).getSign().getName(),
							view.getPlanets().getByName(code).getWeight().getWeight());
					tag.place1 = view.chartName;
					tag.sex1 = view.city;
					tags.add(tag);
				}
			}
		}
		// 出生星盘
		else if (type == 0) {
			// 星体/点位于星座
			for (String pc : planetsWithMidheaven) {
				for (String sc : zodiacSigns) {
					// A null view matches every sign, so each point yields 12 codes; with a view
					// only the occupied sign matches, e.g. C0-Sun-Leo.
					if (null == view
							|| view.getPlanets().getByName(pc).getSign().getName().equals(sc)) {
						if (null != view) {
							tags.add(new AstroTag("C" + type + "-" + pc + "-" + sc,
									view.getPlanets().getByName(pc).getWeight().getWeight()));
						} else {
							tags.add(new AstroTag("C" + type + "-" + pc + "-" + sc));
						}
					}
				}
			}
			// 小行星位于星座
			for (String pc : asteroids) {
				for (String sc : zodiacSigns) {
					if (null == view
							|| view.getPlanets().getByName(pc).getSign().getName().equals(sc)) {
						// Asteroid sign tags carry no weight, unlike the point tags above.
						tags.add(new AstroTag("C" + type + "-" + pc + "-" + sc));
					}
				}
			}
			// 星体/点位于宫位
			for (String pc : planetsWithMidheaven) {
				for (String h : houses) {
					if (null == view
							|| view.getPlanets().getByName(pc).getHouse().getId() == Integer
									.parseInt(h.substring(1))) {
						tags.add(new AstroTag("C" + type + "-" + pc + "-" + h));
					}
				}
			}
			// 小行星位于宫位
			for (String pc : asteroids) {
				for (String h : houses) {
					if (null == view
							|| view.getPlanets().getByName(pc).getHouse().getId() == Integer
									.parseInt(h.substring(1))) {
						tags.add(new AstroTag("C" + type + "-" + pc + "-" + h));
					}
				}
			}
			// 小行星位于宫位
			for (String pc : asteroids) {
				for (String h : houses) {
					if (null == view
							|| view.getPlanets().getByName(pc).getHouse().getId() == Integer
									.parseInt(h.substring(1))) {
						tags.add(new AstroTag("C" + type + "-" + pc + "-" + h));
					}
				}
			}
			// 星体/点与主要行星发生相位
			for (String pc1 : planetsWithMidheaven) {
				for (String pc2 : majorPlanets) {
					for (String ang : aspectAngles) {
						if (null != view) {
							// getSiAspect gives at most one aspect per pair, so a pair is tagged
							// only under the angle equal to its degree and skipped for every angle
							// when there is none.
							aspect = view.getAspects().getSiAspect(AstroTables.planetNameToId(pc1),
									AstroTables.planetNameToId(pc2));
							if (null != aspect) {
								if (!(aspect.getDegree() == Integer
										.parseInt(ang.substring(1)))) {
									continue;
								}
							} else {
								continue;
							}
						}
						tags.add(new AstroTag("C" + type + "-" + pc1 + "-" + ang
								+ "-" + pc2));
					}
				}
			}
			// 小行星与主要行星发生相位
			for (String pc1 : asteroids) {
				for (String pc2 : majorPlanets) {
					for (String ang : aspectAngles) {
						if (null != view) {
							aspect = view.getAspects().getSiAspect(AstroTables.planetNameToId(pc1),
									AstroTables.planetNameToId(pc2));
							if (null != aspect) {
								if (!(aspect.getDegree() == Integer
										.parseInt(ang.substring(1)))) {
									continue;
								}
							} else {
								continue;
							}
						}
						tags.add(new AstroTag("C" + type + "-" + pc1 + "-" + ang
								+ "-" + pc2));
					}
				}
			}
		}

		else if (type == 1) {

			// 外行星位于宫位
			for (String pc : majorPlanets) {
				for (String h : houses) {
					try {
						// An exception here is printed and loses only this house iteration; other
						// houses and points still run.
						if (null == view
								|| view.getPlanets().getByName(pc, 2).getHouse().getId() == Integer
										.parseInt(h.substring(1))) {
							// With a view, the house in the code comes from layer 2 of the view,
							// not from h; h only decides which iteration adds the tag.
							AstroTag tag = null == view
									? new AstroTag("C" + type + "-" + pc + "[O]-" + h)
									: new AstroTag("C" + type + "-" + pc
									+ "[O]-H" + view.getPlanets().getByName(pc, 2).getHouse().getId(),
									view.getPlanets().getByName(pc, 2).getWeight().getWeight());
							if (null != view) {
								tag.place1 = view.chartName;
								tag.sex1 = view.city;
							}
							tags.add(tag);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// 外行星与星体/关键点发生跨层相位
			for (String pc1 : majorPlanets) {
				for (String pc2 : planetsWithMidheaven) {
					for (String ang : aspectAngles) {
						if (null != view) {
							// Takes the aspect from pc1 on layer 2 to pc2 on layer 1 and accepts
							// it only if it starts at pc1 on layer 2 with the angle's degree,
							// giving e.g. C1-Satu[O]-A90-Sun.
							aspect = view.getAspects().getFullAspect(AstroTables.planetNameToId(pc1), 2, AstroTables.planetNameToId(pc2), 1);
							if (null != aspect) {
								if (!(aspect.getFrom().equals(AstroTables.planetNameToId(pc1)) 
										&& aspect.getFromLayer() == 2 && aspect
										.getDegree() == Integer.parseInt(ang
										.substring(1)))) {
									continue;
								}
							} else {
								continue;
							}
						}
						AstroTag tag = null == view
								? new AstroTag("C" + type + "-" + pc1 + "[O]-" + ang + "-" + pc2)
								: new AstroTag("C" + type + "-" + pc1
								+ "[O]-" + ang + "-" + pc2, aspect.getWeight());
						if (null != view) {
							tag.place1 = view.chartName;
							tag.sex1 = view.city;
						}
						tags.add(tag);
					}
				}
			}
		}

		else if (type == 2 || type == 3) {
			// 个人行星与主要行星的和谐/紧张相位
			for (String pc1 : personalPlanets) {
				for (String pc2 : majorPlanets) {
					// A null view emits both AP and AN; with a view, 0, 60 or 120 degrees give AP,
					// 90 or 180 give AN, and any other degree gives neither.
					if (null == view
							|| ((aspect = view.getAspects().getSiAspect(
									AstroTables.planetNameToId(pc1), AstroTables.planetNameToId(pc2))) != null)) {
						if (null == view || aspect.getDegree() == 0
								|| aspect.getDegree() == 60
								|| aspect.getDegree() == 120) {
							tags.add(new AstroTag("C" + type + "-" + pc1 + "-"
									+ "AP" + "-" + pc2));
						}

						if (null == view || aspect.getDegree() == 90
								|| aspect.getDegree() == 180) {
							tags.add(new AstroTag("C" + type + "-" + pc1 + "-"
									+ "AN" + "-" + pc2));
						}
					}
				}
			}
		}

		// 太阳宫位
		else if (type == 4) {
			// 太阳宫位
			for (int houseN : houseNumbers) {
				if (null == view
						|| view.getPlanets().getByName("Sun").getHouse().getId() == houseN) {
					// The single-instant gen keeps this unit and startTime, but the range gen
					// overwrites both when it starts a run.
					AstroTag tag = new AstroTag("C" + type + "-" + "Sun" + "-" + 'H' + houseN);
					tag.unit = "年";
					if (null != view) {
						tag.startTime = view.birthDate.getTime();
					}
					tags.add(tag);
				}
			}
		}

		// 月亮宫位
		else if (type == 5) {
			// 月亮宫位
			for (int houseN : houseNumbers) {
				if (null == view
						|| view.getPlanets().getByName("Moon").getHouse().getId() == houseN) {
					AstroTag tag = new AstroTag("C" + type + "-" + "Moon" + "-" + 'H' + houseN);
					tag.unit = "月";
					if (null != view) {
						tag.startTime = view.birthDate.getTime();
					}
					tags.add(tag);
				}
			}
		}

		// 星体与星体发生相位
		// 合盘：星体与伴侣星体发生相位
		else if (type == 6 || type == 25) {
			// 星体与星体发生相位
			for (String pc1 : planetsWithDescendant) {
				for (String pc2 : planetsWithDescendant) {
					// Only pairs of two outer planets are skipped; a point paired with itself is
					// still checked.
					if (outerPlanets.contains(pc1) && outerPlanets.contains(pc2)) {
						continue;
					}
					// For a null view, only pairs whose ids compare in order are listed, so each
					// unordered pair appears once per angle.
					for (String ang : aspectAngles) {
						// 合盘，按序编码
						if (null != view) {
							// Both layer directions are checked, so one ordered pair can add two
							// tags; the aspect's from and to ids decide which point is labelled A,
							// and the place and sex fields are swapped to match.
							aspect = view.getAspects().getFullAspect(AstroTables.planetNameToId(pc1), 1, AstroTables.planetNameToId(pc2), 2);
							if (null != aspect
									&& aspect.getFrom().equals(AstroTables.planetNameToId(pc1)) 
									&& aspect.getDegree() == Integer.parseInt(ang.substring(1))) {
								// pc1: A, pc2: B
								if (aspect.getFrom().compareTo(aspect.getTo()) <= 0) {
									// stdct maps 25 to 6, so both types produce C6 codes.
									AstroTag tag = new AstroTag(
											"C" + stdct(type) + "-" + pc1 + "[A]-" + ang + "-" + pc2 + "[B]",
											aspect.getWeight());
									tag.place1 = view.chartName;
									tag.place2 = view.location;
									tag.sex1 = view.city;
									tag.sex2 = view.country;
									System.out.println("CASE1");
									tags.add(tag);
								} else {
									// pc2: A, pc1: B
									AstroTag tag = new AstroTag(
											"C" + stdct(type) + "-" + pc2 + "[A]-" + ang + "-" + pc1 + "[B]",
											aspect.getWeight());
									tag.place1 = view.location;
									tag.place2 = view.chartName;
									tag.sex1 = view.country;
									tag.sex2 = view.city;
									System.out.println("CASE2");
									tags.add(tag);
								}
							}
							aspect = view.getAspects().getFullAspect(AstroTables.planetNameToId(pc1), 2,AstroTables.planetNameToId(pc2), 1);
							if (null != aspect
									&& aspect.getFrom().equals(AstroTables.planetNameToId(pc1)) 
									&& aspect.getDegree() == Integer.parseInt(ang.substring(1))) {
								// pc1: A, pc2: B
								if (aspect.getFrom().compareTo(aspect.getTo()) <= 0) {
									AstroTag tag = new AstroTag(
											"C" + stdct(type) + "-" + pc1 + "[A]-" + ang + "-" + pc2 + "[B]",
											aspect.getWeight());
									tag.place1 = view.location;
									tag.place2 = view.chartName;
									tag.sex1 = view.country;
									tag.sex2 = view.city;
									System.out.println("CASE3");
									tags.add(tag);
								} else {
									// pc2: A, pc1: B
									AstroTag tag = new AstroTag(
											"C" + stdct(type) + "-" + pc2 + "[A]-" + ang + "-" + pc1 + "[B]",
											aspect.getWeight());
									tag.place1 = view.chartName;
									tag.place2 = view.location;
									tag.sex1 = view.city;
									tag.sex2 = view.country;
									System.out.println("CASE4");
									tags.add(tag);
								}
							}
						} else if (AstroTables.planetNameToId(pc1).compareTo(AstroTables.planetNameToId(pc2)) <= 0) {
							// pc1: A, pc2: B
							tags.add(new AstroTag("C" + stdct(type) + "-"
									+ pc1 + "[A]-" + ang + "-" + pc2 + "[B]"));
						}
					}
				}
			}
		}

		else if (type == 7) {
			// 星体与星体发生相位
			for (String pc1 : planetsWithDescendant) {
				for (String pc2 : planetsWithDescendant) {
					if (outerPlanets.contains(pc1) && outerPlanets.contains(pc2)) {
						continue;
					}
					for (String ang : aspectAngles) {
						if (null != view) {
							// Matches single aspects as type 0 does, over points that include Asc
							// and Dec, e.g. C7-Venu-A120-Mars.
							aspect = view.getAspects().getSiAspect(AstroTables.planetNameToId(pc1),AstroTables.planetNameToId(pc2));
							if (null != aspect) {
								if (!(aspect.getDegree() == Integer.parseInt(ang.substring(1)))) {
									continue;
								}
							} else {
								continue;
							}
						}
						tags.add(null == view
								? new AstroTag("C" + type + "-" + pc1 + "-" + ang + "-" + pc2)
								: new AstroTag("C" + type + "-" + pc1 + "-" + ang
								+ "-" + pc2, aspect.getWeight()));
					}
				}
			}
			// 月亮/太阳位于宫位
			for (String pc : luminaries) {
				for (String h : houses) {
					if (null == view
							|| view.getPlanets().getByName(pc).getHouse().getId() == Integer
									.parseInt(h.substring(1))) {
						tags.add(new AstroTag("C" + type + "-" + pc + "-" + h));
					}
				}
			}
		}
		else if (type == 11) {
			// 主要行星与四轴发生相位
			for (String pc2 : majorPlanets) {
				for (String pc1 : angles) {
					for (String ang : aspectAngles) {
						if (null != view) {
							// The planet comes first in both the lookup and the code, e.g.
							// C11-Mars-A0-Asc.
							aspect = view.getAspects().getSiAspect(AstroTables.planetNameToId(pc2),AstroTables.planetNameToId(pc1));
							if (null != aspect) {
								if (!(aspect.getDegree() == Integer.parseInt(ang.substring(1)))) {
									continue;
								}
							} else {
								continue;
							}
						}
						tags.add(new AstroTag("C" + type + "-" + pc2 + "-" + ang
								+ "-" + pc1));
					}
				}
			}
			// 月亮与主要行星发生相位
			for (String pc2 : majorPlanets) {
				// Skipping Moon stops it pairing with itself; Moon with the angles is already
				// tagged by the loop above.
				if (pc2.equals("Moon")) {
					continue;
				}
				for (String ang : aspectAngles) {
					if (null != view) {
						aspect = view.getAspects().getSiAspect(AstroTables.planetNameToId("Moon"),
								AstroTables.planetNameToId(pc2));
						if (null != aspect) {
							if (!(aspect.getDegree() == Integer.parseInt(ang
									.substring(1)))) {
								continue;
							}
						} else {
							continue;
						}
					}
					tags.add(new AstroTag("C" + type + "-" + "Moon" + "-" + ang
							+ "-" + pc2));
				}
			}
		}

		return tags;
	}
	
	/**
	 * Folds types that share tag codes: 25 to 6, 1001 to 0, 22 to 9, 26 to 10, 29 to 27 and 30 to
	 * 28; any other type comes back unchanged.
	 */
	public static int stdct(int type) {
		if (type == 25) {
			type = 6;
		} else if (type == 1001) {
			type = 0;
		}
		switch (type) {
		case 22: type = 9; break;
		case 25: type = 6; break;
		case 26: type = 10; break;
		case 29: type = 27; break;
		case 30: type = 28; break;
		case 1001: type = 0; break;
		default: break;
		}
		return type;
	}
	
}
