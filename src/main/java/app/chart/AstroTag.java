/*
 * Holds one tag that spans a time window: its code and translated name, a weight, start and end
 * positions as offsets where 0 is today (in the unit held by unit), and the sex and place of up to
 * two parties. The offsets drive the range tests, the start and end phrases and the progress
 * fraction, while the code and party fields make up the signed reading link built by toUrl.
 */
package app.chart;

import static java.lang.Math.abs;

public class AstroTag {

	public String code;
	public long startTime;
	public long endTime;
	public int startIndex;
	public int endIndex;
	public double weight;
	// 时间单位
	public String unit;
	// 标签含义
	public String tagName;
	public float progress;
	public String sex1;
	public String place1;
	public String sex2 = "no";
	public String place2 = "no";

	public String label;

	public AstroTag(String code) {

		this.code = code;
		this.tagName = TagTranslator.transStdTag(code);
	}

	public AstroTag(String code, double weight) {
		this.code = code;
		this.tagName = TagTranslator.transStdTag(code);
		this.weight = weight;
	}

	/**
	 * Both ends are inclusive: with startIndex 2 and endIndex 5, indexes 2 through 5 return true.
	 */
	public boolean involve(int index) {
		return ((startIndex <= index) && (index <= endIndex));
	}
	
	/**
	 * This is the same inclusive test, but it rejects a tag whose span is exactly start..end; for
	 * example, span 0..10 with start 0 and end 10 is not valid.
	 */
	public boolean valid(int start, int index, int end) {
		return ((startIndex <= index) && (index <= endIndex) && (startIndex != start || endIndex != end));
	}

	public String toUrl() {
		String codeId = EventGenerator.code2id(code);
		String sortStr = sex1 + "|" + sex2 + "|" + place1 + "|" + place2;
		String md5bef = "sample_std_post" + "::" + "HASH_SALT_PLACEHOLDER" + codeId + "::" + sortStr;
		// Only the first five characters of the MD5 of the salted code id plus the four party
		// fields go into the hash parameter.
		String md5 = Md5Util.md5(md5bef).substring(0, 5);
		return "/p_engine/apph5/read.php?id=" + codeId + "&lbl=" + TextUtil.enurl(sortStr) + "&hash=" + md5;
	}

	@Override
	public String toString() {
		return "[" + code + "]" + tagName + " " + startIndex + " - " + endIndex + " (" + sex1 + place1 + " " + sex2 + place2
				+ ")";
	}

	/**
	 * A negative offset reads as already started that many units ago, 0 reads as today, and a
	 * positive offset reads as starting in that many units; getEndTime does the same for endIndex.
	 */
	public String getStartTime() {
		String start = "";
		if (startIndex < 0) {
			start = "已开始" + (abs(startIndex)) + unit;
		} else if (startIndex == 0) {
			start = "今天开始";
		} else {
			start = "还有" + abs(startIndex) + unit + "开始";
		}
		return start;
	}

	public String getEndTime() {
		String end = "";
		if (endIndex < 0) {
			end = "已结束" + abs(endIndex) + unit;
		} else if (endIndex == 0) {
			end = "今天结束";
		} else {
			end = abs(endIndex) + unit + "后结束";
		}
		return end;
	}

	/**
	 * Gives the fraction of the span that has passed, for example startIndex -3 and endIndex 6
	 * give (3+1)/(6+3+1) = 0.4; an endIndex of 0 returns 1 at once.
	 */
	public float getInterpsProgress() {
		if (endIndex == 0) {
			return 1;
		}
		return ((float) (abs(startIndex) + 1)) / ((endIndex + abs(startIndex) + 1));
	}

	public String getInterpsString() {
		return "Tag [code=" + code + ", name=" + tagName + ", startTime=" + startTime + ", endTime=" + endTime
				+ ", startIndex=" + startIndex + ", endIndex=" + endIndex + ", weight=" + weight + ", progeress=" + progress
				+ "]";
	}
}
