/*
 * Orders Integer-valued map entries by value, largest first, by swapping the compared arguments.
 */
package app.chart;

import java.util.Comparator;
import java.util.Map;

final class DescendingValueComparator implements
        Comparator<Map.Entry<Integer, Integer>> {
    @Override
    public int compare(Map.Entry<Integer, Integer> e1,
            Map.Entry<Integer, Integer> e2) {
        return e2.getValue().compareTo(e1.getValue());
    }
}
