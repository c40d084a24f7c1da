package app.chart;

import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

/**
 * Trend entry that serializes to JSON. The time field goes out under the short key "t".
 */
public class TrendItem {
	public String	title, itemId, action;
	public long		time;
	
	public JsonObject toJson() {
        JsonObject json = JsonFactory.createObject();
        json.set("title", title);
        json.set("t", time);
        json.set("itemId", itemId);
        json.set("action", action);
        return json;
    }
}
