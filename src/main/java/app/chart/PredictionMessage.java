/*
 * Carries one prediction message and converts it to and from JSON, using each field's own name as
 * its key.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

public class PredictionMessage {
	public String id;
	public String userId;
	public String dataId;
	public String name;
	public String topicId;
	public long serverTime;
	public String forDate;
	public String comment;

	public JsonObject toJSON() {
		JsonObject json = JsonFactory.createObject();

		json.set("id", this.id);
		json.set("userId", this.userId);
		json.set("dataId", this.dataId);
		json.set("name", this.name);
		json.set("forDate", this.forDate);
		json.set("serverTime", this.serverTime);
		json.set("topicId", this.topicId);
		json.set("comment", this.comment);

		return json;
	}

	/**
	 * A blank string returns null. A string that parses to null returns a message with every field
	 * at its default. serverTime is read as a number and cast to long, which truncates any
	 * fraction.
	 */
	public static PredictionMessage fromJSON(String data) {
		if (StringUtil.isBlank(data)) {
			return null;
		}

		PredictionMessage m = new PredictionMessage();

		JsonObject json = (JsonObject) JsonFactory.parse(data);

		if (json != null) {
			m.id = json.getString("id");
			m.userId = json.getString("userId");
			m.dataId = json.getString("dataId");
			m.name = json.getString("name");
			m.forDate = json.getString("forDate");
			m.serverTime = (long) json.getNumber("serverTime");
			m.topicId = json.getString("topicId");
			m.comment = json.getString("comment");
		}

		return m;
	}
}
