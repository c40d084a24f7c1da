/*
 * Builds a daily fortune, either from a natal chart or from random draws, and returns it as a
 * DailyLuck. The chart path casts a chart for the given date at a fixed time and place. It then
 * picks one Moon aspect and uses the Moon's house, that aspect's type and its other planet to look
 * up text in MoonHoroscopes. House lords set the scores, Jupiter and Venus set the lucky number,
 * colour and matching sign, and getHouse turns every house number relative to the chosen sign.
 * getWeekly fills a ChartTable only on the random path.
 */
package app.chart;

import java.util.List;

public class Fortune2 {
	/**
	 * Read in step with colorNames by a shared index, so both arrays must keep the same length and
	 * order.
	 */
	public static String[] colorHexes = new String[] { "FFB6C1", "FFC0CB",
			"DC143C", "FFF0F5", "DB7093", "FF69B4", "FF1493", "C71585", "DA70D6",
			"D8BFD8", "DDA0DD", "EE82EE", "FF00FF", "FF00FF", "8B008B",
			"800080", "BA55D3", "9400D3", "9932CC", "4B0082", "8A2BE2",
			"9370DB", "7B68EE", "6A5ACD", "483D8B", "E6E6FA", "F8F8FF",
			"0000FF", "0000CD", "191970", "00008B", "000080", "4169E1",
			"6495ED", "B0C4DE", "778899", "708090", "1E90FF", "F0F8FF",
			"4682B4", "87CEFA", "87CEEB", "00BFFF", "ADD8E6", "B0E0E6",
			"5F9EA0", "F0FFFF", "E0FFFF", "AFEEEE", "00FFFF", "00FFFF",
			"00CED1", "2F4F4F", "008B8B", "008080", "48D1CC", "20B2AA",
			"40E0D0", "7FFFD4", "66CDAA", "00FA9A", "F5FFFA", "00FF7F",
			"3CB371", "2E8B57", "F0FFF0", "90EE90", "98FB98", "8FBC8F",
			"32CD32", "00FF00", "228B22", "008000", "006400", "7FFF00",
			"7CFC00", "ADFF2F", "556B2F", "9ACD32", "6B8E23", "F5F5DC",
			"FAFAD2", "FFFFF0", "FFFFE0", "FFFF00", "808000", "BDB76B",
			"FFFACD", "EEE8AA", "F0E68C", "FFD700", "FFF8DC", "DAA520",
			"B8860B", "FFFAF0", "FDF5E6", "F5DEB3", "FFE4B5", "FFA500",
			"FFEFD5", "FFEBCD", "FFDEAD", "FAEBD7", "D2B48C", "DEB887",
			"FFE4C4", "FF8C00", "FAF0E6", "CD853F", "FFDAB9", "F4A460",
			"D2691E", "8B4513", "FFF5EE", "A0522D", "FFA07A", "FF7F50",
			"FF4500", "E9967A", "FF6347", "FFE4E1", "FA8072", "FFFAFA",
			"F08080", "BC8F8F", "CD5C5C", "FF0000", "A52A2A", "B22222",
			"8B0000", "800000", "FFFFFF", "F5F5F5", "DCDCDC", "D3D3D3",
			"C0C0C0", "A9A9A9", "808080", "696969", "000000" };

