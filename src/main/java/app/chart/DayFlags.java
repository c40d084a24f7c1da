/*
 * Plain holder for an enabled switch and start, end and step integers.
 */
package app.chart;

class DayFlags {
	public boolean enabled;
	public int startValue, endValue, stepValue;
}
