/*
 * Turns a step-by-step series of chart points into time slots and lays finished slots out on rows.
 * addData asks the subclass for each step's date and points. addTrend extends an open slot with
 * the same label or opens a new one, and checkDate then closes slots whose end time fell behind
 * the current date, passing those with a nonzero span to saveTrend. The occupied grid, indexed by
 * row and then step number, records which cells placed slots use, and maxIndex tracks the highest
 * row marked.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class TrendBuilder2 {
	
	public TrendBuilder2() {
		occupied = new boolean[80][80];
	}

	protected boolean[][] occupied;
	public Integer maxIndex;
	public String source, subject, subjectName, tag;
	public int rank;

	protected void markOccupied(int row, long startNumber, long endNumber) {
		// Marks cells startNumber..endNumber inclusive on the row; maxIndex stays null until the
		// first cell is marked.
		for (int n = (int) startNumber; (n <= endNumber) && (row<=99) && (n<=99); n++) {
			occupied[row][n] = true;
			if (maxIndex == null) {
				maxIndex = 0;
			}
			if (row > maxIndex)
				maxIndex = row;
		}
	}

	/**
	 * A row is free only if every cell in the inclusive range is unmarked.
	 */
	protected boolean isFree(int row, long startNumber, long endNumber) {
		for (int n = (int) startNumber; n <= endNumber;n++) {
			if ((row>99) || (n>99) || occupied[row][n]) {
				return false;
			}
		}
		return true;
	}

	public void addTrend(ChartPoint tagPoint, Date date, Date endDate,
			long startNumber, long endNumber) {
		// A label seen again moves its slot's end to the current date and step. Slots not
		// refreshed at this step keep an older end time, so the checkDate call that follows closes
		// them.
		for (TimeSlot t : this.trends) {
			if (t.tag.equals(tagPoint.label)) {
				t.endTime = date;
				t.endNumber = startNumber;
				return;
			}
		}
		// Once the step date reaches endDate, no new slot opens, though open slots can still be
		// extended.
		if (date.getTime() >= endDate.getTime()){
			return;
		}
		TimeSlot t = new TimeSlot();
		t.tag = tagPoint.label;
		t.name = tagPoint.key;
		t.seqInfo = tagPoint.sortKey;
		t.startTime = date;
		t.endTime = date;
		t.endNumber = startNumber;
		t.startNumber = startNumber;
		t.visitKey = this.tag;
		t.category = "p";
		t.subCategory = tagPoint.kind;

		// The category starts as "p" and becomes "n" for PH points whose label has one of four
		// planet name fragments, or for AA and AP points whose label has A90 or A180.
		if (tagPoint.kind.equals("PH")) {
			if (tagPoint.label.contains("Satu")
					|| tagPoint.label.contains("Nept")
					|| tagPoint.label.contains("Plut")
					|| tagPoint.label.contains("Mars")) {
				t.category = "n";
			}
		} else if (tagPoint.kind.equals("AA") || tagPoint.kind.equals("AP")) {
			if (tagPoint.label.contains("A90")
					|| tagPoint.label.contains("A180")) {
				t.category = "n";
			}
		}
		this.trends.add(t);
	}

	public void checkDate(Date date) {
		for (int ii = 0; ii < this.trends.size(); ii++) {
			if (this.trends.get(ii).endTime == null) {
				// Removing an entry inside an index loop steps the index back, so the entry after
				// it is checked in this call too.
				this.trends.remove(ii);
				ii--;
			} else if (this.trends.get(ii).endTime.getTime() < date.getTime()) {
				// A slot seen on only one step has startNumber equal to endNumber and is dropped
				// without being saved.
				if (this.trends.get(ii).startNumber < this.trends
						.get(ii).endNumber) {
					saveTrend(this.trends.get(ii));
				}
				this.trends.remove(ii);
				ii--;
			}
		}
	}

	public void addData(BirthData man, Date startDate, Date endDate, String tag,
			long step, long points) {
		source = "sys";
		subject = man.itemId;
		subjectName = man.name;
		this.tag = tag;
		// The loop index is passed as startNumber, so slot start and end numbers are step indexes.
		for (int i = 0; i < points; i++) {
			Date date = getDateByNumber(startDate, i);
			try {
				List<ChartPoint> tps = getAstroList(man, date);
				addView(source, date, endDate, i, step, tps);
				checkDate(date);
			} catch (AstrologException ex) {
				// A failing step is logged and skipped, and checkDate does not run for it, so open
				// slots carry over to the next step.
				Logger.error(ex,"can not generate transit for "+man.itemId+" at day "+i);
			}
		}
	}

	public void addView(String source, Date date, Date endDate,
			long startNumber, long endNumber, List<ChartPoint> tps) {

		for (ChartPoint tp : tps) {
			addTrend(tp, date, endDate, startNumber, endNumber);
		}
	}
	
	public List<TimeSlot> trends = new ArrayList<TimeSlot>();
	public List<TimeSlot> savedTrends = new ArrayList<TimeSlot>();

	public abstract void saveTrend(TimeSlot timeSlot);// 保存
	
	public abstract List<ChartPoint> getAstroList(BirthData man, Date date) throws AstrologException;
	public abstract Date getDateByNumber(Date sdate,long number);
	
}
