/*
 * Turns a request pattern and one or two birth records into a JSON chart. ChartConfig parses the
 * pattern, and the settings are then chosen or overridden from it. FadaChart or ChartViews casts
 * the chart, and ChartExporter turns it into JSON.
 */
package app.chart;

import com.valrato.cc.astro.ChartTypes;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

import java.util.Date;

/**
 * Casts the chart a request pattern ("cat^xp|ct^N|id^..|id2^..|t^yyyy-MM-dd HH:mm") asks for.
 */
public class ChartData2 {

	/**
	 * Returns {data: chart} for the pattern's chart type (ct) at its time (t, now when absent):
	 * relation types from both people, type 23 with its fada periods, the others from person.
	 * The label is the chart's title. Without conf the type's default settings are used.
	 */
	public static JsonObject getChartDataFromCmd(BirthData person, BirthData person2, ChartSettings conf, String pattern)
			throws AstrologException {
		// The chart type parsed from the pattern arrives in cmd.count.
		ChartConfig cmd = new ChartConfig(pattern);
		if (conf == null) {
			conf = ChartViews.getDefaultConf(cmd.count);
		} else if (StringUtil.isNotBlank(pattern)) {
			// A caller's settings keep everything but the chart type, which the pattern overrides
			// whenever one is given; the passed conf object is changed in place.
			conf.chartType = cmd.count;
		}
		// Without t the time is read at call time, so two such calls can differ.
		Date time = cmd.birthDate != null ? cmd.birthDate : new Date();

		JsonObject data;
		// Type 23 builds no view, so its data carries no label.
		if (conf.chartType == 23) {
			data = FadaChart.getFada(person, time, conf);
		} else {
			ChartView chart = ChartTypes.isRelationChart(conf.chartType)
					? ChartViews.getBiView(person, person2, time, conf)
					: ChartViews.getView(person, time, conf);
			chart.getPlanets().calArgForDisplay();
			data = ChartExporter.getChart(chart, conf);
			data.set("label", chart.getTitle());
		}
		// Wrapped the same way in both branches, so callers always read the chart under "data".
		JsonObject result = JsonFactory.createObject();
		result.set("data", data);
		return result;
	}
}
