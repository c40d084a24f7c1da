/*
 * Predicts transits that appear during one day. It builds transit charts for one birth record at
 * 00:01 and 23:59 Asia/Shanghai time and keeps tags present at the end but not at the start. For
 * each such tag it estimates a ratio placing the event within the day and a rounded day count.
 * Aspect tags have three dash-separated parts, and house tags have a second part starting with H.
 * A tag that fails or matches neither form gives null and is dropped. parse then turns a
 * prediction into a user message whose serverTime is offset within the day by the ratio.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TransitPredictor {
  /**
   * Runs pred for a fixed sample record on each of the next 30 days. time advances by one day
   * before each call, so the first day checked is tomorrow.
   */
  public static void main(String args[]) {
    BirthData b = new BirthData();
    b.year = 1988;
    b.month = 7;
    b.day = 15;
    b.hour = 19;
    b.minute = 40;
    b.useDaylightTime = false;
    b.x = ChartUtil.d2x(116);
    b.y = ChartUtil.d2y(40);
    b.currentX = ChartUtil.d2x(116);
    b.currentY = ChartUtil.d2y(40);

    long time = System.currentTimeMillis();

    for (int i = 0; i < 30; i++) {
      time += 24 * 3600 * 1000;
      for (TransitPrediction e : pred(b, time)) {

      }
    }
  }

  public static List<TransitPrediction> pred(BirthData b, long time) {
    List<TransitPrediction> res = new ArrayList<TransitPrediction>();
    Calendar c = Calendar.getInstance();
    Calendar startTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    Calendar endTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    {
      startTime.setTimeInMillis(time);
      // Only hour and minute are reset. Seconds and milliseconds keep the values from time.
      startTime.set(Calendar.HOUR_OF_DAY, 0);
      startTime.set(Calendar.MINUTE, 1);

      endTime.setTimeInMillis(time);
      endTime.set(Calendar.HOUR_OF_DAY, 23);
      endTime.set(Calendar.MINUTE, 59);

    }

    try {
      ChartView chart1 = ChartViews.getTransitView(b, startTime.getTimeInMillis(), ChartViews
          .getTransitConf());
      ChartView chart2 = ChartViews.getTransitView(b, endTime.getTimeInMillis(), ChartViews
          .getTransitConf());

      List<ChartPoint> tags1 = TagGenerator.genTransit(chart1);
      List<ChartPoint> tags2 = TagGenerator.genTransit(chart2);
      List<String> outTags = new ArrayList<String>();
      // A tag is new when no start-chart tag has exactly the same label. Tags that disappear
      // during the day are not collected.
      for (ChartPoint t2 : tags2) {
        boolean out = true;
        for (ChartPoint t1 : tags1) {
          if (t1.label.equals(t2.label)) {
            out = false;
            break;
          }
        }
        if (out) {
          outTags.add(t2.label);
        }
      }

      for (String s : outTags) {
        TransitPrediction tp = pred(s, chart1, chart2, ChartViews.getTransitConf());
        if (tp != null) {
          // predictedTime is the 00:01 instant. The position within the day is carried by the
          // ratio.
          tp.predictedTime = startTime.getTimeInMillis();
          res.add(tp);
        }
      }
    } catch (AstrologException e) {
      // Predictions already added stay in res and are returned.
      Logger.error(e, "can not pred.");
    }

    return res;
  }

  /**
   * Folds the absolute value onto 0..π. For example, -5.5 becomes 5.5, which is above π, so the
   * result is 2π − 5.5 ≈ 0.783.
   */
  public static double absdeg(double d) {
    double r = Math.abs(d);

    // 对R做一次校正，如果离越过0点更近，则按接近0点处理
    return r > Math.PI ? (Math.PI * 2 - r) : r;
  }

  public static Planet getPlanet(ChartView chart, String name) throws AstrologException {
    if (name.endsWith("[O]")) {
      name = name.substring(0, name.length() - 3);
      // The "[O]" suffix is stripped and the name is looked up with the extra argument 2.
      return chart.getPlanets().getByName(name, 2);
    } else {
      return chart.getPlanets().getByName(name);
    }
  }

  public static TransitPrediction pred(String tag, ChartView start, ChartView end, ChartSettings conf) {

    String[] tagInfo = StringUtil.split(tag, "-");

    if (tagInfo.length == 3) {
      try {
        // 合相,四分,对分,拱相

        Planet p1b = getPlanet(start, tagInfo[0]);
        Planet p2b = getPlanet(start, tagInfo[2]);
        // rb and re are the two planets' separations at the day's start and end, each folded onto
        // 0..π.
        double rb = absdeg(p1b.getArg() - p2b.getArg());

        Planet p1e = getPlanet(end, tagInfo[0]);
        Planet p2e = getPlanet(end, tagInfo[2]);
        double re = absdeg(p1e.getArg() - p2e.getArg());
        double d;
        // Each aspect takes its threshold d from conf, and the separations are shifted by the
        // aspect's nominal angle, for example A90 subtracts π/2. After folding again, they measure
        // the distance from the exact aspect.
        if (tagInfo[1].equals("A0")) {
          d = conf.getConTh(p1e, p2e);
        } else if (tagInfo[1].equals("A60")) {
          d = conf.getSexTh(p1e, p2e);
          rb -= 1.0471975511965976;
          re -= 1.0471975511965976;
        } else if (tagInfo[1].equals("A90")) {
          d = conf.getSquTh(p1e, p2e);
          rb -= 1.5707963267948966;
          re -= 1.5707963267948966;
        } else if (tagInfo[1].equals("A120")) {
          d = conf.getTriTh(p1e, p2e);
          rb -= 2.0954422999443922;
          re -= 2.0954422999443922;
        } else if (tagInfo[1].equals("A180")) {
          d = conf.getOppTh(p1e, p2e);
          rb -= 3.141592653589793;
          re -= 3.141592653589793;
        } else {
          // 未知aspect类型
          d = 0;
        }
        
        Logger.info("tag->" + tag);
        Logger.info("d->" + d);

        rb = absdeg(rb);
        re = absdeg(re);

        // An unknown aspect leaves d at 0, so no prediction is made and the method falls through
        // to return null.
        if (d > 0) {
          TransitPrediction tp = new TransitPrediction();
          tp.tag = tag;
          double dv1 = Math.abs(rb - d);
          double dv2 = Math.abs(d - re);
          Logger.info("dv1->" + dv1);
          Logger.info("dv2->" + dv2);

          // For example, rb 0.10, re 0.04 and d 0.05 give dv1 0.05 and dv2 0.01, so the ratio is
          // 0.05 / 0.06 ≈ 0.83.
          tp.ratio = dv1 / (dv2 + dv1);
          double policy[] = Aspect.getPolicy(p1e.speed, p2e.speed);
          // Divides d by the day's change in distance, doubled when adding the speed offsets from
          // Aspect.getPolicy narrows the gap. For example, d 0.05 over a change of 0.06 with
          // factor 1 rounds to 1 day.
          tp.days = Math.round(d
              * ((absdeg(rb + policy[0] - (re + policy[1])) - absdeg(rb - re) < 0) ? 2 : 1)
              / Math.abs(rb - re));
          return tp;
        }
      } catch (Exception e) {
        Logger.error(e, "error while gen transit pred.");
      }
    } else if (tagInfo[1].startsWith("H")) {
      try {
        // 进X宫
        int houseId = Integer.parseInt(tagInfo[1].substring(1));

        Planet p1b = getPlanet(start, tagInfo[0]);
        Planet p1e = getPlanet(end, tagInfo[0]);
        // The boundary is the end degree of the house the planet occupies at the day's start.
        double ceil = p1b.getHouse().getEndDegree();

        TransitPrediction tp = new TransitPrediction();
        tp.tag = tag;
        double dv1 = absdeg(p1b.getArg() - ceil);
        double dv2 = absdeg(ceil - p1e.getArg());
        // For example, the planet 0.03 before the boundary at the start and 0.01 past it at the
        // end gives 0.03 / 0.04 = 0.75.
        tp.ratio = dv1 / (dv1 + dv2);
        // Divides the span between the two houses' end degrees by the planet's daily motion. For
        // example, 0.5 over 0.02 gives 25 days.
        tp.days = Math.round(absdeg(p1e.getHouse().getEndDegree() - ceil)
            / absdeg(p1b.getArg() - p1e.getArg()));
        return tp;
      } catch (Exception e) {
        Logger.error(e, "error while gen transit pred.");
      }
    }

    return null;
  }

  /**
   * Returns null when translating the tag throws. Otherwise the comment is the translated tag plus
   * a phrase chosen by tp.days.
   */
  public static PredictionMessage parse(final String userId, final BirthData b,
      final TransitPrediction tp, long now) {
    StringBuilder comment = new StringBuilder();
    try {
      comment.append(TagGenerator.transTagForUser("1", tp.tag, b.name, "即将"));
    } catch (Exception e) {
      Logger.error(e, "");
      return null;
    }
    // Under 7 days prints the count. Under 31 days prints a week range, for example 10 days gives
    // 10/7 = 1, so "1-2周". Anything longer prints a general long-term phrase.
    if (tp.days < 7) {
      comment.append(",预计" + tp.days + "天内" + b.name + "将受此影响");
    } else if (tp.days < 31) {
      comment.append(",预计" + (tp.days / 7) + "-" + ((tp.days / 7) + 1) + "周内" + b.name + "将受此影响");
    } else {
      comment.append(",预计较长时间内" + b.name + "将受此影响");
    }
    PredictionMessage pm = new PredictionMessage();
    // id and topicId are set to null here before the topicId test below.
    pm.id = null;
    pm.topicId = null;
    if (StringUtil.isNotBlank(pm.topicId)) {
      comment.append("(点此了解详情)");
    }
    pm.comment = comment.toString();
    pm.userId = userId;
    pm.dataId = b.itemId;
    pm.name = b.name;
    // The offset is one day scaled by the ratio, for example ratio 0.25 gives 21,600,000 ms, six
    // hours after now.
    pm.serverTime = (int) (BirthData.MILLIS_PER_DAY * tp.ratio) + now;
    return pm;
  }

}
