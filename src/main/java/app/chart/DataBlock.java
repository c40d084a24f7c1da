/*
 * Plain public holder grouping tags, a count, numeric values, a label and a note.
 */
package app.chart;

import java.util.List;

public class DataBlock {
    public List<String> tags;

    public int count;
    public double[] values;

    public String label;
    public String note;
}
