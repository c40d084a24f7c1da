/*
 * Holds one labelled, weighted chart point with a sort key; the static helpers turn lists of
 * points into an array of distinct labels or into a lookup map.
 */
package app.chart;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartPoint implements Serializable, Comparable<ChartPoint> {
	public String label;
	public double weight;
	public String kind;
	public String sortKey;
	public String key;
	public String note;
	public String note2;
	public String note3;
	public String chartId;
	public int order;

	public ChartPoint() {

	}

	public ChartPoint(String msg) {
		this.label = msg;
	}

	public String toString() {
		// toStringArray relies on this to collect labels.
		return label;
	}

	/**
	 * A null other returns 100; points with a blank sortKey sort after the others and compare
	 * as equal among themselves.
	 */
	public int compareTo(ChartPoint o) {
		if (o == null)
			return 100;
		boolean blank = StringUtil.isBlank(sortKey);
		boolean otherBlank = StringUtil.isBlank(o.sortKey);
		if (blank || otherBlank)
			return blank == otherBlank ? 0 : (blank ? 1 : -1);
		return sortKey.compareTo(o.sortKey);
	}

	public static String[] toStringArray(List<ChartPoint> list) {
		// The set drops null entries and duplicate labels; the array order follows the HashSet,
		// not the list.
		Set<String> bank = new HashSet<String>(list.size());
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null)
				bank.add(list.get(i).toString());
		}
		return bank.toArray(new String[bank.size()]);
	}

	public static Map<String, ChartPoint> toIndex(List<ChartPoint> list) {
		// Keys are chartId and label joined with no separator, and a later point with the same key
		// replaces an earlier one.
		if(list == null) return null;
		Map<String, ChartPoint> index = new HashMap(); 
		for(ChartPoint p: list) {
			if(p != null)
				index.put(p.chartId + p.label, p);
		}
		return index;
	}
}
