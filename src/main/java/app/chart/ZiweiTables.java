/*
 * Holds fixed lookup data and small static functions for laying out a 紫微斗数 chart. The arrays and
 * maps are filled once during class initialisation, and most methods turn a stem, branch, day,
 * hour or code into a palace index, star name or label through a chain of comparisons. Two index
 * schemes coexist: earthlyBranches and gdzIndex count from 寅, while earthlyBranchesOrdered, getnz
 * and time2z count from 子, so a caller must convert before passing an index from one scheme to a
 * method that expects the other. Element codes 2 to 6 form one path: x5 derives them from a 纳音
 * name, and ziweiIndex and wuxingju consume them. Most lookups signal an unmatched input with -1
 * or null rather than throwing, but a null String argument throws wherever the method calls
 * equals, startsWith or endsWith on it.
 */
package app.chart;

import java.util.HashMap;
import java.util.Map;

/**
 * 紫微斗数相关数据表
 * 干支、星曜、四化、庙旺各种表格
 * 宫位索引都是地支索引，用于安星。
 * 地支顺序依次为: 寅卯辰巳午未申酉戌亥子丑
 */
public class ZiweiTables {

    /**
     * 六十甲子表
     */
    public static String[] sixtyJiazi = {
            "甲子", "乙丑", "丙寅", "丁卯", "戊辰", "己巳", "庚午", "辛未", "壬申", "癸酉",
            "甲戌", "乙亥", "丙子", "丁丑", "戊寅", "己卯", "庚辰", "辛巳", "壬午", "癸未",
            "甲申", "乙酉", "丙戌", "丁亥", "戊子", "己丑", "庚寅", "辛卯", "壬辰", "癸巳",
            "甲午", "乙未", "丙申", "丁酉", "戊戌", "己亥", "庚子", "辛丑", "壬寅", "癸卯",
            "甲辰", "乙巳", "丙午", "丁未", "戊申", "己酉", "庚戌", "辛亥", "壬子", "癸丑",
            "甲寅", "乙卯", "丙辰", "丁巳", "戊午", "己未", "庚申", "辛酉", "壬戌", "癸亥"
    };

    /**
     * 六十甲子（自庚申起）
     */
    public static String[] sixtyJiaziReversed = {
            "庚申", "辛酉", "壬戌", "癸亥", "甲子", "乙丑", "丙寅", "丁卯", "戊辰", "己巳",
            "庚午", "辛未", "壬申", "癸酉", "甲戌", "乙亥", "丙子", "丁丑", "戊寅", "己卯",
            "庚辰", "辛巳", "壬午", "癸未", "甲申", "乙酉", "丙戌", "丁亥", "戊子", "己丑",
            "庚寅", "辛卯", "壬辰", "癸巳", "甲午", "乙未", "丙申", "丁酉", "戊戌", "己亥",
            "庚子", "辛丑", "壬寅", "癸卯", "甲辰", "乙巳", "丙午", "丁未", "戊申", "己酉",
            "庚戌", "辛亥", "壬子", "癸丑", "甲寅", "乙卯", "丙辰", "丁巳", "戊午", "己未"
    };

    /**
     * 十二宫
     */
    public static  String[] twelveVirtues = {
            "命　宫", "兄　弟", "夫　妻", "子　女", "财　帛", "疾　厄",
            "迁　移", "交　友", "事　业", "田　宅", "福　德", "父　母"
    };

    /**
     * 十二地支（寅为首）
     */
    public static String[] earthlyBranches = {"寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥", "子", "丑"};

