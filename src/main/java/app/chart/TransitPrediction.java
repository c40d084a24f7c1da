/*
 * Holds one predicted transit: its tag, ratio, day count and time.
 */
package app.chart;

public class TransitPrediction {
	public String tag;

	public double ratio;

	public long days;

	public long predictedTime;

	@Override
	public String toString() {
		return tag + ":" + ratio + ":" + days;
	}
}
