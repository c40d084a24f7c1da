/*
 * Builds a Bazi four-pillar chart from a birth date and time, along with its derived readings and
 * eight ten-year luck cycles. The year and month pillars come from the sun's longitude in
 * arc-minutes, given by signDegree. The day pillar comes from a day count produced by getJuli at
 * noon of the civil date, and the hour pillar comes from the adjusted clock hour. cal is the entry
 * point, and the other static methods are helpers it calls. Every helper depends on the index
 * tables and the indexLookup map, which the static initializer fills when the class loads.
 */
package app.chart;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds only static members, so there is no per-instance state.
 */
public class BaziCalendar {
	
	/**
	 * In cal this divides the sun's longitude in arc-minutes, so 900 here means 15 degrees, the
	 * width of one solar term.
	 */
	public static int minutesPerHourBranch = 60*15;
    public static int minutesPerSign = 60*30;
    public static long ganzhiEpochMillis = -8520278400000L;
    /**
     * cal subtracts this from getJuli's result, then adds 42 and takes the value mod 60 to pick
     * the day pillar.
     */
    public static double julianDayOffset = 2341973.0;
    
    /**
     * Sixty stem-branch pairs, in the same order as the 0..59 values that indexLookup gives to the
     * two-character keys.
     */
    public static String[] sexagenaryCycle={"甲子","乙丑","丙寅","丁卯","戊辰","己巳","庚午","辛未","壬申","癸酉",
            "甲戌","乙亥","丙子","丁丑","戊寅","己卯","庚辰","辛巳","壬午","癸未",
            "甲申","乙酉","丙戌","丁亥","戊子","己丑","庚寅","辛卯","壬辰","癸巳",
            "甲午","乙未","丙申","丁酉","戊戌","己亥","庚子","辛丑","壬寅","癸卯",
            "甲辰","乙巳","丙午","丁未","戊申","己酉","庚戌","辛亥","壬子","癸丑",
            "甲寅","乙卯","丙辰","丁巳","戊午","己未","庚申","辛酉","壬戌","癸亥"};

    /**
     * Starts at 寅, so index 0 is 寅. Month and hour branch indices computed in cal are counted from
     * 寅 and read from this array.
     */
    public static String[] earthlyBranches={"寅","卯","辰","巳","午","未","申","酉","戌","亥","子","丑"};
    
    /**
     * Starts at 子, the same order as the single-branch indices 0..11 in indexLookup.
     */
    public static String[] earthlyBranchOrder={"子","丑","寅","卯","辰","巳","午","未","申","酉","戌","亥"};
    
    public static String[] heavenlyStems={"甲","乙","丙","丁","戊","己","庚","辛","壬","癸"};
    
    /**
     * Twenty-four terms starting at 立春. cal indexes this with a longitude-derived value that it
     * shifts so that 315 degrees lands on 0.
     */
    public static String[] solarTerms={"立春","雨水","惊蛰","春分","清明","谷雨",
            "立夏","小满","芒种","夏至","小暑","大暑",
            "立秋","处暑","白露","秋分","寒露","霜降",
            "立冬","小雪","大雪","冬至","小寒","大寒"};
    
