/*
 * Carries one sign's daily reading: four area scores plus a total, a lucky number, a color name
 * and code, a matching sign and free text. toJSON and toString both render every field.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

public class DailyLuck {
	public String signId;
	public String signName;
	public int loveScore;
	public int workScore;
	public int moneyScore;
	public int healthScore;
	/**
	 * Stored exactly as assigned; nothing here derives it from the four area scores.
	 */
	public int totalScore;
	public int luckyNumber;
	public String colorName;
	public String colorCode;
	public String matchSignId;
	public String matchSignName;
	public String content;
	
	public JsonObject toJSON(){
		JsonObject obj = JsonFactory.createObject();
		obj.set("signId", signId);
		obj.set("signName", signName);
		obj.set("content", content);
		obj.set("loveScore", loveScore);
		obj.set("workScore", workScore);
		obj.set("moneyScore", moneyScore);
		obj.set("healthScore", healthScore);
		obj.set("totalScore", totalScore);
		// The lucky number is written under the key "num" rather than its field name, and toString
		// labels it "num=" as well.
		obj.set("num", luckyNumber);
		obj.set("colorName", colorName);
		obj.set("colorCode", colorCode);
		obj.set("matchSignId", matchSignId);
		obj.set("matchSignName", matchSignName);		
		return obj;
	}

	@Override
	public String toString(){
		return "DailyLuck ["
				+ "signId="+signId+
				", signName="+signName+
				", loveScore="+loveScore+
				", workScore="+workScore+
				", moneyScore="+moneyScore+
				", healthScore="+healthScore+
				", totalScore="+totalScore+
				", num="+luckyNumber+
				", colorName="+colorName+
				", colorCode="+colorCode+
				", matchSignId="+matchSignId+
				", matchSignName="+matchSignName+
				", content="+content+"]";
	}
}
