/*
 * Holds a labelled date range with paging counters and a list of TimeSlot items. toString prints
 * the label, the range and the creation time.
 */
package app.chart;

import java.util.Date;
import java.util.List;

public class Schedule {
	public long id;
	public String label;
	public String type;
	public Date startDate;
	public Date endDate;
	public Date createdTime;

	public int totalCount;

	public int pageStart;
	public int pageEnd;
	public int pageSize;

	public List<TimeSlot> items;

	@Override
	public String toString() {
		return this.label + "[" + this.startDate + "-" + this.endDate + "] " + this.createdTime;
	}
}
