/*
 * Builds a JSON compatibility report for two people: names, icons, a total score and a list of
 * reading items, each with a title, comment, score and signed reading URL. getScore takes the
 * relationship-type result from ChartReport and makes it the first item. It then scans the tags
 * generated from the pair's comparison chart and turns those rated above 2 into further items,
 * ordered by a TreeMap key. Each tag's rate also feeds a running sum, which a curve maps onto the
 * total score. Any failure is logged and the partly filled object is still returned.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class MatchScore {

    // 转换易理性别 : m,g =>g; 其他 =>f
    public static String stdsex(String sex) {
        // A null sex fails the first test and falls through to "f".
        if (sex != null && (sex.equals("m") || sex.equals("g"))) {
            sex = "g";
        } else {
            sex = "f";
        }
        return sex;
    }

    public static JsonObject getScore(BirthData p1, BirthData p2) {
        JsonObject res = JsonFactory.createObject();
        String name1 = p1.name;
        String name2 = p2.name;
        String sex1 = p1.sex;
        String sex2 = p2.sex;
        
        String icon1 = p1.getIconUrl();
        String icon2 = p2.getIconUrl();

        res.set("name_1", name1);
        res.set("name_2", name2);

        res.set("icon_1", icon1);
        res.set("icon_2", icon2);

        String sortKey = stdsex(sex1) + "|" + stdsex(sex2) + "|" + name1 + "|" + name2;

        try {
            new ArrayList<>();

            JsonArray list = JsonFactory.createArray();
            try {
                // 合盘得分
                JsonObject compareResult = ChartReport.getResult(p1, p2, true);
                String rt = compareResult.getString("rt");
                int rid = (int) compareResult.getNumber("rid");
                int rate = ChartReport.getRate(rt);

                // 写入rt
                String rtCode = RelationTexts.getCode(rid);
                String rtTitle = RelationTexts.getLabel(rt);

                JsonObject rtItem = JsonFactory.createObject();
                rtItem.set("title", rtTitle);
                String rtCodeId = EventGenerator.code2id(rtCode);
                String sortString = stdsex(sex1) + "|" + stdsex(sex2) + "|" + name1 + "|" + name2;
                // A negative column direction for the relation id puts the second person first in
                // the signed label.
                if (RelationTexts.getColDirection(rid) < 0) {
                    sortString = stdsex(sex2) + "|" + stdsex(sex1) + "|" + name2 + "|" + name1;
                }
                // The link hash is the first five characters of the MD5 of the salted code id plus
                // the label, in the same layout AstroTag.toUrl uses.
                String paramMd5 = Md5Util.md5("sample_std_post" + "::" + "HASH_SALT_PLACEHOLDER" + rtCodeId + "::" + sortString);
                String md5url = paramMd5.substring(0, 5);
                String rtUrl = "/p_engine/apph5/read.php?id=" + rtCodeId + "&lbl=" + TextUtil.enurl(sortString) + "&hash=" + md5url;
                rtItem.set("url", rtUrl);
                rtItem.set("imageId", "score_x27");
                rtItem.set("comment", rt);
                // The relationship rate times 5 is this item's score, the starting value of the
                // running sum, and an amount added again to the total.
                int score2 = rate * 5;
                rtItem.set("score", score2);
                list.push(rtItem);

                int random = score2;

                List<AstroTag> tags = EventGenerator
                        .all(6, ChartViews.getCompareView(p1, p2, ChartViews.getCompare2Conf()));

                TreeMap<String, JsonObject> map = new TreeMap<String, JsonObject>();
                for (AstroTag tag : tags) {
                    // Only tags rated above 2 become list items; lower-rated tags still add four
                    // times their rate to the sum.
                    if (ChartUtil.getTagRate2(tag.code) > 2) {

                        JsonObject item = JsonFactory.createObject();
                        String codeId = EventGenerator.code2id(tag.code);
                        String sortStr = stdsex(tag.sex1) + "|" + stdsex(tag.sex2) + "|" + tag.place1 + "|" + tag.place2;
                        String md5bef = "sample_std_post" + "::" + "HASH_SALT_PLACEHOLDER" + codeId + "::" + sortStr;
                        String md5 = Md5Util.md5(md5bef).substring(0, 5);
                        String url = "/p_engine/apph5/read.php?id=" + codeId + "&lbl=" + TextUtil.enurl(sortStr) + "&hash=" + md5;

                        item.set("url", url);
                        item.set("imageId", "score_any");
                        item.set("comment", tag.tagName);
                        String stitle = SynastryTitles.getTitle(tag.code);
                        if (stitle == null) {
                            stitle = tag.tagName;
                        }
                        item.set("title", stitle);
                        // A heavier weight lowers the score: rate 4 with weight 0.5 gives (int)(16
                        // + 1.5) = 17.
                        int value = (int) (ChartUtil.getTagRate2(tag.code) * 4 + 3 * (1 - tag.weight));
                        item.set("score", value);
                        // The key starts with 100 - value so that higher scores come first. The
                        // code and weight are appended so that items with equal scores stay apart
                        // unless their code and weight also match.
                        map.put(100 - value + tag.code + tag.weight, item);
                        random += value;
                    } else {
                        random += ChartUtil.getTagRate2(tag.code) * 4;
                    }
                }

                Iterator<JsonObject> iter = map.values().iterator();
                int sc = 0;
                while (iter.hasNext()) {
                    JsonObject item = iter.next();
                    // The check runs before the push, so up to seven tag items are added (sc 0
                    // through 6).
                    if (sc > 6) {
                        break;
                    }
                    list.push(item);
                    sc++;
                }

                // The sum is floored at 40. A sum of 100 gives (2 - 5/10) * 50 = 75, which the
                // middle band maps to 49 + 15 * 1.5 = 71.5, truncated to 71; values of 80 or more
                // pass through and are then capped at 89.
                double totalScore = (2 - 5d / Math.sqrt(random < 40 ? 40 : random)) * 50;
                if (totalScore > 50) {
                    if (totalScore <= 60) {
                        totalScore = 40 + (totalScore - 50) * 0.5;
                    } else if (totalScore < 80) {
                        totalScore = 49 + (totalScore - 60) * 1.5;
                    }
                }
                int finalScore = (int) totalScore;
                if (finalScore > 89) {
                    finalScore = 89;
                }
                // The reported total adds rate * 5 on top of the capped curve value.
                res.set("totalScore", finalScore + rate * 5);
                res.set("list", list);
                res.set("itemCount", list.length());
                res.set("ver", "2.1");
            } catch (AstrologException e) {
                // When tag generation fails, list is never set on res, so the result carries only
                // names and icons.
                Logger.error(e, "can not cal tags");
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }

        return res;
    }
}