    /**
     * 十二地支（子为首）
     */
    public static String[] earthlyBranchesOrdered = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};


    /**
     * 十天干
     */
    public static String[] heavenlyStems = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};

    /**
     * 紫微星系
     */
    public static String[] sixGoodStars = {"紫微", "天机", "太阳", "武曲", "天同", "廉贞"};

    /**
     * 天府星系
     */
    public static String[] eightBadStars = {"天府", "太阴", "贪狼", "巨门", "天相", "天梁", "七杀", "破军"};


    /**
     * 紫微星系诸星相对紫微的宫位偏移
     */
    public static int[] elementOffsets = {0, -1, -3, -4, -5, -8};

    /**
     * 天府星系诸星相对天府的宫位偏移
     */
    public static int[] stepIndices = {0, 1, 2, 3, 4, 5, 6, 10};

    /**
     * 六十甲子纳音五行
     */
    public static Map<String, String> stemBranchElements = new HashMap<>();
    static {
        // The keys are exactly the sixty entries of sixtyJiazi, where entry i joins
        // heavenlyStems[i % 10] with earthlyBranchesOrdered[i % 12]; for example i = 2 gives 丙寅.
        // sixtyJiaziReversed is the same cycle started at index 56, so its entry i equals
        // sixtyJiazi[(i + 56) % 60]. Consecutive keys share one 纳音 name, which gives 30 distinct
        // values. Every value ends in 金, 木, 水, 火 or 土, so x5 maps any of them to a code from 2 to
        // 6. A key outside the cycle makes get return null.
        stemBranchElements.put("甲子", "海中金");
        stemBranchElements.put("乙丑", "海中金");
        stemBranchElements.put("丙寅", "炉中火");
        stemBranchElements.put("丁卯", "炉中火");
        stemBranchElements.put("戊辰", "大林木");
        stemBranchElements.put("己巳", "大林木");
        stemBranchElements.put("庚午", "路旁土");
        stemBranchElements.put("辛未", "路旁土");
        stemBranchElements.put("壬申", "剑锋金");
        stemBranchElements.put("癸酉", "剑锋金");
        stemBranchElements.put("甲戌", "山头火");
        stemBranchElements.put("乙亥", "山头火");
        stemBranchElements.put("丙子", "涧下水");
        stemBranchElements.put("丁丑", "涧下水");
        stemBranchElements.put("戊寅", "城头土");
        stemBranchElements.put("己卯", "城头土");
        stemBranchElements.put("庚辰", "白腊金");
        stemBranchElements.put("辛巳", "白腊金");
        stemBranchElements.put("壬午", "杨柳木");
        stemBranchElements.put("癸未", "杨柳木");
        stemBranchElements.put("甲申", "泉中水");
        stemBranchElements.put("乙酉", "泉中水");
        stemBranchElements.put("丙戌", "屋上土");
        stemBranchElements.put("丁亥", "屋上土");
        stemBranchElements.put("戊子", "霹雳火");
        stemBranchElements.put("己丑", "霹雳火");
        stemBranchElements.put("庚寅", "松柏木");
        stemBranchElements.put("辛卯", "松柏木");
        stemBranchElements.put("壬辰", "长流水");
        stemBranchElements.put("癸巳", "长流水");
        stemBranchElements.put("甲午", "沙中金");
        stemBranchElements.put("乙未", "沙中金");
        stemBranchElements.put("丙申", "山下火");
        stemBranchElements.put("丁酉", "山下火");
        stemBranchElements.put("戊戌", "平地木");
        stemBranchElements.put("己亥", "平地木");
        stemBranchElements.put("庚子", "壁上土");
        stemBranchElements.put("辛丑", "壁上土");
        stemBranchElements.put("壬寅", "金箔金");
        stemBranchElements.put("癸卯", "金箔金");
        stemBranchElements.put("甲辰", "覆灯火");
        stemBranchElements.put("乙巳", "覆灯火");
        stemBranchElements.put("丙午", "天河水");
        stemBranchElements.put("丁未", "天河水");
        stemBranchElements.put("戊申", "大驿土");
        stemBranchElements.put("己酉", "大驿土");
        stemBranchElements.put("庚戌", "钗钏金");
        stemBranchElements.put("辛亥", "钗钏金");
        stemBranchElements.put("壬子", "桑柘木");
        stemBranchElements.put("癸丑", "桑柘木");
        stemBranchElements.put("甲寅", "大溪水");
        stemBranchElements.put("乙卯", "大溪水");
        stemBranchElements.put("丙辰", "沙中土");
        stemBranchElements.put("丁巳", "沙中土");
        stemBranchElements.put("戊午", "天上火");
        stemBranchElements.put("己未", "天上火");
        stemBranchElements.put("庚申", "石榴木");
        stemBranchElements.put("辛酉", "石榴木");
        stemBranchElements.put("壬戌", "大海水");
        stemBranchElements.put("癸亥", "大海水");
    }


    /**
     * 孤辰、寡宿（年支为寅卯辰）
     */
    public static int[] noblePairA = {3, 11};
    /**
     * 孤辰、寡宿（年支为巳午未）
     */
    public static int[] noblePairB = {6, 2};
    /**
     * 孤辰、寡宿（年支为申酉戌）
     */
    public static int[] noblePairC = {9, 5};
    /**
     * 孤辰、寡宿（年支为亥子丑）
     */
    public static int[] noblePairD = {0, 8};


    /**
     * 诸星的庙旺表：键为宫位索引（寅为 0），值为亮度代码（见 miaowang）
     */
    public static Map<Integer, Integer> palaceMapP = new HashMap<>();

    static {
        // Every key from 0 to 11 is present, so get with a valid 寅-based palace index never yields
        // null here. mwzw returns this map for star 0, the first entry of sixGoodStars. Trace: key
        // 10 (子 in 寅-first order) holds 3, which miaowang renders as 平.
        palaceMapP.put(10, 3);
        palaceMapP.put(11, 0);
        palaceMapP.put(0, 1);
        palaceMapP.put(1, 1);
        palaceMapP.put(2, 2);
        palaceMapP.put(3, 1);
        palaceMapP.put(4, 0);
        palaceMapP.put(5, 0);
        palaceMapP.put(6, 1);
        palaceMapP.put(7, 1);
        palaceMapP.put(8, 2);
        palaceMapP.put(9, 1);
    }

    /**
     * Brightness by palace for star 1 of sixGoodStars, reached through mwzw(1). Like every map
     * below, it has all twelve keys 0 to 11, and its values come from miaowang's codes 0 to 4, or
     * 9 for a blank cell.
     */
    public static Map<Integer, Integer> palaceMapQ = new HashMap<>();

    static {
        palaceMapQ.put(10, 0);
        palaceMapQ.put(11, 4);
        palaceMapQ.put(0, 2);
        palaceMapQ.put(1, 1);
        palaceMapQ.put(2, 3);
        palaceMapQ.put(3, 3);
        palaceMapQ.put(4, 0);
        palaceMapQ.put(5, 4);
        palaceMapQ.put(6, 2);
        palaceMapQ.put(7, 1);
        palaceMapQ.put(8, 3);
        palaceMapQ.put(9, 3);
    }

    /**
     * Star 2 of sixGoodStars, reached through mwzw(2). For example, palace 5 holds 2, which
     * miaowang shows as 得.
     */
    public static Map<Integer, Integer> palaceMapR = new HashMap<>();

    static {
        palaceMapR.put(10, 4);
        palaceMapR.put(11, 4);
        palaceMapR.put(0, 1);
        palaceMapR.put(1, 0);
        palaceMapR.put(2, 1);
        palaceMapR.put(3, 1);
        palaceMapR.put(4, 1);
        palaceMapR.put(5, 2);
        palaceMapR.put(6, 2);
        palaceMapR.put(7, 3);
        palaceMapR.put(8, 4);
        palaceMapR.put(9, 4);
    }

    /**
     * Star 3 of sixGoodStars, reached through mwzw(3). Codes 0 and 3 alternate across several
     * palaces, with 2 at palaces 0, 6 and 10.
     */
    public static Map<Integer, Integer> palaceMapS = new HashMap<>();

    static {
        palaceMapS.put(10, 1);
        palaceMapS.put(11, 0);
        palaceMapS.put(0, 2);
        palaceMapS.put(1, 3);
        palaceMapS.put(2, 0);
        palaceMapS.put(3, 3);
        palaceMapS.put(4, 1);
        palaceMapS.put(5, 0);
        palaceMapS.put(6, 2);
        palaceMapS.put(7, 3);
        palaceMapS.put(8, 0);
        palaceMapS.put(9, 3);
    }

    /**
     * Star 4 of sixGoodStars, reached through mwzw(4).
     */
    public static Map<Integer, Integer> palaceMapT = new HashMap<>();

    static {
        palaceMapT.put(10, 1);
        palaceMapT.put(11, 4);
        palaceMapT.put(0, 3);
        palaceMapT.put(1, 3);
        palaceMapT.put(2, 3);
        palaceMapT.put(3, 0);
        palaceMapT.put(4, 4);
        palaceMapT.put(5, 4);
        palaceMapT.put(6, 1);
        palaceMapT.put(7, 3);
        palaceMapT.put(8, 3);
        palaceMapT.put(9, 0);
    }

    /**
     * Star 5 of sixGoodStars, the last one reachable through mwzw. sixGoodStars and elementOffsets
     * each have six entries to match.
     */
    public static Map<Integer, Integer> palaceMapU = new HashMap<>();

    static {
        palaceMapU.put(10, 3);
        palaceMapU.put(11, 3);
        palaceMapU.put(0, 0);
        palaceMapU.put(1, 3);
        palaceMapU.put(2, 3);
        palaceMapU.put(3, 4);
        palaceMapU.put(4, 3);
        palaceMapU.put(5, 3);
        palaceMapU.put(6, 0);
        palaceMapU.put(7, 3);
        palaceMapU.put(8, 3);
        palaceMapU.put(9, 4);
    }

    /**
     * First table of the 天府 group, returned by mwtf(0). The eight maps from here through
     * palaceMapCapC follow the order of eightBadStars.
     */
    public static Map<Integer, Integer> palaceMapV = new HashMap<>();

    static {
        palaceMapV.put(10, 0);
        palaceMapV.put(11, 0);
        palaceMapV.put(0, 0);
        palaceMapV.put(1, 2);
        palaceMapV.put(2, 0);
        palaceMapV.put(3, 2);
        palaceMapV.put(4, 1);
        palaceMapV.put(5, 0);
        palaceMapV.put(6, 2);
        palaceMapV.put(7, 1);
        palaceMapV.put(8, 0);
        palaceMapV.put(9, 2);
    }

    /**
     * Star 1 of eightBadStars, reached through mwtf(1).
     */
    public static Map<Integer, Integer> palaceMapW = new HashMap<>();

    static {
        palaceMapW.put(10, 0);
        palaceMapW.put(11, 0);
        palaceMapW.put(0, 1);
        palaceMapW.put(1, 4);
        palaceMapW.put(2, 4);
        palaceMapW.put(3, 4);
        palaceMapW.put(4, 3);
        palaceMapW.put(5, 4);
        palaceMapW.put(6, 3);
        palaceMapW.put(7, 1);
        palaceMapW.put(8, 1);
        palaceMapW.put(9, 0);
    }

    /**
     * Star 2 of eightBadStars, reached through mwtf(2).
     */
    public static Map<Integer, Integer> palaceMapX = new HashMap<>();

    static {
        palaceMapX.put(10, 1);
        palaceMapX.put(11, 0);
        palaceMapX.put(0, 3);
        palaceMapX.put(1, 3);
        palaceMapX.put(2, 0);
        palaceMapX.put(3, 4);
        palaceMapX.put(4, 1);
        palaceMapX.put(5, 0);
        palaceMapX.put(6, 3);
        palaceMapX.put(7, 3);
        palaceMapX.put(8, 0);
        palaceMapX.put(9, 4);
    }

    /**
     * Star 3 of eightBadStars, reached through mwtf(3). Its values repeat every six palaces, so
     * key k and key k + 6 hold the same code.
     */
    public static Map<Integer, Integer> palaceMapY = new HashMap<>();

    static {
        palaceMapY.put(10, 1);
        palaceMapY.put(11, 4);
        palaceMapY.put(0, 0);
        palaceMapY.put(1, 0);
        palaceMapY.put(2, 4);
        palaceMapY.put(3, 1);
        palaceMapY.put(4, 1);
        palaceMapY.put(5, 4);
        palaceMapY.put(6, 0);
        palaceMapY.put(7, 0);
        palaceMapY.put(8, 4);
        palaceMapY.put(9, 1);
    }

    /**
     * Star 4 of eightBadStars, reached through mwtf(4).
     */
    public static Map<Integer, Integer> palaceMapZ = new HashMap<>();

    static {
        palaceMapZ.put(10, 0);
        palaceMapZ.put(11, 0);
        palaceMapZ.put(0, 0);
        palaceMapZ.put(1, 4);
        palaceMapZ.put(2, 2);
        palaceMapZ.put(3, 2);
        palaceMapZ.put(4, 0);
        palaceMapZ.put(5, 2);
        palaceMapZ.put(6, 0);
        palaceMapZ.put(7, 4);
        palaceMapZ.put(8, 2);
        palaceMapZ.put(9, 2);
    }

    /**
     * Star 5 of eightBadStars, reached through mwtf(5).
     */
    public static Map<Integer, Integer> palaceMapCapA = new HashMap<>();

    static {
        palaceMapCapA.put(10, 0);
        palaceMapCapA.put(11, 1);
        palaceMapCapA.put(0, 0);
        palaceMapCapA.put(1, 0);
        palaceMapCapA.put(2, 0);
        palaceMapCapA.put(3, 4);
        palaceMapCapA.put(4, 0);
        palaceMapCapA.put(5, 1);
        palaceMapCapA.put(6, 4);
        palaceMapCapA.put(7, 2);
        palaceMapCapA.put(8, 0);
        palaceMapCapA.put(9, 4);
    }

    /**
     * Star 6 of eightBadStars, reached through mwtf(6).
     */
    public static Map<Integer, Integer> palaceMapCapB = new HashMap<>();

    static {
        palaceMapCapB.put(10, 1);
        palaceMapCapB.put(11, 0);
        palaceMapCapB.put(0, 0);
        palaceMapCapB.put(1, 1);
        palaceMapCapB.put(2, 0);
        palaceMapCapB.put(3, 3);
        palaceMapCapB.put(4, 1);
        palaceMapCapB.put(5, 0);
        palaceMapCapB.put(6, 0);
        palaceMapCapB.put(7, 1);
        palaceMapCapB.put(8, 0);
        palaceMapCapB.put(9, 3);
    }

    /**
     * Star 7 of eightBadStars, the last one reachable through mwtf.
     */
    public static Map<Integer, Integer> palaceMapCapC = new HashMap<>();

    static {
        palaceMapCapC.put(10, 0);
        palaceMapCapC.put(11, 1);
        palaceMapCapC.put(0, 2);
        palaceMapCapC.put(1, 4);
        palaceMapCapC.put(2, 1);
        palaceMapCapC.put(3, 3);
        palaceMapCapC.put(4, 0);
        palaceMapCapC.put(5, 1);
        palaceMapCapC.put(6, 2);
        palaceMapCapC.put(7, 4);
        palaceMapCapC.put(8, 1);
        palaceMapCapC.put(9, 3);
    }

    /**
     * Values follow palace index modulo 3. Remainder 2 (palaces 2, 5, 8, 11) holds 9, which
     * miaowang prints as blank, and every other palace holds 0.
     */
    public static Map<Integer, Integer> palaceMapCapD = new HashMap<>();

    static {
        palaceMapCapD.put(10, 0);
        palaceMapCapD.put(11, 9);
        palaceMapCapD.put(0, 0);
        palaceMapCapD.put(1, 0);
        palaceMapCapD.put(2, 9);
        palaceMapCapD.put(3, 0);
        palaceMapCapD.put(4, 0);
        palaceMapCapD.put(5, 9);
        palaceMapCapD.put(6, 0);
        palaceMapCapD.put(7, 0);
        palaceMapCapD.put(8, 9);
        palaceMapCapD.put(9, 0);
    }

    /**
     * Values repeat every four palaces. Key k holds 4, 3, 2, 0 for k % 4 = 0, 1, 2, 3.
     */
    public static Map<Integer, Integer> palaceMapCapE = new HashMap<>();

    static {
        palaceMapCapE.put(10, 2);
        palaceMapCapE.put(11, 0);
        palaceMapCapE.put(0, 4);
        palaceMapCapE.put(1, 3);
        palaceMapCapE.put(2, 2);
        palaceMapCapE.put(3, 0);
        palaceMapCapE.put(4, 4);
        palaceMapCapE.put(5, 3);
        palaceMapCapE.put(6, 2);
        palaceMapCapE.put(7, 0);
        palaceMapCapE.put(8, 4);
        palaceMapCapE.put(9, 3);
    }

    public static Map<Integer, Integer> palaceMapCapF = new HashMap<>();

    static {
        palaceMapCapF.put(10, 2);
        palaceMapCapF.put(11, 0);
        palaceMapCapF.put(0, 3);
        palaceMapCapF.put(1, 1);
        palaceMapCapF.put(2, 2);
        palaceMapCapF.put(3, 0);
        palaceMapCapF.put(4, 4);
        palaceMapCapF.put(5, 1);
        palaceMapCapF.put(6, 2);
        palaceMapCapF.put(7, 0);
        palaceMapCapF.put(8, 4);
        palaceMapCapF.put(9, 1);
    }

    public static Map<Integer, Integer> palaceMapCapG = new HashMap<>();

    static {
        palaceMapCapG.put(10, 4);
        palaceMapCapG.put(11, 2);
        palaceMapCapG.put(0, 0);
        palaceMapCapG.put(1, 3);
        palaceMapCapG.put(2, 4);
        palaceMapCapG.put(3, 9);
        palaceMapCapG.put(4, 0);
        palaceMapCapG.put(5, 3);
        palaceMapCapG.put(6, 4);
        palaceMapCapG.put(7, 2);
        palaceMapCapG.put(8, 0);
        palaceMapCapG.put(9, 3);
    }

    public static Map<Integer, Integer> palaceMapCapH = new HashMap<>();

    static {
        palaceMapCapH.put(10, 4);
        palaceMapCapH.put(11, 2);
        palaceMapCapH.put(0, 0);
        palaceMapCapH.put(1, 3);
        palaceMapCapH.put(2, 4);
        palaceMapCapH.put(3, 9);
        palaceMapCapH.put(4, 0);
        palaceMapCapH.put(5, 3);
        palaceMapCapH.put(6, 4);
        palaceMapCapH.put(7, 2);
        palaceMapCapH.put(8, 0);
        palaceMapCapH.put(9, 3);
    }

    /**
     * Values follow palace index modulo 3. Remainder 0 holds 9 (blank), remainder 1 holds 4, and
     * remainder 2 holds 0. For example, key 10 has remainder 1 and holds 4.
     */
    public static Map<Integer, Integer> palaceMapCapI = new HashMap<>();

    static {
        palaceMapCapI.put(10, 4);
        palaceMapCapI.put(11, 0);
        palaceMapCapI.put(0, 9);
        palaceMapCapI.put(1, 4);
        palaceMapCapI.put(2, 0);
        palaceMapCapI.put(3, 9);
        palaceMapCapI.put(4, 4);
        palaceMapCapI.put(5, 0);
        palaceMapCapI.put(6, 9);
        palaceMapCapI.put(7, 4);
        palaceMapCapI.put(8, 0);
        palaceMapCapI.put(9, 9);
    }

    /**
     * The same modulo-3 pattern as palaceMapCapI with the codes reassigned: remainder 0 holds 4,
     * remainder 1 holds 9, and remainder 2 holds 0.
     */
    public static Map<Integer, Integer> palaceMapCapJ = new HashMap<>();

    static {
        palaceMapCapJ.put(10, 9);
        palaceMapCapJ.put(11, 0);
        palaceMapCapJ.put(0, 4);
        palaceMapCapJ.put(1, 9);
        palaceMapCapJ.put(2, 0);
        palaceMapCapJ.put(3, 4);
        palaceMapCapJ.put(4, 9);
        palaceMapCapJ.put(5, 0);
        palaceMapCapJ.put(6, 4);
        palaceMapCapJ.put(7, 9);
        palaceMapCapJ.put(8, 0);
        palaceMapCapJ.put(9, 4);
    }

    public static Map<Integer, Integer> palaceMapCapK = new HashMap<>();

    static {
        palaceMapCapK.put(10, 9);
        palaceMapCapK.put(11, 9);
        palaceMapCapK.put(0, 1);
        palaceMapCapK.put(1, 9);
        palaceMapCapK.put(2, 9);
        palaceMapCapK.put(3, 3);
        palaceMapCapK.put(4, 9);
        palaceMapCapK.put(5, 9);
        palaceMapCapK.put(6, 1);
        palaceMapCapK.put(7, 9);
        palaceMapCapK.put(8, 9);
        palaceMapCapK.put(9, 3);
    }

    public static Map<Integer, Integer> palaceMapCapL = new HashMap<>();

    static {
        palaceMapCapL.put(10, 1);
        palaceMapCapL.put(11, 1);
        palaceMapCapL.put(0, 9);
        palaceMapCapL.put(1, 0);
        palaceMapCapL.put(2, 9);
        palaceMapCapL.put(3, 9);
        palaceMapCapL.put(4, 0);
        palaceMapCapL.put(5, 9);
        palaceMapCapL.put(6, 9);
        palaceMapCapL.put(7, 9);
        palaceMapCapL.put(8, 9);
        palaceMapCapL.put(9, 1);
    }

    public static Map<Integer, Integer> palaceMapCapM = new HashMap<>();

    static {
        palaceMapCapM.put(10, 9);
        palaceMapCapM.put(11, 9);
        palaceMapCapM.put(0, 1);
        palaceMapCapM.put(1, 9);
        palaceMapCapM.put(2, 9);
        palaceMapCapM.put(3, 1);
        palaceMapCapM.put(4, 9);
        palaceMapCapM.put(5, 1);
        palaceMapCapM.put(6, 0);
        palaceMapCapM.put(7, 0);
        palaceMapCapM.put(8, 9);
        palaceMapCapM.put(9, 9);
    }

    public static Map<Integer, Integer> palaceMapCapN = new HashMap<>();

    static {
        palaceMapCapN.put(10, 3);
        palaceMapCapN.put(11, 4);
        palaceMapCapN.put(0, 4);
        palaceMapCapN.put(1, 3);
        palaceMapCapN.put(2, 4);
        palaceMapCapN.put(3, 0);
        palaceMapCapN.put(4, 0);
        palaceMapCapN.put(5, 3);
        palaceMapCapN.put(6, 0);
        palaceMapCapN.put(7, 0);
        palaceMapCapN.put(8, 4);
        palaceMapCapN.put(9, 4);
    }

    public static Map<Integer, Integer> palaceMapCapO = new HashMap<>();

    static {
        palaceMapCapO.put(10, 4);
        palaceMapCapO.put(11, 4);
        palaceMapCapO.put(0, 3);
        palaceMapCapO.put(1, 3);
        palaceMapCapO.put(2, 4);
        palaceMapCapO.put(3, 2);
        palaceMapCapO.put(4, 0);
        palaceMapCapO.put(5, 3);
        palaceMapCapO.put(6, 0);
        palaceMapCapO.put(7, 3);
        palaceMapCapO.put(8, 3);
        palaceMapCapO.put(9, 1);
    }


    /**
     * 干支五行代码：绝对值表示五行，正为阳、负为阴
     */
    public static int x5type(String gan) {
        // Stems and branches share one code space. The magnitude groups the element and the sign
        // gives polarity: 甲 and 寅 both give 2, 乙 and 卯 give -2, and 丙 and 午 give 4. Earth uses
        // magnitude 5, positive for 戊, 辰 and 戌 and negative for 己, 丑 and 未. Matching uses equals,
        // so a two-character pillar such as 甲子 falls through to the final branch and yields 0.
        int gancode = -2;
        if (gan.equals("甲")) {
            gancode = 2;
        } else if (gan.equals("乙")) {
            gancode = -2;
        } else if (gan.equals("丙")) {
            gancode = 4;
        } else if (gan.equals("丁")) {
            gancode = -4;
        } else if (gan.equals("戊")) {
            gancode = 5;
        } else if (gan.equals("己")) {
            gancode = -5;

        } else if (gan.equals("庚")) {
            gancode = 1;
        } else if (gan.equals("辛")) {
            gancode = -1;
        } else if (gan.equals("壬")) {
            gancode = 3;
        } else if (gan.equals("癸")) {
            gancode = -3;
        } else if (gan.equals("子")) {
            gancode = 3;
        } else if (gan.equals("丑")) {
            gancode = -5;
        } else if (gan.equals("寅")) {
            gancode = 2;
        } else if (gan.equals("卯")) {
            gancode = -2;
        } else if (gan.equals("辰")) {
            gancode = 5;
        } else if (gan.equals("巳")) {
            gancode = -4;
        } else if (gan.equals("午")) {
            gancode = 4;
        } else if (gan.equals("未")) {
            gancode = -5;
        } else if (gan.equals("申")) {
            gancode = 1;
        } else if (gan.equals("酉")) {
            gancode = -1;
        } else if (gan.equals("戌")) {
            gancode = 5;
        } else if (gan.equals("亥")) {
            gancode = -3;
        } else {
            gancode = 0;
        }
        return gancode;
    }

    /**
     * 五行局属性
     */
    public static int x5(String wuxing) {
        // Looks only at the last character, so the 纳音 name 海中金 yields 4 and 大海水 yields 2. These
        // codes match the numbers inside wuxingju's names and the code values that ziweiIndex
        // accepts; they are numbered separately from x5type's magnitudes. A string that ends in
        // none of the five characters keeps -1, which ziweiIndex answers with -1 and wuxingju with
        // null.
        int code = -1;
        if (wuxing.endsWith("水")) {
            code = 2;
        } else if (wuxing.endsWith("木")) {
            code = 3;
        } else if (wuxing.endsWith("金")) {
            code = 4;
        } else if (wuxing.endsWith("土")) {
            code = 5;
        } else if (wuxing.endsWith("火")) {
            code = 6;
        }
        return code;
    }

    /**
     * 天干五行（所属）
     */
    public static String gt5(String gan) {
        // Matches a single stem character exactly. Anything else, including a whole pillar such as
        // 甲子 or a branch, returns null. Consecutive stems share an element, from 甲乙 木 through 壬癸
        // 水.
        String wx = null;
        if (gan.equals("甲")) {
            wx = "木";
        } else if (gan.equals("乙")) {
            wx = "木";
        } else if (gan.equals("丙")) {
            wx = "火";
        } else if (gan.equals("丁")) {
            wx = "火";
        } else if (gan.equals("戊")) {
            wx = "土";
        } else if (gan.equals("己")) {
            wx = "土";
        } else if (gan.equals("庚")) {
            wx = "金";
        } else if (gan.equals("辛")) {
            wx = "金";
        } else if (gan.equals("壬")) {
            wx = "水";
        } else if (gan.equals("癸")) {
            wx = "水";
        }
        return wx;
    }

    /**
     * 天干阴阳
     */
    public static int yinyang(String gan) {
        // Uses startsWith, so it accepts a bare stem or a pillar that begins with one: 庚申 gives 1
        // and 辛酉 gives 0. Any string that does not start with a yang stem, branches included,
        // yields 0, so 0 alone does not prove the input was a yin stem.
        int yy = 0;
        if (gan.startsWith("甲")
                || gan.startsWith("丙")
                || gan.startsWith("戊")
                || gan.startsWith("庚")
                || gan.startsWith("壬")) {
            yy = 1;
        } else {
            yy = 0;
        }
        return yy;
    }

    /**
     * 按五行局与生日安紫微星
     * @param code      五行局代码
     * @param nianzhi   农历生日（1~30）
     * @return 紫微所在宫位索引，无对应时为 -1
     */
    public static int ziweiIndex(int code, int nianzhi) {
        // Each element code has its own day table, read as a chain of comparisons. For codes 2 and
        // 3, every day from 1 to 30 appears exactly once. Under code 2, days pair up per palace
        // starting at 寅, so day 10 gives 4 and day 1 wraps to 11; under code 3, day 1 gives 2 and
        // day 25 gives 10. A code outside 2 to 6, or a day the chosen table does not list, reaches
        // the final -1, which callers must check before using the result as an index.
        if (code == 2) {
            if (nianzhi == 2 || nianzhi == 3 || nianzhi == 26 || nianzhi == 27) {
                return 0;
            } else if (nianzhi == 4 || nianzhi == 5 || nianzhi == 28 || nianzhi == 29) {
                return 1;
            } else if (nianzhi == 6 || nianzhi == 7 || nianzhi == 30) {
                return 2;
            } else if (nianzhi == 8 || nianzhi == 9) {
                return 3;
            } else if (nianzhi == 10 || nianzhi == 11) {
                return 4;
            } else if (nianzhi == 12 || nianzhi == 13) {
                return 5;
            } else if (nianzhi == 14 || nianzhi == 15) {
                return 6;
            } else if (nianzhi == 16 || nianzhi == 17) {
                return 7;
            } else if (nianzhi == 18 || nianzhi == 19) {
                return 8;
            } else if (nianzhi == 20 || nianzhi == 21) {
                return 9;
            } else if (nianzhi == 22 || nianzhi == 23) {
                return 10;
            } else if (nianzhi == 24 || nianzhi == 25 || nianzhi == 1) {
                return 11;
            }
        } else if (code == 3) {
            if (nianzhi == 5 || nianzhi == 3) {
                return 0;
            } else if (nianzhi == 6 || nianzhi == 8) {
                return 1;
            } else if (nianzhi == 1 || nianzhi == 9 || nianzhi == 11) {
                return 2;
            } else if (nianzhi == 4 || nianzhi == 12 || nianzhi == 14) {
                return 3;
            } else if (nianzhi == 7 || nianzhi == 17 || nianzhi == 15) {
                return 4;
            } else if (nianzhi == 10 || nianzhi == 18 || nianzhi == 20) {
                return 5;
            } else if (nianzhi == 13 || nianzhi == 21 || nianzhi == 23) {
                return 6;
            } else if (nianzhi == 16 || nianzhi == 24 || nianzhi == 26) {
                return 7;
            } else if (nianzhi == 19 || nianzhi == 27 || nianzhi == 29) {
                return 8;
            } else if (nianzhi == 22 || nianzhi == 30) {
                return 9;
            } else if (nianzhi == 25) {
                return 10;
            } else if (nianzhi == 2 || nianzhi == 28) {
                return 11;
            }
        } else if (code == 4) {
            if (nianzhi == 4 || nianzhi == 7 || nianzhi == 13) {
                return 0;
            } else if (nianzhi == 8 || nianzhi == 11 || nianzhi == 17) {
                return 1;
            } else if (nianzhi == 2 || nianzhi == 12 || nianzhi == 15 || nianzhi == 21) {
                return 2;
            } else if (nianzhi == 6 || nianzhi == 16 || nianzhi == 19 || nianzhi == 25) {
                return 3;
            } else if (nianzhi == 10 || nianzhi == 20 || nianzhi == 23 || nianzhi == 29) {
                return 4;
            } else if (nianzhi == 14 || nianzhi == 24 || nianzhi == 27) {
                return 5;
            } else if (nianzhi == 18 || nianzhi == 28) {
                return 6;
            } else if (nianzhi == 22) {
                return 7;
            } else if (nianzhi == 26) {
                return 8;
            } else if (nianzhi == 1 || nianzhi == 30) {
                return 9;
            } else if (nianzhi == 5) {
                return 10;
            } else if (nianzhi == 3 || nianzhi == 9) {
                return 11;
            }
        } else if (code == 5) {
            if (nianzhi == 5 || nianzhi == 9 || nianzhi == 17) {
                return 0;
            } else if (nianzhi == 10 || nianzhi == 14 || nianzhi == 22) {
                return 1;
            } else if (nianzhi == 3 || nianzhi == 15 || nianzhi == 19 || nianzhi == 27) {
                return 2;
            } else if (nianzhi == 8 || nianzhi == 20 || nianzhi == 24) {
                return 3;
            } else if (nianzhi == 1 || nianzhi == 13 || nianzhi == 25 || nianzhi == 29) {
                return 4;
            } else if (nianzhi == 6 || nianzhi == 18 || nianzhi == 30) {
                return 5;
            } else if (nianzhi == 11 || nianzhi == 23) {
                return 6;
            } else if (nianzhi == 16 || nianzhi == 28) {
                return 7;
            } else if (nianzhi == 21) {
                return 8;
            } else if (nianzhi == 2 || nianzhi == 26) {
                return 9;
            } else if (nianzhi == 7) {
                return 10;
            } else if (nianzhi == 4 || nianzhi == 12) {
                return 11;
            }
        } else if (code == 6) {
            // For code 6, neighbouring days can land far apart, unlike the paired layout of code
            // 2. For example, day 1 gives 7 and day 2 gives 4.
            if (nianzhi == 6 || nianzhi == 11 || nianzhi == 21) {
                return 0;
            } else if (nianzhi == 12 || nianzhi == 17 || nianzhi == 27) {
                return 1;
            } else if (nianzhi == 4 || nianzhi == 18 || nianzhi == 23) {
                return 2;
            } else if (nianzhi == 10 || nianzhi == 24 || nianzhi == 29) {
                return 3;
            } else if (nianzhi == 2 || nianzhi == 16 || nianzhi == 30) {
                return 4;
            } else if (nianzhi == 8 || nianzhi == 22) {
                return 5;
            } else if (nianzhi == 14 || nianzhi == 28) {
                return 6;
            } else if (nianzhi == 1 || nianzhi == 20) {
                return 7;
            } else if (nianzhi == 7 || nianzhi == 26) {
                return 8;
            } else if (nianzhi == 3 || nianzhi == 13) {
                return 9;
            } else if (nianzhi == 9 || nianzhi == 19) {
                return 10;
            } else if (nianzhi == 5 || nianzhi == 15 || nianzhi == 25) {
                return 11;
            }
        }
        return -1;
    }

    /**
     * 12 减去给定值
     */
    public static int tf(int code) {
        // Plain subtraction with no wrap: tf(3) is 9, tf(0) is 12 and tf(13) is -1. The argument
        // must stay in 1 to 12, or the result must be reduced modulo 12, before it is used as a
        // palace index.
        return 12 - code;
    }

    /**
     * 时辰地支索引（子为 0）
     */
    public static int time2z(int hour) {
        // Each two-hour block maps to one branch counted from 子; for example, hour 14 falls below
        // 15 and gives 7 (未). Every int lands somewhere: 23 and above, or anything below 1, goes
        // to 子, so values such as 25 or -3 also give 0. The result follows earthlyBranchesOrdered,
        // not the 寅-based palace order.
        int position = -1;
        if (hour >= 23 || hour < 1) {
            position = 0;  //子
        } else if (hour < 3) {
            position = 1;   //丑
        } else if (hour < 5) {
            position = 2;   //寅
        } else if (hour < 7) {
            position = 3;   //卯
        } else if (hour < 9) {
            position = 4;   //辰
        } else if (hour < 11) {
            position = 5;   //巳
        } else if (hour < 13) {
            position = 6;   //午
        } else if (hour < 15) {
            position = 7;   //未
        } else if (hour < 17) {
            position = 8;   //申
        } else if (hour < 19) {
            position = 9;   //酉
        } else if (hour < 21) {
            position = 10;   //戌
        } else if (hour < 23) {
            position = 11;   //亥
        }
        return position;
    }

    /**
     *  时辰地支
     */
    public static String time2zs(int hour) {
        String dizhi = null;

        // Uses the same boundaries as time2z but returns the character. time2zs(h) equals
        // earthlyBranchesOrdered[time2z(h)] for every int h, so it never returns null.
        if (hour >= 23 ) {
            dizhi = "子";  //子
        } else if (hour <1) {
            dizhi = "子";  //子
        } else if (hour < 3) {
            dizhi = "丑";   //丑
        } else if (hour < 5) {
            dizhi = "寅";   //寅
        } else if (hour < 7) {
            dizhi = "卯";   //卯
        } else if (hour < 9) {
            dizhi = "辰";   //辰
        } else if (hour < 11) {
            dizhi = "巳";   //巳
        } else if (hour < 13) {
            dizhi = "午";   //午
        } else if (hour < 15) {
            dizhi = "未";   //未
        } else if (hour < 17) {
            dizhi = "申";   //申
        } else if (hour < 19) {
            dizhi = "酉";   //酉
        } else if (hour < 21) {
            dizhi = "戌";   //戌
        } else if (hour < 23) {
            dizhi = "亥";   //亥
        }
        return dizhi;
    }

    /**
     * 十天干索引
     */
    public static int tgIndex(String gan) {
        // Linear search through heavenlyStems, giving 0 for 甲 up to 9 for 癸. The comparison is
        // g.equals(gan), so a null argument just misses and returns -1 instead of throwing. lqkj,
        // tianfu and jiekong label their cases with stems in this same order.
        int i = 0;
        int index = -1;
        for (String g : heavenlyStems) {
            if (g.equals(gan)) {
                return i;
            }
            i++;
        }
        return index;
    }


    /**
     * 十二地支索引（寅为 0）
     */
    public static int gdzIndex(String zhi) {
        // Counts from 寅 as in earthlyBranches, so 寅 is 0 and 子 is 10. getnz on the same branch
        // gives (result + 2) % 12; for example, 子 gives 10 here and (10 + 2) % 12 = 0 there.
        // Unknown or null input returns -1.
        int i = 0;
        int index = -1;
        for (String g : earthlyBranches) {
            if (g.equals(zhi)) {
                return i;
            }
            i++;
        }
        return index;
    }

    /**
     * 根据五虎遁来安立寅月月干
     */
    public static String fiveTiger(String gan) {
        // Stems five apart share a first-month stem, so the checks test them in pairs: 甲 and 己
        // give 丙, and 戊 and 癸 give 甲. startsWith lets a whole year pillar such as 甲子 be passed.
        // The returned stem is the one for the 寅 month, and an unmatched input returns null.
        String ganMonth = null;
        if (gan.startsWith("甲") || gan.startsWith("己")) {
            ganMonth = "丙";
        } else if (gan.startsWith("乙") || gan.startsWith("庚")) {
            ganMonth = "戊";
        } else if (gan.startsWith("丙") || gan.startsWith("辛")) {
            ganMonth = "庚";
        } else if (gan.startsWith("丁") || gan.startsWith("壬")) {
            ganMonth = "壬";
        } else if (gan.startsWith("戊") || gan.startsWith("癸")) {
            ganMonth = "甲";
        }
        return ganMonth;
    }

    /**
     * 天魁、天钺所在宫位
     */
    public static int[] tkty(int index) {
        // Indices 0, 4 and 6 share one pair; 1 and 5 share one, as do 8 and 9 and also 2 and 3; 7
        // has its own. Each match builds a new two-element array. Any index outside 0 to 9 returns
        // null, so callers must null-check before reading either slot.
        int stars[] = null;
        if (index == 0 || index == 4 || index == 6) {
            stars = new int[]{11, 5};
        } else if (index == 1 || index == 5) {
            stars = new int[]{10, 6};
        } else if (index == 7) {
            stars = new int[]{0, 4};
        } else if (index == 9 || index == 8) {
            stars = new int[]{1, 3};
        } else if (index == 2 || index == 3) {
            stars = new int[]{9, 7};
        }

        return stars;
    }


    /**
     * 天马表
     */
    public static int tianma(int zhi) {
        // Inputs fall into four groups by value modulo 4: 0, 4 and 8 give 6; 2, 6 and 10 give 0;
        // 3, 7 and 11 give 9; 1, 5 and 9 give 3. The outputs are 寅-based palace indices, as the
        // trailing comments mark. Anything outside 0 to 11 returns -1.
        int index = -1;
        if (zhi == 0
                || zhi == 4
                || zhi == 8) {
            index = 6;   //申
        } else if (zhi == 2
                || zhi == 6
                || zhi == 10) {
            index = 0;  //寅
        } else if (zhi == 3
                || zhi == 7
                || zhi == 11) {
            index = 9;  //亥
        } else if (zhi == 1
                || zhi == 5
                || zhi == 9) {
            index = 3;  //巳
        }
        return index;
    }

    /**
     * 解神表
     */
    public static int xieshen(int nianzhi) {
        // Two consecutive inputs share one result, which equals (6 + 2 × (nianzhi / 2)) % 12 with
        // integer division. So 0 or 1 gives 6, 6 or 7 gives (6 + 6) % 12 = 0, and 10 or 11 gives
        // 4. Values outside 0 to 11 give -1.
        int index = -1;
        if (nianzhi == 0 || nianzhi == 1) {
            index = 6;
        } else if (nianzhi == 2 || nianzhi == 3) {
            index = 8;
        } else if (nianzhi == 4 || nianzhi == 5) {
            index = 10;
        } else if (nianzhi == 6 || nianzhi == 7) {
            index = 0;
        } else if (nianzhi == 8 || nianzhi == 9) {
            index = 2;
        } else if (nianzhi == 10 || nianzhi == 11) {
            index = 4;
        }
        return index;
    }

    /**
     *  天巫
     */
    public static int tianwu(int index) {
        // Uses the same modulo-4 grouping as tianma with a different output per group; for
        // example, 1, 5 or 9 gives 6 (申) here but 3 in tianma. Anything outside 0 to 11 yields -1.
        int horse = -1;
        if (index == 0
                || index == 4
                || index == 8) {
            horse = 3;  //巳
        } else if (index == 2
                || index == 6
                || index == 10) {
            horse = 0;  // 寅
        } else if (index == 3
                || index == 7
                || index == 11) {
            horse = 9;  // 亥
        } else if (index == 1
                || index == 5
                || index == 9) {
            horse = 6;  // 申
        }
        return horse;
    }


    /**
     * 天月表
     */
    public static int tianyue(int index) {
        // A direct table of twelve entries with repeated outputs. 3, 8 and 11 all give 0 (寅); 0
        // and 10 both give 8 (戌); 4 and 7 both give 5 (未). Input outside 0 to 11 returns -1.
        int lu = -1;
        if (index == 0) {
            lu = 8;   //戌
        } else if (index == 1) {
            lu = 3;   //巳
        } else if (index == 2) {
            lu = 2;   //辰
        } else if (index == 3) {
            lu = 0;   //寅
        } else if (index == 4) {
            lu = 5;   //未
        } else if (index == 5) {
            lu = 1;   //卯
        } else if (index == 6) {
            lu = 9;   //亥
        } else if (index == 7) {
            lu = 5;   //未
        } else if (index == 8) {
            lu = 0;   //寅
        } else if (index == 9) {
            lu = 4;   //午
        } else if (index == 10) {
            lu = 8;  //戌
        } else if (index == 11) {
            lu = 0;  //寅
        }
        return lu;
    }

    /**
     * 阴煞表
     */
    public static int yinsha(int index) {
        // Inputs six apart share a result, which drops by two palaces per step: result = (12 − 2 ×
        // (index % 6)) % 12. So 0 gives 0, 1 gives 10 and 5 gives 2, and 11 behaves like 5.
        // Out-of-range input returns -1.
        int lu = -1;
        if (index == 0) {
            lu = 0;  //寅
        } else if (index == 6) {
            lu = 0;  //寅
        } else if (index == 1) {
            lu = 10;  //子
        } else if (index == 7) {
            lu = 10;  //子
        } else if (index == 2) {
            lu = 8;  //戌
        } else if (index == 8) {
            lu = 8;  //戌
        } else if (index == 3) {
            lu = 6;  //申
        } else if (index == 9) {
            lu = 6;  //申
        } else if (index == 4) {
            lu = 4;  //午
        } else if (index == 10) {
            lu = 4;  //午
        } else if (index == 5) {
            lu = 2;  //辰
        } else if (index == 11) {
            lu = 2;  //辰
        }
        return lu;
    }

    /**
     * 禄存
     */
    public static int lucun(int index) {
        // Covers inputs 0 to 9 only. 2 and 4 both land on 3 (巳), and 3 and 5 both land on 4 (午);
        // every other input gets its own palace. 10, 11 or a negative value returns -1.
        int lu = -1;
        if (index == 0) {
            lu = 0;  // 寅
        } else if (index == 1) {
            lu = 1;  // 卯
        } else if (index == 2 || index == 4) {
            lu = 3;  // 巳
        } else if (index == 3 || index == 5) {
            lu = 4;  // 午
        } else if (index == 6) {
            lu = 6;  // 申
        } else if (index == 7) {
            lu = 7;  // 酉
        } else if (index == 8) {
            lu = 9;  // 亥
        } else if (index == 9) {
            lu = 10;  // 子
        }
        return lu;
    }


    /**
     * 火星、铃星表
     */
    public static int[] huoling(int zhi) {
        // Groups inputs modulo 4 like tianma and returns a new two-element array of palace indices
        // per group. For example, 0, 4 and 8 give {11, 1}, and 1, 5 and 9 give {7, 8}; the second
        // slot is 8 for three of the four groups. Input outside 0 to 11 returns null.
        int stars[] = null;
        if (zhi == 0
                || zhi == 4
                || zhi == 8) {
            stars = new int[]{11, 1};
        } else if (zhi == 2
                || zhi == 6
                || zhi == 10) {
            stars = new int[]{0, 8};
        } else if (zhi == 3
                || zhi == 7
                || zhi == 11) {
            stars = new int[]{1, 8};
        } else if (zhi == 1
                || zhi == 5
                || zhi == 9) {
            stars = new int[]{7, 8};
        }
        return stars;
    }


    /**
     * 四化表
     */
    public static String[] lqkj(int index) {
        // Returns four star names for a stem index 0 to 9, in the stem order marked by the inline
        // comments. Each call allocates a new array, so callers may change it freely. Some names,
        // such as 文昌, 文曲, 左辅 and 右弼, appear in neither sixGoodStars nor eightBadStars, so matching
        // a result against those arrays alone will not find them. An index outside 0 to 9 returns
        // null.
        String stars[] = null;
        if (index == 0) {  //甲
            stars = new String[]{"廉贞", "破军", "武曲", "太阳"};
        } else if (index == 1) {
            stars = new String[]{"天机", "天梁", "紫微", "太阴"};
        } else if (index == 2) {  //丙
            stars = new String[]{"天同", "天机", "文昌", "廉贞"};
        } else if (index == 3) {
            stars = new String[]{"太阴", "天同", "天机", "巨门"};
        } else if (index == 4) {
            stars = new String[]{"贪狼", "太阴", "右弼", "天机"};
        } else if (index == 5) {
            stars = new String[]{"武曲", "贪狼", "天梁", "文曲"};
        } else if (index == 6) {
            stars = new String[]{"太阳", "武曲", "天府", "天同"};
        } else if (index == 7) {
            stars = new String[]{"巨门", "太阳", "文曲", "文昌"};
        } else if (index == 8) {
            stars = new String[]{"天梁", "紫微", "左辅", "武曲"};
        } else if (index == 9) {  //癸
            stars = new String[]{"破军", "巨门", "太阴", "贪狼"};
        }

        return stars;
    }

    /**
     * 把文本中的地支、天干替换为索引后打印
     */
    public static void translate(String oldstr) {
        // Branches are processed before stems. Each replacement uses only brackets and digits, so
        // a later pass cannot match text produced by an earlier one. Indices follow the 寅-first
        // earthlyBranches, so 寅 becomes [0] and 戌 becomes [8], while stems become {0} for 甲 up to
        // {9} for 癸. The result is printed, not returned.
        for (int i = 0; i < earthlyBranches.length; i++) {
            oldstr = StringUtil.replace(oldstr, earthlyBranches[i], "[" + i + "]");
        }
        for (int i = 0; i < heavenlyStems.length; i++) {
            oldstr = StringUtil.replace(oldstr, heavenlyStems[i], "{" + i + "}");
        }
        System.out.println(oldstr);
    }

    /**
     * Runs translate on a fixed sample of branch groupings and prints the index form to standard
     * output.
     */
    public static void main(String[] args) {
        String text = "寅午戌->辰 亥卯未->丑 申子辰->戌 巳酉丑->未";
        translate(text);
    }

    /**
     * 小限
     */
    public static int xiaoxian(int ming, int year, int sex) {
        // Distance forward from ming to year, wrapped into 0 to 11 when both are palace indices;
        // for example, ming 8 and year 2 give −6 + 12 = 6.
        int len1 = year - ming;
        if (len1 < 0)
            len1 += 12;

        // Logs the wrapped distance on every call, before the start palace is chosen.
        Logger.info("len: %d", len1);

        // start depends on ming modulo 4: remainder 0 (ming 0, 4 or 8) starts at 2, remainder 1 at
        // 11, remainder 2 at 8 and remainder 3 at 5. A ming outside 0 to 11 leaves start at -1.
        int start = -1;
        //命宫在寅午戌起辰
        if (ming == 0 || ming == 4 || ming == 8)
            start = 2;
        else if (ming == 1 || ming == 5 || ming == 9)
            start = 11;
        else if (ming == 2 || ming == 6 || ming == 10)
            start = 8;
        else if (ming == 3 || ming == 7 || ming == 11)
            start = 5;

        // sex acts as a direction multiplier. With sex of 1 or -1 and the ranges above, result
        // lies between −9 and 22, so a single add or subtract of 12 brings it into 0 to 11. Trace:
        // ming 0 and year 3 give start 2 and len1 3; sex 1 gives 5, and sex −1 gives −1 + 12 = 11.
        // The single correction relies on sex being 1 or -1.
        int result = start + len1 * sex;
        if (result < 0) {
            result += 12;
        }
        if (result < 12) {
            return result;
        }

        return result - 12;
    }


    /**
     * 地支索引（子为 0）
     */
    public static int getnz(String zhi) {
        // Counts from 子 like earthlyBranchesOrdered and time2z, so a time2z result can be compared
        // with this index directly. A null input throws because zhi.equals is called, and any
        // other unmatched input gives -1.
        int no = -1;
        if (zhi.equals("子"))
            no = 0;
        else if (zhi.equals("丑"))
            no = 1;
        else if (zhi.equals("寅"))
            no = 2;
        else if (zhi.equals("卯"))
            no = 3;
        else if (zhi.equals("辰"))
            no = 4;
        else if (zhi.equals("巳"))
            no = 5;
        else if (zhi.equals("午"))
            no = 6;
        else if (zhi.equals("未"))
            no = 7;
        else if (zhi.equals("申"))
            no = 8;
        else if(zhi.equals("酉"))
            no = 9;
        else if(zhi.equals("戌"))
            no = 10;
        else if(zhi.equals("亥"))
            no = 11;

        return no;
    }

    /**
     * 天官表
     */
    public static int tianguan(int code) {
        // Maps 0 to 9 to palace indices. 5 and 7 both give 7, and every other input has its own
        // value; inputs outside 0 to 9 give -1.
        int index = -1;
        if (code == 0) {
            index = 5;
        } else if (code == 1) {
            index = 2;
        } else if (code == 2) {
            index = 3;
        } else if (code == 3) {
            index = 0;
        } else if (code == 4) {
            index = 1;
        } else if (code == 5 || code == 7) {
            index = 7;
        } else if (code == 6) {
            index = 9;
        } else if (code == 8) {
            index = 8;
        } else if (code == 9) {
            index = 4;
        }
        return index;
    }

    /**
     * 天福表
     */
    public static int tianfu(int gan) {
        // Inputs are stem indices, as the inline comments mark. 庚 and 壬 share 4, 辛 and 癸 share 3,
        // and every other stem has its own palace. Out-of-range input returns -1.
        int index = -1;
        if (gan == 0) { // 甲
            index = 7;
        } else if (gan == 1) { // 乙
            index = 6;
        } else if (gan == 2) { // 丙
            index = 10;
        } else if (gan == 3) { // 丁
            index = 9;
        } else if (gan == 4) { // 戊
            index = 1;
        } else if (gan == 5) { // 己
            index = 0;
        } else if (gan == 6 || gan == 8) { // 庚、壬
            index = 4;
        } else if (gan == 7 || gan == 9) { // 辛、癸
            index = 3;
        }
        return index;
    }

    /**
     * 孤辰、寡宿
     */
    public static int[] gc_gs(int zhi) {
        // Takes a 子-based branch index, as the noblePair comments show: 2, 3 and 4 (寅卯辰) select
        // noblePairA. It returns the shared static arrays themselves, so a caller that writes into
        // the result changes the table for every later call. Input outside 0 to 11 returns null.
        int stars[] = null;
        if (zhi == 2 || zhi == 3 || zhi == 4) {
            stars = noblePairA;
        } else if (zhi == 5 || zhi == 6 || zhi == 7) {
            stars = noblePairB;
        } else if (zhi == 8 || zhi == 9 || zhi == 10) {
            stars = noblePairC;
        } else if (zhi == 11 || zhi == 0 || zhi == 1) {
            stars = noblePairD;
        }
        return stars;
    }

    /**
     * 蜚廉表
     */
    public static int feilian(int zhi) {
        // Inputs 3, 4, 5 and 9, 10, 11 map to themselves. Inputs 0 to 2 and 6 to 8 swap blocks, so
        // 0 gives 6, 6 gives 0, 2 gives 8 and 8 gives 2. Anything else returns -1.
        int index = -1;
        if (zhi == 0) {
            index = 6;
        } else if (zhi == 1) {
            index = 7;
        } else if (zhi == 2) {
            index = 8;
        } else if (zhi == 3) {
            index = 3;
        } else if (zhi == 4) {
            index = 4;
        } else if (zhi == 5) {
            index = 5;
        } else if (zhi == 6) {
            index = 0;
        } else if (zhi == 7) {
            index = 1;
        } else if (zhi == 8) {
            index = 2;
        } else if (zhi == 9) {
            index = 9;
        } else if (zhi == 10) {
            index = 10;
        } else if (zhi == 11) {
            index = 11;
        }
        return index;
    }

    /**
     * 破碎表
     */
    public static int posui(int zhi) {
        // Groups inputs by value modulo 3: multiples of 3 give 3, remainder 2 gives 7 and
        // remainder 1 gives 11. For example, 10 has remainder 1 and gives 11. Outside 0 to 11
        // returns -1.
        int index = -1;
        if (zhi == 0 || zhi == 6 || zhi == 3 || zhi == 9) {
            index = 3;
        } else if (zhi == 2 || zhi == 8 || zhi == 5 || zhi == 11) {
            index = 7;
        } else if (zhi == 4 || zhi == 10 || zhi == 1 || zhi == 7) {
            index = 11;
        }
        return index;
    }

    /**
     * 截空表
     */
    public static int jiekong(int gan) {
        // Takes a stem index, as the inline comments mark, and each stem gets its own result.
        // Results step down by two from 甲 (6) to 丁 (0) and from 庚 (5) to 壬 (1), with 戊 (10), 己 (7)
        // and 癸 (11) set one by one.
        int index = -1;
        if (gan == 0) { // 甲
            index = 6;
        } else if (gan == 1) { // 乙
            index = 4;
        } else if (gan == 2) { // 丙
            index = 2;
        } else if (gan == 3) { // 丁
            index = 0;
        } else if (gan == 4) { // 戊
            index = 10;
        } else if (gan == 5) { // 己
            index = 7;
        } else if (gan == 6) { // 庚
            index = 5;
        } else if (gan == 7) { // 辛
            index = 3;
        } else if (gan == 8) { // 壬
            index = 1;
        } else if (gan == 9) { // 癸
            index = 11;
        }
        return index;
    }

    /**
     * 将星表
     */
    public static int jiangxing(int gan) {
        // Accepts values 0 to 11, grouped by remainder modulo 4: remainder 2 gives 4, remainder 0
        // gives 10, remainder 1 gives 7 and remainder 3 gives 1. For example, 9 has remainder 1
        // and gives 7. Other values return -1.
        int index = -1;
        if (gan == 2) {
            index = 4;
        } else if (gan == 6) {
            index = 4;
        } else if (gan == 10) {
            index = 4;
        } else if (gan == 8) {
            index = 10;
        } else if (gan == 0) {
            index = 10;
        } else if (gan == 4) {
            index = 10;
        } else if (gan == 5) {
            index = 7;
        } else if (gan == 9) {
            index = 7;
        } else if (gan == 1) {
            index = 7;
        } else if (gan == 11) {
            index = 1;
        } else if (gan == 3) {
            index = 1;
        } else if (gan == 7) {
            index = 1;
        }
        return index;
    }

    /**
     * 命主
     */
    public static String mingzhu(int mingzhi) {
        // Inputs i and (8 − i) mod 12 share a star: 1 and 7 give 文曲, and 11 and 9 give 巨门, while 4
        // and 10 pair with themselves. Input outside 0 to 11 yields null.
        String lord = null;
        if (mingzhi == 10) {
            lord = "贪狼";
        } else if (mingzhi == 11 || mingzhi == 9) {
            lord = "巨门";
        } else if (mingzhi == 0 || mingzhi == 8) {
            lord = "禄存";
        } else if (mingzhi == 1 || mingzhi == 7) {
            lord = "文曲";
        } else if (mingzhi == 6 || mingzhi == 2) {
            lord = "廉贞";
        } else if (mingzhi == 3 || mingzhi == 5) {
            lord = "武曲";
        } else if (mingzhi == 4) {
            lord = "破军";
        }
        return lord;
    }

    /**
     * 身主
     */
    public static String shenzhu(int zhi) {
        // Inputs six apart share a star; for example, 2 and 8 both give 天梁. Values outside 0 to 11
        // return null.
        String lord = null;
        if (zhi == 0 || zhi == 6) {
            lord = "火星";
        } else if (zhi == 1 || zhi == 7) {
            lord = "天相";
        } else if (zhi == 2 || zhi == 8) {
            lord = "天梁";
        } else if (zhi == 3 || zhi == 9) {
            lord = "天同";
        } else if (zhi == 4 || zhi == 10) {
            lord = "文昌";
        } else if (zhi == 5 || zhi == 11) {
            lord = "天机";
        }
        return lord;
    }

    /**
     * 得五行局
     */
    public static String wuxingju(int code) {
        // The number in each name equals its code, so wuxingju(x5("霹雳火")) gives 火六局 through code
        // 6. Codes outside 2 to 6 return null.
        String name = null;
        if (code == 2) {
            name = "水二局";
        } else if (code == 3) {
            name = "木三局";
        } else if (code == 4) {
            name = "金四局";
        } else if (code == 5) {
            name = "土五局";
        } else if (code == 6) {
            name = "火六局";
        }
        return name;
    }

    /**
     * 天厨表
     */
    public static int tianchu(int zhi) {
        // Defined for inputs 0 to 9. 0 and 3 give 3, 1, 4 and 7 give 4, and the rest get one
        // palace each; 10, 11 and any other value return -1.
        int index = -1;
        if (zhi == 0) {
            index = 3;
        } else if (zhi == 3) {
            index = 3;
        } else if (zhi == 1) {
            index = 4;
        } else if (zhi == 4) {
            index = 4;
        } else if (zhi == 7) {
            index = 4;
        } else if (zhi == 5) {
            index = 6;
        } else if (zhi == 8) {
            index = 7;
        } else if (zhi == 6) {
            index = 0;
        } else if (zhi == 9) {
            index = 9;
        } else if (zhi == 2) {
            index = 10;
        }
        return index;
    }

    /**
     * 星曜庙旺的名称
     */
    public static String miaowang(int score) {
        // Covers every value stored in the palace maps: 0 to 4 become 庙 through 陷, and 9 becomes a
        // single full-width space, as wide as the one-character labels. Any other code gives null,
        // and Java string concatenation turns a null result into the text null.
        String text = null;
        if (score == 0) {
            text = "庙";
        } else if (score == 1) {
            text = "旺";
        } else if (score == 2) {
            text = "得";
        } else if (score == 3) {
            text = "平";
        } else if (score == 4) {
            text = "陷";
        } else if (score == 9) {
            text = "　";
        }
        return text;
    }

    /**
     * 紫微星系诸星的庙旺表
     */
    public static Map<Integer, Integer> mwzw(int starid) {
        // starid follows sixGoodStars and elementOffsets, each six long, so a star's name, its
        // offset from 紫微 and its brightness table share one index. The offsets are negative, so a
        // placed palace must be wrapped: 紫微 at 2 with offset −3 gives −1, which is palace 11. The
        // shared map itself is returned, so writing into it changes every later lookup. A starid
        // outside 0 to 5 returns null.
        if (starid == 0) {
            return palaceMapP;
        } else if (starid == 1) {
            return palaceMapQ;
        } else if (starid == 2) {
            return palaceMapR;
        } else if (starid == 3) {
            return palaceMapS;
        } else if (starid == 4) {
            return palaceMapT;
        } else if (starid == 5) {
            return palaceMapU;
        }
        return null;
    }

    /**
     * 天府星系诸星的庙旺表
     */
    public static Map<Integer, Integer> mwtf(int starid) {
        // starid follows eightBadStars and stepIndices, both eight long. Offsets are counted
        // forward from 天府: 天府 at 9 with the last offset 10 gives 19, which wraps to 7. Returns the
        // shared map, or null for a starid outside 0 to 7.
        if (starid == 0) {
            return palaceMapV;
        } else if (starid == 1) {
            return palaceMapW;
        } else if (starid == 2) {
            return palaceMapX;
        } else if (starid == 3) {
            return palaceMapY;
        } else if (starid == 4) {
            return palaceMapZ;
        } else if (starid == 5) {
            return palaceMapCapA;
        } else if (starid == 6) {
            return palaceMapCapB;
        } else if (starid == 7) {
            return palaceMapCapC;
        }
        return null;
    }

}
