/*
 * Turns a ChartView's planets and aspects into ChartPoint records for one chart id. genCP and
 * genCM both reach genFull, which collects the layer-1 planet points and then one point per
 * aspect. The other public methods build single points of a given kind, such as planet in sign,
 * planet in house, house, no-aspect or reverse, and several return null when the planet does not
 * qualify.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

public class ChartPointFactory {
	/**
	 * genCP and genCM differ only in the key, "7" or "6", which becomes the chartId of each point
	 * made.
	 */
	public static List<ChartPoint> genCP(String chartId, ChartView chart) {
		return genDefault(chartId, "7", chart);
	}

	public static List<ChartPoint> genCM(String chartId, ChartView chart) {
		return genFiltered(chartId, "6", chart, true, false);
	}

	private static List<ChartPoint> genDefault(String chartId, String key, ChartView chart) {
		return genFiltered(chartId, key, chart, true, false);
	}

	private static List<ChartPoint> genFiltered(String chartId, String key, ChartView chart,
			boolean includeBasic, boolean includeMinor) {
		return genFull(chartId, key, chart, includeBasic, includeMinor, false, false);
	}

	/**
	 * Planets fetched with argument 1 come in when includeBasic is set, those with argument 2 when
	 * includeMinor is set, micro planets follow their group when includeCurve is set, and virtual
	 * ones only join the minor group; aspects are added whatever the flags are.
	 */
	private static List<ChartPoint> genFull(String chartId, String key, ChartView chart,
			boolean includeBasic, boolean includeMinor, boolean includeCurve,
			boolean includeVirtual) {
		List<ChartPoint> r = new ArrayList<>();
		if (chart != null) {
			Planet[] planets;
			Planet p;

			if (includeBasic) {
				planets = chart.getPlanets().getBasicPlanets(1);
				for (Planet element : planets) {
					p = element;
					// Null entries in the planet arrays are skipped rather than turned into
					// points.
					if(p != null) r.add(genPlanetPH(chartId, key, p));
				}

				if (includeCurve) {
					planets = chart.getPlanets().getMicroPlanets(1);
					for (Planet element : planets) {
						p = element;
						if(p != null)r.add(genPlanetPH(chartId, key, p));
					}
				}
			}

			if (includeMinor) {
				planets = chart.getPlanets().getBasicPlanets(2);
				for (Planet element : planets) {
					p = element;
					if(p != null)r.add(genPlanetPH(chartId, key, p));
				}

				if (includeCurve) {
					planets = chart.getPlanets().getMicroPlanets(2);
					for (Planet element : planets) {
						p = element;
						if(p != null)r.add(genPlanetPH(chartId, key, p));
					}
				}

				if (includeVirtual) {
					planets = chart.getPlanets().getVirtualPlanets(2);
					for (Planet element : planets) {
						p = element;
						if(p != null)r.add(genPlanetPH(chartId, key, p));
					}
				}
			}

			for (Aspect a : chart.getAspects().values()) {
				try {
					// A failing aspect is logged and left out, so one bad aspect does not lose the
					// rest of the list.
					r.add(genAspect(chartId, key, chart, a));
				} catch (AstrologException e) {
					Logger.error(e, e.getMessage());
				}
			}
		}

		return r;
	}

	public static ChartPoint genBasicPS(String chartId, Planet planet) {
		ChartPoint cp = new ChartPoint();

		// Any planet other than these five names gives null; the label starts with the chart id
		// and a separator unless the chart id is empty.
		if(!planet.getName().equals("Sun") && !planet.getName().equals("Moon") && !planet.getName().equals("Venu") && !planet.getName().equals("Mars") && !planet.getName().equals("Asc")) {
			cp = null;
		} else {			
			cp.label = chartId + (chartId.equals("") ? "" : TagTranslator.SEPARATOR) + planet.getName() + TagTranslator.SEPARATOR + planet.getSign().getName();
			cp.weight = planet.getWeight().getWeight();
			cp.kind = "PS";
		}

		return cp;
	}

	public static ChartPoint genBasicPH(String chartId, Planet planet) {
		ChartPoint cp = new ChartPoint();

		if(!planet.getName().equals("Sun") && !planet.getName().equals("Moon") && !planet.getName().equals("Venu") && !planet.getName().equals("Mars") && !planet.getName().equals("Asc")) {
			cp = null;
		} else {			
			// A layer-2 planet gets an "[O]" mark after its name.
			cp.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + TagTranslator.SEPARATOR + "H" + planet.getHouse().getId();
			cp.weight = planet.getWeight().getWeight();
			cp.kind = "PH";
		}

		return cp;
	}

	public static ChartPoint genPlanetPS(String chartId, Planet planet, ChartView chart) {
		ChartPoint cp = new ChartPoint();
		cp.chartId = chartId;
		cp.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + TagTranslator.SEPARATOR + planet.getSign().getName();

		// The four angle points take their weight from the lord of houses 1, 7, 10 and 4, and all
		// other planets use their own weight.
		if(planet.getName().equals("Asc")) {
			cp.weight = chart.getHouses().get(1).getLord().getWeight().getWeight();
		} else if(planet.getName().equals("Dec")) {
			cp.weight = chart.getHouses().get(7).getLord().getWeight().getWeight();
		} else if(planet.getName().equals("Top")) {
			cp.weight = chart.getHouses().get(10).getLord().getWeight().getWeight();
		} else if(planet.getName().equals("Bot")) {
			cp.weight = chart.getHouses().get(4).getLord().getWeight().getWeight();
		} else {
			cp.weight = planet.getWeight().getWeight();
		}	

		// Ids that sort before "k" get the prefix "a-" and the rest "f-", so with compareTo the
		// first group comes before the second; an id "c" in sign "3" gives "a-c-3".
		if (planet.getId().compareTo("k") < 0) {
			cp.sortKey = "a-" + planet.getId() + "-" + planet.getSign().getId();
		} else {
			cp.sortKey = "f-" + planet.getId() + "-" + planet.getSign().getId();
		}

		cp.kind = "PS";
		return cp;
	}

	public static ChartPoint genPlanetNA(String chartId, Planet planet) {
		ChartPoint r;
		// Returns null unless the planet has no aspects; the kind "AP" matches aspect points, but
		// the "s-" sort key keeps these apart from the "c-" keys used for aspects.
		if (planet.isNoaspect()) {
			r = new ChartPoint();
			r.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + TagTranslator.SEPARATOR + "NA";
			r.weight = planet.getWeight().getWeight();
			r.sortKey = "s-" + planet.getId();
			r.kind = "AP";
		} else
			r = null;
		return r;
	}

	public static ChartPoint genPlanetRE(String chartId, Planet planet) {
		ChartPoint r;
		if (planet.isReverse()) {
			r = new ChartPoint();
			r.chartId = chartId;
			r.label = planet.getName() + (planet.getLayer() == 2 ? "[O]" : "") + TagTranslator.SEPARATOR + "RE";
			r.weight = planet.getWeight().getWeight();
			r.sortKey = "r-" + planet.getId();
			r.kind = "RE";
		} else
			r = null;
		return r;
	}

	/**
	 * Here chartId is text for the label and the tagText lookup, while key becomes the point's
	 * chartId; chartId "A", Sun in house 5 gives the label "A-PH-Sun", the separator and "5".
	 */
	public static ChartPoint genPlanetPH(String chartId, String key, Planet planet) {
		ChartPoint cp = new ChartPoint();
		cp.chartId = key;

		cp.key = TagTranslator.tagText.get(chartId) + TagTranslator.tagText.get(planet.getName()) + planet.getHouse().getId() + "宫";
		cp.label = chartId + "-PH-" + planet.getName() + TagTranslator.SEPARATOR + planet.getHouse().getId();
		cp.weight = planet.getWeight().getWeight();
		cp.kind = "PH";
		return cp;
	}

	public static ChartPoint genHouse(String chartId, House house) {
		ChartPoint cp = new ChartPoint();
		cp.chartId = chartId;

		cp.label = "H" + house.getId() + TagTranslator.SEPARATOR + house.getHead().getName();

		cp.weight = house.getLord().getWeight().getWeight();
		cp.kind = "HS";
		return cp;
	}

	public static String getAspectCat(int deg) {
		// Any degree other than the five listed gives an empty code, which leaves "--" in an
		// aspect label.
		return deg == 0 ? "CON" : deg == 60 ? "SEX" : deg == 90 ? "SQU" : deg == 120 ? "TRI" : deg == 180 ? "OPP" : "";
	}

	public static ChartPoint genAspect(String chartId, String key, ChartView chart, Aspect aspect)
			throws AstrologException {
		ChartPoint cp = new ChartPoint();
		cp.chartId = key;

		// Each endpoint name is mapped to an index through PLANET_ID_MAP, and that index picks the
		// display name from TRANSIT_ORDER_NAMES.
		String p1 = AstroTables.TRANSIT_ORDER_NAMES[AstroTables.PLANET_ID_MAP.get(aspect.getFrom())];
		String p2 = AstroTables.TRANSIT_ORDER_NAMES[AstroTables.PLANET_ID_MAP.get(aspect.getTo())];

		cp.key = TagTranslator.tagText.get(chartId) + TagTranslator.tagText.get(p1) + TagTranslator.tagText.get("A" + aspect.getDegree()) + TagTranslator.tagText.get(p2);
		// For chart id "A" and a 90 degree aspect, the label is "A-PP-SQU-", the first name, the
		// separator and the second name.
		cp.label = chartId + "-PP-" + getAspectCat(aspect.getDegree()) + "-" + p1 + TagTranslator.SEPARATOR + p2;

		cp.weight = aspect.getiWeight();
		cp.sortKey = "c-" + aspect.getFrom() + "-" + aspect.getDegree() + "-" + aspect.getTo();

		cp.kind = "AP";

		return cp;
	}

	public static boolean isStrong(String s) {
		// Matching is exact and case-sensitive on these seven names.
		return (s.equals("Sun") || s.equals("Moon") || s.equals("Mars")
				|| s.equals("Venu") || s.equals("Asc") || s.equals("Juno") || s.equals("Node"));
	}

}
