/*
 * Maps each sign abbreviation used in EventGenerator.zodiacSigns to three role names.
 */
package app.chart;

import java.util.HashMap;
import java.util.Map;

public class SignRoles {
	
	/**
	 * Built on the first getMap call; after that every call returns the same map instance, so a
	 * change made by one caller is seen by later callers.
	 */
	private static Map<String, String[]> roleMap = null;
	
	public static Map<String, String[]> getMap() {
		if (null == roleMap) {
			roleMap = new HashMap<String, String[]>();
			roleMap.put("Ari", new String[]{"勇士", "英雄", "先锋"});
			roleMap.put("Tau", new String[]{"大地之子", "音乐家", "沉默者"});
			roleMap.put("Gem", new String[]{"讲故事的人", "教师", "记者"});
			roleMap.put("Can", new String[]{"隐身人", "疗愈者", "母亲"});
			roleMap.put("Leo", new String[]{"表演者", "儿童", "国王"});
			roleMap.put("Vir", new String[]{"分析者", "完美主义者", "服务者"});
			roleMap.put("Lib", new String[]{"调解人", "恋人", "艺术家"});
			roleMap.put("Sco", new String[]{"侦探", "催眠师", "魔法师"});
			roleMap.put("Sag", new String[]{"哲学家", "流浪者", "学生"});
			roleMap.put("Cap", new String[]{"总管", "隐士", "父亲"});
			roleMap.put("Aqu", new String[]{"说真话的人", "革命家", "不世之才"});
			roleMap.put("Pis", new String[]{"诗人", "神秘主义者", "梦想家"});
		}
		return roleMap;
	}
	
}
