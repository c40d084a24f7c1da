/*
 * Mutable holder for one chart palace; ChartData creates twelve and its toJSON reads these fields
 * to build each gi object.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PalaceDetail {
    public String stem;
    public String branch;
    public String category;
    public int startAge;  // relative to dy
    public boolean forward;  // relative to dx
    public int endAge;  // relative to dy
    public String mainStar;
    public String auxStar;

    /**
     * Keyed by star name; when non-empty, ChartData adds a strength marker for each listed star
     * found here.
     */
    public Map<String, String> starStrengths = new HashMap<String, String>();  // similar to lqkj
    /**
     * Each entry joins a name and a colour with "-"; ChartData.toJSON splits on it and needs both
     * parts.
     */
    public List<String> directions = new ArrayList<>();  // similar to fx
    public List<String> bodyStars = new ArrayList<>();
    public List<String> ganZhiTags = new ArrayList<>();
    public List<String> minorStars = new ArrayList<>();

    @Override
    public String toString() {
        return "g:" + stem + "/z:" + branch + "/cat:" + category + "/zw:" + mainStar + "/tf:" + auxStar + "/dx:" + (forward ? "true" : "false") + "/fx:" + directions + "/lqkj:" + starStrengths + "/startAge:" + startAge + "/endAge:" + endAge;
    }
}
