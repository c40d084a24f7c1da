/*
 * Adds an index to TimeSlot and prints its tag and time range.
 */
package app.chart;

public class TimeSlotEntry extends TimeSlot {
	public int index;

	@Override
	public String toString() {
		return this.dataId + " " + tag + " [ " + this.startTime + " - " + this.endTime + " ]";
	}
}
