/*
 * Passes year, month and day to SolarLunarConverter.s2l_noleap and returns its array directly.
 */
package app.chart;

public class LunarDates {
	
	
	public static int[] getLunarDate(int y,int m,int d){
		return SolarLunarConverter.s2l_noleap(y, m, d);
	}
}