	public static String[] colorNames = new String[] { "浅粉红", "粉红", "猩红",
			"淡紫红", "弱紫罗兰红", "热情的粉红", "深粉红", "中紫罗兰红", "兰花紫", "蓟", "李子紫", "紫罗兰", "玫瑰红",
			"灯笼海棠", "深洋红", "紫色", "中兰花紫", "暗紫罗兰", "暗兰花紫", "紫兰色", "蓝紫罗兰", "中紫色", "中板岩蓝",
			"板岩蓝", "暗板岩蓝", "熏衣草淡紫", "幽灵白", "纯蓝", "中蓝色", "午夜蓝", "暗蓝色", "海军蓝", "皇家蓝",
			"矢车菊蓝", "亮钢蓝", "亮石板灰", "石板灰", "道奇蓝", "爱丽丝蓝", "钢蓝", "亮天蓝色", "天蓝色", "深天蓝",
			"亮蓝", "火药青", "军服蓝", "蔚蓝色", "淡青色", "弱绿宝石", "青色", "水色", "暗绿宝石", "暗石板灰", "暗青色",
			"水鸭色", "中绿宝石", "浅海洋绿", "绿宝石", "宝石碧绿", "中宝石碧绿", "中春绿色", "薄荷奶油", "春绿色",
			"中海洋绿", "海洋绿", "蜜瓜色", "淡绿色", "弱绿色", "暗海洋绿", "闪光深绿", "闪光绿", "森林绿",
			"纯绿", "暗绿色", "查特酒绿", "草坪绿", "绿黄色", "暗橄榄绿", "黄绿色", "橄榄褐色", "米色", "亮菊黄",
			"象牙", "浅黄色", "纯黄", "橄榄", "深卡叽布", "柠檬绸", "灰菊黄", "卡叽布", "金色", "玉米丝色", "金菊黄",
			"暗金菊黄", "花的白色", "旧蕾丝", "小麦色", "鹿皮靴", "橙色", "番木瓜", "发白的杏仁色", "土著白",
			"古董白", "茶色", "硬木色", "陶坯黄", "深橙色", "亚麻布", "秘鲁", "桃肉色", "沙棕色", "巧克力",
			"马鞍棕色", "海贝壳", "黄土赭色", "浅鲑鱼肉色", "珊瑚", "橙红色", "鲑鱼色", "番茄红", "薄雾玫瑰",
			"鲜肉色", "雪", "淡珊瑚色", "玫瑰棕色", "印度红", "纯红", "棕色", "耐火砖", "深红色", "栗色", "纯白",
			"白烟", "庚斯博罗灰色", "浅灰色", "银灰色", "深灰色", "灰色", "暗淡的灰色", "纯黑" };

	/**
	 * Splits [0,1) into max equal bands and returns the band index found from the top down. For
	 * max 5, d 0.7 is above 0.6 and gives 3.
	 */
	public static int getRandomNum(int max) {
		double d = Math.random();
		double dd = 1d / max;
		for (int i = max - 1; i > 0; i--)
			if (d > i * dd)
				return i;
		// Reached when d is at or below 1/max, so band 0 maps to max/2 and 0 is never returned for
		// max above 1.
		return max / 2;
	}

	/**
	 * Integer mean truncated toward zero: {5,4,3,3} gives 15/4 = 3. An empty array divides by zero
	 * and throws ArithmeticException.
	 */
	public static int getAvg(int[] is) {
		int sum = 0;
		for (int i : is) {
			sum += i;
		}
		return sum / is.length;
	}

