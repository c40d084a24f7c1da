package app.chart;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their value, largest first.
 */
final class EntryValueDescComparator implements
		Comparator<Map.Entry<String, Integer>> {
	/**
	 * Compares o2 to o1 to give descending order; a null value throws NullPointerException.
	 */
	public int compare(Map.Entry<String, Integer> o1,
			Map.Entry<String, Integer> o2) {
		return o2.getValue().compareTo(o1.getValue());
	}
}
