/*
 * Builds chart settings from text of "key^value" pairs joined by "|", each known key setting one
 * public field. For example "cat^abc|ct^3" sets category to "abc" and count to 3, and fields keep
 * their defaults when a key is absent.
 */
package app.chart;

import java.util.Date;

public class ChartConfig {
	public String id2;
	public String id;
	public long timeMillis;
	public double posX;
	public double posY;
	public String theme;
	public String category = "xp";
	public String userName;
	public int count = 0;
	public String configName = "general";
	public String place;
	public int amount = 0;
	public Date birthDate;

	public ChartConfig() {

	}

	public ChartConfig(String config) {
		if (StringUtil.isNotBlank(config)) {
			String[] vs = StringUtil.split(config, '|');
			for (String v : vs) {
				String[] p = StringUtil.split(v, '^');
				// A piece without exactly one "^" split into two parts is ignored.
				if (p.length == 2)
					handle(p[0], p[1]);
			}
		}
	}

	/**
	 * A blank key or value is ignored; numeric keys go through valueOf, which throws
	 * NumberFormatException on text that is not a number, and unknown keys are skipped.
	 */
	public void handle(String key, String value) {
		if (StringUtil.isNotBlank(key) && StringUtil.isNotBlank(value)) {
			if (key.equals("cat")) {
				this.category = value;
				return;
			}

			if (key.equals("ct")) {
				this.count = Integer.valueOf(value);
				return;
			}

			if (key.equals("m")) {
				this.timeMillis = Long.valueOf(value);
				return;
			}

			if (key.equals("x")) {
				this.posX = Double.valueOf(value);
				return;
			}

			if (key.equals("y")) {
				this.posY = Double.valueOf(value);
				return;
			}

			if (key.equals("thm")) {
				this.theme = value;
			}

			if (key.equals("cf")) {
				this.configName = value;
			}

			if (key.equals("id")) {
				this.id = value;
			}

			if (key.equals("user")) {
				this.userName = value;
			}

			if (key.equals("id2")) {
				this.id2 = value;
			}

			if (key.equals("p")) {
				this.place = value;
			}

			if (key.equals("am")) {
				this.amount = Integer.valueOf(value);
			}

			if (key.equals("t")) {
				this.birthDate = ChartUtil.parseDate(value);
			}
		}
	}
}
