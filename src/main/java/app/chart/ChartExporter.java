/*
 * Flattens a computed ChartView into a compact JsonObject with short keys, filtered by
 * ChartSettings. getChart writes the full view: chart type, layer count, house settings, shift,
 * house widths and heads, every available planet, and every aspect whose two planets are both
 * available. getFocusChart writes a reduced form of the same layout and keeps only the aspects
 * that touch one named planet. Both methods key planets as id, underscore, layer, and write aspect
 * ends the same way, so a reader can join "a" entries to "p" entries.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

public class ChartExporter {
    /**
     * English symbols fix the decimal separator to a period, which Double.parseDouble needs when
     * twoDecimal output is parsed back into a number for aspect weights.
     */
    public static DecimalFormatSymbols symbols = DecimalFormatSymbols
            .getInstance(Locale.ENGLISH);
    /**
     * The "#.##" pattern drops trailing zeros and keeps at most two fraction digits, so 0.5 prints
     * as 0.5 and 0.4567 as 0.46.
     */
    public static DecimalFormat twoDecimal = new DecimalFormat("#.##", symbols);

    /**
     * Only chart types 4 and 5 get an "rdate" entry, and only when the chart has a birth date.
     * settings is dereferenced after the null check, so callers must pass a non-null
     * ChartSettings.
     */
    public static JsonObject getChart(ChartView chart, ChartSettings settings) {
        JsonObject view = JsonFactory.createObject();
        if (settings != null) {
            if (settings.chartType == 4) {
                if (chart.birthDate != null) {
                    Date birth = chart.birthDate;
                    view.set("rdate", ChartUtil.slashYearDateTimeFormat.format(birth));
                }
            } else if (settings.chartType == 5) {
                if (chart.birthDate != null) {
                    Date birth = chart.birthDate;
                    view.set("rdate", ChartUtil.slashYearDateTimeFormat.format(birth));
                }
            }
        }
        view.set("t", settings.chartType);
        view.set("lc", chart.getPlanets().getLayerCount());
        view.set("hc", settings.houseCusp);
        // Sidereal mode is written as "s", otherwise "t".
        view.set("z", settings.siderealMode ? "s" : "t");
        view.set("s", ChartUtil.threeDecimalFormat.format(chart.getShift()));
        // "h" holds the widths of houses 1 to 11 in house order, as three-decimal strings from
        // formatHouseSpan.
        JsonArray herr = JsonFactory.createArray();
        for (int i = 1; i < 12; i++) {
            herr.push(formatHouseSpan(chart.getHouses().get(i)));
        }
        view.set("h", herr);

        // "hh" lists all 12 houses in order with the head sign id and the house's integer degree
        // and minute.
        JsonArray hh = JsonFactory.createArray();
        for (int i = 1; i <= 12; i++) {
            JsonObject house = JsonFactory.createObject();
            house.set("s", chart.getHouses().get(i).getHead().getId());
            house.set("d", chart.getHouses().get(i).getDegree());
            house.set("m", chart.getHouses().get(i).getMinute());
            hh.push(house);
        }
        view.set("hh", hh);

        JsonObject po = JsonFactory.createObject();
        // A planet not available in the settings is skipped entirely, so its key is absent from
        // "p" and every aspect that touches it is dropped below.
        for (Planet p : chart.getPlanets().values()) {
            if (settings.isAvailable(p.getName())) {
                JsonObject bd = JsonFactory.createObject();

                bd.set("n", p.getId());
                bd.set("l", p.getLayer());
                bd.set("h", p.getHouse().getId());
                bd.set("s", p.getSign().getId());
                bd.set("a", ChartUtil.twoDecimalFormat.format(p.getArg()));
                bd.set("ad", ChartUtil.twoDecimalFormat.format(p.getArgForDisplay()));
                bd.set("d", p.getDegree());
                bd.set("mm", p.getMinute());

                bd.set("r", p.isReverse() ? 1.0 : 0.0);

                if (AstroTables.isMicroPlanet(p.getName())) {
                    bd.set("m", 1.0);
                } else {
                    bd.set("m", 0.0);
                }

                // The key is the planet id, an underscore and the layer, so the same planet on
                // layers 1 and 2 gets two separate entries.
                po.set(p.getId() + "_" + p.getLayer(), bd);
            }
        }

        view.set("p", po);

        JsonArray aspectList = JsonFactory.createArray();

        // Each aspect looks up both planets by id and layer. An aspect is not exported if either
        // end is missing from the planet map or is unavailable in the settings.
        for (Aspect aspect : chart.getAspects().values()) {

            Planet pf = chart.getPlanets()
                    .get(aspect.getFrom(), aspect.getFromLayer());
            Planet pt = chart.getPlanets().get(aspect.getTo(), aspect.getToLayer());

            if (pf != null && settings.isAvailable(pf.getName()) && pt != null
                    && settings.isAvailable(pt.getName())) {
                JsonObject ao = JsonFactory.createObject();
                ao.set("f", aspect.getFrom() + "_"
                        + aspect.getFromLayer());
                ao.set("t", aspect.getTo() + "_" + aspect.getToLayer());
                ao.set("d", aspect.getDegree());
                // The weight is rounded through twoDecimal and parsed back so that it is stored as
                // a number, e.g. 0.4567 becomes 0.46.
                ao.set("w",
                        Double.parseDouble(twoDecimal.format(aspect.getWeight())));
                // "dr" is written only when the aspect carries a direction.
                if (aspect.getDirection() != null) {
                    ao.set("dr", aspect.getDirection());
                }

                aspectList.push(ao);
            }
        }

        view.set("a", aspectList);

        return view;
    }

    /**
     * Has the same structure as getChart, without "hc", "z", "hh", the per-planet house, sign and
     * minute, and the aspect direction. focus is compared with planet names, not ids, and an
     * aspect is kept when either end matches it.
     */
    public static JsonObject getFocusChart(ChartView chart, String focus, ChartSettings settings) {
        JsonObject view = JsonFactory.createObject();
        view.set("t", settings.chartType);
        view.set("lc", chart.getPlanets().getLayerCount());
        view.set("s", ChartUtil.threeDecimalFormat.format(chart.getShift()));
        JsonArray herr = JsonFactory.createArray();
        for (int i = 1; i < 12; i++) {
            herr.push(formatHouseSpan(chart.getHouses().get(i)));
        }
        view.set("h", herr);

        JsonObject po = JsonFactory.createObject();
        for (Planet p : chart.getPlanets().values()) {
            if (settings.isAvailable(p.getName())) {
                JsonObject bd = JsonFactory.createObject();
                bd.set("n", p.getId());
                bd.set("l", p.getLayer());
                bd.set("a", ChartUtil.twoDecimalFormat.format(p.getArg()));
                bd.set("ad", ChartUtil.twoDecimalFormat.format(p.getArgForDisplay()));
                bd.set("d", p.getDegree());
                // Unlike getChart, reverse is encoded here as 49.0 and 48.0.
                bd.set("r", p.isReverse() ? 49.0 : 48.0);
                if (AstroTables.isMicroPlanet(p.getName())) {
                    bd.set("m", 1.0);
                } else {
                    bd.set("m", 0.0);
                }
                po.set(p.getId() + "_" + p.getLayer(), bd);
            }
        }
        view.set("p", po);

        JsonArray aas = JsonFactory.createArray();

        for (Aspect aspect : chart.getAspects().values()) {
            Planet p1 = chart.getPlanets()
                    .get(aspect.getFrom(), aspect.getFromLayer());
            Planet p2 = chart.getPlanets().get(aspect.getTo(), aspect.getToLayer());
            if (p1 != null && settings.isAvailable(p1.getName()) && p2 != null
                    && settings.isAvailable(p2.getName())) {

                if (p1.getName().equals(focus) || p2.getName().equals(focus)) {
                    JsonObject ao = JsonFactory.createObject();

                    ao.set("f", aspect.getFrom() + "_"
                            + aspect.getFromLayer());
                    ao.set("t",
                            aspect.getTo() + "_" + aspect.getToLayer());
                    ao.set("d", aspect.getDegree());
                    ao.set("w",
                            Double.parseDouble(twoDecimal.format(aspect.getWeight())));
                    aas.push(ao);
                }
            }
        }
        view.set("a", aas);
        return view;
    }

    /**
     * Width of one house: end degree minus start degree, passed through ChartUtil.standard and
     * formatted with three decimals.
     */
    private static String formatHouseSpan(House house) {
        return ChartUtil.threeDecimalFormat.format(ChartUtil.standard(house
                .getEndDegree() - house.getStartDegree()));
    }
}
