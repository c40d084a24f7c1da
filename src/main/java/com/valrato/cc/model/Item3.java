/*
 * Serializable person record holding identity, relation, sex, birth date and time, sign
 * placements, tips and place coordinates, with helpers that turn stored values into display labels
 * and JSON. The astrocmd string is the source for month, day, hour, minute, timezone and st.
 * parseAstrocmd copies them into fields, while toJsonObject re-reads them from astrocmd and falls
 * back to the fields only when astrocmd is null. getSelfItemFronJson stores astrocmd without
 * parsing it, so callers that need the time fields call parseAstrocmd afterwards.
 */
package com.valrato.cc.model;

import android.text.TextUtils;

import com.valrato.cc.astro.ZodiacLabels;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Item3 implements Serializable {
	/**
	 * Changing this value makes earlier serialized Item3 instances fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;
	public boolean isConnect = false;
	public boolean isSelect = false;
	public boolean isSelectChar;// 是否选中
	public String id;
	public String itemId;
	public String name;
	public String permission;
	public String relation;
	public String sex;
	public String loveStatus;

	public int year;
	public int month;
	public int hour;
	public int minute;
	public int day;
	public String timezone;
	/**
	 * Derived from astrocmd: true when the command does not contain ST, false when it does.
	 */
	public boolean st;

	public String astrocmd;
	public String sun;
	public String moon;
	public String h1;
	public String iconUrl;
	public String tip1;
	public String tip2;
	public String tip3;
	public String tip4;
	public String tip5;
	public String tip6;
	public String tip7;
	public String tip8;
	public String tip9;
	public String tip10;
	public String tip11;
	public String tip12;
	public String tip13;
	public String tip14;
	public String tip15;
	public String tip16;
	public String tip17;
	public String tip18;
	public String tip19;
	public String tip20;
	public Long createdTime;
	public Long actionTime;
	public String place;
	public String x;
	public String y;
	public String cplace;
	public String cx;
	public String cy;
	public String itemAppInfo;
	public boolean isfresh;

	public String sexLabel() {
		// Only the exact value m gives 男; null, an empty string or any other value gives 女.
		return this.sex != null && this.sex.equals("m") ? "男" : "女";
	}

	/**
	 * 解析astrocmd
	 */
	public void parseAstrocmd() {
		// Splits on single spaces, so a doubled space yields an empty token and shifts every later
		// index; fewer than seven tokens make indexing throw, and a non-integer month, day, hour
		// or minute throws NumberFormatException. Example: tokens [a, 5, 12, b, 08:30, c, 8] give
		// month 5, day 12, hour 8, minute 30 and timezone "8". The year is not set here.
		if (astrocmd != null) {
			String[] commands = astrocmd.trim().split(" ");
			this.st = astrocmd.contains("ST") ? false : true;
			this.timezone = commands[6];
			this.month = Integer.valueOf(commands[1]);
			this.day = Integer.valueOf(commands[2]);
			String[] timeCommands = commands[4].split(":");
			this.hour = Integer.valueOf(timeCommands[0]);
			this.minute = Integer.valueOf(timeCommands[1]);
		}
	}

	/**
	 * 星象标识
	 */
	public String astroLabel() {
		// sun, moon and h1 must all be non-null keys of SIGN_CHARS; if any one fails, the whole
		// label is an empty string.
		return (this.sun != null && ZodiacLabels.SIGN_CHARS.containsKey(this.sun)
				&& this.moon != null && ZodiacLabels.SIGN_CHARS
				.containsKey(this.moon)
				&& this.h1 != null && ZodiacLabels.SIGN_CHARS.containsKey(this.h1)) ? "日" + ZodiacLabels.SIGN_CHARS.get(this.sun) + "月" + ZodiacLabels.SIGN_CHARS.get(this.moon) + "升" + ZodiacLabels.SIGN_CHARS.get(this.h1)
				: "";
	}
	public String astroLabelNormal() {
		// Gated on SIGN_CHARS like astroLabel, but the text comes from three separate maps and the
		// parts are joined by single spaces.
		return (this.sun != null && ZodiacLabels.SIGN_CHARS.containsKey(this.sun)
				&& this.moon != null && ZodiacLabels.SIGN_CHARS
				.containsKey(this.moon)
				&& this.h1 != null && ZodiacLabels.SIGN_CHARS.containsKey(this.h1)) ? ZodiacLabels.SUN_SIGN_TEXTS.get(this.sun)+" "+ZodiacLabels.MOON_SIGN_TEXTS.get(this.moon)+" "+ZodiacLabels.RISING_SIGN_TEXTS.get(this.h1)
				: "";
	}

	/**
	 * 用户标签（出生年 性别 星座）
	 */
	public String getLabel() {
		// When astroLabel is empty the result keeps a trailing space: year 1990 with sex m gives
		// "1990 男 ".
		return String.valueOf(year) + " " + sexLabel() + " " + astroLabel();
	}

	/**
	 * 设置用户头像
	 */
	public void setUserIcon() {
		this.iconUrl = "sys://" + (this.sun == null ? "other" : this.sun.toLowerCase());
	}

	@Override
	public String toString() {
		return "Item3 [id=" + id + ", itemId=" + itemId + ", name=" + name
				+ ", permission=" + permission + ", relation=" + relation
				+ ", sex=" + sex + ", loveStatus=" + loveStatus + ", year="
				+ year + ", astrocmd=" + astrocmd + ", sun=" + sun + ", moon="
				+ moon + ", h1=" + h1 + ", iconUrl=" + iconUrl + ", tip1="
				+ tip1 + ", tip2=" + tip2 + ", tip3=" + tip3 + ", tip4=" + tip4
				+ ", tip5=" + tip5 + ", tip6=" + tip6 + ", tip7=" + tip7
				+ ", tip8=" + tip8 + ", tip9=" + tip9 + ", tip10=" + tip10
				+ ", tip11=" + tip11 + ", tip12=" + tip12 + ", tip13=" + tip13
				+ ", tip14=" + tip14 + ", tip15=" + tip15 + ", tip16=" + tip16
				+ ", tip17=" + tip17 + ", tip18=" + tip18 + ", tip19=" + tip19
				+ ", tip20=" + tip20 + ", createdTime=" + createdTime
				+ ", actionTime=" + actionTime + ", place=" + place + ", x="
				+ x + ", y=" + y + ", cplace=" + cplace + ", cx=" + cx
				+ ", cy=" + cy + ", itemAppInfo=" + itemAppInfo + ", isfresh="
				+ isfresh + "]";
	}

	public String toJson() {
		JSONObject json = this.toJsonObject();
		if (json == null) {
			return null;
		} else {
			return json.toString();
		}
	}

	/**
	 * If adding authorId fails, the error is printed and the JSON is still returned without it.
	 */
	public String toJson(String authorId) {
		JSONObject json = this.toJsonObject();
		if (json != null) {
			try {
				json.put("authorId", authorId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		} else {
			return null;
		}
	}

	/**
	 * Only part of the state is written: isConnect, isSelect, the tips, itemAppInfo and isfresh
	 * are left out, and st and timezone appear only when astrocmd is set.
	 */
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();

		String[] cmds = null;
		if (astrocmd != null) {
			cmds = astrocmd.trim().split(" ");// 先解析
		}

		try {
			obj.put("id", id);
			obj.put("itemId", itemId);
			obj.put("name", name);
			obj.put("permission", permission);
			obj.put("relation", relation);
			obj.put("sex", sex);
			obj.put("loveStatus", loveStatus);

			obj.put("year", year);

			obj.put("astrocmd", astrocmd);
			obj.put("sun", sun);
			obj.put("moon", moon);
			obj.put("h1", h1);

			obj.put("iconUrl", iconUrl);

			// This branch stores Double values, so an hour of 08 is written as 8.0, while the
			// fallback writes the int fields. A non-numeric token throws NumberFormatException,
			// which the JSONException catch does not handle.
			if (astrocmd != null) {
				obj.put("st", astrocmd.contains("ST") ? false : true);
				obj.put("timezone", Double.valueOf(cmds[6]));// 时区
				obj.put("month", Double.valueOf(cmds[1]));
				obj.put("day", Double.valueOf(cmds[2]));
				String[] timeCommands = cmds[4].split(":");
				obj.put("hour", Double.valueOf(timeCommands[0]));
				obj.put("minute", Double.valueOf(timeCommands[1]));
			} else {
				obj.put("month", this.month);// 月
				obj.put("day", this.day);// 日
				obj.put("hour", this.hour);// 时
				obj.put("minute", this.minute);// 分
			}

			obj.put("createdTime", createdTime);
			obj.put("actionTime", actionTime);
			obj.put("place", place);
			obj.put("x", x);
			obj.put("y", y);
			obj.put("cplace", cplace);
			obj.put("cx", cx);
			obj.put("cy", cy);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}

	public static Item3 getSelfItemFronJson(JSONObject json)
			throws JSONException {

		// Throws JSONException when item is missing. The other keys use optString, which returns
		// an empty string for absent keys, so astrocmd becomes empty rather than null.
		JSONObject itemjs = json.getJSONObject("item");

		Item3 item = new Item3();
		item.sex = itemjs.optString("sex");
		item.moon = itemjs.optString("moon");
		item.createdTime = itemjs.optLong("createdTime");
		// actionTime is also read from createdTime, so both hold the same value.
		item.actionTime = itemjs.optLong("createdTime");
		item.iconUrl = itemjs.optString("iconUrl");
		item.relation = itemjs.optString("relation");

		if (TextUtils.isEmpty(item.relation)) {
			item.relation = "00self";
		}

		item.cy = itemjs.optString("cy");
		item.permission = itemjs.optString("permission");
		item.cx = itemjs.optString("cx");
		item.itemId = itemjs.optString("itemId");
		// id and itemId both come from the itemId key.
		item.id = itemjs.optString("itemId");
		item.sun = itemjs.optString("sun");
		item.cplace = itemjs.optString("cplace");
		item.astrocmd = itemjs.optString("astrocmd");

		item.name = itemjs.optString("name");
		// A missing or non-numeric year gives parseInt an unusable string, and it throws
		// NumberFormatException.
		item.year = Integer.parseInt(itemjs.optString("year"));
		item.place = itemjs.optString("place");
		item.h1 = itemjs.optString("h1");
		item.y = itemjs.optString("y");
		item.x = itemjs.optString("x");

		return item;
	}
}