    /**
     * Checks a fixed set of rules and collects every match into one map. Each rule takes one
     * pillar's stem or branch and pairs it in turn with each of the four branches, or with the
     * four stems for 天德. The four positions are numbered 1 to 4 in the order year, month, day,
     * hour.
     */
    public static MultiMap<String> getShenSha(String yg, String mg, String dg, String hg, String yz, String mz, String dz, String hz)
    {
      MultiMap<String> ssmap = new MultiMap<>();
      String[] zhicode = new String[] { yz, mz, dz, hz };
      String[] gancode = new String[] { yg, mg, dg, hg };

      
      // Each rule string is a list of two-character pairs. The '|' separators stop a lookup from
      // matching the last character of one pair together with the first character of the next.
      handleShenSha(ssmap, "ygz", yg, zhicode, "贵人", "甲丑|甲未|乙子|乙申|丙亥|丙酉|丁亥|丁酉|戊丑|戊未|己子|己申|庚丑|庚未|辛午|辛寅|壬卯|壬巳|癸卯|癸巳");
      handleShenSha(ssmap, "ygz", yg, zhicode, "羊刃", "甲卯|乙辰|丙午|丁未|戊午|己未|庚酉|辛戌|壬子|癸丑");
      handleShenSha(ssmap, "ygz", yg, zhicode, "金舆", "甲辰|乙巳|丙未|丁申|戊未|己申|庚戌|辛亥|壬丑|癸寅");
      handleShenSha(ssmap, "dgz", dg, zhicode, "贵人", "甲丑|甲未|乙子|乙申|丙亥|丙酉|丁亥|丁酉|戊丑|戊未|己子|己申|庚丑|庚未|辛午|辛寅|壬卯|壬巳|癸卯|癸巳");
      handleShenSha(ssmap, "dgz", dg, zhicode, "羊刃", "甲卯|乙辰|丙午|丁未|戊午|己未|庚酉|辛戌|壬子|癸丑");
      handleShenSha(ssmap, "dgz", dg, zhicode, "金舆", "甲辰|乙巳|丙未|丁申|戊未|己申|庚戌|辛亥|壬丑|癸寅");
      handleShenSha(ssmap, "dzz", dz, zhicode, "驿马", "子寅|丑亥|寅申|卯巳|辰寅|巳亥|午申|未巳|申寅|酉亥|戌申|亥巳");
      handleShenSha(ssmap, "dzz", dz, zhicode, "华盖", "子戌|丑丑|寅戌|卯未|辰戌|巳丑|午戌|未未|申戌|酉未|戌戌|亥未");
      handleShenSha(ssmap, "dzz", dz, zhicode, "将星", "子子|丑酉|寅午|卯卯|辰子|巳酉|午午|未卯|申子|酉酉|戌午|亥卯");
      // Here the month branch is the key, and it is matched against the four stems rather than the
      // branches.
      handleShenSha(ssmap, "mzg", mz, gancode, "天德", "寅丁|卯申|辰壬|巳辛|午亥|未甲|申癸|酉寅|戌丙|亥乙|子巳|丑庚");
      handleShenSha(ssmap, "yzz", yz, zhicode, "将星", "子子|丑酉|寅午|卯卯|辰子|巳酉|午午|未卯|申子|酉酉|戌午|亥卯");
      handleShenSha(ssmap, "yzz", yz, zhicode, "驿马", "子寅|丑亥|寅申|卯巳|辰寅|巳亥|午申|未巳|申寅|酉亥|戌申|亥巳");
      handleShenSha(ssmap, "yzz", yz, zhicode, "华盖", "子戌|丑丑|寅戌|卯未|辰戌|巳丑|午戌|未未|申戌|酉丑|戌戌|亥未");
      
      return ssmap;
    }
    
    /**
     * Walks the four entries and tests whether zhuValue followed by each entry appears in rule.
     * gzi is the 1-based position of the entry. On a match, the name is put under three keys. For
     * example, with zhuId "dzz" and a match at the hour position, the keys are "dz.4", "dzz" and
     * "dzz.4". When several positions match, the bare zhuId key receives one put per match.
     */
    public static void handleShenSha(MultiMap<String> map, String zhuId, String zhuValue, String[] zhis, String shenShaJName, String rule)
    {
    	int gzi = 1;
      for (String gzCode : zhis)
      {
        if (rule.contains(zhuValue + gzCode))
        {
          map.put(zhuId.substring(0, 2) + "." + gzi, shenShaJName);
          map.put(zhuId, shenShaJName);
          map.put(zhuId + "." + gzi, shenShaJName);
        }
        gzi++;
      }
    }
    
    /**
     * Each entry is a branch, a colon, then one to three stems. getXunKong returns the stems and
     * cal turns each one into a ten-god item for its pillar.
     */
    static final String[] xunKongTable = {
          "子:癸", "丑:癸辛己", "寅:甲丙戊", "卯:乙", "辰:戊乙癸", "巳:庚丙戊",
          "午:丁己", "未:乙己丁", "申:庚壬戊", "酉:辛", "戌:辛丁戊", "亥:壬甲"
      };
    
    /**
     * Scans all twelve entries, compares the first character with the argument, and returns the
     * text after the colon. For example, "辰" returns "戊乙癸". An input that is not one of the twelve
     * branches returns "", so the caller adds no items.
     */
    protected static String getXunKong(String dayZhi)
    {
      for (int i = 0; i < 12; i++) {
        if (dayZhi.equals(xunKongTable[i].substring(0, 1))) {
          return xunKongTable[i].substring(2);
        }
      }
      return "";
    }
    
    /**
     * Indexed by lunar month minus one. cal first removes the leap marker, which is encoded as
     * month plus 12.
     */
    static final String[] lunarMonths = {
  	      "正", "二", "三", "四", "五", "六",
  	      "七", "八", "九", "十", "十一", "腊"
  	  };

