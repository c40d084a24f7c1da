/*
 * Exposes static entry points that take people as JSON strings and parse each one into BirthData.
 * They pass that data to the chart, event, trend, score and report builders, and turn the results
 * back into JSON or plain text. The only shared state is the static settings that init writes and
 * the millisPerDay constant. Error handling differs by method: some return a string prefixed with
 * "E:", some log and return null, and in every method the input JSON is parsed outside those
 * handlers. getPushTip, getLuckSum and getLuck repeat one step that scans the transit chart's
 * aspect list "b" to pick a Moon phrase key.
 */
package app.chart;

import com.valrato.cc.astro.ChartTypes;
import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 占星相关api
 */
public class ChartApi {

    /**
     * Divisor for the whole days elapsed since birth in the luck methods. The value 86400000 fits
     * in an int. The field is public and non-final, so any caller can change it for every later
     * call.
     */
    public static int millisPerDay = 86400000;

    /**
     * 初始化参数。对外提供的入口。
     */
    public static void init(String label, String junoEphe, String chironEphe){
        // Stores the label and ephemeris inputs in static state, so every later call in the
        // process sees them.
        ChartSettings.label = label;
        PositionEphemeris.init(junoEphe, chironEphe);
    }

    /**
     * 获取缺省设置
     */
    public static String getDefaultConf(int type){
        // Returns null when ChartViews has no default for the given type, and this method then
        // returns null instead of JSON text.
        ChartSettings conf = ChartViews.getDefaultConf(type);
        if(conf == null){
            return null;
        }
        JsonObject json = conf.toJSON();
        return json.toJsonString();
    }


