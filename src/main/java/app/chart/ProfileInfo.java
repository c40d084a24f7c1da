/*
 * Holds text fields, an age range and a year list, and prints them as slash-separated pairs.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

public class ProfileInfo {
	public String wsText, nyText, ssText, luckText;
	public int age, startAge, endAge;
	public List<String> yearList = new ArrayList<String>();

	public String toString() {
		return "ws:" + wsText + "/ny:" + nyText + "/ss:" + ssText + "/luck:"
				+ luckText + "/age:" + age + "/start:" + startAge + "/end:"
				+ endAge + "/years:" + yearList;
	}
}
