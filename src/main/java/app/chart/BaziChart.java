/*
 * Holds one bazi chart's computed values in public fields and renders them as JSON for display.
 * toJSON walks baziText two characters per pillar, resolving each pair to yearPole, monthPole,
 * dayPole or hourPole through pole(). It then pulls per-pillar lists out of valueMap by keys built
 * from pillarCodes and flattens lucks into one list of cells made by tcb. The static formatters
 * are shared by every instance, and getAge and x5cat are static helpers used by toJSON.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * data structure for bazi chart
 */
public class BaziChart {
    // 四柱简称定义
    public static String[] pillarCodes = new String[]{"yg", "yz", "mz", "dg", "dz"};

    /**
     * Written into the JSON as the strings "true" and "false", not as booleans.
     */
    public boolean flagWzs;
    public boolean flagTys;
    public boolean flagXls;
    public boolean flagSq;

    //原始出生日期和时间
    public Date birthDate;

    //历史公历生成时间
    public String solarCalendar;
    public Date solarTime;

    //历史农历生成时间
    public String lunarCalendar;
    public Date lunarTime;

    //起运时间
    public Date luckStartDate;

    //起扩时间
    public Date initDate;

    public String weakPillar;
    public String weakDetail;
    public String gender;

    /**
     * Read one character at a time, each pair belonging to one pillar; a length above eight makes
     * toJSON call pole(4), which returns null.
     */
    public String baziText;
    public String title;
    /**
     * Compared with each luck's startAge and endAge in toJSON to choose past, current and future
     * classes.
     */
    public int currentYear;
    public String header;
    public Date lastDate;

    // 四柱内容
    public TransitRecord yearPole = new TransitRecord();
    public TransitRecord monthPole = new TransitRecord();
    public TransitRecord dayPole = new TransitRecord();
    public TransitRecord hourPole = new TransitRecord();

    // 大运列表
    public List<ProfileInfo> lucks = new ArrayList<>();

