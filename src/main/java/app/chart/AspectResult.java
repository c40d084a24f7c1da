/*
 * Carries one aspect judgement: angle, orb, label and weight, all public fields.
 */
package app.chart;

public class AspectResult {
	public int angle;
	public double orb;
	public String label;
	public double weight;
}
