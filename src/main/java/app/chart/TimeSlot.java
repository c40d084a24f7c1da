/*
 * Holds one time slot with ids, categories, numbers, a start–end window and a ratio. It converts
 * the slot to and from JSON, with times stored as epoch milliseconds. It sorts slots by ratio and
 * tests whether an instant falls inside the window.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;
import java.util.Date;

public class TimeSlot implements Comparable {
	public String id;
	public String dataId;
	public String visitKey;
	public String owner;
	public String name;
	public String category;
	public String subCategory;
	public Long startNumber;
	public Long endNumber;
	public Integer rowNumber;
	public String seqInfo;
	public Date startTime;
	public Date endTime;
	public String tag;
	public double weight;
	public double ratio;
	public String description;
	public String sourceKind;
	public String sourceName;
	public String sourceUrl;

	@Override
	public String toString() {
		return dataId + " " + this.name + " " + this.tag;
	}

	/**
	 * Both bounds are exclusive, so an instant equal to startTime or endTime is not available.
	 */
	public boolean isAvailable(Date date) {
		return date.getTime() > this.startTime.getTime() && date.getTime() < this.endTime.getTime();
	}

	// 排序规则，按ratio排序，值大的排后面
	@Override
	public int compareTo(Object o) {
		// A null or non-TimeSlot argument returns -1. Equal ratios return 0, and otherwise only
		// the sign of the difference is kept.
		if (o == null || (!(o instanceof TimeSlot))) {
			return -1;
		}

		TimeSlot timeSlot = (TimeSlot) o;

		if (this.ratio == timeSlot.ratio) {
			return 0;
		} else {
			return this.ratio - timeSlot.ratio > 0 ? 1 : -1;
		}
	}

	/**
	 * A null json returns with every field unchanged. Numbers are cast to long or int. startTime
	 * and endTime are rebuilt from millisecond values, matching what toJSON writes.
	 */
	public void fromJSON(JsonObject json) {
		if (json == null) {
			return;
		}
		this.id = json.getString("id");
		this.dataId = json.getString("dataId");
		this.name = json.getString("name");
		this.tag = json.getString("tag");
		this.visitKey = json.getString("visitKey");
		this.startNumber = (long) json.getNumber("startNumber");
		this.endNumber = (long) json.getNumber("endNumber");
		this.rowNumber = (int) json.getNumber("rowNumber");
		this.seqInfo = json.getString("seqInfo");
		this.category = json.getString("category");
		this.subCategory = json.getString("subCategory");

		Date start = new Date();
		start.setTime((long) json.getNumber("startTime"));
		this.startTime = start;

		Date end = new Date();
		end.setTime((long) json.getNumber("endTime"));
		this.endTime = end;
	}

	public JsonObject toJSON() {
		JsonObject json = JsonFactory.createObject();
		json.set("id", this.id);
		json.set("dataId", this.dataId);
		json.set("name", this.name);
		json.set("tag", this.tag);
		json.set("visitKey", this.visitKey);
		json.set("startNumber", this.startNumber);
		json.set("rowNumber", this.rowNumber);
		json.set("endNumber", this.endNumber);
		json.set("seqInfo", this.seqInfo);
		json.set("category", this.category);
		json.set("subCategory", this.subCategory);
		json.set("ratio", this.ratio);
		// Times are written as epoch milliseconds, so startTime and endTime must be set before
		// calling.
		json.set("startTime", this.startTime.getTime());
		json.set("endTime", this.endTime.getTime());
		return json;
	}
}
