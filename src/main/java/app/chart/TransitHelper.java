/*
 * Turns a birth record and a moment into a weekly transit schedule, then asks a trend generator to
 * fill that schedule's window. transitKey must run first: it fixes the label and the 21-day start
 * and end dates that getTransitList passes to TrendGenerator.addData. getTransitList also changes
 * the schedule it receives by setting its page start.
 */
package app.chart;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TransitHelper {
  /**
   * Works on ts's day at 09:00 in Asia/Shanghai time. The day of week is read before any
   * adjustment, so pageEnd reflects ts itself: a Wednesday (4) gives 10.
   */
  public static Schedule transitKey(BirthData birthData, Date ts){
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    cal.setTime(ts);
    cal.set(Calendar.HOUR_OF_DAY, 9);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);  
    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
    int year = cal.get(Calendar.YEAR);
    int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
    // Matches the year to the week number: week 1 falling in December counts toward the next year,
    // and a week above 50 falling in January counts toward the previous one.
    if (weekOfYear == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
      year++;
    } else if (weekOfYear > 50 && cal.get(Calendar.MONTH) == Calendar.JANUARY) {
      year--;
    }
    
    String key = "trend::" + birthData.itemId + "::transit::" + year + "::" + weekOfYear;
    
    Schedule schedule = new Schedule();
    schedule.label = key;
    // The window starts on the Monday of the week before ts, as this calendar's week rules place
    // it. Adding 20 days then makes a 21-day span, matching pageSize.
    cal.add(Calendar.WEEK_OF_YEAR, -1);
    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    schedule.startDate = cal.getTime();      
    cal.add(Calendar.DAY_OF_MONTH, 20);
    schedule.endDate = cal.getTime();
    schedule.pageEnd = dayOfWeek + 6;
    schedule.pageSize = 21;
    
    return schedule;
  }
  
  /**
   * Runs TrendGenerator.addData over the schedule's dates and label, then returns the generator's
   * savedTrends list.
   */
  public static List<TimeSlot> getTransitList(BirthData birth, Schedule schedule){
    TrendGenerator generator = new TrendGenerator();     
    // The saved trends are numbered from day 0 of the schedule, so the page starts at 0.
    generator.addData(birth, schedule.startDate, schedule.endDate, schedule.label, 20L, 51L);

    
    List<TimeSlot> rs = generator.savedTrends;
    schedule.pageStart = 0;
    
    return rs;
  }
}