  	    static final String[] lunarDayDigits = {
  	        "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
  	    };
  	    
    /**
     * Builds a lunar day name from a prefix chosen by day/10 and a digit chosen by day%10, where a
     * remainder of 0 selects 十. For example, 1 gives 初一, 15 gives 十五 and 23 gives 廿三. Day 10 is
     * special-cased because the general rule would give 十十. Days above 30 return "".
     */
    public static String getChinaDayString(int day)
    {
        String chineseTen[]=  {   "初", "十", "廿", "卅"};
        int n = day%10==0 ? 9 : day%10-1;
        if (day > 30)
            return "";
        if (day == 10)
            return "初十";
        else
            return chineseTen[day/10] + lunarDayDigits[n];
    }
    
    static final String[] lifeStages = {
	      "长生", "养", "胎", "绝", "墓", "死", "病", "衰", "帝旺", "临官", "冠带", "沐浴"
	  };

	    static final int[] branchStemOffsets = {
	      11, 6, 2, 3, 2, 3, 5, 0, 8, 9
	  };
	    
	    /**
	     * Both arguments must be keys in indexLookup. An unknown key makes get return null, and
	     * intValue then throws a NullPointerException. zhi must be a branch (0..11) and dayStem
	     * must be a stem (0..9).
	     */
	    protected static String getLifeStage(String zhi, String dayStem)
	    {
	      int zhiIndex = indexLookup.get(zhi).intValue();
	      int stemIndex = indexLookup.get(dayStem).intValue();
	      boolean yangStem = stemIndex % 2 == 0;
	      int stageIndex = branchStemOffsets[stemIndex];
	      
	      // Yang stems, which have even indices, count backwards from their offset, and yin stems
	      // count forwards. The loops that follow wrap the result into 0..11. For example, 甲
	      // (offset 11) with 亥 (11) gives 0, which is 长生. 乙 (offset 6) with 午 (6) gives 12, which
	      // wraps to 0.
	      stageIndex += (yangStem ? -1 : 1) * zhiIndex;
	      while (stageIndex < 0) {
	        stageIndex += 12;
	      }
	      while (stageIndex >= 12) {
	        stageIndex -= 12;
	      }
	      return lifeStages[stageIndex];
	    }
    
    /**
     * Returns the sun's longitude in arc-minutes: (sign order − 1) × 1800 + degree × 60 + minute.
     * For example, sign order 2 at 15°30' gives 1800 + 900 + 30 = 2730. If the chart library
     * throws AstrologException, the stack trace is printed and 0 is returned.
     */
    public static int signDegree(int year, int month, int day, int hour, int minute, int second)
    {
    	BirthData chartData = new BirthData();
        chartData.setDateTime(year, month, day, hour, minute, second);
        
        try {
        	
        	Planet p = ChartViews.getNatalView(chartData).getPlanets().getByName("Sun");
        	int remainDegInSign = (p.getSign().getOrder()-1) * 30 * 60 + p.getDegree()*60;
        	 
        	return remainDegInSign + p.getMinute();
		} catch (AstrologException e) {
			e.printStackTrace();
		}
        
        return 0;
    }
    
	/**
	 * Maps the ten stems to 0..9, the twelve branches to 0..11 starting at 子, and the sixty pairs
	 * to 0..59. Single-character and two-character keys cannot collide.
	 */
	public static Map<String, Integer> indexLookup = new HashMap<String, Integer>();
	
