/*
 * Builds a natal chart for the birth data, exports it through ChartExporter.getChart and attaches
 * a "fada" timeline of periods that starts at birth. Seven planet periods of fixed year lengths
 * and two fixed periods, "t" of 3 years and "u" of 2, are laid end to end with a Calendar, and
 * each planet period is split into seven equal sub periods. Every period and sub period is tagged
 * as past, current or future relative to durTime. The current pair drives a score and a summary
 * text added to the result. The Sun's house chooses which of two period orders is used.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FadaChart {
    public static DecimalFormatSymbols symbols = DecimalFormatSymbols
            .getInstance(Locale.ENGLISH);
    /**
     * oneDecimal formats the year offsets of main periods; twoDecimal formats the angles and the
     * sub-period year offsets.
     */
    public static DecimalFormat oneDecimal = new DecimalFormat("#.#", symbols);
    public static DecimalFormat twoDecimal = new DecimalFormat("#.##", symbols);

    /**
     * The year lengths pair by index with spanPlanetNames, so Sun lasts 10 years, Venu 8 and Mars
     * 7, and the seven spans sum to 70.
     */
    static int[] yearSpans = {10, 8, 13, 9, 11, 12, 7};
    static String[] spanPlanetNames = {"Sun", "Venu", "Merc", "Moon", "Satu",
            "Jupi", "Mars"};

    /**
     * The same seven pairs rotated to start at Moon with 9 years; this order is used when the Sun
     * sits in houses 1 to 6.
     */
    static int[] alternateYearSpans = {9, 11, 12, 7, 10, 8, 13};
    static String[] alternatePlanetNames = {"Moon", "Satu", "Jupi", "Mars",
            "Sun", "Venu", "Merc"};

    /**
     * Returns the getChart JSON extended with "fada" and, when both a current period and a current
     * sub period are found, "rate", "ratecomm" and "focus". A null durTime means the current time.
     * An AstrologException while building the chart is logged and yields null.
     */
    public static JsonObject getFada(BirthData p, Date durTime, ChartSettings settings) {
        JsonObject resultObj = null;
        try {
            ChartView chart = ChartViews.getNatalView(p, ChartViews.getFullNatalConf());
            // calArgForDisplay runs before the export because getChart writes each planet's
            // display argument as "ad".
            chart.getPlanets().calArgForDisplay();
            resultObj = ChartExporter.getChart(chart, settings);
            JsonObject fada = JsonFactory.createObject();

            // A Sun in houses 1 to 6 selects the alternate order and puts "t" and "u" in the
            // middle, before the fifth planet, instead of at the end.
            int sunHouseId = chart.getPlanets().getByName("Sun").getHouse()
                    .getId();
            int[] localYearSpans;
            String[] localPlanetNames;
            boolean firstHalfReverse = false;
            if (sunHouseId >= 1 && sunHouseId <= 6) {
                localYearSpans = alternateYearSpans;
                localPlanetNames = alternatePlanetNames;
                firstHalfReverse = true;
            } else {
                localYearSpans = yearSpans;
                localPlanetNames = spanPlanetNames;
            }

            Date birthDate = p.getDate();
            // startYearStamp is the moving start of the next main period. oy stays fixed at the
            // birth time and is the origin for every angle and year offset.
            long startYearStamp = birthDate.getTime();
            long oy = birthDate.getTime();

            if (durTime == null) {
                durTime = new Date();
            }

            JsonArray tree = JsonFactory.createArray();

            // Calendar years are added in the Asia/Shanghai zone, so a period of n years ends on
            // the same calendar date n years later in that zone, not after a fixed number of
            // milliseconds.
            java.util.Calendar yearCal = Calendar.getInstance(TimeZone
                    .getTimeZone("Asia/Shanghai"));
            yearCal.setTime(birthDate);

            String currentLordName = null;
            String subLordName = null;
            int rate = 0;

            for (int i = 0; i < localYearSpans.length; i++) {
                // With the alternate order, "t" and "u" are written just before index 4, giving
                // Moon, Satu, Jupi, Mars, t, u, Sun, Venu, Merc.
                if (firstHalfReverse && i == 4) {
                    // the "t" and "u" periods, each with itself as its only sub period

                    JsonObject planetYear = JsonFactory.createObject();
                    planetYear.set("p", "t");
                    yearCal.setTimeInMillis(startYearStamp);
                    Date st = yearCal.getTime();
                    planetYear.set("f", ChartUtil.shortDateFormat.format(st));
                    yearCal.add(Calendar.YEAR, 3);
                    Date et = yearCal.getTime();
                    planetYear.set("t", ChartUtil.shortDateFormat.format(et));
                    // The angle starts at π/2 at birth and falls linearly with elapsed time, one
                    // full turn every 2365200000000 ms; at birth it prints as 1.57.
                    double dsd = Math.PI / 2 - (((double) (st.getTime() - oy))
                            / 2365200000000L) * Math.PI * 2;
                    double ded = Math.PI / 2 - (((double) (et.getTime() - oy))
                            / 2365200000000L) * Math.PI * 2;
                    planetYear.set("fd", twoDecimal.format(dsd));
                    planetYear.set("td", twoDecimal.format(ded));
                    // Years since birth are counted in 365-day years with one decimal, e.g. a
                    // start 3 years after birth prints as 3.
                    planetYear.set("fa", oneDecimal.format((st.getTime() - oy)
                            / (365 * 24 * 60 * 60 * 1000.0)));
                    planetYear.set("ta", oneDecimal.format((et.getTime() - oy)
                            / (365 * 24 * 60 * 60 * 1000.0)));
                    // Status "a" is 3.0 when the period starts after durTime, 1.0 when it ended
                    // before durTime, and 2.0 otherwise. Both ends count as inside, so a durTime
                    // exactly on a shared boundary marks both neighbours current, and the later
                    // one wins "la".
                    if (st.compareTo(durTime) > 0) {
                        planetYear.set("a", 3.0);
                    } else if (et.compareTo(durTime) < 0) {
                        planetYear.set("a", 1.0);
                    } else {
                        currentLordName = TagTranslator.tagText.get(AstroTables
                                .planetIdToName("t"));
                        fada.set("la", "t");
                        planetYear.set("a", 2.0);
                    }
                    JsonArray subfadaTree = JsonFactory.createArray();
                    // The single sub period is a copy made by serializing and reparsing before
                    // "sub" is set, so the copy has no "sub" of its own and later changes to
                    // planetYear do not reach it.
                    subfadaTree.push(JsonFactory.parse(planetYear.toJsonString()));
                    planetYear.set("sub", subfadaTree);
                    tree.push(planetYear);

                    JsonObject planetYear2 = JsonFactory.createObject();
                    planetYear2.set("p", "u");
                    st = yearCal.getTime();
                    planetYear2.set("f", ChartUtil.shortDateFormat.format(st));
                    yearCal.add(Calendar.YEAR, 2);
                    et = yearCal.getTime();
                    planetYear2.set("t", ChartUtil.shortDateFormat.format(et));
                    dsd = Math.PI / 2 - (((double) (st.getTime() - oy)) / 2365200000000L)
                            * Math.PI * 2;
                    ded = Math.PI / 2 - (((double) (et.getTime() - oy)) / 2365200000000L)
                            * Math.PI * 2;
                    planetYear2.set("fd", twoDecimal.format(dsd));
                    planetYear2.set("td", twoDecimal.format(ded));
                    planetYear2.set("fa", oneDecimal.format((st.getTime() - oy)
                            / (365 * 24 * 60 * 60 * 1000.0)));
                    planetYear2.set("ta", oneDecimal.format((et.getTime() - oy)
                            / (365 * 24 * 60 * 60 * 1000.0)));
                    if (st.compareTo(durTime) > 0) {
                        planetYear2.set("a", 3.0);
                    } else if (et.compareTo(durTime) < 0) {
                        planetYear2.set("a", 1.0);
                    } else {
                        currentLordName = TagTranslator.tagText.get(AstroTables
                                .planetIdToName("u"));
                        fada.set("la", "u");
                        planetYear2.set("a", 2.0);
                    }
                    JsonArray subfadaTree2 = JsonFactory.createArray();
                    subfadaTree2.push((JsonObject) JsonFactory.parse(planetYear2
                            .toJsonString()));
                    planetYear2.set("sub", subfadaTree2);
                    tree.push(planetYear2);

                    // The next planet period starts where "u" ended.
                    startYearStamp = yearCal.getTime().getTime();
                }

                String pid = AstroTables.planetNameToId(localPlanetNames[i]);

                JsonObject planetYear = JsonFactory.createObject();
                planetYear.set("p", pid);
                // Each main period begins at startYearStamp and ends localYearSpans[i] calendar
                // years later.
                yearCal.setTimeInMillis(startYearStamp);
                Date st = yearCal.getTime();
                planetYear.set("f", ChartUtil.shortDateFormat.format(st));
                yearCal.add(Calendar.YEAR, localYearSpans[i]);
                Date et = yearCal.getTime();
                planetYear.set("t", ChartUtil.shortDateFormat.format(et));
                double dsd = Math.PI / 2 - (((double) (st.getTime() - oy)) / 2365200000000L)
                        * Math.PI * 2;
                double ded = Math.PI / 2 - (((double) (et.getTime() - oy)) / 2365200000000L)
                        * Math.PI * 2;
                planetYear.set("fd", twoDecimal.format(dsd));
                planetYear.set("td", twoDecimal.format(ded));
                planetYear.set("fa", oneDecimal.format((st.getTime() - oy)
                        / (365 * 24 * 60 * 60 * 1000.0)));
                planetYear.set("ta", oneDecimal.format((et.getTime() - oy)
                        / (365 * 24 * 60 * 60 * 1000.0)));

                if (st.compareTo(durTime) > 0) {
                    planetYear.set("a", 3.0);
                } else if (et.compareTo(durTime) < 0) {
                    planetYear.set("a", 1.0);
                } else {
                    currentLordName = TagTranslator.tagText.get(AstroTables
                            .planetIdToName(pid));
                    fada.set("la", pid);
                    planetYear.set("a", 2.0);
                }

                // startYearStamp is advanced before the sub loop because that loop reuses yearCal
                // and moves it.
                startYearStamp = yearCal.getTimeInMillis();
                // A sub period is one seventh of the main period in milliseconds, e.g. a 7-year
                // period gives subs of about one year. Integer division can leave the last sub up
                // to 6 ms short of the main end.
                long period = (startYearStamp - st.getTime()) / 7;

                JsonArray subfadaTree = JsonFactory.createArray();

                for (int j = 0; j < localYearSpans.length; j++) {
                    JsonObject planetSubfada = JsonFactory.createObject();
                    // Sub planets rotate through the same table, starting from the main planet.
                    // For Merc at index 2 of spanPlanetNames, the subs run Merc, Moon, Satu, Jupi,
                    // Mars, Sun, Venu.
                    String subpid = AstroTables.planetNameToId(localPlanetNames[(i
                            + j )
                            % localYearSpans.length]);
                    planetSubfada.set("p", subpid);

                    yearCal.setTimeInMillis(st.getTime() + j * period);
                    Date subSt = yearCal.getTime();
                    planetSubfada.set("f", ChartUtil.shortDateFormat.format(subSt));

                    yearCal.setTimeInMillis(st.getTime() + (j + 1) * period);
                    Date subEt = yearCal.getTime();
                    planetSubfada.set("t", ChartUtil.shortDateFormat.format(subEt));

                    dsd = Math.PI / 2 - (((double) (subSt.getTime() - oy)) / 2365200000000L) * Math.PI
                            * 2;
                    ded = Math.PI / 2 - (((double) (subEt.getTime() - oy)) / 2365200000000L) * Math.PI
                            * 2;
                    planetSubfada.set("fd", twoDecimal.format(dsd));
                    planetSubfada.set("td", twoDecimal.format(ded));
                    // Sub-period year offsets use two decimals, while main periods use one.
                    planetSubfada.set("fa",
                            twoDecimal.format((subSt.getTime() - oy)
                                    / (365 * 24 * 60 * 60 * 1000.0)));
                    planetSubfada.set("ta",
                            twoDecimal.format((subEt.getTime() - oy)
                                    / (365 * 24 * 60 * 60 * 1000.0)));

                    // The sub-period weight takes the main planet's weight at 0.66 and the sub
                    // planet's at 0.34, e.g. 0.8 and 0.5 give 0.698, which scoreLevel maps to 4.
                    double weight = chart.getPlanets().get(pid).getWeight()
                            .getWeight()
                            * 0.66
                            + chart.getPlanets().get(subpid).getWeight().getWeight()
                            * 0.34;

                    // Uses the same status rule as the main periods. Only the current sub sets
                    // "sa", the durTime angle "currd" and rate.
                    if (subSt.compareTo(durTime) > 0) {
                        planetSubfada.set("a", 3.0);
                    } else if (subEt.compareTo(durTime) < 0) {
                        planetSubfada.set("a", 1.0);
                    } else {
                        subLordName = TagTranslator.tagText.get(AstroTables
                                .planetIdToName(subpid));
                        fada.set("sa", subpid);
                        planetSubfada.set("a", 2.0);

                        fada.set("currd", twoDecimal
                                .format(Math.PI
                                        / 2
                                        - (((double) (durTime.getTime() - oy)) / 2365200000000L)
                                        * Math.PI * 2));
                        rate = scoreLevel(weight);
                    }

                    subfadaTree.push(planetSubfada);
                }
                planetYear.set("sub", subfadaTree);
                tree.push(planetYear);
            }

            // The normal order appends "t" and "u" after Mars, continuing from yearCal's current
            // time.
            if (!firstHalfReverse) {
                // the "t" and "u" periods, each with itself as its only sub period

                JsonObject planetYear = JsonFactory.createObject();
                planetYear.set("p", "t");
                Date st = yearCal.getTime();
                planetYear.set("f", ChartUtil.shortDateFormat.format(st));
                yearCal.add(Calendar.YEAR, 3);
                Date et = yearCal.getTime();
                planetYear.set("t", ChartUtil.shortDateFormat.format(et));
                double dsd = Math.PI / 2 - (((double) (st.getTime() - oy)) / 2365200000000L)
                        * Math.PI * 2;
                double ded = Math.PI / 2 - (((double) (et.getTime() - oy)) / 2365200000000L)
                        * Math.PI * 2;
                planetYear.set("fd", twoDecimal.format(dsd));
                planetYear.set("td", twoDecimal.format(ded));
                planetYear.set("fa", oneDecimal.format((st.getTime() - oy)
                        / (365 * 24 * 60 * 60 * 1000.0)));
                planetYear.set("ta", oneDecimal.format((et.getTime() - oy)
                        / (365 * 24 * 60 * 60 * 1000.0)));

                if (st.compareTo(durTime) > 0) {
                    planetYear.set("a", 3.0);
                } else if (et.compareTo(durTime) < 0) {
                    planetYear.set("a", 1.0);
                } else {
                    currentLordName = TagTranslator.tagText.get(AstroTables
                            .planetIdToName("t"));
                    fada.set("la", "t");
                    planetYear.set("a", 2.0);
                }
                JsonArray subfadaTree = JsonFactory.createArray();
                subfadaTree.push((JsonObject) JsonFactory.parse(planetYear
                        .toJsonString()));
                planetYear.set("sub", subfadaTree);
                tree.push(planetYear);

                JsonObject planetYear2 = JsonFactory.createObject();
                planetYear2.set("p", "u");
                st = yearCal.getTime();
                planetYear2.set("f", ChartUtil.shortDateFormat.format(st));
                yearCal.add(Calendar.YEAR, 2);
                et = yearCal.getTime();
                planetYear2.set("t", ChartUtil.shortDateFormat.format(et));
                dsd = Math.PI / 2 - (((double) (st.getTime() - oy)) / 2365200000000L)
                        * Math.PI * 2;
                ded = Math.PI / 2 - (((double) (et.getTime() - oy)) / 2365200000000L)
                        * Math.PI * 2;
                planetYear2.set("fd", twoDecimal.format(dsd));
                planetYear2.set("td", twoDecimal.format(ded));
                planetYear2.set("fa", oneDecimal.format((st.getTime() - oy)
                        / (365 * 24 * 60 * 60 * 1000.0)));
                planetYear2.set("ta", oneDecimal.format((et.getTime() - oy)
                        / (365 * 24 * 60 * 60 * 1000.0)));

                if (st.compareTo(durTime) > 0) {
                    planetYear2.set("a", 3.0);
                } else if (et.compareTo(durTime) < 0) {
                    planetYear2.set("a", 1.0);
                } else {
                    currentLordName = TagTranslator.tagText.get(AstroTables
                            .planetIdToName("u"));
                    fada.set("la", "u");
                    planetYear2.set("a", 2.0);
                }
                JsonArray subfadaTree2 = JsonFactory.createArray();
                subfadaTree2.push((JsonObject) JsonFactory.parse(planetYear2
                        .toString()));
                planetYear2.set("sub", subfadaTree2);
                tree.push(planetYear2);
            }

            fada.set("groups", tree);
            resultObj.set("fada", fada);
            // Rating, comment and focus are added only when durTime lies in a planet period. When
            // it falls in "t" or "u", or outside the timeline, no sub period sets "sa".
            if (fada.has("la") && fada.has("sa")) {
                JsonArray rates = JsonFactory.createArray();
                JsonObject rateObj = JsonFactory.createObject();
                rateObj.set("n", "当前运程评分");
                rateObj.set("v", rate);
                rates.push(rateObj);
                // The comment joins the translated names of the current period lord and sub period
                // lord into fixed Chinese text.
                String comment = "目前正在经历" + currentLordName + "大运" + subLordName
                        + "小运";
                resultObj.set("rate", rates);
                resultObj.set("ratecomm", comment);

                // Focus keys use layer 1, matching the "id_layer" keys of the exported planets.
                JsonObject focus = JsonFactory.createObject();
                focus.set(fada.getString("la") + "_1", 1.0);
                focus.set(fada.getString("sa") + "_1", 1.0);
                resultObj.set("focus", focus);
            }
        } catch (AstrologException e) {
            Logger.error(e);
            resultObj = null;
        }

        return resultObj;
    }

    /**
     * Maps a weight to levels 1 to 5 with strict thresholds, e.g. 0.7 gives 4, 0.71 gives 5, and
     * 0.1 or any negative value gives 1.
     */
    private static int scoreLevel(double cpWeight) {
        return cpWeight > 0.7 ? 5
                : (cpWeight > 0.5 ? 4 : (cpWeight > 0.3 ? 3
                : (cpWeight > 0.1 ? 2 : 1)));
    }
}