    /**
     * Keys are a pillar code followed by "g." or "z." and a number from 1 to 4; toJSON looks up
     * only those forty keys.
     */
    public MultiMap<String> valueMap = new MultiMap<>();
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
    /**
     * English symbols keep the decimal separator a dot whatever the default locale; the pattern
     * shows one decimal place.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.0", symbols);

    public static String getAge(Date date1, Date date2) {
        // Uses 365-day years with no leap days; the 365.0 literal makes the divisor a double, so
        // it cannot overflow int. Example: 547.5 days apart gives "1.5"; date2 before date1 gives
        // a negative age.
        return decimalFormat.format((date2.getTime() - date1.getTime()) / (365.0 * 24 * 3600 * 1000));
    }

    public static String x5cat(String str) {
        int x5type = ZiweiTables.x5type(str);
        // Example: a type of 3 gives "p3", −2 gives "n2", and 0 gives "t".
        return (x5type > 0) ? "p" + x5type : (x5type < 0) ? "n" + (-x5type) : "t";
    }

    public TransitRecord pole(int index) {
        // Indexes 0–3 select year, month, day and hour; any other index returns null.
        return index == 0 ? yearPole : index == 1 ? monthPole : index == 2 ? dayPole : (index == 3 ? hourPole : null);
    }

    public JsonObject toJSON() {
        JsonObject jo = JsonFactory.createObject();
        jo.set("wzs", flagWzs ? "true" : "false");
        jo.set("tys", flagTys ? "true" : "false");
        jo.set("xls", flagXls ? "true" : "false");
        jo.set("sq", flagSq ? "true" : "false");
        jo.set("sex", gender);

        JsonArray jEnumerations = JsonFactory.createArray();

        for (int i = 0; i < baziText.length(); i++) {
            String word = baziText.substring(i, i + 1);
            JsonObject wordObj = JsonFactory.createObject();
            wordObj.set("v", word);

            String code = x5cat(word);
            wordObj.set("c", code);

            JsonArray subArray = JsonFactory.createArray();
            // Even positions are the first character of pillar i/2, odd positions the second
            // character of pillar (i−1)/2. Example: i = 5 is pillar 2, the day pillar.
            if (i % 2 == 0) {
                int p = i / 2;
                // The day pillar's sub-entry uses category "h" instead of the character's own
                // category.
                if (p == 2) {
                    JsonObject subObject = JsonFactory.createObject();
                    subObject.set("v", pole(p).type);
                    subObject.set("c", "h");
                    subArray.push(subObject);
                } else {
                    JsonObject subObject = JsonFactory.createObject();
                    subObject.set("v", pole(p).type);
                    subObject.set("c", code);
                    subArray.push(subObject);
                }
                // value is trimmed before joining; note is not.
                wordObj.set("nw", pole(p).note + "/" + pole(p).value.trim());
                wordObj.set("nwc", code);
            } else {
                int p = (i - 1) / 2;
                // One sub-entry per key in the pillar's items, showing the key in brackets plus
                // only the first value stored for it, coloured by the key's own category.
                for (String k : pole(p).items.keys) {
                    JsonObject subObject = JsonFactory.createObject();
                    subObject.set("v", "[" + k + "]" + pole(p).items.get(k).get(0));
                    subObject.set("c", x5cat(k));
                    subArray.push(subObject);
                }
            }

            wordObj.set("s", subArray);

            jEnumerations.push(wordObj);
        }

        jo.set("ec", jEnumerations);

        JsonObject jStyleItems = JsonFactory.createObject();
        // Example: code "yz" with j = 2 checks keys "yzg.2" and "yzz.2"; absent keys are omitted
        // from "ss".
        for (int i = 0; i < 5; i++) {
            String code = pillarCodes[i];
            for (int j = 1; j < 5; j++) {
                List<String> gzList = valueMap.get(code + "g." + j);
                if (gzList != null) {
                    JsonArray array = JsonFactory.createArray();
                    for (int k = 0; k < gzList.size(); k++) {
                        array.push(gzList.get(k));
                    }
                    jStyleItems.set(code + "g." + j, array);
                }
                List<String> dzList = valueMap.get(code + "z." + j);
                if (dzList != null) {
                    JsonArray array = JsonFactory.createArray();
                    for (int k = 0; k < dzList.size(); k++) {
                        array.push(dzList.get(k));
                    }
                    jStyleItems.set(code + "z." + j, array);
                }
            }
        }

        jo.set("ss", jStyleItems);

        JsonArray jLuckItems = JsonFactory.createArray();

        for (int i = 0; i < lucks.size(); i++) {
            ProfileInfo profile = lucks.get(i);
            String className;
            // Both bounds belong to "now": currentYear equal to startAge or to endAge counts as
            // current.
            if (currentYear < profile.startAge) {
                className = "future";
            } else if (currentYear > profile.endAge) {
                className = "pass";
            } else {
                className = "now";
            }

            // Each luck adds a flat run of cells: four header cells, one per yearList entry, then
            // endAge, so a reader needs yearList's size to split them.
            jLuckItems.push(tcb(profile.wsText, className, "bg"));
            jLuckItems.push(tcb(profile.ssText, className, "bg"));
            jLuckItems.push(tcb(profile.luckText, className, "bg"));
            jLuckItems.push(tcb(String.valueOf(profile.startAge), className, "bg"));

            int j = 0;
            for (String ly : profile.yearList) {
                String textClass = "passb";
                // Example: startAge 10 and currentYear 12 mark the first two entries "passb", the
                // third "nowb" and the rest "futureb".
                int tick = profile.startAge + j - currentYear;
                if (tick == 0) {
                    textClass = "nowb";
                } else if (tick > 0) {
                    textClass = "futureb";
                }
                jLuckItems.push(tcb(ly, "t", textClass));
                j++;
            }

            jLuckItems.push(tcb(String.valueOf(profile.endAge), className, "bg"));
        }

        jo.set("luck", jLuckItems);

        // luckStartDate and birthDate must both be set; the age between them comes from getAge.
        jo.set("luckstart", dateFormat.format(luckStartDate) + " (" + getAge(birthDate, luckStartDate) + ")岁");

        return jo;
    }

    public static JsonObject tcb(String text, String cssClass, String bgClass) {
        JsonObject jo = JsonFactory.createObject();
        jo.set("t", text);
        jo.set("c", cssClass);
        jo.set("b", bgClass);
        return jo;
    }

    public String toString() {
        // Date fields print through Date.toString here, not through dateFormat.
        return header + "\n" +
                solarCalendar + " " + solarTime + "\n" +
                lunarCalendar + " " + lunarTime + "\n" +
                "start" + ": " + luckStartDate + "\n" +
                "init" + ": " + initDate + "\n" +
                "result" + ": " + baziText + "\n" +
                "year" + ": " + yearPole + "\n" +
                "month" + ": " + monthPole + "\n" +
                "day" + ": " + dayPole + "\n" +
                "hour" + ": " + hourPole + "\n" +
                "weak" + ": " + weakPillar + " " + weakDetail + "\n" +
                "values" + ": " + valueMap + "\n" +
                "lucks" + ": " + lucks + "\n";
    }

    public List<String> getBz() {
        List<String> bz = new ArrayList<>();
        // Produces the same one-character units, in order, that toJSON walks.
        for (int i = 0; i < baziText.length(); i++) {
            bz.add(baziText.substring(i, i + 1));
        }
        return bz;
    }
}
