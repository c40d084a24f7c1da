/*
 * Concrete trend builder over daily transit charts. Steps advance by whole days in the
 * Asia/Shanghai time zone, and each step's points are filtered and translated. Saved slots become
 * entries placed on the first free row of the shared occupied grid.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TrendGenerator extends TrendBuilder2{
	
	public TrendGenerator() {
		super();
	}

	@Override
	public void saveTrend(TimeSlot timeSlot) {
		// Keeps spans of 2 to 30 steps, so start 3 and end 5 is kept but start 3 and end 4 is not.
		if(timeSlot.endNumber-timeSlot.startNumber>1 && timeSlot.endNumber-timeSlot.startNumber<31){
			TimeSlotEntry t = new TimeSlotEntry();
			t.id = "trend"+Math.random();
			t.owner = source;
			t.dataId = subject;
			t.description = this.subjectName;
			t.visitKey = timeSlot.visitKey;
			t.category = timeSlot.category;
			t.startTime = timeSlot.startTime;
			t.endTime = timeSlot.endTime;
			t.tag = timeSlot.tag;
			t.name = timeSlot.name;
			t.startNumber = timeSlot.startNumber;
			t.endNumber = timeSlot.endNumber;
			t.seqInfo = timeSlot.seqInfo;
			// Tries rows 0 to 59 in order. If none is free, rowNumber is left unset and no cell is
			// marked, yet the entry is still counted and saved.
			for (int i = 0; i < 60; i++) {
				if (isFree(i, t.startNumber, t.endNumber)) {
					t.rowNumber = i;
					markOccupied(i, t.startNumber, t.endNumber);
					break;
				}
			}
			trendCount++;
			savedTrends.add(t);
		}
	}
	
	public int trendCount = 0;

	public static void main(String[] args){
		System.currentTimeMillis();
		TrendGenerator gen = new TrendGenerator();
		BirthData man1 = new BirthData();
		man1.setDateObj(ChartUtil.getDate(1982, 6, 12, 18, 5, 0));
		man1.remark = "sample_user";
		man1.x = "43E";
		man1.y = "23N";
		man1.useDaylightTime = false;
		man1.timezone = -8.0;
		man1.itemId = "test";
		gen.trendCount = 0;
		// Runs 60 daily steps from the start date, with the second date as the cut-off for opening
		// new slots.
		gen.addData(man1, ChartUtil.getDate(2015, 2, 1, 18, 5, 0), ChartUtil.getDate(2015, 3, 1, 18, 5, 0), "test", 60L, 60L);
	}
	
	@Override
	public Date getDateByNumber(Date sdate,long number){
		Calendar cl = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cl.setTime(sdate);
		// Adds number calendar days in that zone, so number 3 gives the same local time three days
		// later.
		cl.add(Calendar.DAY_OF_MONTH, (int) number);
		return cl.getTime();
	}
	
	@Override
	public List<ChartPoint> getAstroList(BirthData man, Date date) throws AstrologException{
		ChartSettings chartConf = ChartViews.getTransitConf();
		ChartView chartView = ChartViews.getTransitView(man, date, chartConf);
		List<ChartPoint> tpList = TagGenerator.genTransit(chartView);
		List<ChartPoint> tps = new ArrayList<ChartPoint>();
		for (ChartPoint tp : tpList) {
			// Only PH and AP points pass, and labels containing -NA are skipped. A point whose
			// label cannot be translated is logged and left out rather than stopping the step.
			if (!tp.kind.equals("PH") && !tp.kind.equals("AP")) {
				continue;
			} else if (tp.label.contains("-NA")) {
				continue;
			}
			try {
				tp.key = TagGenerator.transTagForUser("1", tp.label);
				tps.add(tp);
			} catch (Exception ex) {
				Logger.error(ex, "can not translate tag :%s", tp.label);
			}
		}
		return tps;
	}

}
