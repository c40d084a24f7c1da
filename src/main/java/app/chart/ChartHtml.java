/*
 * Builds a Ziwei-style chart from birth data and outputs it either as a self-contained HTML page
 * or as a compact JSON summary. getDetailResult adjusts the birth time for daylight saving, time
 * zone, optional solar time and the late-zi rule. It then converts dates with SolarLunarConverter
 * and hands the arrays to ZiweiCalculator.calc, whose ChartData becomes a JsonObject. getHtml
 * feeds that object to getHtmlGong for the twelve grid cells and to getHtmlGong1 for the
 * click-to-show detail panels, both built from the small tag and span helpers. getResult repeats
 * the time handling, then lists palace stars with lookup codes and picks a named pattern from the
 * static tables filled once in the static block.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class ChartHtml {
  /**
   * The twelve keys under which the chart JSON stores each palace; getResult walks them in this
   * order, so if two palaces both match, the later key overwrites mg or zw.
   */
  public static String[] palaceKeys = new String[] { "g0", "g1", "g2", "g3", "g4", "g5", "g6", "g7", "g8", "g9", "g10", "g11" };
  /**
   * Filled in the static block; getResult looks it up with the two palace numbers it finds, and a
   * miss leaves the default pattern name and summary in place.
   */
  public static Map<String,String>        patternByPair = new HashMap<String,String>();
  /**
   * Maps a pattern name to its number as a string, "0" to "23"; getResult appends that number to
   * "zw4rg" to reach the honorText entry, so all three tables must stay in step when a pattern is
   * added.
   */
  public static Map<String,String>        patternIndex = new HashMap<String,String>();
  /**
   * Fourteen star names numbered 0 to 13; the number becomes the third part of each list code in
   * getResult, and a name missing here is written as the text null in that code.
   */
  public static Map<String,Integer>       starIndex = new HashMap<String,Integer>();
  /**
   * Twelve palace category names numbered 0 to 11, written without the full-width space that
   * getResult strips from categories before this lookup.
   */
  public static Map<String,Integer>       relationIndex = new HashMap<String,Integer>();
  /**
   * Keyed by "zw4rg" plus a patternIndex number; the value becomes the summary field of
   * getResult's gj object.
   */
  public static Map<String,String>        honorText = new HashMap<String,String>();

  static {
    starIndex.put("七杀", Integer.valueOf(0));
    starIndex.put("破军", Integer.valueOf(1));
    starIndex.put("廉贞", Integer.valueOf(2));
    starIndex.put("贪狼", Integer.valueOf(3));
    starIndex.put("紫微", Integer.valueOf(4));
    starIndex.put("天府", Integer.valueOf(5));
    starIndex.put("武曲", Integer.valueOf(6));
    starIndex.put("天相", Integer.valueOf(7));
    starIndex.put("太阳", Integer.valueOf(8));
    starIndex.put("巨门", Integer.valueOf(9));
    starIndex.put("天机", Integer.valueOf(10));
    starIndex.put("太阴", Integer.valueOf(11));
    starIndex.put("天梁", Integer.valueOf(12));
    starIndex.put("天同", Integer.valueOf(13));

    relationIndex.put("命宫", Integer.valueOf(0));
    relationIndex.put("兄弟", Integer.valueOf(1));
    relationIndex.put("夫妻", Integer.valueOf(2));
    relationIndex.put("子女", Integer.valueOf(3));
    relationIndex.put("财帛", Integer.valueOf(4));
    relationIndex.put("疾厄", Integer.valueOf(5));
    relationIndex.put("迁移", Integer.valueOf(6));
    relationIndex.put("交友", Integer.valueOf(7));
    relationIndex.put("事业", Integer.valueOf(8));
    relationIndex.put("田宅", Integer.valueOf(9));
    relationIndex.put("福德", Integer.valueOf(10));
    relationIndex.put("父母", Integer.valueOf(11));

    // key: "<life palace index>-<Ziwei palace index>"; later entries overwrite earlier ones
    patternByPair.put("0-0", "紫府同宫格");
    patternByPair.put("6-6", "紫府同宫格");
    patternByPair.put("6-10", "紫府朝垣格");
    patternByPair.put("0-8", "府相朝垣格");
    patternByPair.put("6-2", "府相朝垣格");
    patternByPair.put("5-4", "明珠出海格");
    patternByPair.put("11-6", "日月双明格");
    patternByPair.put("1-4", "日照雷门格");
    patternByPair.put("9-4", "月朗天门格");
    patternByPair.put("1-2", "巨机同临格");
    patternByPair.put("10-5", "石中隐玉格");
    patternByPair.put("4-11", "石中隐玉格");
    patternByPair.put("6-3", "机月同梁格");
    patternByPair.put("6-7", "机月同梁格");
    patternByPair.put("6-11", "机月同梁格");
    patternByPair.put("10-3", "机月同梁格");
    patternByPair.put("10-7", "机月同梁格");
    patternByPair.put("10-11", "机月同梁格");
    patternByPair.put("2-3", "机月同梁格");
    patternByPair.put("2-7", "机月同梁格");
    patternByPair.put("2-11", "机月同梁格");
    patternByPair.put("0-9", "机月同梁格");
    patternByPair.put("0-1", "机月同梁格");
    patternByPair.put("0-5", "机月同梁格");
    patternByPair.put("4-9", "机月同梁格");
    patternByPair.put("4-1", "机月同梁格");
    patternByPair.put("4-5", "机月同梁格");
    patternByPair.put("8-9", "机月同梁格");
    patternByPair.put("8-1", "机月同梁格");
    patternByPair.put("8-5", "机月同梁格");
    patternByPair.put("11-1", "日月夹命格");
    patternByPair.put("11-3", "日月夹命格");
    patternByPair.put("5-7", "日月夹命格");
    patternByPair.put("5-9", "日月夹命格");
    patternByPair.put("2-8", "日月照壁格");
    patternByPair.put("8-2", "日月照壁格");
    patternByPair.put("4-7", "金灿光辉格");
    // This put replaces the 机月同梁格 entry for 10-3 made above, so that pair now resolves to 日月沧海格.
    patternByPair.put("10-3", "日月沧海格");
    patternByPair.put("0-3", "巨日同宫格");
    patternByPair.put("11-3", "贪武同行格");
    patternByPair.put("5-9", "贪武同行格");
    patternByPair.put("10-0", "英星入庙格");
    patternByPair.put("4-6", "英星入庙格");
    patternByPair.put("2-3", "机梁加会格");
    patternByPair.put("8-9", "机梁加会格");
    patternByPair.put("4-1", "寿星入庙格");
    patternByPair.put("2-6", "将星得地格");
    patternByPair.put("8-0", "将星得地格");
    // The pair 11-3 is put three times in this block, and this last put leaves 将星得地格 as its value.
    patternByPair.put("11-3", "将星得地格");
    patternByPair.put("5-9", "将星得地格");
    patternByPair.put("0-6", "七杀庙斗格");
    patternByPair.put("6-0", "七杀庙斗格");
    patternByPair.put("10-8", "七杀庙斗格");
    patternByPair.put("4-2", "七杀庙斗格");
    patternByPair.put("4-10", "马头带箭格");
    patternByPair.put("4-9", "马头带箭格");
    patternByPair.put("0-8", "雄宿朝元格");
    patternByPair.put("6-2", "雄宿朝元格");
    patternByPair.put("10-7", "对面朝天格");

    // Every name still used as a value in patternByPair after the overwrites appears here once, so
    // a matched pair always reaches an index.
    patternIndex.put("紫府同宫格", "0");
    patternIndex.put("紫府朝垣格", "1");
    patternIndex.put("府相朝垣格", "2");
    patternIndex.put("明珠出海格", "3");
    patternIndex.put("日月双明格", "4");
    patternIndex.put("日照雷门格", "5");
    patternIndex.put("月朗天门格", "6");
    patternIndex.put("巨机同临格", "7");
    patternIndex.put("石中隐玉格", "8");
    patternIndex.put("机月同梁格", "9");
    patternIndex.put("日月夹命格", "10");
    patternIndex.put("日月照壁格", "11");
    patternIndex.put("金灿光辉格", "12");
    patternIndex.put("日月沧海格", "13");
    patternIndex.put("巨日同宫格", "14");
    patternIndex.put("贪武同行格", "15");
    patternIndex.put("英星入庙格", "16");
    patternIndex.put("机梁加会格", "17");
    patternIndex.put("寿星入庙格", "18");
    patternIndex.put("将星得地格", "19");
    patternIndex.put("七杀庙斗格", "20");
    patternIndex.put("马头带箭格", "21");
    patternIndex.put("雄宿朝元格", "22");
    patternIndex.put("对面朝天格", "23");

    // Keys are listed in string order rather than number order; HashMap lookup does not depend on
    // that order, and all 24 numbers from 0 to 23 are present.
    honorText.put("zw4rg0", "丰隆富贵/忠厚堂皇");
    honorText.put("zw4rg1", "高官厚爵/福禄昌隆");
    honorText.put("zw4rg10", "不贵则大富");
    honorText.put("zw4rg11", "能获丰盛的祖产、家业");
    honorText.put("zw4rg12", "富可敌国/或为权贵");
    honorText.put("zw4rg13", "富贵/清高/忠良");
    honorText.put("zw4rg14", "食禄丰誉/口福闻名");
    honorText.put("zw4rg15", "先贫后富/大器晚成");
    honorText.put("zw4rg16", "高官厚禄/大贵显荣");
    honorText.put("zw4rg17", "富贵/仁慈/善良");
    honorText.put("zw4rg18", "官贵清高/福寿绵长");
    honorText.put("zw4rg19", "英名显赫/大富大贵");
    honorText.put("zw4rg2", "大富大贵");
    honorText.put("zw4rg20", "一生官禄昌隆");
    honorText.put("zw4rg21", "威震边疆/沙场驰名");
    honorText.put("zw4rg22", "富贵且名扬四海");
    honorText.put("zw4rg23", "文章盖世超群");
    honorText.put("zw4rg3", "财官皆美/科第荣恩");
    honorText.put("zw4rg4", "财官皆美/金榜高中");
    honorText.put("zw4rg5", "荣华富贵");
    honorText.put("zw4rg6", "出相入将/非贵则富");
    honorText.put("zw4rg7", "大富大贵/王卿公侯");
    honorText.put("zw4rg8", "大富大贵/福禄丰隆");
    honorText.put("zw4rg9", "智慧超群/最佳幕僚辅佐人才");
  }

  /**
   * Emits only an opening tag carrying id and class; the caller appends the matching closing tag,
   * as getHtml does for the div and getHtmlGong does for the td.
   */
  public static String getTagHtml(String tag, String id, String cssClass) {
    StringBuilder buf = new StringBuilder();
    buf.append("<").append(tag);
    buf.append(" id=\"").append(id).append("\"");
    buf.append(" class=\"").append(cssClass).append("\"");
    buf.append(">");
    return buf.toString();
  }

  /**
   * Same opening tag without an id attribute; every argument is appended as given, so a value
   * placed inside quotes must not itself contain a double quote.
   */
  public static String getTagHtml(String tag, String cssClass) {
    StringBuilder buf = new StringBuilder();
    buf.append("<").append(tag);
    buf.append(" class=\"").append(cssClass).append("\"");
    buf.append(">");
    return buf.toString();
  }

  /**
   * Wraps text in a styled span inside a zero-padding td, returning a complete table cell.
   */
  public static String getTdHtml(String style, String text) {
    StringBuilder buf = new StringBuilder();
    buf.append("<td style=\"padding: 0px;\"><span");
    buf.append(" style=\"").append(style).append("\">");
    buf.append(text);
    buf.append("</span></td>");
    return buf.toString();
  }

  /**
   * Same cell as the two-argument form, with a class added to the inner span before the style.
   */
  public static String getTdHtml(String cssClass, String style, String text) {
    StringBuilder buf = new StringBuilder();
    buf.append("<td style=\"padding: 0px;\"><span");
    buf.append(" class=\"").append(cssClass).append("\"");
    buf.append(" style=\"").append(style).append("\">");
    buf.append(text);
    buf.append("</span></td>");
    return buf.toString();
  }

  /**
   * The id argument becomes the link target and atag is written as an unquoted class value, so
   * atag must be a single token with no spaces.
   */
  public static String getTdHtml2(String cssClass, String atag, String style, String text, String id) {
    StringBuilder buf = new StringBuilder();
    buf.append("<td style=\"padding: 0px;\">");
    buf.append("<a href=\"").append(id).append("\"");
    buf.append(" class=").append(atag).append(">");
    buf.append("<span");
    buf.append(" class=\"").append(cssClass).append("\"");
    buf.append(" style=\"").append(style).append("\">");
    buf.append(text);
    buf.append("</span>");
    buf.append("</a>");
    buf.append("</td>");
    return buf.toString();
  }

  /**
   * Unlike getTdHtml, the class goes on the td and the span carries only the inline style.
   */
  public static String getTd1Html(String cssClass, String style, String text) {
    StringBuilder buf = new StringBuilder();
    buf.append("<td class=\"").append(cssClass).append("\">");
    buf.append("<span style=\"").append(style).append("\">");
    buf.append(text);
    buf.append("</span>");
    buf.append("</td>");
    return buf.toString();
  }

  /**
   * Puts one class on the td and a second class on the span, followed by the inline style.
   */
  public static String getTd1Html(String cssClass, String cssClass1, String style, String text) {
    StringBuilder buf = new StringBuilder();
    buf.append("<td class=\"").append(cssClass).append("\">");
    buf.append("<span class=\"").append(cssClass1).append("\"");
    buf.append(" style=\"").append(style).append("\">");
    buf.append(text);
    buf.append("</span>");
    buf.append("</td>");
    return buf.toString();
  }

  /**
   * The styled variant of the span helper; the chart builders here use the two-argument form
   * instead.
   */
  public static String getSpanHtml(String cssClass, String style, String text) {
    StringBuilder buf = new StringBuilder();
    buf.append("<span class=\"").append(cssClass).append("\"");
    buf.append(" style=\"").append(style).append("\">");
    buf.append(text);
    buf.append("</span>");
    return buf.toString();
  }

  /**
   * Builds the class-only span used for nearly every chart fragment; an empty class yields
   * class="", and StringBuilder writes a null text as the word null.
   */
  public static String getSpanHtml(String cssClass, String text) {
    StringBuilder buf = new StringBuilder();
    buf.append("<span class=\"").append(cssClass).append("\">");
    buf.append(text);
    buf.append("</span>");
    return buf.toString();
  }

  /**
   * Renders one palace as a grid cell: two star rows from tx, a row from mw, a row from mx.lqkj,
   * then a nested table with the palace name, an optional dy range, and the bx entries alongside g
   * and z. Each block is guarded by detail.has(gk) plus a check for its own key, so a missing
   * palace or field drops that block while the surrounding markup stays balanced. disableText
   * limits output to the lowest five tx and mw entries and two bx entries and drops the dy line.
   * disableText2 limits output to the lowest nine. getHtml calls it with disableText true for all
   * twelve cells.
   */
  public static String getHtmlGong(JsonObject detail, int g, String id, boolean disableText, String t1dbx, boolean disableText2) {
    int i, j;
    StringBuilder buf = new StringBuilder();
    buf.append(getTagHtml("td", id, "ziwei"));
    String gk = "g" + g;
    JsonObject gv = detail.getObject(gk);
    // tx holds pairs of keys, txN and txcN, so size()/2 is the entry count, and each loop walks
    // from the highest index down to 0. Example: twelve keys give six entries, indices 5 to 0.
    if (detail.has(gk) && gv.has("tx")) {
      JsonObject zw = gv.getObject("tx");
      int disableText15 = 0;
      int disableText8 = 0;
      // in compact modes the first pass jumps to index 4 (or 8) so only the lower entries are shown
      for (i = zw.size() / 2 - 1; i > -1; --i) {
        // The counter lets the jump to 4 happen only on the first pass; without it every iteration
        // would reset i to 4 and the loop would never end. With six entries and disableText set,
        // the loop prints 4, 3, 2, 1, 0.
        if (disableText && zw.size() / 2 - 1 >= 4) {
          if (disableText15 == 0) {
            i = 4;
          }
          ++disableText15;
        }
        // Checked after the disableText jump, so when both flags are set and there are more than
        // nine entries, the starting index ends up as 8, not 4.
        if (disableText2 && zw.size() / 2 - 1 > 8) {
          if (disableText8 == 0) {
            i = 8;
          }
          ++disableText8;
        }
        // The first character of each tx string goes on this row and the rest on the next, so
        // two-character names stack over two lines; every txN must be non-empty or substring(0, 1)
        // throws.
        buf.append(getSpanHtml(zw.getString("txc" + i), zw.getString("tx" + i).substring(0, 1)));
      }
      buf.append("<br />");
      disableText15 = 0;
      disableText8 = 0;
      // The second row repeats the same index walk so both rows line up entry by entry; the
      // counters are reset first so the jump fires again.
      i = zw.size() / 2 - 1;
      while (i > -1) {
        if (disableText && zw.size() / 2 - 1 >= 4) {
          if (disableText15 == 0) {
            i = 4;
          }
          ++disableText15;
        }
        if (disableText2 && zw.size() / 2 - 1 > 8) {
          if (disableText8 == 0) {
            i = 8;
          }
          ++disableText8;
        }
        buf.append(getSpanHtml(zw.getString("txc" + i), zw.getString("tx" + i).substring(1)));
        --i;
      }
      buf.append("<br />");
      JsonArray mw = gv.getArray("mw");
      // Pads with full-width spaces so the mw row fills five slots. Example: with three entries,
      // two blanks go first, pushing the entries to the right end to match the right alignment set
      // on table.tbl in getStyle.
      if (mw.length() < 5) {
        for (i = 0; i < 5 - mw.length(); ++i) {
          buf.append(getSpanHtml("", "　"));
        }
      }
      int i2 = mw.length() - 1;
      int disableText11 = 0;
      int disableText4 = 0;
      while (i2 > -1) {
        // The same first-pass jump as for tx, with the length test taken on mw.
        if (disableText && mw.length() - 1 >= 4) {
          if (disableText11 == 0) {
            i2 = 4;
          }
          ++disableText11;
        }
        if (disableText2 && zw.size() / 2 - 1 > 8) {
          if (disableText4 == 0) {
            i2 = 8;
          }
          ++disableText4;
        }
        buf.append(getSpanHtml("mw", mw.getString(i2)));
        --i2;
      }
      buf.append("<br />");
    }
    if (detail.has(gk) && gv.has("mx")) {
      JsonObject mx = gv.getObject("mx");
      if (mx != null) {
        // The entry count is taken as the lqkj size divided by three; i above 0 means at least two
        // entries, while exactly one entry takes the else branch.
        i = mx.getObject("lqkj").size() / 3 - 1;
        if (i > 0) {
          // Keyed by position and filled from the highest index down, so iteration follows that
          // insertion order; a repeated position keeps its first slot but takes the later text.
          LinkedHashMap<Integer, String> lc = new LinkedHashMap<Integer, String>();
          for (; i > -1; --i) {
            String pos = mx.getObject("lqkj").getString("lqkj" + i);
            lc.put(Integer.valueOf((int) mx.getObject("lqkj").getNumber("pos" + i)), pos);
          }
          int disableText123 = 0;
          int disableText12 = 0;
          Iterator<Integer> j2 = lc.keySet().iterator();
          while (j2.hasNext()) {
            j = j2.next();
            if (disableText12 == 0) {
              buf.append(getSpanHtml("lc", lc.get(Integer.valueOf(j))));
              disableText123 = j;
            } else {
              // Fills the gap between the previous and the current position with blanks. Example:
              // previous 5 and current 2 give 5 - 2 - 1 = 2 full-width spaces. Positions that rise
              // instead of fall give a negative count and add nothing.
              for (int ii = 0; ii < disableText123 - j - 1; ++ii) {
                buf.append(getSpanHtml("", "　"));
              }
              buf.append(getSpanHtml("lc", lc.get(Integer.valueOf(j))));
              disableText123 = j;
            }
            ++disableText12;
          }
        } else {
          // A single entry is printed first and then followed by pos0 blanks, so pos0 = 3 gives
          // the label plus three spaces.
          String pos = mx.getObject("lqkj").getString("lqkj0");
          i = (int) mx.getObject("lqkj").getNumber("pos0");
          buf.append(getSpanHtml("lc", pos));
          for (j = 0; j < i; ++j) {
            buf.append(getSpanHtml("", "　"));
          }
        }
      } else {
        // Written when the mx value is null, keeping a blank placeholder on the row.
        buf.append(getSpanHtml("", "　"));
      }
    }
    // This break and the nested table are always written, even when detail has no entry for the
    // palace, so every cell keeps the same structure.
    buf.append("<br />");
    // t1dbx names the class of the wrapping div, letting the grid view pass dbx and the detail
    // view pass dbx1 for the same nested table.
    buf.append(getTagHtml("div", t1dbx));
    buf.append("<table border=\"0\" class=\"tbl1\">");
    buf.append("<tr>");
    buf.append("<td colspan=\"2\" class=\"t1-td0\">");
    if (detail.has(gk) && gv.has("gm")) {
      String gm = gv.getString("gm");
      buf.append(getSpanHtml("", g == detail.getNumber("sg") ? gm.substring(0, 1) + "☆身" : gm));
    }
    // The dy range appears only outside compact mode, as two whole numbers joined by a full-width
    // hyphen; 2 and 11 give 2－11.
    if (!disableText) {
      buf.append("<br />");
      if (detail.has(gk) && gv.has("dy")) {
        buf.append(getSpanHtml("", (int) gv.getArray("dy").getNumber(0) + "－" + (int) gv.getArray("dy").getNumber(1)));
      }
    }
    buf.append("</td>");
    buf.append("</tr>");
    buf.append("<tr>");
    if (detail.has(gk) && gv.has("bx")) {
      JsonObject bx = gv.getObject("bx");
      buf.append(getTagHtml("td", "t1-td1"));
      j = 0;
      // Walks bx3, bx2, bx1 in that order; compact mode jumps to 2 on the first pass, so bx3 is
      // left out. bx0 is outside this loop and goes to the right-hand cell.
      for (i = 3; i > 0; --i) {
        if (disableText) {
          if (j == 0) {
            i = 2;
          }
          ++j;
        }
        buf.append(getSpanHtml(bx.getString("bxc" + i), bx.getString("bx" + i).substring(0, 1)));
      }
      buf.append("<br />");
      j = 0;
      for (i = 3; i > 0; --i) {
        if (disableText) {
          if (j == 0) {
            i = 2;
          }
          ++j;
        }
        buf.append(getSpanHtml(bx.getString("bxc" + i), bx.getString("bx" + i).substring(1)));
      }
      buf.append("</td>");
      buf.append(getTagHtml("td", "t1-td3"));
      buf.append(getSpanHtml(bx.getString("bxc0"), bx.getString("bx0").substring(0, 1)));
      // The right cell stacks the first character of bx0 with g on one line, and the rest of bx0
      // with z on the next, the latter in the dz color.
      buf.append(getSpanHtml("", gv.getString("g")));
      buf.append("<br />");
      buf.append(getSpanHtml(bx.getString("bxc0"), bx.getString("bx0").substring(1)));
      buf.append(getSpanHtml("dz", gv.getString("z")));
      buf.append("</td>");
    }
    buf.append("</tr>");
    buf.append("</table>");
    buf.append("</div>");
    buf.append("</td>");
    return buf.toString();
  }

  /**
   * Renders the expanded view of one palace that showinfo swaps into the centre panel. It follows
   * the same row order as getHtmlGong but reads tx, mw, gm, dy and bx without has checks, so the
   * palace object must carry them. It also adds a button that calls showbinfo to return to the
   * summary. getHtml calls it with disableText false and disableText2 true, so up to nine tx and
   * mw entries, all three bx entries and the dy range are shown. Its output is embedded in a
   * single-quoted JavaScript string, so it must contain no single quote or line break.
   */
  public static String getHtmlGong1(JsonObject detail, int g, String id, boolean disableText, String t1dbx, boolean disableText2) {
    int i;
    int i2;
    StringBuilder buf = new StringBuilder();
    buf.append(getTagHtml("td", id, "ziwei"));
    JsonObject zw = detail.getObject("g" + g).getObject("tx");
    int disableText15 = 0;
    int disableText8 = 0;
    HashMap<String, String> dx = new HashMap<String, String>();
    dx.put("紫微", "0");
    dx.put("天机", "1");
    dx.put("太阳", "2");
    dx.put("武曲", "3");
    dx.put("天同", "4");
    dx.put("廉贞", "5");
    dx.put("天府", "6");
    dx.put("太阴", "7");
    dx.put("贪狼", "8");
    dx.put("巨门", "9");
    dx.put("天相", "10");
    dx.put("天梁", "11");
    dx.put("七杀", "12");
    dx.put("破军", "13");
    dx.put("文曲", "14");
    dx.put("文昌", "15");
    dx.put("左辅", "16");
    dx.put("右弼", "17");
    dx.put("天魁", "18");
    dx.put("天钺", "19");
    dx.put("禄存", "20");
    dx.put("天马", "21");
    dx.put("擎羊", "22");
    dx.put("陀罗", "23");
    dx.put("火星", "24");
    dx.put("铃星", "25");
    dx.put("地空", "26");
    dx.put("地劫", "27");
    dx.put("天姚", "28");
    dx.put("天刑", "29");
    dx.put("红鸾", "30");
    dx.put("天喜", "31");
    dx.put("阴煞", "32");
    dx.put("三台", "33");
    dx.put("八座", "34");
    dx.put("恩光", "35");
    dx.put("天贵", "36");
    dx.put("台辅", "37");
    dx.put("封诰", "38");
    dx.put("龙池", "39");
    dx.put("凤阁", "40");
    dx.put("天哭", "41");
    dx.put("天虚", "42");
    dx.put("孤辰", "43");
    dx.put("寡宿", "44");
    dx.put("天巫", "45");
    dx.put("天月", "46");
    dx.put("天伤", "47");
    dx.put("天使", "48");
    dx.put("天官", "49");
    dx.put("天福", "50");
    dx.put("天寿", "51");
    dx.put("华盖", "52");
    dx.put("天才", "53");
    dx.put("蜚廉", "54");
    dx.put("破碎", "55");
    dx.put("天德", "56");
    dx.put("截空", "57");
    dx.put("旬空", "58");
    dx.put("解神", "59");
    dx.put("天空", "60");
    dx.put("天厨", "61");
    // The same index walk as in getHtmlGong. Example: with disableText2 set and twelve entries,
    // the first pass jumps to 8 and prints 8 down to 0.
    i2 = zw.size() / 2 - 1;
    while (i2 > -1) {
      if (disableText && zw.size() / 2 - 1 >= 4) {
        if (disableText15 == 0) {
          i2 = 4;
        }
        ++disableText15;
      }
      if (disableText2 && zw.size() / 2 - 1 > 8) {
        if (disableText8 == 0) {
          i2 = 8;
        }
        ++disableText8;
      }
      String color = zw.getString("tx" + i2).substring(0, 1);
      String txc = zw.getString("txc" + i2);
      if (dx.get(zw.getString("tx" + i2)) != null) {
        String widthClass = "zw2xy" + dx.get(zw.getString("tx" + i2));
        buf.append(getSpanHtml(txc, color));
      } else {
        buf.append(getSpanHtml(txc, color));
      }
      --i2;
    }
    buf.append("<br />");
    disableText15 = 0;
    disableText8 = 0;
    i2 = zw.size() / 2 - 1;
    while (i2 > -1) {
      if (disableText && zw.size() / 2 - 1 >= 4) {
        if (disableText15 == 0) {
          i2 = 4;
        }
        ++disableText15;
      }
      if (disableText2 && zw.size() / 2 - 1 > 8) {
        if (disableText8 == 0) {
          i2 = 8;
        }
        ++disableText8;
      }
      String color = zw.getString("tx" + i2).substring(1);
      String txc = zw.getString("txc" + i2);
      if (dx.get(zw.getString("tx" + i2)) != null) {
        String widthClass = "zw2xy" + dx.get(zw.getString("tx" + i2));
        buf.append(getSpanHtml(txc, color));
      } else {
        buf.append(getSpanHtml(txc, color));
      }
      --i2;
    }
    buf.append("<br />");
    JsonArray mw = detail.getObject("g" + g).getArray("mw");
    // The same five-slot padding as the grid view, placed before the mw entries.
    if (mw.length() < 5) {
      for (i = 0; i < 5 - mw.length(); ++i) {
        buf.append(getSpanHtml("", "　"));
      }
    }
    int i22 = mw.length() - 1;
    int disableText11 = 0;
    int disableText4 = 0;
    while (i22 > -1) {
      if (disableText && mw.length() - 1 >= 4) {
        if (disableText11 == 0) {
          i22 = 4;
        }
        ++disableText11;
      }
      // Here the nine-entry cap is measured on the length of mw itself.
      if (disableText2 && mw.length() - 1 > 8) {
        if (disableText4 == 0) {
          i22 = 8;
        }
        ++disableText4;
      }
      buf.append(getSpanHtml("mw", mw.getString(i22)));
      --i22;
    }
    buf.append("<br />");
    // A position-keyed map filled the same way as in getHtmlGong, then printed with the same gap
    // rule between positions.
    LinkedHashMap<Integer, String> lc = new LinkedHashMap<Integer, String>();
    HashMap<String, String> dx2 = new HashMap<String, String>();
    dx2.put("禄", "0");
    dx2.put("权", "1");
    dx2.put("科", "2");
    dx2.put("忌", "3");
    JsonObject mx = detail.getObject("g" + g).getObject("mx");
    if (mx != null) {
      i2 = mx.getObject("lqkj").size() / 3 - 1;
      if (i2 > 0) {
        for (; i2 > -1; --i2) {
          String pos = mx.getObject("lqkj").getString("lqkj" + i2);
          lc.put(Integer.valueOf((int) mx.getObject("lqkj").getNumber("pos" + i2)), pos);
        }
        int disableText123 = 0;
        int disableText12 = 0;
        Iterator<Integer> j2 = lc.keySet().iterator();
        while (j2.hasNext()) {
          int j = j2.next();
          if (disableText12 == 0) {
            String color = "zw3sh" + dx2.get(lc.get(Integer.valueOf(j))) + dx.get(detail.getObject("lqkjx").getString(lc.get(Integer.valueOf(j))));
            buf.append(getSpanHtml("lc", lc.get(Integer.valueOf(j))));
            disableText123 = j;
          } else {
            for (int ii = 0; ii < disableText123 - j - 1; ++ii) {
              buf.append(getSpanHtml("", "　"));
            }
            String color = "zw3sh" + dx2.get(lc.get(Integer.valueOf(j))) + dx.get(detail.getObject("lqkjx").getString(lc.get(Integer.valueOf(j))));
            buf.append(getSpanHtml("lc", lc.get(Integer.valueOf(j))));
            disableText123 = j;
          }
          ++disableText12;
        }
      } else {
        // A single entry prints its label and then pos0 blanks, as in getHtmlGong.
        String pos = mx.getObject("lqkj").getString("lqkj0");
        i2 = (int) mx.getObject("lqkj").getNumber("pos0");
        String color = "zw3sh" + dx2.get(pos) + dx.get(detail.getObject("lqkjx").getString(pos));
        buf.append(getSpanHtml("lc", pos));
        for (int j = 0; j < i2; ++j) {
          buf.append(getSpanHtml("", "　"));
        }
      }
    } else {
      buf.append(getSpanHtml("", "　"));
    }
    buf.append("<br />");
    // The button restores the birth summary through showbinfo, which getHtml defines in the same
    // page script; its attributes use double quotes so the markup can sit inside the single-quoted
    // string.
    buf.append("<div class=\"bbtn\" onclick=\"showbinfo()\">");
    buf.append("&lt;");
    buf.append("</div>");
    buf.append(getTagHtml("div", t1dbx));
    buf.append("<table border=\"0\" class=\"tbl1\">");
    buf.append("<tr>");
    buf.append("<td colspan=\"2\" class=\"t1-td0\">");
    HashMap<String, String> mj = new HashMap<String, String>();
    mj.put("命　宫", "0");
    mj.put("兄　弟", "1");
    mj.put("夫　妻", "2");
    mj.put("子　女", "3");
    mj.put("财　帛", "4");
    mj.put("疾　厄", "5");
    mj.put("迁　移", "6");
    mj.put("交　友", "7");
    mj.put("事　业", "8");
    mj.put("田　宅", "9");
    mj.put("福　德", "10");
    mj.put("父　母", "11");
    String gmc = detail.getObject("g" + g).getString("gm");
    // The palace marked by sg shows the first character of gm plus the 身 mark; every other palace
    // shows gm unchanged.
    if (g == detail.getNumber("sg")) {
      String gmc1 = gmc.substring(0, 1) + "☆身";
      String color1 = "zw0g" + mj.get(detail.getObject("g" + g).getString("gm"));
      String color2 = "zw1sg" + mj.get(detail.getObject("g" + g).getString("gm"));
      buf.append(getSpanHtml("lkgw", gmc1));
    } else {
      String color = "zw0g" + mj.get(detail.getObject("g" + g).getString("gm"));
      buf.append(getSpanHtml("lkgw", gmc));
    }
    // getHtml passes disableText false when building these panels, so the dy range always appears
    // there.
    if (!disableText) {
      buf.append("<br />");
      buf.append(getSpanHtml("", (int) detail.getObject("g" + g).getArray("dy").getNumber(0) + "－" + (int) detail.getObject("g" + g).getArray("dy").getNumber(1)));
    }
    buf.append("</td>");
    buf.append("</tr>");
    buf.append("<tr>");
    buf.append(getTagHtml("td", "t1-td1"));
    JsonObject bx = detail.getObject("g" + g).getObject("bx");
    i2 = 0;
    // Without disableText, all three of bx3, bx2 and bx1 are printed, then bx0 goes to the
    // right-hand cell.
    for (i = 3; i > 0; --i) {
      if (disableText) {
        if (i2 == 0) {
          i = 2;
        }
        ++i2;
      }
      buf.append(getSpanHtml(bx.getString("bxc" + i), bx.getString("bx" + i).substring(0, 1)));
    }
    buf.append("<br />");
    i2 = 0;
    for (i = 3; i > 0; --i) {
      if (disableText) {
        if (i2 == 0) {
          i = 2;
        }
        ++i2;
      }
      buf.append(getSpanHtml(bx.getString("bxc" + i), bx.getString("bx" + i).substring(1)));
    }
    buf.append("</td>");
    buf.append(getTagHtml("td", "t1-td3"));
    buf.append(getSpanHtml(bx.getString("bxc0"), bx.getString("bx0").substring(0, 1)));
    buf.append(getSpanHtml("", detail.getObject("g" + g).getString("g")));
    buf.append("<br />");
    buf.append(getSpanHtml(bx.getString("bxc0"), bx.getString("bx0").substring(1)));
    buf.append(getSpanHtml("dz", detail.getObject("g" + g).getString("z")));
    buf.append("</td>");
    buf.append("</tr>");
    buf.append("</table>");
    buf.append("</div>");
    buf.append("</td>");
    return buf.toString();
  }

  /**
   * Returns the page's whole stylesheet as one string, which getHtml places in the head. Classes
   * written by the builders here, such as lc, mw, dz, minfo, dminfo, dbx1 and bbtn, get their
   * colors and layout from it, so renaming a class means changing both places.
   */
  public static String getStyle() {
    String style = "table.tbl,table.tbl1{border-style:none;padding:.2em;width:100%}a.zwa1,a.zwa2{text-decoration:none}body{margin:0}div.ziwei{background-color:#fff;width:100%;height:100%}span.cz{color:#9932CC}span.ch{color:#A9A9A9}span.cl{color:#1C86EE}span.cr{color:red}span.cw{color:#fff}span.cg{color:#228B22}span.lc{color:#fff;background-color:#228B22}span.mw{color:red}span.dz{color:#8B5A2B}table{border-collapse:collapse}table.tbl{height:100%;background-color:#fff;text-align:right;font-size:.84em}table.tbl1{margin:0;font-size:.9em}td.t1-td0{text-align:center}td.t1-td1{text-align:left}td.t1-td2{text-align:center}td.t1-td3{text-align:right}td.minfo{text-align:left;font-size:1em;padding:0 .3em}div.dminfo{margin-left:5px;text-align:left;width:100%}div.dbx1{margin-top:40px;font-size:1.05em}a.zwa2{color:#000}div.bbtn{width:30px;height:30px;line-height:30px;color:#fff;text-align:center;vertical-align:middle;margin-left:auto;margin-right:auto;background:50% 1px no-repeat #E0E0E0;border-radius:50%;cursor:pointer}";
    return style;
  }

  /**
   * Builds a complete HTML page: a bordered 4×4 table whose outer ring holds the twelve palaces
   * and whose centre 2×2 cell shows the birth summary. Palace 0 sits bottom-left, and the indices
   * climb the left side, cross the top and descend the right, ending with 11 along the bottom next
   * to 0. A script binds each cell to showinfo, which swaps a full getHtmlGong1 panel into the
   * centre, and showbinfo brings the summary back. wzs and tys pass straight through to
   * getDetailResult.
   */
  public static String getHtml(BirthData birth, String wzs, String tys) {
    JsonObject detail;
    int i;
    detail = getDetailResult(birth, wzs, tys);
    StringBuilder buf = new StringBuilder();
    buf.append("<html>");
    buf.append("<head>");
    buf.append("<style>");
    buf.append(getStyle());
    buf.append("</style>");
    buf.append("</head>");
    buf.append("<body>");
    buf.append(getTagHtml("div", "ziwei"));
    buf.append("<table border=\"1\" class=\"tbl\">");
    buf.append("<tbody>");
    buf.append("<tr>");

    // The top row, left to right, holds palaces 3, 4, 5 and 6.
    for (i = 3; i < 7; ++i) {
      buf.append(getHtmlGong(detail, i, "g" + i, true, "dbx", false));
    }
    buf.append("</tr>");
    buf.append("<tr>");
    buf.append(getHtmlGong(detail, 2, "g2", true, "dbx", false));
    // This cell spans two rows and two columns, so the next two rows hold only their left and
    // right palaces.
    buf.append("<td colspan=\"2\" id=\"binf0\" rowspan=\"2\" class=\"minfo\">");
    buf.append(getTagHtml("div", "binfo", "dminfo"));
    String gc = null;
    String yl = null;
    String yl1 = null;
    String gc2 = null;
    String minJu = null;
    String minZhu = null;
    String shenZhu = null;
    // The summary is written only when the chart carries both gc and ld; otherwise the panel
    // starts empty and the summary strings stay null.
    if (detail.has("gc") && detail.has("ld")) {
      // Each array is read by index 0 to 3, with 年, 月, 日 and 时 appended in turn, so values a, b,
      // c, d become a年b月c日d时.
      gc2 = "" + (int) detail.getArray("gc").getNumber(0) + "年" + (int) detail.getArray("gc").getNumber(1) + "月" + (int) detail.getArray("gc").getNumber(2) + "日" + (int) detail.getArray("gc").getNumber(3) + "时";
      gc = "" + detail.getArray("ld").getString(0) + "年" + detail.getArray("ld").getString(1) + "月" + detail.getArray("ld").getString(2) + "日" + detail.getArray("ld").getString(3) + "时";
      minJu = "命局：" + detail.getObject("mingju").getString("wxj") + " " + detail.getObject("mingju").getString("sex");
      minZhu = "命主：" + detail.getString("mz");
      shenZhu = "身主：" + detail.getString("sz");
      buf.append(getSpanHtml("", "公历："));
      buf.append("<br />");
      buf.append(getSpanHtml("", gc2));
      buf.append("<br />");
      buf.append("<br />");
      buf.append(getSpanHtml("", "农历："));
      buf.append("<br />");
      buf.append(getSpanHtml("", gc));
      buf.append("<br />");
      buf.append("<br />");
      buf.append(getSpanHtml("", minJu));
      buf.append("<br />");
      buf.append(getSpanHtml("", minZhu));
      buf.append("<br />");
      buf.append(getSpanHtml("", shenZhu));
      // yl and yl1 are set only here, so showbinfo gets its labels only when this branch ran;
      // otherwise StringBuilder writes each null as the text null.
      yl1 = "农历：";
      yl = "公历：";
    }
    buf.append("</div>");
    buf.append("</td>");
    buf.append(getHtmlGong(detail, 7, "g7", true, "dbx", false));
    buf.append("</tr>");
    buf.append("<tr>");
    buf.append(getHtmlGong(detail, 1, "g1", true, "dbx", false));
    buf.append(getHtmlGong(detail, 8, "g8", true, "dbx", false));
    buf.append("</tr>");
    buf.append("<tr>");
    buf.append(getHtmlGong(detail, 0, "g0", true, "dbx", false));
    buf.append(getHtmlGong(detail, 11, "g11", true, "dbx", false));
    buf.append(getHtmlGong(detail, 10, "g10", true, "dbx", false));
    buf.append(getHtmlGong(detail, 9, "g9", true, "dbx", false));
    buf.append("</tr>");
    buf.append("</tbody>");
    buf.append("</table>");
    buf.append("</div>");
    buf.append("<script>");
    // Each cell id from g0 to g11 gets a click handler; the ids come from the id argument passed
    // to getHtmlGong, so the two must match.
    for (i = 0; i < 12; ++i) {
      buf.append("document.getElementById(\"g" + i + "\").onclick=function(){showinfo(" + i + ")}; ");
    }
    buf.append("function showinfo(g){");
    buf.append("switch (g)");
    buf.append("{");
    for (i = 0; i < 12; ++i) {
      buf.append("case " + i + ":");
      // Every panel is rendered now, when the page is built, and stored in the switch as a
      // single-quoted string literal; the page makes no later calls back to this class.
      buf.append("document.getElementById(\"binfo\").innerHTML='" + getHtmlGong1(detail, i, "g" + i, false, "dbx1", true) + "'; ");
      buf.append("break; ");
    }
    buf.append("}");
    // After the swap the panel is right-aligned and slightly larger; showbinfo below sets left
    // alignment, 1em size and a 5px margin again.
    buf.append("document.getElementById(\"binfo\").style.textAlign=\"right\"; ");
    buf.append("document.getElementById(\"binfo\").style.fontSize=\"1.07em\"; ");
    buf.append("document.getElementById(\"binfo\").style.marginLeft=\"0em\"; ");
    buf.append("}");
    buf.append("function showbinfo(){");
    // Rebuilds the same summary markup as the centre cell from the strings saved above.
    buf.append("document.getElementById(\"binfo\").innerHTML='");
    buf.append(getSpanHtml("", yl));
    buf.append("<br />");
    buf.append(getSpanHtml("", gc2));
    buf.append("<br />");
    buf.append("<br />");
    buf.append(getSpanHtml("", yl1));
    buf.append("<br />");
    buf.append(getSpanHtml("", gc));
    buf.append("<br />");
    buf.append("<br />");
    buf.append(getSpanHtml("", minJu));
    buf.append("<br />");
    buf.append(getSpanHtml("", minZhu));
    buf.append("<br />");
    buf.append(getSpanHtml("", shenZhu));
    buf.append("'; ");
    buf.append("document.getElementById(\"binfo\").style.textAlign=\"left\"; ");
    buf.append("document.getElementById(\"binfo\").style.fontSize=\"1em\"; ");
    buf.append("document.getElementById(\"binfo\").style.marginLeft=\"5px\"; ");
    buf.append("}");
    buf.append("</script>");
    buf.append("</body>");
    buf.append("</html>");
    return buf.toString();
  }
  /**
   * Turns birth data into the chart JSON. The Calendar starts from data.getDate() in
   * Asia/Shanghai, loses an hour for daylight time, and shifts by (timezone + 8) hours when that
   * sum lies more than 0.1 from zero; timezone -5 adds 180 minutes. The date, hour and minute
   * taken from it go to ZiweiCalculator.calc together with the lunar date and the current time.
   * The four flags are copied onto the result before toJSON.
   */
  public static JsonObject getDetailResult(BirthData data, String wzs, String tys) {
    // A null wzs counts as true, so the late-zi rule is on unless the caller sends a value other
    // than "true"; tys must be exactly "true" to turn on solar time.
    boolean isWzs = (wzs != null && wzs.equals("true")) || wzs == null;
    boolean isTys = tys != null && tys.equals("true");

    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    // 出生时间, 第一次计算, 不用计算经度
    c.setTime(data.getDate());

    boolean isXls = false;
    boolean isSq = false;
    if(data.useDaylightTime){
      isXls = true;
      c.add(Calendar.HOUR_OF_DAY, -1);
    }
    // 使用时区
    if(data.timezone+8 < -0.1 || data.timezone+8 > 0.1){
      isSq = true;
      c.add(Calendar.MINUTE, (int)((data.timezone+8)*60));
    }

    // 算法需要的月份
    int[] ymd = new int[3];
    // Date, hour and minute are captured here, before the solar-time shift. That shift only
    // affects the late-zi check and the late-zi date below.
    ymd[2] = c.get(Calendar.DAY_OF_MONTH);
    ymd[1] = c.get(Calendar.MONTH)+1;
    ymd[0] = c.get(Calendar.YEAR);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);
    // s2l_noleap converts the birth date here, while the late-zi path below uses s2l for the next
    // day.
    int[] lunar = SolarLunarConverter.s2l_noleap(ymd[0], ymd[1], ymd[2]);

    if(isTys){
      // Adds four minutes per degree of difference from 120, using ChartUtil.x2d(data.x): a result
      // of 116 gives -16 × 4 = -64 minutes. The product is a double, cast to whole milliseconds.
      long timeMs = c.getTimeInMillis() + (long)(4*60*1000*(ChartUtil.x2d(data.x) - 120));
      c.setTimeInMillis(timeMs);
    }
    // With isWzs on and the shifted clock at 23:00 or later, ymd and lunar move to the following
    // day, while hour and minute keep the values read earlier.
    if(isWzs && c.get(Calendar.HOUR_OF_DAY) >= 23){
      // 晚子时
      int[] ymd2 = ChartUtil.nextday(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
      ymd[0] = ymd2[0];
      ymd[1] = ymd2[1];
      ymd[2] = ymd2[2];
      lunar = SolarLunarConverter.s2l(ymd2[0], ymd2[1], ymd2[2]);
    }
    // Five fields, so the minute reaches the calculator; getResult passes only four.
    int[] ymdHm = new int[]{ymd[0], ymd[1], ymd[2], hour, minute};

    // 当前国历
    Calendar nowC = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    // The current time in the same zone is read once per call and goes to calc together with its
    // lunar date.
    int[] nowYmdHm = new int[]{
      nowC.get(Calendar.YEAR),
      nowC.get(Calendar.MONTH)+1,
      nowC.get(Calendar.DAY_OF_MONTH),
      nowC.get(Calendar.HOUR_OF_DAY),
      nowC.get(Calendar.MINUTE)
    };
    int[] lunarNow = SolarLunarConverter.s2l_noleap(nowYmdHm[0], nowYmdHm[1], nowYmdHm[2]);

    // 排盘
    ChartData result = ZiweiCalculator.calc(
      ymdHm,
      lunar,
      nowYmdHm,
      lunarNow,
      data.sex
    );
    // The flags record which adjustments ran and travel inside the ChartData into toJSON.
    result.isWzs = isWzs;
    result.isTys = isTys;
    result.isXls = isXls;
    result.isSq = isSq;

    JsonObject detail = result.toJSON();
    return detail;
  }
  /**
   * Computes the same chart as getDetailResult and reduces it to a JSON object: the four flags as
   * "true"/"false" strings, a gj object holding a pattern name and summary, and a list of star
   * entries. The time handling matches getDetailResult, except that the birth array passed to calc
   * has no minute and the current-time fields are read before the solar-time shift.
   */
  public static JsonObject getResult(BirthData data, String wzs, String tys) {
    boolean isWzs = (wzs != null && wzs.equals("true")) || wzs == null;
    boolean isTys = tys != null && tys.equals("true");

    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    // 出生时间, 第一次计算, 不用计算经度
    c.setTime(data.getDate());

    boolean isXls = false;
    boolean isSq = false;
    if(data.useDaylightTime){
      isXls = true;
      c.add(Calendar.HOUR_OF_DAY, -1);
    }
    // 使用时区
    if(data.timezone+8 < -0.1 || data.timezone+8 > 0.1){
      isSq = true;
      c.add(Calendar.MINUTE, (int)((data.timezone+8)*60));
    }

    // 算法需要的月份
    int[] ymd = new int[3];
    ymd[2] = c.get(Calendar.DAY_OF_MONTH);
    ymd[1] = c.get(Calendar.MONTH)+1;
    ymd[0] = c.get(Calendar.YEAR);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    c.get(Calendar.MINUTE);
    int[] lunar = SolarLunarConverter.s2l_noleap(ymd[0], ymd[1], ymd[2]);

    // 当前国历
    Calendar nowC = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    int nowD = nowC.get(Calendar.DAY_OF_MONTH);
    int nowM = nowC.get(Calendar.MONTH)+1;
    int nowY = nowC.get(Calendar.YEAR);
    int nowH = nowC.get(Calendar.HOUR_OF_DAY);
    int nowMi = nowC.get(Calendar.MINUTE);
    int[] lunarNow = SolarLunarConverter.s2l_noleap(nowY, nowM, nowD);

    // The solar-time shift comes after ymd and hour were read, so it changes only the 23:00 check and its date.
    if(isTys){
      long timeMs = c.getTimeInMillis() + (long)(4*60*1000*(ChartUtil.x2d(data.x) - 120));
      c.setTimeInMillis(timeMs);
    }
    if(isWzs && c.get(Calendar.HOUR_OF_DAY) >= 23){
      // 晚子时
      int[] ymd2 = ChartUtil.nextday(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
      ymd[0] = ymd2[0];
      ymd[1] = ymd2[1];
      ymd[2] = ymd2[2];
      lunar = SolarLunarConverter.s2l(ymd2[0], ymd2[1], ymd2[2]);
    }

    // 排盘
    ChartData result = ZiweiCalculator.calc(
      new int[]{ymd[0], ymd[1], ymd[2], hour},
      lunar,
      new int[]{nowY, nowM, nowD, nowH, nowMi},
      lunarNow,
      data.sex
    );
    result.isWzs = isWzs;
    result.isTys = isTys;
    result.isXls = isXls;
    result.isSq = isSq;

    JsonArray list = JsonFactory.createArray();

    // Each palace can add up to two entries, one for mainStar and one for auxStar, both needing a
    // non-blank category. The code joins the starIndex and relationIndex numbers, so 紫微 in 命宫
    // gives C104-XG-4-0.
    for(int i =0; i < 12; i++){
      String name = StringUtil.remove(result.palaces.get(i).category, '　');
      if (!StringUtil.isBlank(result.palaces.get(i).mainStar)) {
        JsonObject obj = JsonFactory.createObject();
        if (!StringUtil.isBlank(result.palaces.get(i).category)) {
          obj.set("cat", name);
          // Star names lose ASCII spaces before the starIndex lookup, unlike categories, which
          // lose full-width spaces.
          String mainStarName = StringUtil.remove(result.palaces.get(i).mainStar, ' ');
          obj.set("zt", mainStarName);
          obj.set("code", "C104-XG-" + starIndex.get(mainStarName) + "-" + relationIndex.get(name));
          list.push(obj);
        }
      }
      if(!StringUtil.isBlank(result.palaces.get(i).auxStar) && !StringUtil.isBlank(result.palaces.get(i).category)){
        JsonObject obj = JsonFactory.createObject();
        obj.set("cat", name);
        String minorStarName = StringUtil.remove(result.palaces.get(i).auxStar, ' ');
        obj.set("zt", minorStarName);
        obj.set("code", "C104-XG-" + starIndex.get(minorStarName) + "-" + relationIndex.get(name));
        list.push(obj);
      }
    }

    JsonObject detail = result.toJSON();

    Map<String, String> obj = new HashMap<String,String>();
    // Finds which palace holds 命宫 and which has 紫微 among its tx values, storing each palace number
    // as text; key g10 gives "10".
    for(String key : palaceKeys){
      JsonObject tx = detail.getObject(key).getObject("tx");
      String gm = detail.getObject(key).getString("gm");
      if(gm != null){
        gm = gm.replace("　", "");
      }
      if(gm.equals("命宫")){
        obj.put("mg", key.substring(1));
      }
      // tx.size() counts both txN and txcN keys, so the loop runs past the last txN index, and the
      // has check skips the absent keys.
      for(int i =0; i < tx.size(); i++){
        String txKey = "tx"+String.valueOf(i);
        if(tx.has(txKey)){
          String cz = tx.getString(txKey);
          if(cz != null && cz.equals("紫微")){
            obj.put("zw", key.substring(1));
          }
        }
      }
    }
    String name = "芸芸众生格";
    String summary = "一切皆有可能";
    // Example: life palace 10 with 紫微 in palace 3 gives "10-3", which maps to 日月沧海格, patternIndex
    // 13 and summary zw4rg13, 富贵/清高/忠良. When either palace is not found the key contains null,
    // matches nothing, and the defaults above stay.
    String mgzw = obj.get("mg") + '-' + obj.get("zw");
    if(patternByPair.get(mgzw) != null){
      name = patternByPair.get(mgzw);
      summary = honorText.get("zw4rg" + patternIndex.get(patternByPair.get(mgzw)));
    }
    // gj and list are set as nested values in the returned object, alongside the four flag
    // strings.
    JsonObject gj = JsonFactory.createObject();
    gj.set("name", name);
    gj.set("summary", summary);

    JsonObject obj2 = JsonFactory.createObject();
    obj2.set("wzs", isWzs ? "true" : "false");
    obj2.set("tys", isTys ? "true" : "false");
    obj2.set("xls", isXls ? "true" : "false");
    obj2.set("sq", isSq ? "true" : "false");
    obj2.set("gj", gj);
    obj2.set("list", list);
    return obj2;
  }
}