	static {
		indexLookup.put("甲", 0);
		indexLookup.put("乙", 1);
		indexLookup.put("丙", 2);
		indexLookup.put("丁", 3);
		indexLookup.put("戊", 4);
		indexLookup.put("己", 5);
		indexLookup.put("庚", 6);
		indexLookup.put("辛", 7);
		indexLookup.put("壬", 8);
		indexLookup.put("癸", 9);
		indexLookup.put("子", 0);
		indexLookup.put("丑", 1);
		indexLookup.put("寅", 2);
		indexLookup.put("卯", 3);
		indexLookup.put("辰", 4);
		indexLookup.put("巳", 5);
		indexLookup.put("午", 6);
		indexLookup.put("未", 7);
		indexLookup.put("申", 8);
		indexLookup.put("酉", 9);
		indexLookup.put("戌", 10);
		indexLookup.put("亥", 11);
		indexLookup.put("甲子", 0);
		indexLookup.put("乙丑", 1);
		indexLookup.put("丙寅", 2);
		indexLookup.put("丁卯", 3);
		indexLookup.put("戊辰", 4);
		indexLookup.put("己巳", 5);
		indexLookup.put("庚午", 6);
		indexLookup.put("辛未", 7);
		indexLookup.put("壬申", 8);
		indexLookup.put("癸酉", 9);
		indexLookup.put("甲戌", 10);
		indexLookup.put("乙亥", 11);
		indexLookup.put("丙子", 12);
		indexLookup.put("丁丑", 13);
		indexLookup.put("戊寅", 14);
		indexLookup.put("己卯", 15);
		indexLookup.put("庚辰", 16);
		indexLookup.put("辛巳", 17);
		indexLookup.put("壬午", 18);
		indexLookup.put("癸未", 19);
		indexLookup.put("甲申", 20);
		indexLookup.put("乙酉", 21);
		indexLookup.put("丙戌", 22);
		indexLookup.put("丁亥", 23);
		indexLookup.put("戊子", 24);
		indexLookup.put("己丑", 25);
		indexLookup.put("庚寅", 26);
		indexLookup.put("辛卯", 27);
		indexLookup.put("壬辰", 28);
		indexLookup.put("癸巳", 29);
		indexLookup.put("甲午", 30);
		indexLookup.put("乙未", 31);
		indexLookup.put("丙申", 32);
		indexLookup.put("丁酉", 33);
		indexLookup.put("戊戌", 34);
		indexLookup.put("己亥", 35);
		indexLookup.put("庚子", 36);
		indexLookup.put("辛丑", 37);
		indexLookup.put("壬寅", 38);
		indexLookup.put("癸卯", 39);
		indexLookup.put("甲辰", 40);
		indexLookup.put("乙巳", 41);
		indexLookup.put("丙午", 42);
		indexLookup.put("丁未", 43);
		indexLookup.put("戊申", 44);
		indexLookup.put("己酉", 45);
		indexLookup.put("庚戌", 46);
		indexLookup.put("辛亥", 47);
		indexLookup.put("壬子", 48);
		indexLookup.put("癸丑", 49);
		indexLookup.put("甲寅", 50);
		indexLookup.put("乙卯", 51);
		indexLookup.put("丙辰", 52);
		indexLookup.put("丁巳", 53);
		indexLookup.put("戊午", 54);
		indexLookup.put("己未", 55);
		indexLookup.put("庚申", 56);
		indexLookup.put("辛酉", 57);
		indexLookup.put("壬戌", 58);
		indexLookup.put("癸亥", 59);
	}
    
	static final String[] tenGodsEvenStem = { "比肩", "劫财", "食神", "伤官", "偏财", "正财", "七杀", "正官", "偏印", "正印" };
    static final String[] tenGodsOddStem = { "劫财", "比肩", "伤官", "食神", "正财", "偏财", "正官", "七杀", "正印", "偏印" };
    
    static final String[] naYinTable = {
          "海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火",
          "涧下水", "城头土", "白腊金", "杨柳木", "井泉水", "屋上土",
          "霹雳火", "松柏木", "长流水", "砂石金", "山下火", "平地木",
          "璧上土", "金簿金", "覆灯火", "天河水", "大驿土", "钗钏金",
          "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"
      };
    
	/**
	 * In cal the first argument is the stem being classified and the second is the day stem. The
	 * method subtracts the second index rounded down to even from the first, wraps the result into
	 * 0..9, and chooses the table by the parity of the second index. For example, ("丙","甲") gives
	 * 2, which is 食神. ("甲","丙") gives −2, which wraps to 8, 偏印.
	 */
	protected static String getTenGod(String ri, String ganzhi){
		int m= indexLookup.get(ri);
    	int n = indexLookup.get(ganzhi);
    	int index=m-(n/2)*2;
    	if (index<0) index=index+10;	
    	return n % 2 == 0 ? tenGodsEvenStem[index]: tenGodsOddStem[index];
	}
	
	/**
	 * Each na-yin entry covers two consecutive cycle positions. 甲子 (0) and 乙丑 (1) both give 海中金.
	 * The argument must be a two-character pair, because single stems and branches are also keys
	 * in indexLookup and would be accepted.
	 */
	protected static String getNaYin(String ganzhi){
		int m = indexLookup.get(ganzhi);
     	return naYinTable[m/2];
	}

