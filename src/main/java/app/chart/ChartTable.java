/*
 * Plain holder of five parallel public arrays, with no methods or checks.
 */
package app.chart;

public class ChartTable {
	public String names[];
	public String shortNames[];
	public String longNames[];
	public int positions[];
	public String codes[];
}
