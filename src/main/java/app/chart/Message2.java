/*
 * Holds one message between a sender and a receiver, tests whether a given id takes part in it,
 * and serialises selected fields to JSON.
 */
package app.chart;

import java.util.Date;

import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

public class Message2 {
	public String messageId;
	public String senderId;
	public String receiverId;
	public String category;
	public String text;
	public String payload;
	
	public Date createdDate;
	public String extra;
	public String source;
	public String remark;
	public long createdTimeMillis;
	public String sender;

	/**
	 * The parameter shadows the field sender, so the field is not read here. A null argument
	 * throws NullPointerException.
	 */
	public boolean isMy(String sender) {
		return sender.equals(senderId);
	}

	public boolean pass(String from) {
		if(senderId == null || receiverId == null || from == null){
			return false;
		}
		return senderId.equals(from) || receiverId.equals(from);
	}

	public JsonObject toJSON() {
		JsonObject s = JsonFactory.createObject();

		s.set("id", messageId);
		s.set("fromId", senderId);
		s.set("toId", receiverId);
		s.set("cat", category);
		s.set("message", text);
		s.set("data", payload);
		// A zero createdTimeMillis falls back to createdDate, which must then be non-null.
		s.set("createdTime", createdTimeMillis == 0 ? (double)createdDate.getTime() : (double)createdTimeMillis);
		s.set("status", 1.0);

		return s;
	}
}