    /**
     * Reads the year, month, day, hour and minute of the date in Asia/Shanghai time and returns a
     * Julian day number. Seconds are dropped. For example, 12:00 on the first day of 2000 gives
     * 2451545.
     */
    public static double getJuli(Date date) {

  		Calendar dcal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
  		dcal.setTime(date);

  		int y = dcal.get(Calendar.YEAR), m = dcal.get(Calendar.MONTH) + 1, d = dcal
  				.get(Calendar.DAY_OF_MONTH);
  		int hr = dcal.get(Calendar.HOUR_OF_DAY);
  		int min = dcal.get(Calendar.MINUTE);
  		double hour = min/60.0 + hr;
  		
  		double gregoryY, JD, TD, JDE;
  		gregoryY=y;
         // January and February count as months 14 and 15 of the previous year, and March counts
         // as 4, so floor(M × 30.6) accumulates the days of the earlier months.
         if(m<3) {
        	 gregoryY -= 1.0;
         }
         double gregoryM=m+1.0;
         if(gregoryM<4.0) {
             gregoryM = gregoryM+12.0;
         }
    
         // The 1.0E-06 keeps floor from dropping a whole number such as 153 when binary rounding
         // puts the product of M × 30.6 just below it.
         JD = Math.floor(gregoryM*30.6+1.0E-06)+Math.floor((gregoryY+4712.0)*365.25)+d+hour/24.0-63.5;
 	      
         // Century correction: floor(Y/100) − floor(Y/400), which is added back as 2 − TD. For
         // year 1999 this gives 19 − 4 = 15, so JDE = JD − 13.
         TD = Math.floor(Math.abs(gregoryY)/100.0) - Math.floor(Math.abs(gregoryY)/400.0);
         if (gregoryY<0) TD=-TD;
         JDE=JD-TD+2.0;
         if ((gregoryY < 0) && (gregoryY/100.0 == Math.floor(gregoryY/100.0)) && (gregoryY/400.0 != Math.floor(gregoryY/400.0))) {		
        	 JDE -= 1; 
         }    	

  		return JDE; // return a Julian day number

  	}
    