    /**
     * 根据内置的顺序，对一个字符串中的行星重新排序。
     * @param planets  如："Sun Moon"
     */
    public static String formatPlanetsByOrder(String planets){
        // Blank input gives an empty string, not null.
        if(StringUtil.isBlank(planets)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The output order is the order of TRANSIT_ORDER_NAMES, not the input order. Matching uses
        // contains, so a table name is kept if it appears anywhere in the input, even inside a
        // longer word. For example, if the table lists Sun before Moon, "Moon Sun" becomes "Sun
        // Moon".
        for(String s : AstroTables.TRANSIT_ORDER_NAMES){
            if(planets.contains(s)){
                sb.append(s);
                sb.append(' ');
            }
        }
        // Removes the trailing space added after the last match. When nothing matched, the builder
        // is empty and the result is "".
        if(sb.length() > 1){
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


    /**
     * 返回盘图数据。
     */
    public static String getChart(String person, String cmp, String conf, String pattern){

        // A blank person or cmp leaves the matching BirthData null, and null is passed on to
        // ChartData2 as is.
        BirthData p = null, person1 = null;
        if(StringUtil.isNotBlank(person)){
            p = new BirthData();
            p.parseJSON((JsonObject)JsonFactory.parse(person));
        }
        if(StringUtil.isNotBlank(cmp)){
            person1 = new BirthData();
            person1.parseJSON((JsonObject) JsonFactory.parse(cmp));
        }
        try {
            // Only exceptions from building the settings or the chart are caught here, and they
            // become "E:" plus the message. A null chart result falls through and returns null.
            JsonObject json = ChartData2.getChartDataFromCmd(p, person1, ChartSettings.fromJSON(conf), pattern);
            if(json != null){
                return json.toJsonString();
            }
        }catch (Exception e) {
            return "E:" + e.getMessage();
        }

        return null;
    }

    /**
     * 本命盘以及延伸盘。
     */
    public static String getNatalChart(String person, String conf){

        BirthData p = new BirthData();
        // The person JSON is parsed before the try, so a failure while parsing is not turned into
        // an "E:" string.
        p.parseJSON((JsonObject) JsonFactory.parse(person));
        try {
            ChartSettings set = ChartSettings.fromJSON(conf);
            // A conf that yields no settings falls back to the simple natal configuration.
            if(set == null){
                set = ChartViews.getSimpleNatalConf();
            }
            ChartView chart = ChartViews.getNatalView(p, set);
            // Prepares the planets' display values before export, so that ChartExporter sees them.
            chart.planets.calArgForDisplay();

            return ChartExporter.getChart(chart, set).toString();
        } catch (Exception e) {
            return "E:" + e.getMessage();
        }
    }

    /**
     * 获取完整的盘图
     */
    public static String getFullNatalChart(String personA, String other, String conf, String pattern){

        ChartSettings setA;
        // A blank conf uses the full natal defaults. Otherwise the caller's settings are used, but
        // the planet list below replaces theirs in both cases.
        if(StringUtil.isBlank(conf)){
            setA = ChartViews.getFullNatalConf();
        }else{
            setA = ChartSettings.fromJSON(conf);
        }
        setA.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top Node Chir Cere Pall Juno Vest Lili Fort Vert East Dec Bot";
        // The settings are serialized back to JSON because getChart takes conf as a string and
        // parses it again.
        return getChart(personA, other, setA.toJSON().toJsonString(), pattern);
    }

    /**
     * 生成响应消息。
     */
    public static String getSendMsg(String requestdata,
                             String response,
                             String requesturi,
                             String requestMethod){

        JsonObject json = JsonFactory.createObject();
        // The response starts with error set to 0.0. ShareCard.onResponse receives this object
        // along with the raw request details and builds the final text.
        json.set("error", 0.0);//默认没什么错
        return ShareCard.onResponse(json, requestdata, response, requesturi, requestMethod);
    }

    /**
     * 拿到这个key下面所有的事件列表;
     *
     * @param person          个人数据
     * @param cmpPerson       配对数据
     * @param key             key
     * @param time            待查询的时间
     */
    public static List<AstroTag> getInterp(String person, String cmpPerson,
                                           int key, long time){
        // Stays null when no branch assigns it. That happens for time-chart keys other than 1 to 5
        // and when building the key 4 or 5 cycle chart throws; getInterpResult then returns null.
        List<AstroTag> events = null;

        BirthData p = new BirthData();
        p.parseJSON((JsonObject) JsonFactory.parse(person));

        BirthData cp = null;
        if(StringUtil.isNotBlank(cmpPerson)){
            cp = new BirthData();
            cp.parseJSON((JsonObject) JsonFactory.parse(cmpPerson));
        }
        // The Date is only used for the key 4 and key 5 cycle charts. The other branches take the
        // raw millisecond time.
        Date d = new Date();
        d.setTime(time);

        // Keys that ChartTypes treats as time charts choose a generator by unit (day, year or
        // month) or build a solar-return or lunar-return view. All other keys go to the general
        // generator with the comparison person.
        if(ChartTypes.isTimeChart(key)){//以时间为单位组数据；
                if (key == 1) {//日
                    events = EventGenerator.genByDay(key, p, cp, time, -10, 0, 20);
                } else if (key == 2) {//年
                    events = EventGenerator.genByYear(key, p, cp, time, -10, 0, 20);
                } else if (key == 4) {//太阳周期
                    try {
                        // Builds the cycle chart for key 4 from the date and that key's default
                        // settings, then collects every event from it.
                        ChartView chart = ChartViews.getSRView(p, d, ChartViews.getDefaultConf(key));
                        events = EventGenerator.all(key, chart);
                    } catch (AstrologException e) {
                        e.printStackTrace();
                    }
                } else if (key == 3) {//月
                    events = EventGenerator.genByMonth(key, p, cp, time, -10, 0, 20);
                } else if (key == 5) {//月亮周期
                    try {
                        ChartView chart = ChartViews.getMRView(p, d, ChartViews.getDefaultConf(key));
                        events = EventGenerator.all(key, chart);
                    } catch (AstrologException e) {
                        e.printStackTrace();
                    }
                }
            }
        else{
            events = EventGenerator.gen(key, p, cp, time);
        }

        return events;
    }

    /**
     * 根据key返回趋势的type
     */
    public static int getTrendType(int key){
        // Maps an event key to a trend type of 1, 2 or 3; any key not listed gives -1. For
        // example, keys 1 and 19 give 1, key 3 gives 2 and key 2 gives 3.
        int type = -1;
        switch (key){
            case 1 :
            case 19 : type = 1;break;
            case 2  : type = 3;break;
            case 3  : type = 2;break;
            case 4  : type = 3;break;
            case 5  : type = 2;break;
            case 11 : type = 3;break;
            case 14 : type = 3;break;
            case 15 : type = 2;break;
            case 16 : type = 3;break;
            case 17 : type = 2;break;
            case 18 : type = 3;break;
            case 23 : type = 3;break;
        }
        return type;
    }

    /**
     * 返回一个趋势事件的列表.
     */
    public static List<AstroTag> getTrend(String person, String cmpPerson, int key, long time){
        List<AstroTag> events = null;
        BirthData p = new BirthData();
        p.parseJSON((JsonObject) JsonFactory.parse(person));

        // Only keys 1 to 3 produce a list; any other key returns null. cmpPerson is not passed to
        // the generators, which always receive null as the comparison person.
        if(key == 1){
            events = EventGenerator.genByDay(1, p, null, time, -10, 0, 20);
        }else if(key == 2){ //周:月亮月
            events = new ArrayList<>();
            // For key 2, the key 5 cycle events are followed by key 3 month events. The month
            // window is -8, 0, 16 here, where key 1 uses -10, 0, 20.
            events.addAll(EventGenerator.gen(5, p, null, time));
            events.addAll(EventGenerator.genByMonth(3, p, null, time, -8, 0, 16));
        }else if(key == 3){ //月:太阳月
            events = new ArrayList<>();
            // For key 3, the key 4 cycle events are followed by key 2 month events, with the same
            // window as key 2.
            events.addAll(EventGenerator.gen(4, p, null, time));
            events.addAll(EventGenerator.genByMonth(2, p, null, time, -8, 0, 16));
        }
        return events;
    }

    /**
     * 返回趋势构成的JSON列表.
     */
    public static String getTrendResult(String person, String cmpPerson, int key, long time){
        List<AstroTag> events = getTrend(person, cmpPerson, key, time);
        // A null list from getTrend is passed through as null. An empty list gives "[]".
        if(events == null){
            return null;
        }

        JsonArray arr = JsonFactory.createArray();

        for(int i = 0; i < events.size(); i++){
            JsonObject json = JsonFactory.createObject();

            // Each event becomes one object with the same fields that getInterpResult writes. The
            // id is derived from the event code, and url comes from the tag's own toUrl.
            json.set("id", EventGenerator.code2id(events.get(i).code));
            json.set("code", events.get(i).code);
            json.set("name", events.get(i).tagName);
            json.set("startIndex", events.get(i).startIndex);
            json.set("endIndex", events.get(i).endIndex);
            json.set("startTime", events.get(i).startTime);
            json.set("endTime", events.get(i).endTime);
            json.set("unit", events.get(i).unit);
            json.set("weight", events.get(i).weight);
            json.set("url", events.get(i).toUrl());

            arr.push(json);
        }
        return arr.toJsonString();
    }

    /**
     * 生成标签的链接.
     */
    public static String getTagUrl(String id, String sex, String name){
        // The label joins the standardized sex and the raw name with '|'. For example, a
        // standardized sex s and the name Ann give "s|Ann".
        String logId = EventGenerator.code2id(id),
                logLbl = MatchScore.stdsex(sex) + '|' + name;
        // The hash is the first 5 characters of the MD5 text of the fixed prefix, the id, "::" and
        // the label. Changing any of these parts, or the "::" separator, changes the hash.
        String logKey = Md5Util.md5("POST_SALT_PLACEHOLDER" + logId + "::" + logLbl)
                .substring(0, 5);

        // Only the label is URL-encoded. The id is inserted as code2id returns it.
        return "/p_engine/apph5/read.php?id=" + logId + "&lbl=" + TextUtil.enurl(logLbl) + "&hash=" + logKey;
    }

    /**
     * 拿到这个key下面所有的事件列表(返回Json格式的);
     *
     * @param person          个人数据
     * @param cmpPerson       配对数据
     * @param key             key
     * @param time            待查询的时间
     */
    public static String getInterpResult(String person, String cmpPerson,
                                         int key, long time){

        // Delegates to getInterp, so a null list from there is returned as null and not as an
        // empty array.
        List<AstroTag> events = getInterp(person, cmpPerson, key, time);
        if(events == null){
            return null;
        }

        JsonArray arr = JsonFactory.createArray();

        for(int i = 0; i < events.size(); i++) {
            JsonObject json = JsonFactory.createObject();
            json.set("id", EventGenerator.code2id(events.get(i).code));
            json.set("code", events.get(i).code);
            json.set("name", events.get(i).tagName);
            json.set("startIndex", events.get(i).startIndex);
            json.set("startTime", events.get(i).startTime);
            json.set("endIndex", events.get(i).endIndex);
            json.set("endTime", events.get(i).endTime);
            json.set("unit", events.get(i).unit);
            json.set("weight", events.get(i).weight);
            json.set("url", events.get(i).toUrl());
            arr.push(json);
        }

        return arr.toJsonString();
    }

    public static String getTransitList(String person, int year, int month, int day,
                                        int hour, int minute){

        BirthData p = new BirthData();
        p.parseJSON((JsonObject) JsonFactory.parse(person));

        // transitKey works out the page range for the given local time. getTransitList then
        // returns the time slots for that range, and s.pageEnd serves as the current index.
        Schedule s = TransitHelper.transitKey(p, ChartUtil.getDate(year, month, day, hour, minute, 0));
        List<TimeSlot> result = TransitHelper.getTransitList(p, s);
        JsonObject json = JsonFactory.createObject();
        // A null or empty slot list produces only itemCount 0.0, with no list and no currentIndex.
        if(result==null || result.size() == 0){
            json.set("itemCount", 0.0);
        }else{
            JsonArray arr = JsonFactory.createArray();
            for(TimeSlot item : result){
                // The ratio compares the part of the slot after pageEnd with the part before it.
                // The 0.01 terms keep the denominator from being zero. For example, start 10, end
                // 20 and pageEnd 15 give 5.01 / 5.01 = 1.0. The ratio is stored on every slot,
                // including slots that are then left out.
                item.ratio = (item.endNumber - s.pageEnd + 0.01) / (s.pageEnd - item.startNumber + 0.01);
                // Only slots whose range contains pageEnd, ends included, are exported. Other
                // slots are only logged.
                if(item.endNumber < s.pageEnd || item.startNumber > s.pageEnd){
                    Logger.info("no ratio -> " + item.ratio);
                }else{
                    arr.push(item.toJSON());
                    Logger.info("in ratio -> " + item.ratio);
                }
            }
            // itemCount counts only the exported slots, so it can be 0 while list and currentIndex
            // are still present.
            json.set("itemCount", arr.length());
            json.set("list", arr);
            json.set("currentIndex", s.pageEnd);
        }
        return json.toJsonString();
    }

    /**
     * 给出一个或一组people，返回当日月亮信息。
     */
    public static String getPushTip(long fifo,
                                    String person1, String person2, String person3,
                                    String person4, String person5, String person6,
                                    String person7){

        StringBuilder sb = new StringBuilder();
        // Handles up to seven people in fixed order; blank slots are skipped.
        String[] pArr = new String[]{person1, person2, person3, person4,
                person5, person6, person7};
        for(int i = 0; i < 7; i++){
            if(StringUtil.isNotBlank(pArr[i])) {
                BirthData p = new BirthData();
                p.parseJSON((JsonObject) JsonFactory.parse(pArr[i]));

                // The calendar is set from the fifo instant, so getTime returns that same instant;
                // the time zone does not shift it.
                Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                utc.setTimeInMillis(fifo);
                int day = (int)((System.currentTimeMillis() - p.getDate().getTime()) / millisPerDay) + 1;

                day %= 21252;
                String phraseKey;

                try {
                    ChartView c = ChartViews.getTransitView(p,  utc.getTime(), ChartViews.getLuckConf());
                    Planet moon = c.getPlanets().getByName("Moon", 2);
                    // Scans the transit aspect list "b" and keeps only aspects whose from side is
                    // "b".
                    List<Aspect> l = c.getAspects().getAspectList("b");
                    double max = 0.0;
                    phraseKey = null;

                    if(l != null) {
                        for (Aspect asp : l) {
                            if (!asp.getFrom().equals("b")) {
                                continue; //月亮和行星的t或者p;
                            }
                            String isT = "N";
                            // Aspects of 0, 60 or 120 degrees are marked "P" and all others "N".
                            // The key has the form "Moon-H", then the Moon's house id, then "-P-"
                            // or "-N-", then the planet name, for example "Moon-H4-P-" followed by
                            // the name.
                            if (asp.getDegree() == 0 || asp.getDegree() == 60 || asp.getDegree() == 120) {
                                isT = "P";
                            }
                            String planetName = asp.getTo();
                            // Aspects weaker than the running maximum are skipped. For weights 3,
                            // 5, 4 in that order, the first two are examined and the third is
                            // skipped. A tie with the maximum is still examined, so among equal
                            // weights the later aspect wins.
                            if (asp.getWeight() < max) {
                                continue;
                            }
                            Planet planet = c.getPlanets().get(planetName);
                            if(planet != null){
                                String key = "Moon-H" + moon.getHouse().getId() + "-" + isT + "-" + planet.getName();
                                if (MoonHoroscopes.horoscopes.containsKey(key)) {
                                    phraseKey = key;
                                }
                            }else{
                                Logger.error("planet is null for " + planetName);
                            }

                            // The maximum is raised even when the built key is not in
                            // MoonHoroscopes or the planet is missing. A stronger aspect with no
                            // phrase therefore still blocks weaker aspects that come after it.
                            max = asp.getWeight();
                        }
                    }

                    // Turns the chosen Moon key, or null if none was found, into display text
                    // through PhraseTable.
                    phraseKey = PhraseTable.phrases.get(phraseKey);
                } catch (AstrologException e) {
                    Logger.error(e, "error to generate transit for %s.", p.itemId);
                    phraseKey = null;
                }

                // Only people who got a non-blank phrase appear in the result, as the name
                // followed by the phrase. The single spaces between entries and the final trim
                // give text with no trailing space.
                if(StringUtil.isNotBlank(phraseKey)) {
                    sb.append(p.name);
                    sb.append(phraseKey);
                    sb.append(' ');
                }
            }
        }
        return sb.toString().trim();
    }

    public static String getLuckSum(long fifo,
                                    String person1, String person2, String person3,
                                    String person4, String person5, String person6,
                                    String person7){

        JsonObject json = JsonFactory.createObject();
        String[] pArr = new String[]{person1, person2, person3, person4,
                person5, person6, person7};
        // Uses the same per-person aspect selection as getPushTip, but writes each phrase into a
        // JSON object keyed by the person's itemId instead of joining text.
        for(int i = 0; i < 7; i++){
            if(StringUtil.isNotBlank(pArr[i])) {
                BirthData p = new BirthData();
                p.parseJSON((JsonObject) JsonFactory.parse(pArr[i]));

                Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                utc.setTimeInMillis(fifo);
                int day = (int)((System.currentTimeMillis() - p.getDate().getTime()) / millisPerDay) + 1;

                day %= 21252;
                String phraseKey;

                try {
                    ChartView c = ChartViews.getTransitView(p,  utc.getTime(), ChartViews.getLuckConf());
                    Planet moon = c.getPlanets().getByName("Moon", 2);
                    List<Aspect> l = c.getAspects().getAspectList("b");
                    double max = 0.0;
                    phraseKey = null;

                    if(l != null) {
                        for (Aspect asp : l) {
                            if (!asp.getFrom().equals("b")) {
                                continue; //月亮和行星的t或者p;
                            }
                            String isT = "N";
                            if (asp.getDegree() == 0 || asp.getDegree() == 60 || asp.getDegree() == 120) {
                                isT = "P";
                            }
                            String planetName = asp.getTo();
                            if (asp.getWeight() < max) {
                                continue;
                            }
                            Planet planet = c.getPlanets().get(planetName);
                            if(planet != null){
                                String key = "Moon-H" + moon.getHouse().getId() + "-" + isT + "-" + planet.getName();
                                if (MoonHoroscopes.horoscopes.containsKey(key)) {
                                    phraseKey = key;
                                }
                            }else{
                                Logger.error("planet is null for " + planetName);
                            }

                            max = asp.getWeight();
                        }
                    }

                    phraseKey = PhraseTable.phrases.get(phraseKey);
                } catch (AstrologException e) {
                    Logger.error(e, "error to generate transit for %s.", p.itemId);
                    phraseKey = null;
                }

                if(StringUtil.isNotBlank(phraseKey)) {
                    json.set(p.itemId, phraseKey);
                }
            }
        }
        return json.toJsonString();
    }

    // 把[-1, 1]的值映射为10到100的分数
    private static int scaleToScore(double s){
       // For example, s = 1 gives 100, s = 0 gives 55 and s = -0.98 gives 10.9, which the cast
       // truncates to 10.
       return (int) ((1.0 + s)/2.0 * 90 + 10.0);
    }

    /**
     * 获取运势的标签.
     */
    public static JsonObject getDocLabel(String person, String flds){

       // A blank field list returns null. Otherwise the fields are split on "|", and each known
       // name adds one entry computed from the natal chart. Unknown names are ignored.
       if(StringUtil.isBlank(flds)){
           return null;
       }
       JsonObject obj = null;

       if(flds != null){
           obj = JsonFactory.createObject();
           String[] ss = StringUtil.split(flds, "|");

           BirthData p = new BirthData();
           p.parseJSON((JsonObject) JsonFactory.parse(person));

           try {
               ChartView chart = ChartViews.getNatalView(p);

               for(String s : ss){
                   // Writes the Sun, Moon and ascendant sign glyphs, each after its one-character
                   // label.
                   if(s.equals("abbr_sign3")){
                       obj.set(s, "日"
                               + TagTranslator.symbolGlyphs.get(chart.getPlanets().getByName("Sun").getSign().getName())
                               + "月"
                               + TagTranslator.symbolGlyphs.get(chart.getPlanets().getByName("Moon").getSign().getName())
                               + "升"
                               + TagTranslator.symbolGlyphs.get(chart.getPlanets().getByName("Asc").getSign().getName()));
                   }else if(s.equals("abbr_sign4")) {
                       obj.set(s, "太阳" + TagTranslator.tagText.get(chart.getPlanets().getByName("Sun").getSign().getName())
                               + " 月亮" + TagTranslator.tagText.get(chart.getPlanets().getByName("Moon").getSign().getName())
                               + " 上升" + TagTranslator.tagText.get(chart.getPlanets().getByName("Asc").getSign().getName()));
                   }else if(s.equals("astro_message")){
                       // Appends the sign objects themselves, not getName(), so the text is
                       // whatever their toString returns.
                       obj.set(s, "C0-Moon-" + chart.getPlanets().getByName("Moon").getSign()
                               + ",C0-Sun-" + chart.getPlanets().getByName("Sun").getSign()
                               + ",C0-Asc-" + chart.getPlanets().getByName("Asc").getSign());
                   }else if(s.equals("astro_home")){
                       obj.set(s, "太阳" + TagTranslator.tagText.get(chart.getPlanets().getByName("Sun").getSign().getName())+ "月亮"
                               + TagTranslator.tagText.get(chart.getPlanets().getByName("Moon").getSign().getName()));
                   }else if(s.equals("abbr_sign5")){
                       // The ascendant part is always the fixed text meaning "ascendant unknown",
                       // even though the chart has an Asc.
                       obj.set(s, "太阳"+ TagTranslator.tagText.get(chart.getPlanets().getByName("Sun").getSign().getName())+ ' ' +
                                "月亮"+ TagTranslator.tagText.get(chart.getPlanets().getByName("Moon").getSign().getName()) + ' ' +
                                "上升未知");
                   }else if(s.equals("astro_icon")){
                       obj.set(s, chart.getPlanets().getByName("Sun").getSign().getName());
                   }else if(s.equals("t3_summary")){
                       // Uses index 0 of the Sun sign's roles, index 1 of the Moon sign's and
                       // index 2 of the ascendant sign's, so each SignRoles entry needs at least
                       // three elements.
                       String[] star_obj = SignRoles.getMap().get(chart.getPlanets().getByName("Sun").getSign().getName());
                       String[] moon_obj = SignRoles.getMap().get(chart.getPlanets().getByName("Moon").getSign().getName());
                       String[] asc_obj = SignRoles.getMap().get(chart.getPlanets().getByName("Asc").getSign().getName());
                       obj.set(s, "一个" + star_obj[0] + "，有着" + moon_obj[1] + "的灵魂，带着" + asc_obj[2] + "的面具。");
                   }else if(s.equals("sun")){
                       obj.set(s, chart.getPlanets().getByName("Sun").getSign().getName());
                   }
               }
           } catch (AstrologException e) {
               // A chart failure discards any fields already filled and returns null.
               Logger.error(e);
               return null;
           }
       }
       return obj;
   }

    /**
     * 两个人的配对分数；
     */
    public static String getScore(String p1, String p2, String dateStr){

        BirthData person1 = new BirthData();
        person1.parseJSON((JsonObject) JsonFactory.parse(p1));

        BirthData person2 = new BirthData();
        person2.parseJSON((JsonObject) JsonFactory.parse(p2));

        // Only the two people are passed to MatchScore. A null score gives null.
        JsonObject result = MatchScore.getScore(person1, person2);
        if(result != null){
            return result.toString();
        }

        return null;
    }

    /**
     * 给出一个人，返回该人的当日运势。
     */
    public static String getLuck(String p, long fifo){

        BirthData person = new BirthData();
        person.parseJSON((JsonObject) JsonFactory.parse(p));

        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        utc.setTimeInMillis(fifo);
        // Whole days since birth, plus one, at the current system time; fifo does not affect this
        // count. If the birth date is later than now, the count can be zero or negative. Java's %
        // keeps that sign, and sin still stays within [-1, 1].
        int day = (int)((System.currentTimeMillis() - person.getDate().getTime()) / millisPerDay) + 1;
        // 这里使用28 * 23 * 33的最小公倍数
        day = day % 21252;
        // Three sine cycles of 28, 23 and 33 days. For example, day % 28 = 7 gives sin(pi/2) = 1
        // for emot. Each value is floored at -0.98 before it is scored.
        double emot = Math.sin(day % 28 * (2.0 * Math.PI / 28.0));
        if(emot < -0.98){
            emot = -0.98;
        }
        double rp = Math.sin(day % 23 * (2.0 * Math.PI / 23.0));
        if(rp < -0.98){
            rp = -0.98;
        }
        double inte = Math.sin(day % 33 * (2.0 * Math.PI / 33.0));
        if(inte < -0.98){
            inte = -0.98;
        }
        // The combined values are weighted sums of the three cycles, with weights summing to 1, so
        // each stays within [-0.98, 1].
        double love = 0.3 * rp + 0.7 * emot;
        double health = 0.7 * rp + 0.3 * inte;
        double luck = 0.4 * emot + 0.3 * rp + 0.3 * inte;

        String phraseKey = null;
        String luckText = null;

        try {
            ChartView c = ChartViews.getTransitView(person,  utc.getTime(), ChartViews.getLuckConf());
            Planet moon = c.getPlanets().getByName("Moon", 2);
            // Moon phrase selection is the same as in getPushTip. The difference is that the
            // selected key is looked up in MoonHoroscopes for full text, not in PhraseTable.
            List<Aspect> l = c.getAspects().getAspectList("b");
            double max = 0.0;
            if(l != null) {
                for (Aspect asp : l) {
                    if (!asp.getFrom().equals("b")) {
                        continue; //月亮和行星的t或者p;
                    }
                    String isT = "N";
                    if (asp.getDegree() == 0 || asp.getDegree() == 60 || asp.getDegree() == 120) {
                        isT = "P";
                    }
                    String planetName = asp.getTo();
                    if (asp.getWeight() < max) {
                        continue;
                    }
                    Planet planet = c.getPlanets().get(planetName);
                    if(planet != null){
                        String key = "Moon-H" + moon.getHouse().getId() + "-" + isT + "-" + planet.getName();
                        if (MoonHoroscopes.horoscopes.containsKey(key)) {
                            phraseKey = key;
                        }
                    }else{
                        Logger.error("planet is null for " + planetName);
                    }

                    max = asp.getWeight();
                }
            }

            if (phraseKey != null) {
                luckText = MoonHoroscopes.horoscopes.get(phraseKey);
            }
            if (luckText != null) {
                // Substitutes the person's name for "[TA]" and replaces the word for "today" with
                // the word for "at this moment".
                luckText = StringUtil.replace(luckText, "[TA]", person.name);
                luckText = StringUtil.replace(luckText, "今天", "此刻");
            } else {
                // When no horoscope text was found, a fixed sentence with the person's name is
                // used instead.
                luckText = person.name + "今天没有什么特殊事情,不过平淡的生活才是最幸福的.";
            }
        } catch (Exception e) {
            // On failure, luckText keeps whatever it held when the exception was thrown, and the
            // numeric scores are still returned.
            Logger.error(e, "error to generate transit for %s.", person.itemId);
        }

        JsonObject result = JsonFactory.createObject();
        result.set("name", person.name);
        result.set("luck", luckText);
        result.set("inte", scaleToScore(inte));
        result.set("emot", scaleToScore(emot));
        result.set("love", scaleToScore(love));
        // The "rp" field holds the combined luck value, not the raw rp cycle.
        result.set("rp", scaleToScore(luck));
        result.set("health", scaleToScore(health));
        if(phraseKey == null){
            // "Moon-E" is the fallback key for lucktag when no aspect matched or the chart failed.
            phraseKey = "Moon-E";
        }
        result.set("lucktag", PhraseTable.phrases.get(phraseKey));

        return result.toJsonString();
    }

    /**
     * 周期运势的Json返回字符串;
     */
    public static String getTrendSince(String person, long fifoMin, long uid){

        JsonArray arr = JsonFactory.createArray();
        BirthData p = new BirthData();
        p.parseJSON((JsonObject) JsonFactory.parse(person));
        // Keeps predictions whose days value is positive and whose trend item is newer than uid.
        // uid is compared directly with the item time as a cursor.
        List<TransitPrediction> lList = TransitPredictor.pred(p, fifoMin);

        if(lList != null){
            for(TransitPrediction item : lList){
                if(item.days > 0){
                    TrendItem  tItem = TrendBuilder.trend(p, item);
                    if(tItem != null && tItem.time > uid){
                        arr.push(tItem.toJson());
                    }
                }
            }
        }

        return arr.toJsonString();
    }

    public static String getTrendSince(String person, String cat, long fifoMin, long uid){
        JsonArray arr = JsonFactory.createArray();
        BirthData p = new BirthData();
        p.parseJSON((JsonObject) JsonFactory.parse(person));
        List<TransitPrediction> lList = TransitPredictor.pred(p, fifoMin);
        // Items are produced only when cat is one of the four listed categories, and any other
        // value gives "[]". Beyond this check, cat does not filter the items.
        if(lList != null && cat != null
                && (cat.equals("10love") || cat.equals("00self")
                    || cat.equals("16home") || cat.equals("30spec"))){

            for(TransitPrediction item : lList){
                if(item.days > 0){
                    TrendItem  tItem = TrendBuilder.trend(p, item);
                    if(tItem != null && tItem.time > uid){
                        arr.push(tItem.toJson());
                    }
                }
            }
        }

        return arr.toJsonString();
    }

    /**
     * 创建条目，没有id时生成id并计算太阳星座
     */
    public static String createItem(String person){

        BirthData p = new BirthData();
        p.parseJSON((JsonObject) JsonFactory.parse(person));
        // Only items without an id get a new "tspt"-prefixed id and a computed Sun sign. Items
        // that already have an id are returned unchanged, apart from the parse and serialize round
        // trip.
        if(StringUtil.isBlank(p.itemId)){
            p.itemId = "tspt" + UuidFormatter.randomUUID();
            try {
                ChartView c = ChartViews.getNatalView(p, ChartViews.getSimpleNatalConf());
                p.sun = c.getPlanets().getByName("Sun").getSign().getName();
            } catch (AstrologException e) {
                Logger.error(e);
            }
        }
        return p.toJSON().toJsonString();
    }

    /**
     * 获取某日的盘图;
     */
    public static String getTransitChart(String person, int year, int month, int day,
                                         int hour, int minute, String conf){

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        // Calendar.set takes a zero-based month, so callers must pass 0 for January. Seconds and
        // milliseconds are not reset and keep their values from the moment the calendar was
        // created.
        cal.set(year, month, day, hour, minute);
        return getTransitChart(person, cal.getTime(), conf);
    }

    public static String getTransitChart(String person, Date time,  String conf){

        BirthData p = new BirthData();
        p.parseJSON((JsonObject) JsonFactory.parse(person));

        ChartSettings set = ChartSettings.fromJSON(conf);
        // A conf that yields no settings falls back to the transit defaults.
        if(set == null) {
            set = ChartViews.getTransitConf();
        }
        try {
            ChartView c = ChartViews.getTransitView(p, time, set);

            return ChartExporter.getChart(c, set).toString();
        } catch (AstrologException e) {
            // A chart failure is printed and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取每日运势
     */
    public static DailyLuck getDailyLuck(String person, int year, int month, int day){
        DailyLuck luck = null;
        try {
            // Passes the raw person JSON and the date to Fortune2 with false as the first
            // argument. A failure is logged and null is returned.
            luck = Fortune2.getDaily(false, person, year, month, day);
        } catch (AstrologException e) {
            Logger.error(e);
        }
        return luck;
    }

    /**
     * 获取图名.
     */
    public static String chartName(int id){

        // Ids at or beyond the end of the name table give an empty string.
        if(id < AstroTables.CHART_NAMES_CN.length){
            return AstroTables.CHART_NAMES_CN[id];
        }
        return "";
   }

   /**
    * @return  返回关键字符串（sun， moon等）;
    */
   public static JsonObject getDoc(String person){

       BirthData p = new BirthData();
       JsonObject result = JsonFactory.createObject();
       p.parseJSON((JsonObject) JsonFactory.parse(person));

       try {
           ChartView chart = ChartViews.getNatalView(p);

           result.set("sun", chart.getPlanets().getByName("Sun").getSign().getName());
           result.set("moon", chart.getPlanets().getByName("Moon").getSign().getName());
           // The "h1" entry is filled from the ascendant's sign.
           result.set("h1", chart.getPlanets().getByName("Asc").getSign().getName());

       } catch (AstrologException e) {
           e.printStackTrace();
           return null;
       }
       
       return result;
   }

    public static JsonObject getX27(String person, String birthTime){
        BirthData p = new BirthData();
        p.parseJSON((JsonObject) JsonFactory.parse(person));
        // birthTime is passed to ChartReport as a string flag; the one-argument overload sends
        // "true".
        return ChartReport.getAppText(p, birthTime);
    }

    public static JsonObject getX27(String person){
        return getX27(person, "true");
    }

    public static JsonObject getZiWei(String p, String s1, String s2){
        BirthData person = new BirthData();
        person.parseJSON((JsonObject) JsonFactory.parse(p));
        // The one-argument overload sends "true" and "false" for the two flags.
        return ChartHtml.getResult(person, s1, s2);
    }

    public static JsonObject getZiWei(String p){
        return getZiWei(p, "true", "false");
    }

    public static String getZiWeiPro(String p){
        return getZiWeiPro(p, "true", "false");
    }

    public static JsonObject getBazi(String p){
        return getBazi(p, "true", "true");
    }

    public static String getBaziPro(String p){
        return getBaziPro(p, "true", "true");
    }

   /**
    * convert to time style.
    * @param obj
    */
   public static String getTimeLabel(JsonObject obj){

        // Adds one label for each recognised flag, in the order xls, sq, wzs, tys. For wzs and
        // tys, only the literal strings "true" and "false" add a label. For example,
        // {"xls":"true","tys":"false"} gives the daylight-saving label followed by the
        // mean-solar-time label.
        StringBuilder sb = new StringBuilder();
        if(obj.has("xls") && "true".equals(obj.getString("xls"))){
            sb.append("启用夏令时变换 ");
        }
        if(obj.has("sq") && "true".equals(obj.getString("sq"))){
            sb.append("启用时区变换 ");
        }
        if(obj.has("wzs")){
            if("true".equals(obj.getString("wzs"))){
                sb.append("次日晚子时 ");
            }else if("false".equals(obj.getString("wzs"))){
                sb.append("当日晚子时 ");
            }
        }
        if(obj.has("tys")){
            if("true".equals(obj.getString("tys"))){
                sb.append("真太阳时 ");
            }else if("false".equals(obj.getString("tys"))){
                sb.append("平太阳时 ");
            }
        }
        // Removes the space after the last label. With no labels, the result is "".
        if(sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }


    //+++++++++++++++++++++++紫微+++++++++++++++++++++++++++++++++++++
    public static String getZiWeiPro(String p, String s1, String s2){
        BirthData person = new BirthData();
        person.parseJSON((JsonObject) JsonFactory.parse(p));
        // The HTML counterpart of getZiWei, taking the same two flags.
        return ChartHtml.getHtml(person, s1, s2);
    }

    //+++++++++++++++++++++++生辰八字+++++++++++++++++++++++++++++++++++++
    public static JsonObject getBazi(String p, String cal, String zi){
        BirthData person = new BirthData();
        person.parseJSON((JsonObject) JsonFactory.parse(p));
        // cal and zi go to BaziReport unchanged; both one-argument overloads send "true" for each.
        return BaziReport.getResult(person, cal, zi);
    }

    public static String getBaziPro(String p, String cal, String zi){
        BirthData person = new BirthData();
        person.parseJSON((JsonObject) JsonFactory.parse(p));
        return BaziReport.getHtml(person, cal, zi);
    }

    /**
     * 生命灵数的分析报告;
     */
    public static JsonObject getLifenum(String p){
        BirthData person = new BirthData();
        person.parseJSON((JsonObject) JsonFactory.parse(p));
        // Parses the person and returns ReportBuilder's result directly.
        return ReportBuilder.getResult(person);
    }
}
