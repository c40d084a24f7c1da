/*
 * Holds the options that pick and style one chart, and converts them to and from a compact string
 * of key^value pairs joined by '|', such as "cat^xp|ct^1|cf^my". The string constructor passes
 * each pair to handle, and toString writes the fields back, filling in defaults for category and
 * colour scheme.
 */
package com.valrato.cc.chart;

import android.text.TextUtils;

import com.valrato.cc.astro.ChartTypes;
import com.valrato.cc.util.CommonUtils2;

import java.util.Date;

public class ChartSettings {
    /**
     * 选择使用哪种占星术
     */
    private String category = "xp";

    /* 星盘类型，见ChartTypes */
    public int chartType = 0;

    /* 主星盘ID */
    public String chartId;

    /* 二号星盘ID，仅关系类星盘使用 */
    public String relatedChartId;

    /* 星盘时间 */
    public Date chartTime;

    /**
     * 主题名称
     */
    private String themeName;

    /**
     * 配色方案（默认为my）
     */
    private String colorScheme;

    /**
     * Written as am only when it is nonzero, so zero is the value that a missing key restores.
     */
    private int aspectMode = 0;

    /**
     * 报告：null while the chart's report page is open to all (ReportClickListener).
     */
    public String report;

    public ChartSettings() {
    }

    /**
     * Pieces without exactly one '^' are skipped, so "cat" or "a^b^c" change nothing, and a later
     * duplicate of a key overwrites an earlier one. A null or empty string leaves every default.
     */
    public ChartSettings(String settings) {
        if (!TextUtils.isEmpty(settings)) {
            String[] seg = settings.split("\\|");
            for (String s : seg) {
                String[] item = s.split("\\^");
                if (item.length == 2) {
                    handle(item[0], item[1]);
                }
            }
        }
    }

    /**
     * Blank keys or values and unknown keys are ignored. ct and am throw NumberFormatException for
     * non-numeric values, and the exception escapes the constructor.
     */
    public void handle(String key, String value) {
        if (!CommonUtils2.isNotBlank(key) || !CommonUtils2.isNotBlank(value)) {
            return;
        }
        switch (key) {
            case "cat":
                category = value;
                break;
            case "ct":
                chartType = Integer.valueOf(value);
                break;
            case "thm":
                themeName = value;
                break;
            case "cf":
                colorScheme = value;
                break;
            case "id":
                chartId = value;
                break;
            case "id2":
                relatedChartId = value;
                break;
            case "am":
                aspectMode = Integer.valueOf(value);
                break;
            case "t":
                chartTime = CommonUtils2.parseAsDateTime(value);
                break;
        }
    }

    /**
     * cat, ct and cf are always written; id2 appears only for relation chart types and t only for
     * time chart types. When a time chart has no time yet, the current time is stored in
     * chartTime, so later calls repeat the same instant.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(category)) {
            // 默认为xp
            sb.append("cat^xp");
        } else {
            sb.append("cat^" + category);
        }

        sb.append("|ct^" + chartType);
        if (!TextUtils.isEmpty(chartId)) {
            sb.append("|id^" + chartId);
        }
        if (ChartTypes.isRelationChart(chartType)) {
            if (!TextUtils.isEmpty(relatedChartId)) {
                sb.append("|id2^" + relatedChartId);
            }
        }

        if (ChartTypes.isTimeChart(chartType)) {
            if (chartTime != null) {
                sb.append("|t^" + CommonUtils2.formatAsDateTime(chartTime));
            } else {
                chartTime = new Date();
                sb.append("|t^" + CommonUtils2.formatAsDateTime(chartTime));
            }
        }

        if (aspectMode != 0) {
            sb.append("|am^" + aspectMode);
        }
        if (!TextUtils.isEmpty(colorScheme)) {
            sb.append("|cf^" + colorScheme);
        } else {
            // 默认配色方案为my
            sb.append("|cf^my");
        }
        if (!TextUtils.isEmpty(themeName)) {
            sb.append("|thm^" + themeName);
        }
        return sb.toString();
    }
}