    /**
     * dateArray holds {year, month (1-based), day, hour, minute}. The adjusted time in scal drives
     * the hour pillar and the luck-start gap. The unadjusted dateArray drives signDegree and the
     * year passed to the solar-term calculator. Noon of the civil date drives the day pillar.
     */
    public static BaziChart cal(int[] dateArray, double timeDiff, boolean banliu_autoLG, double betterLon, String gender, boolean ziConfig, boolean solarTime) {
  		BaziChart bz = new BaziChart();
        bz.flagWzs = ziConfig;
        bz.flagTys = solarTime;
        bz.gender = gender;

        Calendar scal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));

        scal.set(Calendar.YEAR, dateArray[0]);
        scal.set(Calendar.MONTH, dateArray[1] - 1);
        scal.set(Calendar.DAY_OF_MONTH, dateArray[2]);
        scal.set(Calendar.HOUR_OF_DAY, dateArray[3]);
        scal.set(Calendar.MINUTE, dateArray[4]);
        scal.set(Calendar.SECOND, 0);
        scal.set(Calendar.MILLISECOND, 0);
        
        if (banliu_autoLG) {
        	scal.add(Calendar.HOUR_OF_DAY, -1);
			bz.flagXls= true;
		}
        // A timeDiff of −8 leaves the time unchanged, and the ±0.1 band absorbs floating-point
        // noise. For example, timeDiff −9 shifts the time by −60 minutes. The minute count is
        // truncated toward zero.
        if ((8+timeDiff<-0.1)||(8+timeDiff>0.1))
        {
        	scal.add(Calendar.MINUTE, (int)((8+timeDiff)*60));
        	bz.flagSq = true;
        }
        
        // First reads the current year, then overwrites the date fields with the civil birth date
        // at noon. Noon makes getJuli return a whole number, so the later Math.round never meets a
        // .5.
        Calendar scalOffice = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        bz.currentYear = scalOffice.get(Calendar.YEAR);
        
        scalOffice.set(Calendar.YEAR, dateArray[0]);
        scalOffice.set(Calendar.MONTH, dateArray[1] - 1);
        scalOffice.set(Calendar.DAY_OF_MONTH, dateArray[2]);
          
        scalOffice.set(Calendar.HOUR_OF_DAY, 12);
        scalOffice.set(Calendar.MINUTE, 0);
        scalOffice.set(Calendar.SECOND, 0);
        scalOffice.set(Calendar.MILLISECOND, 0);
        
        bz.birthDate = scalOffice.getTime();
        
        // The returned array is read as {year, month, day}, where a month above 12 marks a leap
        // month. Element 0 is overwritten below with the pillar year.
        int lunarLocal[] = SolarLunarConverter.s2l(dateArray[0], dateArray[1], dateArray[2]);
        
        if (solarTime) {
      
        	// Adds 240000 ms, which is 4 minutes, per degree of longitude away from 120. For
        	// example, 116 shifts the time by −16 minutes.
        	scal.setTimeInMillis(scal.getTimeInMillis() + (long)((betterLon-120)*240000));
        	bz.flagTys = true;
		}
        // The check uses the raw input hour. Only the lunar date moves to the next day; the day
        // pillar still comes from the civil date.
        if ((bz.flagWzs)&& (dateArray[3]>=23)) {
            int[] next = ChartUtil.nextday(dateArray[0], dateArray[1], dateArray[2]);
            lunarLocal = SolarLunarConverter.s2l(next[0], next[1], next[2]);
            bz.flagWzs = true;
		}
        
        int midnightMinute = signDegree(dateArray[0], 1, 1, 0, 0, 0);
        int birthMinute = signDegree(dateArray[0], dateArray[1], dateArray[2], dateArray[3], dateArray[4], 0);
        int birthYear;
        boolean afterLunarNY;
        
        // Jan 1 midnight is the reference. A longitude above it but below 18900 arc-minutes (315
        // degrees) is treated as before the year's first term, so the previous year is used. Once
        // the longitude wraps past 0 it falls below the reference and the civil year is kept.
        if (birthMinute > midnightMinute) {
			
        	if (birthMinute < 360*60-(3*minutesPerHourBranch)) {
                afterLunarNY = true;
                birthYear = dateArray[0] - 1;
        		lunarLocal[0]=birthYear;
    		}
    		else
    		{
    			afterLunarNY = false;
    			birthYear = dateArray[0];
    			lunarLocal[0]=birthYear;
    		}
	
		}
		else
		{
			afterLunarNY = false;
			birthYear = dateArray[0];
			lunarLocal[0]=birthYear;
		}
      
       
        // Cycle index of the year. For example, 2000 gives 316 % 60 = 16, which is 庚辰. Years below
        // 1684 make the index negative.
        int ygz_sequence = (birthYear- 1700+16)%60; 
        String ygz1;
        ygz1= sexagenaryCycle[ygz_sequence];
        
        // solar term index from the sun's longitude
        int sz = (birthMinute/minutesPerHourBranch+3)%24;
        // Two terms per month, so base_sz is the month index 0..11 counted from 寅. For example, 0
        // arc-minutes gives sz 3 (春分) and base_sz 1 (卯).
        int base_sz=sz/2;

        //获得mgz
        int gzCount=indexLookup.get(ygz1.substring(0,1));
        // Month stem from the year stem. For example, a 甲 year gives 0 + 2 + 0 = 2, so the 寅 month
        // is 丙寅. A 庚 year gives 1 × 2 + 2 = 4, so the 寅 month is 戊寅.
        int mgz_sequence=((gzCount % 5 * 2) + 2+base_sz)%10;
       
        //month gz
        String base_z=earthlyBranches[base_sz];
        String base_gz=heavenlyStems[mgz_sequence];
        String mgz1=base_gz + base_z;
        
        //get the day by date_diff for candidation
        int date_diff=(int)(Math.round(getJuli(scalOffice.getTime())-julianDayOffset));
        // For example, a getJuli value of 2451545 gives 109572. Adding 42 gives 109614, which mod
        // 60 is 54, 戊午.
        int biguan = date_diff+42;        
        int ygz_sequence_ = (biguan)%60;
        String ygz_=sexagenaryCycle[ygz_sequence_];
    
        int temp=scal.get(Calendar.HOUR_OF_DAY);

        // Turns the hour into a two-hour slot counted from 寅. Hours 23 and 0 both give index 10,
        // which is 子. Hour 13 gives 7, then 17 % 12 = 5, which is 未.
        temp=(temp+1)/2;
        int sz_sequence = (temp+10)%12;
        System.out.println("hour_index: " + dateArray[3] + "=>" + sz_sequence + " ");
        String zhi1=earthlyBranches[sz_sequence];       
        // Shifts the slot to 子-first order before deriving the hour stem from the day stem. For
        // example, a 甲 day gives 甲子 at 子, and an 乙 day gives 丙子.
        int base_hour_pos=(sz_sequence + 2)%12;
        String base_hz = heavenlyStems[(indexLookup.get(ygz_.substring(0,1))%5 *2 + base_hour_pos)%10 ];
        String hgz1=base_hz + zhi1;
        	boolean leap=false;
        	// This rewrites lunarLocal[1] in place; afterwards it holds the plain month.
        	if (lunarLocal[1]>12) { leap=true; lunarLocal[1]-=12; }
        	bz.lunarCalendar = ygz1 + "年 "+ (leap ? "闰" :"")+lunarMonths[lunarLocal[1]-1]+"月 "+BaziCalendar.getChinaDayString(lunarLocal[2]) + " "
        			+zhi1 + "时";
            
            bz.solarCalendar = solarTerms[sz];
            // The day stem is the reference for every life-stage and ten-god value below,
            // including the luck pillars.
            String rizhu = ygz_.substring(0,1);
            bz.yearPole.code = ygz1.substring(0, 1);
            bz.monthPole.code = base_gz;
            bz.dayPole.code = ygz_.substring(0, 1);
            bz.hourPole.code = base_hz;
            bz.yearPole.name = ygz1.substring(1, 2);
            bz.monthPole.name = mgz1.substring(1, 2);
            bz.dayPole.name = ygz_.substring(1, 2);
            bz.hourPole.name = hgz1.substring(1, 2);
            
            bz.yearPole.value = getLifeStage(bz.yearPole.name, rizhu);
            bz.monthPole.value = getLifeStage(bz.monthPole.name, rizhu);
            bz.dayPole.value = getLifeStage(bz.dayPole.name, rizhu);
            bz.hourPole.value = getLifeStage(bz.hourPole.name, rizhu);

            bz.yearPole.type = getTenGod(bz.yearPole.code, rizhu);
            bz.monthPole.type = getTenGod(bz.monthPole.code, rizhu);
            // Fixed label, because comparing the day stem with itself would always give 比肩.
            bz.dayPole.type = "日主";
            bz.hourPole.type = getTenGod(bz.hourPole.code, rizhu);
            bz.yearPole.note = getNaYin(ygz1);
            bz.monthPole.note = getNaYin(mgz1);
            bz.dayPole.note = getNaYin(ygz_);
            bz.hourPole.note = getNaYin(hgz1);
            
            bz.baziText = ygz1 + mgz1 + ygz_ + hgz1;
            
            // baziText has eight characters, a stem then a branch for each pillar, so j × 2 + 1
            // picks each branch. i selects the first, second or third stem from that branch's
            // list, and shorter lists are skipped.
            for (int i = 0; i < 3; ++i)
            {
                for (int j = 0; j <= 3; ++j)
                {
                    String xx = BaziCalendar.getXunKong(bz.baziText.substring(j * 2 + 1, j*2 + 2));
                    if (xx.length() <= i) continue;

                    String g = xx.substring(i, i+1);
                    if (j == 0)
                    {
                        bz.yearPole.items.put(g, BaziCalendar.getTenGod(g, rizhu));
                    }
                    else if (j == 1)
                    {
                        bz.monthPole.items.put(g, BaziCalendar.getTenGod(g, rizhu));
                    }
                    else if (j == 2)
                    {
                        bz.dayPole.items.put(g, BaziCalendar.getTenGod(g, rizhu));
                    }
                    else if (j == 3)
                    {
                        bz.hourPole.items.put(g, BaziCalendar.getTenGod(g, rizhu));
                    }
                }
            }
            
            bz.valueMap = BaziCalendar.getShenSha(bz.yearPole.code, bz.monthPole.code, bz.dayPole.code, 
            		bz.hourPole.code, bz.yearPole.name, bz.monthPole.name, bz.dayPole.name, bz.hourPole.name);
             
      
        
        int d_order = 1;
        // Luck cycles run forward for "m" or a null gender and backward otherwise. The direction
        // is reversed when the year pillar's cycle index is odd. For example, a male with 乙丑 (1)
        // runs backward.
        int curr_pos=indexLookup.get(ygz1);
        int m_pos=indexLookup.get(mgz1);
        if (null==gender || gender.equals("m"))
        	d_order = 1;
        else
        	d_order = -1;
        if (curr_pos%2==1) d_order = d_order<0?1:-1 ;
        
        double gap=0;
        
        SolarTermCalculator stc=new SolarTermCalculator();
        double ziFrom0=0;
        double currentJulian=getJuli(scal.getTime());
   	    
    	// Forward case: walks odd term indices down from 23, and the first value below
    	// currentJulian makes the target the next odd index of the same year. If the birth is
    	// already past index 23, the search moves to the next year's odd indices from 1 upward.
    	// That special case keeps d_index + 2 at or below 23.
    	if (d_order> 0)
    	{
    		for (int d_index=23; d_index>=0; d_index=d_index-2)
    		{	
    			ziFrom0=stc.getDateByDegree(dateArray[0], d_index);
    			
    			if (d_index==23 && currentJulian>ziFrom0) {
    				int d_=1;
    				
    				ziFrom0=stc.getDateByDegree(dateArray[0]+1, d_);
    				while (currentJulian>ziFrom0)
    				{
    					d_=d_+2;
    					if (d_>23) break;
    					ziFrom0=stc.getDateByDegree(dateArray[0]+1, d_);
    				}
    				break;
    			}
    			
    	        if (currentJulian>ziFrom0) 
    	        {
    	        	ziFrom0=stc.getDateByDegree(dateArray[0], d_index+2);
    	            break;
    	        }
    		}
    		gap=ziFrom0-currentJulian;
    	}
    	else
    	{
    		// Mirror of the forward search: walks odd indices up from 1, and the first value above
    		// currentJulian makes the target the previous odd index. A birth before index 1
    		// searches the previous year from 23 downward.
    		for (int d_index=1; d_index<24; d_index=d_index+2)
    		{	
    			ziFrom0=stc.getDateByDegree(dateArray[0], d_index);
    			
    			if (d_index==1 && currentJulian<ziFrom0) {
    	        	int d_=23;
    				
    				ziFrom0=stc.getDateByDegree(dateArray[0]-1, d_);
    				while (currentJulian<ziFrom0)
    				{
    					d_=d_-2;
    					if (d_<0) break;
    					ziFrom0=stc.getDateByDegree(dateArray[0]-1, d_);
    				}
    				break;
    			}
    			
    	        if (currentJulian<ziFrom0) 
    	        {
    	        	ziFrom0=stc.getDateByDegree(dateArray[0], d_index-2);
    	        	break;
    	        }
    		}
    		gap=currentJulian-ziFrom0;
    	}
    	
    	Logger.info("gap is: " + gap);
    	
            
    	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    	cal.setTimeInMillis(scal.getTimeInMillis());
		// Counts three days of gap as one year of age. For example, a gap of 6 gives 2 × 365.25 ×
		// 24 × 60 = 1051920 minutes added to the adjusted birth time.
		cal.add( Calendar.MINUTE, (int)((gap/3)*365.25*24*60));
		
		bz.luckStartDate = cal.getTime();
		
		// Luck pillars step away from the month pillar in the chosen direction, wrapped into
		// 0..59. For example, month 丙寅 (2) backward gives 1, 0, 59, and so on. Later code reads
		// lucks by index 0..7, so the list must start empty.
		for (int i = 0; i < 8; i++) {
				int index=m_pos + (i+1)*d_order;
				while (index>=60) index=index-60;
				while (index<0) index=index+60;
				
				ProfileInfo luck = new ProfileInfo();
				luck.wsText = getLifeStage(sexagenaryCycle[index].substring(1, 2), rizhu);
				luck.ssText = getTenGod(sexagenaryCycle[index].substring(0, 1), rizhu);
				luck.nyText = getNaYin(ygz1);
				bz.lucks.add(luck);
		}
		
		for (int i = 0; i < 8; i++) {
			int index=m_pos + (i+1)*d_order;
			while (index>=60) index=index-60;
			while (index<0) index=index+60;
			
			bz.lucks.get(i).luckText = sexagenaryCycle[index];
		}		
    
		// Age offset for the luck cycles. For a start year five years after the civil birth year,
		// the age is 5, or 6 when the previous year was used for the year pillar.
		int degx=(afterLunarNY ==true? 2: 1);
 
		for (int i=0; i<8; i++) {
			// startAge and endAge hold calendar years: the luck start year plus 10 × i, and nine
			// years after that.
			int year=i*10+cal.get(Calendar.YEAR);
			bz.lucks.get(i).startAge = year;
			bz.lucks.get(i).endAge = year+9;
			bz.lucks.get(i).age =year-dateArray[0]+degx-1;
		}
		
		// bi is the cycle index of the luck start year, using the same formula as the year pillar.
		// Luck j receives ten consecutive pairs starting at j × 10 + bi. With i as the outer loop,
		// each list is filled in year order.
		int bi = (cal.get(Calendar.YEAR)-1700+16)%60;
		for (int i=0; i<10; i++) {
			for (int j=0; j<8; j++) {	
				int index=(j*10 + bi + i)%60;
				bz.lucks.get(j).yearList.add(sexagenaryCycle[index]);
			}
		}
                	
        return bz;

  	}
    
}
