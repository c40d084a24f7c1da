/*
 * Turns a transit prediction into a titled trend item for one person.
 */
package app.chart;

public class TrendBuilder {
	public static TrendItem trend(BirthData person, TransitPrediction tp) {
		TrendItem trend = new TrendItem();
		try {
			trend.title = TagGenerator.transTagForUser("1", tp.tag, person.name, "即将");
			// Adds ratio days at 86,400,000 per day; ratio 0.5 adds 43,200,000. The product is
			// cast to int before the addition.
			trend.time = tp.predictedTime + (int) (8.64E07 * tp.ratio);
			trend.itemId = person.itemId;
			trend.action = "trend";
		} catch (Exception e) {
			Logger.error(e);
			// Any failure is logged, and null is returned.
			trend = null;
		}
		return trend;
	}
}
