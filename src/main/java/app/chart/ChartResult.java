/*
 * Collects the lunar birth data of one or two people and renders it as JSON. The first person's
 * getx27 value and texts are always written. When relation is set, the second person, relation
 * index, direction, column fields and relation texts are added. The static oppositeStars table
 * pairs each star name with its counterpart.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;
import java.util.HashMap;
import java.util.Map;

public class ChartResult {

	public boolean lateZi;
	public String relation;
	public String name1;
	public String personKey1;
	public int lunarMonth,lunarDay;
	public String name2;
	public String personKey2;
	public int lunarMonth2,lunarDay2;

	/**
	 * Each pair is stored both ways and 本命星 maps to itself, so a lookup from either side gives the
	 * other; 友星 gives 衰星.
	 */
	public static Map<String, String> oppositeStars=new HashMap<String, String>();
	static {
		oppositeStars.put("危害星", "成就星");
		oppositeStars.put("安居星", "破坏星");
		oppositeStars.put("衰星", "友星");
		oppositeStars.put("荣星", "亲星");
		oppositeStars.put("胎星", "业星");

		oppositeStars.put("成就星", "危害星");
		oppositeStars.put("破坏星", "安居星");
		oppositeStars.put("友星", "衰星");
		oppositeStars.put("亲星", "荣星");
		oppositeStars.put("业星", "胎星");

		oppositeStars.put("本命星", "本命星");
	}

	/**
	 * 第一人的宿及文本；设置了relation时再加上第二人及两人关系的数据
	 */
	public JsonObject toJSON() {
		JsonObject result = JsonFactory.createObject();
		result.set("wzs",lateZi?"true":"false");
		result.set("n1",name1);
		result.set("id",personKey1);
		JsonArray lunar=JsonFactory.createArray();
		lunar.push(lunarMonth);
		lunar.push(lunarDay);
		result.set("bd1",lunar);
		String relation1 = RelationTexts.getx27(lunarMonth, lunarDay);
		result.set("x",relation1);
		JsonArray texts=JsonFactory.createArray();
		// relation1 must be non-empty, since its first character selects the text rows.
		char charAt = relation1.charAt(0);
		String[] text1 = RelationTexts.getText1(charAt);
		for (String s:text1){
			texts.push(s);
		}
		if(relation==null){
			result.set("t1",texts);
		}
		if (relation!=null){
			result.set("n2",name2);
			result.set("id2",personKey2);
			JsonArray lunar2=JsonFactory.createArray();
			lunar2.push(lunarMonth2);
			lunar2.push(lunarDay2);
			result.set("bd2",lunar2);
			result.set("ox",relation);
			int gxindex = RelationTexts.getgxindex(relation, relation1);
			result.set("rid",gxindex);
			result.set("dr",RelationTexts.getColDirection(gxindex));
			String[] columnInfo = RelationTexts.getgx(relation, relation1);
			result.set("rt",columnInfo[2]);
			// columnInfo[1] is written as ba and its opposite as ab; a name missing from the table
			// gives null for ab.
			result.set("ab",oppositeStars.get(columnInfo[1]));
			result.set("ba",columnInfo[1]);
			result.set("c",columnInfo[0]);
			texts=JsonFactory.createArray();
			// columnInfo[2] serves both as rt and as the key for the second text set.
			String[] text2 = RelationTexts.getText2(columnInfo[2]);
			for (String s:text2){
				texts.push(s);
			}
			result.set("t2",texts);
		}
		return result;
	}

}
