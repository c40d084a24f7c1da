/*
 * Sorts chart type numbers by the input a chart needs: a second person, a chart time, or both.
 */
package com.valrato.cc.astro;

/**
 * Groups of the chart type numbers (the index into AstroTables.CHART_TYPES): charts of two people
 * and charts that move with the chart time.
 */
public class ChartTypes {

    /**
     * 比较盘, 组合盘, 时空中点盘, Marks盘, 合并盘 and the composite progressions need a second
     * person (id2).
     */
    public static boolean isRelationChart(int type) {
        switch (type) {
            // Types 20 and 21 appear here and in isTimeChart, so those charts need both id2 and t.
            case 6: case 7: case 8: case 9: case 10: case 20: case 21: case 22: case 25: case 26:
                return true;
            default:
                return false;
        }
    }

    /**
     * Transits, progressions, returns, solar arcs, the sky chart and the fada periods are computed
     * for the chart time (t).
     */
    public static boolean isTimeChart(int type) {
        switch (type) {
            case 1: case 2: case 3: case 4: case 5: case 11: case 14: case 15: case 16: case 17: case 18:
            case 19: case 20: case 21: case 23:
                return true;
            // Any number outside the listed cases, including negatives, returns false.
            default:
                return false;
        }
    }
}