	/**
	 * Runs the chart-based path once for a sample sign and date and prints any failure.
	 */
	public static void main(String[] args) {
		try {
			getDaily(false, "Gem", 2014, 3, 21);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shifts a house number from the frame of sunHouse's sign to newSign's sign. With sunHouse
	 * index 3, normalHouse 1 and newSign index 5: (3+1-5-1+12)%12 = 10, giving house 11. The +12
	 * keeps the modulo operand non-negative while the unshifted sum stays above -12.
	 */
	public static int getHouse(String sunHouse, int normalHouse, String newSign) {
		int houseIdx = (AstroTables.SIGN_INDEX_BY_NAME.get(sunHouse)
				+ normalHouse - AstroTables.SIGN_INDEX_BY_NAME.get(newSign) - 1 + 12) % 12;
		return houseIdx + 1;
	}

	public static DailyLuck getDaily(boolean isFromR, String newSign, int y,
			int m, int d) throws AstrologException {
		DailyLuck dd;
		if (!isFromR) {
			// Birth time, time zone and coordinates are fixed constants; only the date varies with
			// the caller.
			ChartView c = ChartViews.natal(y, m, d, 18, 5, 0, false, -8.0, 123.51,
					42.39, ChartViews.getSimpleNatalConf());
			// Aspects must be generated before getAspects is read further down.
			c.generateAspect(1, 1, ChartViews.getSimpleNatalConf());
			List<Aspect> aspects;
			Aspect givenAspect = null;
			// The first house's head sign is the reference for every later getHouse call, and the
			// Moon's house is the starting house.
			String sunHouse = c.getHouses().get(1).getHead().getName();
			int sunHouseIdx = c.getPlanets().getByName("Moon")
					.getHouse().getId();
			dd = new DailyLuck();
			int toHouseIdx = getHouse(sunHouse, sunHouseIdx, newSign);

			String from = AstroTables.planetNameToId(AstroTables.signToPlanet(newSign));
			String to = AstroTables.planetNameToId("Moon");
			// Only aspects that touch the Moon are scanned.
			aspects = c.getAspects().getAspectList(to);
			double biggestWeight = 0;
			Aspect targetAspect = null;
			// givenAspect keeps the heaviest aspect seen so far. The loop stops at the first
			// aspect that involves the ruler of newSign, so any heavier aspects after it are never
			// compared.
			for (Aspect aas : aspects) {
				if (givenAspect == null) {
					biggestWeight = aas.getWeight();
					givenAspect = aas;
				} else if (biggestWeight < aas.getWeight()) {
					biggestWeight = aas.getWeight();
					givenAspect = aas;
				}
				// When the sign's ruler is the Moon itself, no ruler match is searched and the
				// heaviest Moon aspect is used.
				if (to.equals(from))
					continue;
				if (aas.getFrom().equals(from) || aas.getTo().equals(from)) {
					targetAspect = aas;
					break;
				}
			}
			String planetId = null;
			char aspect = 'P';
			// Needs at least one Moon aspect, since givenAspect is dereferenced here.
			if (targetAspect == null) {
				if (givenAspect.getFrom().equals(to)) {
					planetId = givenAspect.getTo();
				} else {
					planetId = givenAspect.getFrom();
				}
				// Squares (90) and oppositions (180) are marked 'N'; every other degree stays 'P'.
				if (givenAspect.getDegree() == 90 || givenAspect.getDegree() == 180)
					aspect = 'N';
			} else {
				if (targetAspect.getFrom().equals(to)) {
					planetId = targetAspect.getTo();
				} else {
					planetId = targetAspect.getFrom();
				}
				if (targetAspect.getDegree() == 90
						|| targetAspect.getDegree() == 180)
					aspect = 'N';
			}
			String planet = AstroTables.planetIdToName(planetId);
			// For example, "Moon-H4-N-<planet name>" must exist in MoonHoroscopes, or the replace
			// call fails on a null entry.
			String key = "Moon-H" + toHouseIdx + "-" + aspect + "-" + planet;
			dd.content = MoonHoroscopes.horoscopes.get(key).replace("[TA]",
					TagTranslator.tagText.get(AstroTables.signName(newSign)));
			dd.signId = AstroTables.signName(newSign);
			dd.signName = TagTranslator.zodiacSignNames.get(dd.signId);
			toHouseIdx = getHouse(sunHouse, 6, newSign);
			// Houses 6, 5 and 7, 10 and 2 feed health, love, work and money in turn, each through
			// its lord's weight.
			dd.healthScore = scaleLevel(c.getHouses().get(toHouseIdx).getLord()
					.getWeight().getWeight(), 5);
			toHouseIdx = getHouse(sunHouse, 5, newSign);
			double b = c.getHouses().get(toHouseIdx).getLord().getWeight()
					.getWeight();
			toHouseIdx = getHouse(sunHouse, 7, newSign);
			b += c.getHouses().get(toHouseIdx).getLord().getWeight().getWeight();
			// Love averages the lords of houses 5 and 7 before scaling.
			b /= 2;
			dd.loveScore = scaleLevel(b, 5);
			toHouseIdx = getHouse(sunHouse, 10, newSign);
			dd.workScore = scaleLevel(c.getHouses().get(toHouseIdx).getLord()
					.getWeight().getWeight(), 5);
			toHouseIdx = getHouse(sunHouse, 2, newSign);
			dd.moneyScore = scaleLevel(c.getHouses().get(toHouseIdx).getLord()
					.getWeight().getWeight(), 5);
			dd.totalScore = getAvg(new int[] { dd.healthScore, dd.loveScore,
					dd.workScore, dd.moneyScore });
			// This first value is overwritten two lines below; the statement's real effect is
			// loading Jupiter's house into sunHouseIdx.
			dd.luckyNumber = sunHouseIdx = c.getPlanets()
					.getByName("Jupi").getHouse().getId();
			// Folds the shifted house 1..12 into 1..8: house 11 gives 10%8+1 = 3.
			dd.luckyNumber = (getHouse(sunHouse, sunHouseIdx, newSign) - 1) % 8 + 1;
			sunHouseIdx = c.getPlanets().getByName("Venu").getHouse()
					.getId();
			// The shifted house's start degree times 10000, truncated and taken modulo the palette
			// size, picks the colour.
			int idx = (int) (c.getHouses()
					.get(getHouse(sunHouse, sunHouseIdx, newSign))
					.getStartDegree() * 10000) % colorHexes.length;
			dd.colorCode = colorHexes[idx];
			dd.colorName = colorNames[idx];
			sunHouseIdx = c.getPlanets().getByName("Jupi")
					.getHouse().getId();
			// The matching sign is the sign of the lord of the house found from Jupiter's house.
			dd.matchSignId = c.getHouses()
					.get(getHouse(sunHouse, sunHouseIdx, newSign)).getLord()
					.getSign().getName();
			dd.matchSignName = TagTranslator.zodiacSignNames
					.get(dd.matchSignId);
		} else {
			dd = new DailyLuck();
			// Each random score falls in 1..4, and the lucky number in 1..8.
			dd.healthScore = getRandomNum(5);
			dd.loveScore = getRandomNum(5);
			dd.workScore = getRandomNum(5);
			dd.moneyScore = getRandomNum(5);
			dd.totalScore = getAvg(new int[] { dd.healthScore, dd.loveScore,
					dd.workScore, dd.moneyScore });
			dd.luckyNumber = getRandomNum(9);
			// Uniform index over the whole palette, so colorNames must be at least as long as
			// colorHexes.
			int idx = (int) (Math.random() * colorHexes.length);
			dd.colorCode = colorHexes[idx];
			dd.colorName = colorNames[idx];

			dd.content = "今天你会发现X自我表达的欲望会比以往强烈，这时X正需要一个良好的听众。自我意识的模糊和变化会让X今天随性地做出一些错误的选择，要是有什么重要事情的话别忘了提醒X。";
		}
		return dd;
	}

	/**
	 * Compresses a weight with a 0.3 power and rounds up: 0.1 gives ceil(0.501*5) = 3, 0.5 gives
	 * ceil(0.812*5) = 5, 1 gives 5 and 0 gives 0.
	 */
	private static int scaleLevel(double score, int maxLevel) {
		return (int) Math.ceil(Math.pow(score, 0.3) * maxLevel);
	}

	/**
	 * Returns an unfilled ChartTable unless isFromR is set.
	 */
	public static ChartTable getWeekly(boolean isFromR, String newSign,
			int y, int m) {

		ChartTable c = new ChartTable();
		if (isFromR) {
			// Seven random positions in 1..4, while the four name arrays each hold twelve fixed
			// entries.
			c.positions = new int[] { getRandomNum(5), getRandomNum(5),
					getRandomNum(5), getRandomNum(5), getRandomNum(5),
					getRandomNum(5), getRandomNum(5) };
			c.names = new String[] { "ari", "ari", "ari", "ari", "ari", "ari",
					"ari", "ari", "ari", "ari", "ari", "ari" };
			c.shortNames = new String[] { "白羊座", "金牛座", "处女座", "白羊座", "金牛座",
					"处女座", "白羊座", "金牛座", "处女座", "白羊座", "金牛座", "处女座" };
			c.longNames = new String[] { "ari", "ari", "ari", "ari", "ari",
					"ari", "ari", "ari", "ari", "ari", "ari", "ari" };
			c.codes = new String[] { "白羊座", "金牛座", "处女座", "白羊座", "金牛座", "处女座",
					"白羊座", "金牛座", "处女座", "白羊座", "金牛座", "处女座" };
		}
		return c;
	}
}
