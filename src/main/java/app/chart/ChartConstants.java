/*
 * Maps ChartSettings.planetMode values to planet sets, and gives the chart-name table. Each field
 * holds the same object as its AstroTables constant, so a change made through either name shows
 * through the other.
 */
package app.chart;

import java.util.Set;

/**
 * Planet sets chosen by ChartSettings.planetMode when no planet list is given, and the chart
 * names by chart type. Mode 4 shows every body.
 */
public class ChartConstants {

	/** Mode 1: the ten planets. */
	public static final Set<String> PLANETS_MODE_1 = AstroTables.BASIC_PLANETS;

	/** Mode 2: the ten planets with the ascendant and midheaven. */
	public static final Set<String> PLANETS_MODE_2 = AstroTables.CHART_POINTS;

	/** Mode 3, the default: mode 2 with Juno and the north node. */
	public static final Set<String> PLANETS_MODE_3 = AstroTables.EXTENDED_POINTS;

	/** Any other mode but 4: the ten planets with the ascendant and descendant. */
	public static final Set<String> PLANETS_OTHER = AstroTables.DESCENDANT_SET;

	/**
	 * Same array object as AstroTables.CHART_NAMES_CN, so writing an element here changes both.
	 */
	public static final String[] CHART_NAMES = AstroTables.CHART_NAMES_CN;
}
