/*
 * Builds one shareable link card for a random roll of a planet, a sign and a house, each picked
 * from twelve. It writes the card as a one-element "result" array into the given JSON object and
 * returns that object as text. The roll sets the card text, a picture name, keywords trimmed into
 * a message, and a link that carries the URL-encoded extra info.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 生成 分享卡片。
 * 
 */
public class ShareCard {

	public static String onResponse(JsonObject jObj, String ownerId,String userId,String picName, String binfo) {
		JsonArray result = JsonFactory.createArray();		
		Message2 card = new Message2();
		card.messageId = "amsg" + UuidFormatter.randomUUID();
		card.remark = "mobile";
		card.senderId = ownerId;
		card.receiverId = userId;
		card.category = "link";
		card.source = userId;
		card.createdTimeMillis = System.currentTimeMillis();

		// Each index is 0..11 and must fit all three name tables and keyword lists. The picture
		// and link names use the 1-based values, so indexes 0, 4, 11 give 1x5x12.
		int p1 = (int) (Math.random() * 12);
		int p2 = (int) (Math.random() * 12);
		int p3 = (int) (Math.random() * 12);
		String planetStr = AstrologyTables.planetNames[p1];
		String signStr = AstrologyTables.zodiacSignNames[p2];
		String houseStr = AstrologyTables.palaceNames[p3];
		String life = planetStr+signStr+houseStr;
		card.text = "你投出了"+life+".";
		String keywords = AstrologyTables.primaryKeywords.get(p1)+" "+AstrologyTables.secondaryKeywords.get(p2)+" "+AstrologyTables.houseKeywords.get(p3);
		String msg = new TextHelper().getWords(keywords.split(" "),45);
		card.payload = "{shake:\"true\",bgcolor:\"f6ffe0\",picurl:\"/dice/appthumbnail__"+(p1+1)+"x"+(p2+1)+"x"+(p3+1)+".png\",picratio:\"0.25\",urltip:\"你投出了"+life+".\",msg:\""
				+msg+"\",url:\"http://www.dice-app.example/wxdice/r_"+(p1+1)+"x"+(p2+1)+"x"+(p3+1)+".html?msg="+enurl(binfo)+"\"}";
		card.createdDate = new Date();
		// This replaces the earlier timestamp so that createdTimeMillis matches createdDate.
		card.createdTimeMillis = card.createdDate.getTime();

		result.push(card.toJSON());

		jObj.set("result", result);
		return jObj.toString();
	}
	
	/**
	 * Null becomes an empty result; if UTF-8 encoding fails, the text is logged and returned
	 * unencoded.
	 */
	public static String enurl(String text) {
		if (text == null) {
			text = "";
		} else {
			try {
				text = URLEncoder.encode(text, "utf-8");
			} catch (UnsupportedEncodingException ex) {
				Logger.error(ex, text);
			}
		}
		return text;
	}
}
