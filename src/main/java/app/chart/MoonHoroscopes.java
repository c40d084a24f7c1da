/*
 * Builds one text per four-part PhraseTable key, once, when the class loads. Each text joins the
 * house's field, the aspect's mood, the translated planet name and the phrase.
 */
package app.chart;

import java.util.HashMap;
import java.util.Map;

/**
 * Daily texts for the transiting Moon: keyed like PhraseTable ("Moon-H<house>-<P|N>-<planet>"),
 * each names the house's field of life, the kind of aspect and the planet, and ends with the
 * PhraseTable phrase. "[TA]" stands for the person's name.
 */
public class MoonHoroscopes {

	private static final String[] HOUSE_FIELDS = { "自我形象", "金钱财物", "沟通学习", "家庭生活", "恋爱娱乐",
			"工作健康", "伴侣关系", "共同资源", "远行求知", "事业名声", "朋友团体", "内心世界" };

	public static Map<String, String> horoscopes = new HashMap<String, String>();

	static {
		for (Map.Entry<String, String> phrase : PhraseTable.phrases.entrySet()) {
			String[] parts = phrase.getKey().split("-");
			// Keys that do not split into exactly four dash-separated parts get no text.
			if (parts.length != 4) {
				continue;
			}
			// Drops the leading letter, so "H3" gives 3 and picks HOUSE_FIELDS[2]. A non-number,
			// or a house outside 1 to 12, throws here and fails class loading.
			int house = Integer.parseInt(parts[1].substring(1));
			String planet = TagTranslator.tagText.get(parts[3]);
			// Any code other than "P" is worded as a tense aspect.
			String mood = parts[2].equals("P") ? "和谐，事情容易顺势展开" : "紧张，需要多一分耐心";
			horoscopes.put(phrase.getKey(), "今天月亮走过[TA]的" + HOUSE_FIELDS[house - 1] + "，与" + planet
					+ "的相位" + mood + "：" + phrase.getValue() + "。");
		}
	}
}
