/*
 * Draws a complete astrology wheel onto a ChartPainter from a JSON parameter dictionary, and
 * attaches tip and query strings to the drawn items. astrolog is the entry point. It wraps all
 * drawing between onStart and onEnd, settles the ring radii and the chart type t, and builds a
 * working theme from user colours plus a category default set. It then hands off to the
 * outer-wheel or inner-wheel layout according to the theme category. House spans, planets and
 * aspects come from parameter keys h, p and a, or from subclass defaults; cusp details always come
 * from hh.
 */
package com.valrato.cc.chart;

import android.util.Log;

/**
 * 星盘绘制抽象基类：读取参数、主题、宫位、行星与相位数据，并通过 ChartPainter 绘制整张星盘。
 * 数据来源与默认值由子类提供。
 */
abstract class ChartRenderer2 {

    /**
     * Supplies the dictionary that astrolog fills as the working theme.
     */
    protected abstract JsonDict newobject();

    /**
     * Indexed by chart type t in astrolog while drawing, so it needs an entry at every t a drawing
     * caller passes.
     */
    protected abstract JsonArrayWrapper chart_names();

    /**
     * Gives display names for sign and planet codes; used only when the theme category is 1, to
     * replace the raw code shown on the wheel.
     */
    protected abstract JsonDict planet_dict();

    /**
     * Gives the readable names used in tips, queries and fada labels.
     */
    protected abstract JsonDict dict();

    /**
     * Maps a sign code to the code of its ruling planet; setHouseTip and the ruler count in
     * setAspectTips both depend on it.
     */
    protected abstract JsonDict host();

    /**
     * Sign codes read by index 0 to 11, one per sign sector, in order from the start angle.
     */
    protected abstract JsonArrayWrapper signs();

    /**
     * Default colours for categories 1 and 2. astrolog writes every key of it over the working
     * theme, so these win over user theme entries with the same key.
     */
    protected abstract JsonDict default_theme12();

    /**
     * Default colours copied over the theme when the category is 4.
     */
    protected abstract JsonDict default_theme4();

    /**
     * Default colours copied over the theme when the category is 5.
     */
    protected abstract JsonDict default_theme5();

    /**
     * Default colours copied over the theme when the category is 6.
     */
    protected abstract JsonDict default_theme6();

    /**
     * Default colours copied over the theme when the category is 3, the inner-wheel layout.
     */
    protected abstract JsonDict default_theme3();

    public abstract JsonArrayWrapper house_cups();

    /**
     * Fallback for parameter h: house span angles, read by index 0 to 10 as the widths of houses 1
     * to 11.
     */
    protected abstract JsonArrayWrapper default_hdata();

    /**
     * Fallback for p: planets keyed by code, each carrying the fields a, ad, n, s, h, r, l, d and
     * mm that the drawing and tip code read.
     */
    protected abstract JsonDict default_pdata();

    /**
     * Fallback for a: aspects, each naming planet keys f and t, an aspect value d and a width w.
     */
    protected abstract JsonArrayWrapper default_adata();

    /**
     * Reads an integer option with a fallback value; every radius and canvas size in astrolog is
     * read through it.
     */
    protected abstract int int_parameter(JsonDict params, String key, int defaultValue);

    /**
     * String counterpart, used for font sizes, logo texts and link strings.
     */
    protected abstract String str_parameter(JsonDict params, String key, String defaultValue);

    /**
     * Returns the value under key when it is present, otherwise the value under defaultkey;
     * defaultkey is not checked.
     */
    public String font(JsonDict parameter, String key, String defaultkey) {
        return parameter.containsKey(key) ? parameter.getString(key) : parameter.getString(defaultkey);
    }

    /**
     * Three-step colour fallback: key, then defaultKey, then the theme's line colour. For example,
     * a planet with neither its own colour nor a text colour is drawn in line.
     */
    private String lookupLineColor(JsonDict theme, String key, String defaultKey) {
        if (theme.containsKey(key)) return theme.getString(key);
        if (theme.containsKey(defaultKey)) return theme.getString(defaultKey);
        return theme.getString("line");
    }

    /**
     * Draws a straight segment along one angle from radius r1 to r2. An r2 of 0 runs the line into
     * the centre, as the house axes do.
     */
    private void drawRadialLine(ChartPainter canvas, int cx, int cy, double ang, int r1, int r2, String color) {
        canvas.drawLine((int)(cx + r1 * canvas.cos(ang)), (int)(cy - r1 * canvas.sin(ang)),
            (int)(cx + r2 * canvas.cos(ang)), (int)(cy - r2 * canvas.sin(ang)), 1, color);
    }

    /**
     * Like drawRadialLine, but the two ends use different angles. This gives the slanted leader
     * from a planet's true position to its shifted label position.
     */
    private void drawSpokeLine(ChartPainter canvas, int cx, int cy, double ang1, double ang2, int r1, int r2, String color) {
        canvas.drawLine((int)(cx + r1 * canvas.cos(ang1)), (int)(cy - r1 * canvas.sin(ang1)),
            (int)(cx + r2 * canvas.cos(ang2)), (int)(cy - r2 * canvas.sin(ang2)), 1, color);
    }

    /**
     * Centres text on the point by moving the origin back by half the measured width and height.
     * Example: text 20 wide and 12 high at (100,50) starts at (90,44).
     */
    public void tc(ChartPainter canvas, String key, String text, int centerX, int centerY, String fontSize, String color) {
        int tw = canvas.textWidth(text, fontSize);
        int th = canvas.textHeight(text, fontSize);
        canvas.drawText(key, text, centerX - tw / 2, centerY - th / 2, fontSize, color);
    }

    /**
     * Places text with its origin exactly at the given point, without measuring it.
     */
    public void tl(ChartPainter canvas, String key, String text, int x, int y, String fontSize, String color) {
        canvas.drawText(key, text, x, y, fontSize, color);
    }

    /**
     * Right-aligns text by starting it one measured width to the left of rightX.
     */
    private void drawRightAlignedText(ChartPainter canvas, String key, String text, int rightX, int y, String fontSize, String color) {
        canvas.drawText(key, text, rightX - canvas.textWidth(text, fontSize), y, fontSize, color);
    }

    /**
     * Paints a padded background, then centres text over it. fillRect gets the centre point and a
     * size 4 wider and 2 taller than the text; the text origin sits 2 higher than tc would place
     * it.
     */
    private void drawBoxedText(ChartPainter canvas, String key, String text, int centerX, int centerY, String fontSize, String textColor, String bgColor) {
        int tw = canvas.textWidth(text, fontSize);
        int th = canvas.textHeight(text, fontSize);
        int x = centerX - tw / 2, y = centerY - th / 2 - 2;
        canvas.fillRect(centerX, centerY, tw + 4, th + 2, 2, 1, bgColor, bgColor);
        canvas.drawText(key, text, x, y, fontSize, textColor);
    }

    /**
     * Turns a planet key into the readable name used in tips and queries.
     */
    private String translateSignName(ChartPainter canvas, String key) {
        // 三字符键：第三位为 '1' 时直接取名称，否则加 "外环" 前缀
        if (canvas.strlen(key) == 3) {
            // For a three-character key, the first character names the body and the third selects
            // the ring. Example: key X_1 gives dict(X), while X_2 gives the outer-ring marker
            // followed by dict(X).
            String prefix = canvas.substr(key, 0, 1);
            if (key.charAt(2) == '1') return dict().getString(prefix);
            return "外环" + dict().getString(prefix);
        }
        // Keys of any other length are looked up whole.
        return dict().getString(key);
    }

    /**
     * Draws up to three rating groups, each a label followed by five stars, centred as one row
     * above the chart.
     */
    private void drawRateStars(ChartPainter canvas, int chartX, int chartY, int xuan_y, JsonArrayWrapper rate) {
        String rate_first = null; int v1 = 0;
        // Each of the first three entries gives a label n and a star count v. For a present entry,
        // a v that is missing or below 1 is raised to 1, so at least one star is filled.
        if (rate.size() > 0) { JsonDict r = rate.getJSONObject(0); rate_first = r.containsKey("n") ? r.getString("n") : null; v1 = r.containsKey("v") ? r.getInt("v") : 0; if (v1 < 1) v1 = 1; }
        String rate_5 = null; int v5 = 0;
        if (rate.size() > 1) { JsonDict r = rate.getJSONObject(1); rate_5 = r.containsKey("n") ? r.getString("n") : null; v5 = r.containsKey("v") ? r.getInt("v") : 0; if (v5 < 1) v5 = 1; }
        String rate_3 = null; int v3 = 0;
        if (rate.size() > 2) { JsonDict r = rate.getJSONObject(2); rate_3 = r.containsKey("n") ? r.getString("n") : null; v3 = r.containsKey("v") ? r.getInt("v") : 0; if (v3 < 1) v3 = 1; }
        // Without a first label nothing is drawn, even if later entries exist.
        if (rate_first == null) return;
        // The whole row is measured before drawing so it can be centred on chartX.
        int txt_len = 0;
        txt_len += canvas.textWidth(rate_first, "12");
        // 89 per group roughly reserves the 10-pixel gap after the label plus five star steps of
        // 16.
        txt_len += 89;
        if (rate_5 != null) { txt_len += canvas.textWidth(rate_5, "12"); txt_len += 89; }
        if (rate_3 != null) { txt_len += canvas.textWidth(rate_3, "12"); txt_len += 89; }
        // Example: a single label 30 wide gives a total of 119, so the row starts 59 to the left
        // of chartX.
        int chart_start_x = chartX - txt_len / 2;
        // With the default top of 30 and deftop of 30, the row sits at y 0.
        int rate_y = chartY - xuan_y;
        if (rate_first != null) {
            tl(canvas, "rate1", rate_first, chart_start_x, rate_y + 2, "12", "333333");
            chart_start_x += canvas.textWidth(rate_first, "12"); chart_start_x += 10;
            // Stars with an index below the count use the gold and red pair, the rest the grey
            // pair; a v of 3 fills stars 0 to 2.
            for (int i = 0; i < 5; i++) {
                boolean colored = i < v1;
                if (colored) canvas.drawStar(chart_start_x + 2, rate_y + 10, 12, "FFDC35", "ff0000");
                if (!colored) canvas.drawStar(chart_start_x + 2, rate_y + 10, 12, "FCFCFC", "ADADAD");
                chart_start_x += 16;
            }
        }
        // Each later group continues from where the previous group's last star left chart_start_x.
        if (rate_5 != null) {
            tl(canvas, "rate2", rate_5, chart_start_x, rate_y + 2, "12", "333333");
            chart_start_x += canvas.textWidth(rate_5, "12"); chart_start_x += 10;
            for (int i = 0; i < 5; i++) {
                boolean colored = i < v5;
                if (colored) canvas.drawStar(chart_start_x + 2, rate_y + 10, 12, "FFDC35", "ff0000");
                if (!colored) canvas.drawStar(chart_start_x + 2, rate_y + 10, 12, "FCFCFC", "ADADAD");
                chart_start_x += 16;
            }
        }
        if (rate_3 != null) {
            tl(canvas, "rate1", rate_3, chart_start_x, rate_y + 2, "12", "333333");
            chart_start_x += canvas.textWidth(rate_3, "12"); chart_start_x += 10;
            for (int i = 0; i < 5; i++) {
                boolean colored = i < v3;
                if (colored) canvas.drawStar(chart_start_x + 2, rate_y + 10, 12, "FFDC35", "ff0000");
                if (!colored) canvas.drawStar(chart_start_x + 2, rate_y + 10, 12, "FCFCFC", "ADADAD");
                chart_start_x += 16;
            }
        }
    }

    /**
     * Builds the tip text and the pipe-separated query string for one planet, and stores both
     * under the planet's key.
     */
    private void setAspectTips(ChartPainter canvas, JsonArrayWrapper astro, JsonArrayWrapper aspect, int t, String key, JsonDict p) {
        String pname = p.getString("n");
        String pn = p.getString("s");
        String rn = dict().getString(pn);
        String p_key = translateSignName(canvas, key);
        // h is the house, r the motion flag, l the level, and d and mm the degree and minutes
        // shown after the sign.
        int h = p.getInt("h"), r = p.getInt("r"), l = p.getInt("l");
        int mm = p.getInt("mm"), d = p.getInt("d");
        // The query starts with chart type, level and body-plus-sign; every later fact appends a
        // "|" and one segment. Example: t 2 and level 1 give "event:q:2|1|" followed by name and
        // sign.
        String tip = dict().getString(pname), query = "event:q:" + t + "|" + l + "|" + p_key + rn;
        // Only r values of 1 or 0 add a motion tag, and only the retrograde case also adds a query
        // segment.
        if (r == 1) { tip += "[逆行]"; query += "|" + p_key + "逆行"; }
        if (r == 0) tip += "[顺行]";
        tip += "落入" + dict().getString(pn) + "座(" + d + "°" + mm + "')";
        tip += "\n\n宫位\n";
        tip += " 位于第" + h + "宫\n";
        query = query + "|" + p_key + h + "宫";
        int p_cnt = 0;
        // Only level-1 bodies list the houses they rule. Each cusp whose sign's ruler equals this
        // planet's n adds house number i+1 to both the tip and the query.
        if (l == 1) {
            for (int i = 0; i < astro.size(); i++) {
                String pn2 = astro.getJSONObject(i).getString("s");
                if (host().getString(pn2).equals(pname)) {
                    p_cnt++; tip += " 第" + (i + 1) + "宫宫主星  "; query += "|" + (i + 1) + "宫主" + h + "宫";
                }
            }
            // The ruler list gets its closing newline only when at least one house was found.
            if (p_cnt > 0) tip += "\n";
        }
        tip += "\n相位\n"; int c = 0; String strType = "";
        // Each aspect that names this key as f or t adds one tip line and one query segment; c
        // counts them.
        for (int i = 0; i < aspect.size(); i++) {
            JsonDict asp = aspect.getJSONObject(i);
            // dr values s, a and e choose the three direction tags; an aspect without dr gets no
            // tag.
            boolean hasDr = asp.containsKey("dr");
            if (hasDr) {
                String dr = asp.getString("dr");
                if (dr.equals("s")) strType = "[出相]";
                if (dr.equals("a")) strType = "[入相]";
                if (dr.equals("e")) strType = "[精确]";
            }
            if (!hasDr) strType = "";
            // When this key is f, the tip names the other end t; when it is t, the tip names f.
            // The query always lists f before t.
            boolean isFrom = asp.getString("f").equals(key);
            if (isFrom) {
                pname = translateSignName(canvas, asp.getString("f"));
                String pname_2 = translateSignName(canvas, asp.getString("t"));
                c++; tip += " 与" + pname_2 + "成" + asp.getInt("d") + "度" + strType + "\n";
                query = query + "|" + pname + "与" + pname_2 + "成" + asp.getInt("d") + "度";
            }
            if (!isFrom && asp.getString("t").equals(key)) {
                pname = translateSignName(canvas, asp.getString("f"));
                String pname_2 = translateSignName(canvas, asp.getString("t"));
                c++; tip += " 与" + pname + "成" + asp.getInt("d") + "度" + strType + "\n";
                query = query + "|" + pname + "与" + pname_2 + "成" + asp.getInt("d") + "度";
            }
        }
        // With no matching aspect, a void tag goes into the tip and a void segment into the query.
        if (c == 0) { tip += " (在当前配置下)空相\n"; query = query + "|" + p_key + "空相"; }
        // The Sabian text is wrapped into lines of 16 characters, each indented by one space; a
        // 40-character text gives lines of 16, 16 and 8.
        if (p.containsKey("sbn")) {
            tip += "\n萨比恩征象[" + rn + d + "度]\n";
            String sbn = p.getString("sbn"), strs = "";
            for (int i = 0, len = canvas.strlen(sbn); i < len; i += 16) strs += " " + canvas.substr(sbn, i, 16) + "\n";
            tip += strs;
        }
        // The Sabian query segment is appended whether or not sbn text exists.
        query = query + "|萨比恩:" + rn + d + "度";
        // Stored on the painter under the planet key, the same key tc uses for this planet's
        // labels.
        canvas.setData(key, "tip", tip);
        canvas.setData(key, "query", query);
    }

    /**
     * Builds the tip and query for house key (1 to 12) from cusp entry key-1, the cusp sign's
     * ruler, and the house that ruler occupies.
     */
    private void setHouseTip(ChartPainter canvas, JsonArrayWrapper astro, JsonDict planet, int t, int key) {
        int h = key;
        // astro here receives the cusp list hh, not the span list, and needs at least key entries.
        JsonDict cusp = astro.getJSONObject(h - 1);
        String pn = cusp.getString("s");
        int h_d = cusp.getInt("d");
        int h_m = cusp.getInt("m");
        String tip = "第" + h + "宫宫头星座为" + dict().getString(pn) + "(" + h_d + "°" + h_m + "')\n";
        // The segment after t is 0 here, in the place where planet queries put their level.
        String query = "event:q:" + t + "|0";
        query = query + "|" + h + "宫" + dict().getString(pn);
        String host = host().getString(pn);
        tip += "宫主星为" + dict().getString(host);
        // The ruler's position is looked up under its code plus "_1". When no such planet exists,
        // the tip has no house and the query no ruler segment.
        String key2 = host + "_1";
        if (planet.containsKey(key2)) { tip += " 入" + planet.getJSONObject(key2).getInt("h") + "宫"; query = query + "|" + h + "宫主" + planet.getJSONObject(key2).getInt("h") + "宫"; }
        // Stored under h plus the house number, the same key used for the house number label.
        canvas.setData("h" + String.valueOf(h), "tip", tip);
        canvas.setData("h" + String.valueOf(h), "query", query);
    }

    /**
     * Entry point. With isDraw false it skips the rating row, the link data, reading t and the
     * chart name, but still draws the wheel.
     */
    public void astrolog(ChartPainter canvas, JsonDict parameter, boolean isDraw) {
        canvas.onStart();
        int i;
        double pi_1, pi_5, pi_30, pi_15, pi_2;

        // Angle steps reused by the layouts: pi_1 per tick, pi_30 per sign sector, pi_15 to centre
        // sign labels in their sector, and pi_5 to offset cusp figures and the fada age label.
        pi_1 = canvas.pid(1);
        pi_5 = canvas.pid(5);
        pi_30 = canvas.pid(30);
        pi_15 = canvas.pid(15);
        pi_2 = canvas.pi(2);
        // t defaults to 2 and is read from parameter only on a drawing call; 23 selects the fada
        // layout.
        int t = 2;
        int DEFAULT_WIDTH = 450, DEFAULT_HEIGHT = 480;
        // The defaults describe a 450 by 480 canvas with its centre at (225,255).
        int WIDTH = int_parameter(parameter, "width", DEFAULT_WIDTH), HEIGHT = int_parameter(parameter, "height", DEFAULT_HEIGHT);
        int margin = int_parameter(parameter, "margin", 10);
        int top = int_parameter(parameter, "top", 30), default_top = int_parameter(parameter, "deftop", 30);
        int cx = int_parameter(parameter, "cx", 225), cy = int_parameter(parameter, "cy", 255);
        int ra = int_parameter(parameter, "ra", 220), r0_0 = int_parameter(parameter, "r0", 215), r1 = int_parameter(parameter, "r1", 170), r1_0 = int_parameter(parameter, "r1_0", 194);
        int r2_1 = int_parameter(parameter, "r2_1", 0), r2 = int_parameter(parameter, "r2", 160), r3_2 = int_parameter(parameter, "r3_2", 150), r3 = int_parameter(parameter, "r3", 140);
        int r4 = int_parameter(parameter, "r4", 110), r4_3 = int_parameter(parameter, "r4_3", 125), r42_3 = int_parameter(parameter, "r42_3", 120), r42_1 = int_parameter(parameter, "r42", 115);
        // rf0 and rf1 come from r0 before any two-ring override. With the defaults they are 215
        // and 195.
        int rf0 = int_parameter(parameter, "rf0", r0_0), rf1 = int_parameter(parameter, "rf1", r0_0 - 20);
        // A missing lc counts as 1.
        boolean lc2 = (parameter.containsKey("lc") ? parameter.getInt("lc") : 1) == 2; // lc 为 2 时使用两环盘的半径
        int r4_3Used;
        // Two-ring radii are read from separate keys. r4_3 itself stays unchanged, and the value
        // chosen here travels on in r4_3Used.
        if (lc2) {
            ra = int_parameter(parameter, "ra_2", 220);

            r0_0 = int_parameter(parameter, "r0_2", 216);

            r1_0 = int_parameter(parameter, "r1_0_2", 196);
            r1 = int_parameter(parameter, "r1_2", 180);

            r2 = int_parameter(parameter, "r2_2", 170);

            r3_2 = int_parameter(parameter, "r3_2_2", 163);
            r3 = int_parameter(parameter, "r3_2", 155);

            r42_1 = int_parameter(parameter, "r42_2", 125);
            r42_3 = int_parameter(parameter, "r42_3_2", 140);

            r4 = int_parameter(parameter, "r4_2", 105);
            r4_3Used = int_parameter(parameter, "r4_3_2", 120);
        } else {
            r4_3Used = r4_3;
        }
        // The rating row and link data exist only when drawing.
        if (isDraw) {
            JsonArrayWrapper rate = null; // 评星
            if (parameter.containsKey("rate")) rate = parameter.getJSONArray("rate");
            String rate_str = parameter.containsKey("label") ? parameter.getString("label") : null;

            String ratecommurl = null;
            if (parameter.containsKey("ratecommurl")) ratecommurl = parameter.getString("ratecommurl");
            if (rate_str == null) rate_str = "...";
            if (ratecommurl == null) ratecommurl = str_parameter(parameter, "ratecommurl", "http://www.app.example?from=ratecomm");

            if (rate != null) drawRateStars(canvas, cx, top, default_top, rate);

            if (rate == null) {
                String ratelblurl = null;
                if (parameter.containsKey("ratelblurl")) ratelblurl = parameter.getString("ratelblurl");
                if (ratelblurl == null) ratelblurl = str_parameter(parameter, "ratelblurl", "http://www.app.example?from=ratelbl");

                // 存储URL但不绘制
                canvas.setData("ratelbl", "url", ratelblurl);
                if (false) tc(canvas, "ratelbl", null, cx, top - default_top + 8, "12", "333333");
            }
            // After the fallback above, the rating-comment link is stored whenever it is non-null.
            if (ratecommurl != null) canvas.setData("ratecomment", "url", ratecommurl);

            if (parameter.containsKey("t")) t = parameter.getInt("t");
        }
        JsonDict focus = null; if (parameter.containsKey("focus")) focus = parameter.getJSONObject("focus");
        // Start angle of the sign ring, default pi(1), which is also where house 1 starts; with
        // the default, sign sector 0 and house 1 share their first line.
        double pi_s = canvas.pi(1); if (parameter.containsKey("s")) pi_s = parameter.getDouble("s"); // start point
        JsonArrayWrapper astro = null; boolean has_h = parameter.containsKey("h"); if (has_h) astro = parameter.getJSONArray("h");
        // house cusps data
        if (!has_h) astro = default_hdata();

        parameter.containsKey("tname");
        String ChartName = null;
        if (isDraw) ChartName = chart_names().getString(t);
        // The working theme starts with cat 2; a user theme can replace cat and any colour.
        JsonDict theme = newobject();
        theme.put("cat", 2);
        // Every user theme value is copied as a string.
        if (parameter.containsKey("theme")) {
            JsonDict obj = parameter.getJSONObject("theme");
            JsonArrayWrapper uu = obj.allKeys();
            for (int ii = 0; ii < uu.size(); ++ii) {
                theme.put(uu.getString(ii), obj.getString(uu.getString(ii)));
            }
        }
        JsonDict astro_p = null; boolean has_p = parameter.containsKey("p"); if (has_p) astro_p = parameter.getJSONObject("p");
        // planets data
        if (!has_p) astro_p = default_pdata();

        JsonArrayWrapper astro_a = null; boolean has_a = parameter.containsKey("a"); if (has_a) astro_a = parameter.getJSONArray("a");
        // aspect data
        if (!has_a) astro_a = default_adata();


        // The category picks one default set, and 1 and 2 share a set. Defaults overwrite user
        // keys of the same name, while user keys absent from the defaults survive. Other
        // categories get no defaults.
        int thcat = theme.getInt("cat");
        Log.i("php", "现在主题是-->" + thcat);
        if (thcat == 1 || thcat == 2) {
            JsonArrayWrapper _theme_keys = default_theme12().allKeys();
            for (i = 0; i < _theme_keys.size(); ++i) theme.put(_theme_keys.getString(i), default_theme12().getString(_theme_keys.getString(i)));
        }

        if (thcat == 3) {
            JsonArrayWrapper _theme_keys = default_theme3().allKeys();
            for (i = 0; i < _theme_keys.size(); ++i) theme.put(_theme_keys.getString(i), default_theme3().getString(_theme_keys.getString(i)));
        }

        if (thcat == 4) {
            JsonArrayWrapper _theme_keys = default_theme4().allKeys();
            for (i = 0; i < _theme_keys.size(); ++i) theme.put(_theme_keys.getString(i), default_theme4().getString(_theme_keys.getString(i)));
        }

        if (thcat == 5) {
            JsonArrayWrapper _theme_keys = default_theme5().allKeys();
            for (i = 0; i < _theme_keys.size(); ++i) theme.put(_theme_keys.getString(i), default_theme5().getString(_theme_keys.getString(i)));
        }

        if (thcat == 6) {
            JsonArrayWrapper _theme_keys = default_theme6().allKeys();
            for (i = 0; i < _theme_keys.size(); ++i) theme.put(_theme_keys.getString(i), default_theme6().getString(_theme_keys.getString(i)));
        }
        Log.i("php", "皮肤4--->"+theme.getString("bg2"));
        if (false) tl(canvas, "label", null, 10, top + 2, "14", lookupLineColor(theme, "text", "line")); //用户标题，暂不显示

        if (false) tl(canvas, "themeName", null, 10, top + 18, "12", lookupLineColor(theme, "text", "line")); //暂不显示主题名称


        // Link data for both logo texts is stored even though only the text is drawn.
        canvas.setData("logo1", "url", "http://www.app.example?from=logo1");
        canvas.setData("logo2", "url", "http://www.app.example?from=logo2");

        // Logo lines sit 85 and 65 above the bottom edge; with the defaults that is y 425 and 445.
        tl(canvas, "logo1", str_parameter(parameter, "logot1", "示例科技"), margin, top + HEIGHT - 85, "16", lookupLineColor(theme, "text", "line"));
        tl(canvas, "logo2", str_parameter(parameter, "logot2", "APP.EXAMPLE"), margin, top + HEIGHT - 65, "12", lookupLineColor(theme, "text", "line"));
        Log.i("Ink", "ChartName" + ChartName);
        if (false) drawRightAlignedText(canvas, "confName", null, WIDTH - margin, top + 25, "12", lookupLineColor(theme, "text", "line"));
        if (false) drawRightAlignedText(canvas, "houseName", null, WIDTH - margin, top + 39, "12", lookupLineColor(theme, "text", "line"));
        if (false) drawRightAlignedText(canvas, "zinfo", null, WIDTH - margin, top + 53, "12", lookupLineColor(theme, "text", "line"));

        // hh has no fallback and must hold a sign, degree and minutes entry for each of the 12
        // houses.
        JsonArrayWrapper h_data = parameter.getJSONArray("hh"); // [{s:星座，d:度数，m:分}*12]

        // Type 23 shrinks the inner rings to make room for the fada bands. Afterwards r0_0 becomes
        // 170, so the wheel's outer border sits at the inner edge of the fada bands.
        if (t == 23) { r1 = 140; r1_0 = 155; r2 = 132; r3_2 = 125; r3 = 118; r4 = 90; r4_3Used = 104;
            // pi_5 is passed as the angular offset for the fada age labels.
            if (parameter.containsKey("fada")) drawFadaArcs(canvas, parameter, theme, pi_5, cx, cy, 170, rf0, rf1);
            canvas.drawCircle(cx, cy, rf1, 1, theme.getString("line"));
            r0_0 = 170;
        }
        // ---------------------------------------- Outer Ring ----------------------------------------
        boolean has_bgpic = theme.containsKey("bgpic");
        // Category 3 uses the inner layout instead; a category outside 1 to 6 draws no wheel at
        // all.
        if (thcat == 1 || thcat == 2 || thcat == 4 || thcat == 5 || thcat == 6)
        drawOuterWheel(canvas, parameter, pi_1, pi_30, pi_15, pi_2,
                23, t, cx, cy, ra, r0_0, r1, r1_0, r2, r3_2, r3, r4, r4_3Used, r42_3, r42_1, rf1, r4_3,
                focus, pi_s, astro, theme, astro_p, astro_a, thcat, h_data, has_bgpic);

        if (thcat == 3)
        drawInnerWheel(canvas, parameter, pi_5, pi_2,
                23, t, cx, cy, r0_0, r1, r1_0, r2_1, r2, r3, lc2, focus, astro, theme, astro_p, astro_a, h_data, has_bgpic);

        // The optional time text is drawn last, so it lies over the wheel centre.
        if(parameter.containsKey("atime")){
            drawBoxedText(canvas, "atime", parameter.getString("atime"), cx, cy, "12", "ff0000", "ffffff");
        }
        canvas.onEnd();
    } // astrolog()

    /**
     * Outer layout: a sign ring outside, a tick band, house numbers and axes, planet labels with
     * leaders, and aspect lines inside r4.
     */
    private void drawOuterWheel(ChartPainter canvas, JsonDict parameter,
            double pi_1, double pi_30, double pi_15, double pi_2,
            int fada_type, int t, int cx, int cy,
            int ra, int r0_0, int r1, int r1_0, int r2, int r3_2, int r3,
            int r4, int r4_3, int r42_3, int r42_1, int rf1, int planetRadius,
            JsonDict focus, double pi_s, JsonArrayWrapper astro, JsonDict theme, JsonDict astro_p, JsonArrayWrapper astro_a,
            int thcat, JsonArrayWrapper h_data, boolean has_bgpic) {
        int i, a;
        double currentPos;
        double pi_a;
        double pi_a1, pi_a2;
        // ---------------------------------------- Outer Ring ----------------------------------------
        String osize20 = str_parameter(parameter, "p.2.1", "20/a");
        String osize24 = str_parameter(parameter, "s.2", "24/a");

        if (thcat==1) {
          if(r0_0 < 200){
            osize24 = str_parameter(parameter, "s.1.t", "12");
            osize20 = str_parameter(parameter, "p.1.1.t", "12");
          }
          if(r0_0 >= 200){
            osize24 = str_parameter(parameter, "s.1", "14");
            osize20 = str_parameter(parameter, "p.1.1", "14");
          }
        }

        // Border, Inner and Middle backgrounds.
        if(has_bgpic){ // 有背景图
            // A background picture replaces the three solid fills.
            canvas.loadPicture(cx, cy, ra, theme.getString("bgpic"));
        }
        if(!has_bgpic){
            // Fills go from largest to smallest so each smaller disc overlays the last, leaving
            // bg0 from r0_0 to r2, bg1 from r2 to r3, and bg2 inside r3.
            canvas.fillCircle(cx, cy, r0_0, 1, theme.getString("bg0"), theme.getString("bg0"));
            canvas.fillCircle(cx, cy, r2, 1, theme.getString("bg1"), theme.getString("bg1"));
            canvas.fillCircle(cx, cy, r3, 1, theme.getString("bg2"), theme.getString("bg2"));
        }

        // Circles.
        if (thcat != 5) {
          // Category 5 draws no ring outlines.
          canvas.drawCircle(cx, cy, r0_0, 1, theme.getString("line"));
          canvas.drawCircle(cx, cy, r1, 1, theme.getString("line"));
          canvas.drawCircle(cx, cy, r2, 1, theme.getString("line"));
          canvas.drawCircle(cx, cy, r3, 1, theme.getString("line"));
        }

        // Adds the fada divider circle when the chart type is 23.
        if(t == fada_type) canvas.drawCircle(cx, cy, rf1, 1, theme.getString("line"));

        // Degree lines.
        for (a = 0; a < 360; a++) {
            // Every fifth tick uses the sspan colour and the rest use hg or grey; all 360 ticks
            // span the same band from r1 to r2.
            boolean b = (a % 5 == 0);
            if(b) drawRadialLine(canvas, cx, cy, pi_1 * a, r1, r2, lookupLineColor(theme, "sspan", "line"));
            if (!b) { if (theme.containsKey("hg")) drawRadialLine(canvas, cx, cy, pi_1 * a, r1, r2, theme.getString("hg")); else drawRadialLine(canvas, cx, cy, pi_1 * a, r1, r2, "666666"); }
        }

        // Sign lines and signs
        for (a = 0; a < 12; a++) {
            // Each sign boundary runs from r0_0 to r1, one sign step apart from the start angle;
            // the label sits mid-sector on r1_0.
            drawRadialLine(canvas, cx, cy, pi_s + a * pi_30, r0_0, r1, lookupLineColor(theme, "sspan", "line"));
            int dx = (int)(cx + r1_0 * canvas.cos(pi_a = (a * pi_30 + pi_s + pi_15)));
            int dy = (int)(cy - r1_0 * canvas.sin(pi_a));

            // Category 1 shows the planet_dict name instead of the sign code.
            String lname = signs().getString(a); if (thcat==1) { String key2 = signs().getString(a); lname = planet_dict().getString(key2); }
            tc(canvas, "s"+a, lname, dx, dy, osize24, lookupLineColor(theme,signs().getString(a),"line"));
        }

        // House lines
        currentPos = canvas.pi(1);
        // currentPos starts at pi(1). The first axis is drawn full length, from r0_0 to the
        // centre, in hc or white.
        a = 1;
        if(theme.containsKey("hc")) drawRadialLine(canvas, cx, cy, currentPos + 0.0, r0_0, 0, theme.getString("hc")); else drawRadialLine(canvas, cx, cy, currentPos + 0.0, r0_0, 0, "ffffff");

        for (; a < 12; a++) {
            setHouseTip(canvas, h_data, astro_p, t, a);

            // House a spans pi_a from currentPos, and its number sits at half the span on r3_2.
            // Example: a span of 0.5 starting at S puts the label at S+0.25.
            pi_a = astro.getDouble(a - 1); int dx = (int)(cx + r3_2 * canvas.cos(pi_a / 2.0 + currentPos)), dy = (int)(cy - r3_2 * canvas.sin(pi_a / 2.0 + currentPos));
            // Categories 1 and 2 fall back to the line colour; the others fall back to ht.
            if(thcat==1 || thcat==2) tc(canvas, "h"+a, String.valueOf(a), dx, dy, "10", lookupLineColor(theme,String.valueOf(a),"line"));
            if(!(thcat==1 || thcat==2)) tc(canvas, "h"+a, String.valueOf(a), dx, dy, "10", lookupLineColor(theme,String.valueOf(a),"ht"));

            // The line at currentPos+pi_a ends house a and starts house a+1, so the full-length
            // lines mark the starts of houses 4, 7 and 10. The other lines stop at r2.
            boolean is4cusp = (a==3||a==6||a==9||a==0); // 第3、6、9宫宫线画到外圈，其余为细宫线
            if (is4cusp) {
              if(theme.containsKey("hc")) drawRadialLine(canvas, cx, cy, currentPos + pi_a, r0_0, 0, theme.getString("hc")); else drawRadialLine(canvas, cx, cy, currentPos + pi_a, r0_0, 0, "ffffff");
            }else{
              if(theme.containsKey("hg")) drawRadialLine(canvas, cx, cy, currentPos + pi_a, r2, 0, theme.getString("hg")); else drawRadialLine(canvas, cx, cy, currentPos + pi_a, r2, 0, "666666");
            }
            currentPos += pi_a;
        }
        // After the loop a is 12. House 12's span is not read from astro: it is whatever remains
        // up to the start angle plus pi_2, and its label sits at the midpoint, so astro needs at
        // least 11 spans.
        setHouseTip(canvas, h_data, astro_p, t, a);
        double startP = canvas.pi(1);
        startP += pi_2; startP -= currentPos;

        int dx = (int)(cx + r3_2 * canvas.cos(startP / 2.0 + currentPos)), dy = (int)(cy - canvas.sin(startP / 2.0 + currentPos) * r3_2);
        if(thcat==1 || thcat==2) tc(canvas, "h"+a, String.valueOf(a), dx, dy, "10", lookupLineColor(theme,String.valueOf(a),"line"));
        if(!(thcat==1 || thcat==2)) tc(canvas, "h"+a, String.valueOf(a), dx, dy, "10", lookupLineColor(theme,String.valueOf(a),"ht"));

        // Planet lines
        JsonArrayWrapper keys2 = astro_p.allKeys();
        // For each planet: store the tip, choose a colour, draw the leader and label, then the
        // position dot.
        for (i = 0; i < keys2.size(); i++) {
            String key = keys2.getString(i);
            JsonDict p = astro_p.getJSONObject(key);
            setAspectTips(canvas, h_data, astro_a, t, key, p);
            String color = lookupLineColor(theme, p.getString("n"), "line");
            // With a focus set, planets missing from it use the hide colour.
            if(focus != null) if(!focus.containsKey(key)) color = lookupLineColor(theme, "hide", "line");
            // Level-2 labels sit on r42_3, the others on r4_3; each leader stops 10 short of the
            // label ring.
            boolean is3dscreen = p.getInt("l")==2;
            if(is3dscreen) {drawSpokeLine(canvas, cx, cy, p.getDouble("a"), p.getDouble("ad"), r4, r42_3-10, theme.getString("sline")); planetRadius = r42_3;}
            if(!is3dscreen) {drawSpokeLine(canvas, cx, cy, p.getDouble("a"), p.getDouble("ad"), r4, r4_3-10, theme.getString("sline")); planetRadius = r4_3;}
            pi_a1 = p.getDouble("a");
            pi_a2 = p.getDouble("ad");
            // The label goes at angle ad, while a is the true position used for the leader start
            // and the dot.
            dx = (int)(cx + planetRadius * canvas.cos(pi_a2)); dy = (int)(cy - canvas.sin(pi_a2) * planetRadius);

            String lname = p.getString("n"); if (thcat==1) { String key2 = p.getString("n"); lname = planet_dict().getString(key2); }
            tc(canvas, key, lname, dx, dy, osize20, color);

            // The dot on r4 is filled with the planet colour when retrograde, otherwise with the
            // bg0 colour.
            boolean isretro = p.getInt("r")==1;
            if(isretro) canvas.fillCircle((int)(cx + r4 * canvas.cos(pi_a1)), (int)(cy - r4 * canvas.sin(pi_a1)), 1, 1, color, color);
            if(!isretro) canvas.fillCircle((int)(cx + r4 * canvas.cos(pi_a1)), (int)(cy - r4 * canvas.sin(pi_a1)), 1, 1, color, theme.getString("bg0"));
        }

        // Aspect lines
        for (a = 0; a < astro_a.size(); a++) {
            JsonDict aspect = astro_a.getJSONObject(a);
            String key1 = aspect.getString("f"), key2 = aspect.getString("t"); // keys to planet
            JsonDict p1 = astro_p.getJSONObject(key1), p2 = astro_p.getJSONObject(key2); // planet
            pi_a1 = p1.getDouble("a");
            pi_a2 = p2.getDouble("a");
            double w = aspect.getDouble("w");
            int d = aspect.getInt("d");
            String color = lookupLineColor(theme, "A" + d, "line");
            if(focus != null) if( !focus.containsKey(key1) && !focus.containsKey(key2)) color = lookupLineColor(theme, "hide", "line");
            canvas.drawAspect(cx, cy, r4, pi_a1, pi_a2, d, color, w);
        } // for i;aspect
    } // drawOuterWheel

    /**
     * Inner layout: cusp sign, degree and minutes on the outer band, planet details stacked
     * radially, and aspects inside the innermost disc.
     */
    private void drawInnerWheel(ChartPainter canvas, JsonDict parameter,
            double pi_5, double pi_2, int fada_type, int t, int cx, int cy,
            int r0_0, int r1, int r1_0, int r2_1, int r2, int r3, boolean lc2,
            JsonDict focus, JsonArrayWrapper astro, JsonDict theme, JsonDict astro_p,
            JsonArrayWrapper astro_a, JsonArrayWrapper h_data, boolean has_bgpic) {
        int i, a;
        double currentPos;
        double startPos, pi_a;
        double pi_a1, pi_a2;
        String osize24, osize20, osize18, osize16, osize14;

        // The radii are read again from parameter with this layout's defaults, replacing the
        // values passed in; r2_1 is set only for two-ring charts.
        if(lc2){
          r0_0 = int_parameter(parameter, "r0", 215);
          r1_0 = int_parameter(parameter, "r1_0", 205);
          r1 = int_parameter(parameter, "r1", 195);
          r2_1 = int_parameter(parameter, "r2_1", 130);
          r2 = int_parameter(parameter, "r2", 65);
          r3 = int_parameter(parameter, "r3", 55);
        }
        if(!lc2){
          r0_0 = int_parameter(parameter, "r0", 215);
          r1_0 = int_parameter(parameter, "r1_0", 205);
          r1 = int_parameter(parameter, "r1", 195);
          r2 = int_parameter(parameter, "r2", 105);
          r3 = int_parameter(parameter, "r3", 85);
        }
        // The fada chart type overrides these radii once more.
        if (t == fada_type) {
          r0_0 = int_parameter(parameter, "r0", 170);
          r1_0 = int_parameter(parameter, "r1_0", 160);
          r1 = int_parameter(parameter, "r1", 150);
          r2 = int_parameter(parameter, "r2", 70);
          r3 = int_parameter(parameter, "r3", 60);
        }

        // Border, Inner and Middle backgrounds.
        if(has_bgpic){ // 有背景图时只绘制圆轮廓
            // With a picture only outlines are drawn; the picture itself is loaded after the
            // planets.
            canvas.drawCircle(cx, cy, r0_0, 1, theme.getString("bo"));
            canvas.drawCircle(cx, cy, r1, 1, theme.getString("bo"));
            canvas.drawCircle(cx, cy, r2, 1, theme.getString("bi"));
            canvas.drawCircle(cx, cy, r3, 1, theme.getString("bi"));
        }
        if(!has_bgpic){
            // Nested fills from outer to inner, each disc over the previous one.
            canvas.fillCircle(cx, cy, r0_0, 1, theme.getString("bo"), "ffffff");
            canvas.fillCircle(cx, cy, r1, 1, theme.getString("bo"), theme.getString("c2"));
            canvas.fillCircle(cx, cy, r2, 1, theme.getString("bi"), theme.getString("c3"));
            canvas.fillCircle(cx, cy, r3, 1, theme.getString("bi"), theme.getString("c4"));
        }

        // House lines
        currentPos = canvas.pi(1);
        // First axis line, from r1 to r3, at the start angle.
        drawRadialLine(canvas, cx, cy, currentPos, r1, r3, lookupLineColor(theme,"ax","line"));
        a = 1;
        for (; a < 12; a++) {
            setHouseTip(canvas, h_data, astro_p, t, a);

            pi_a = astro.getDouble(a - 1);
            // House numbers sit midway between r3 and r2; with one-ring defaults that is
            // (85+105)/2 = 95.
            int pir = (r3 + r2) / 2, dx = (int)(cx + pir * canvas.cos(pi_a / 2.0 + currentPos)), dy = (int)(cy - pir * canvas.sin(pi_a / 2.0 + currentPos));
            if(lc2) tc(canvas, "h"+a, String.valueOf(a), dx, dy, "8", lookupLineColor(theme,String.valueOf(a),"line"));
            if(!lc2) tc(canvas, "h"+a, String.valueOf(a), dx, dy, "12", lookupLineColor(theme,String.valueOf(a),"line"));

            String key = h_data.getJSONObject(a-1).getString("s");
            int h_d = h_data.getJSONObject(a-1).getInt("d");
            int h_m = h_data.getJSONObject(a-1).getInt("m");
            // Cusp figures sit on r1_0: the sign at the cusp angle, the degree one pi_5 step after
            // it, and the minutes one step before.
            int i2a = (int) (cx + r1_0 * canvas.cos(currentPos)), i2b = (int) (cy - r1_0 * canvas.sin(currentPos)); // 宫头星座符号
            tc(canvas, "h-s-"+a, key, i2a, i2b, "16/a", lookupLineColor(theme, key, "line"));

            i2a = (int) (cx + r1_0 * canvas.cos(currentPos + pi_5)); i2b = (int) (cy - r1_0 * canvas.sin(currentPos + pi_5)); // 宫头度数
            tc(canvas, "h-d-"+a, "" + h_d, i2a, i2b, "12/a", "3d3d3d");

            i2a = (int) (cx + r1_0 * canvas.cos(currentPos - pi_5)); i2b = (int) (cy - r1_0 * canvas.sin(currentPos - pi_5)); // 宫头分数
            tc(canvas, "h-m-"+a, "" + h_m, i2a, i2b, "8/a", "808080");

            boolean is4cusp = (a==9 || a==6 || a==3); // 第3、6、9宫用 ax 颜色，其余用 gx 颜色
            if (is4cusp) {
              // Together with the first axis, this gives ax lines at the starts of houses 1, 4, 7
              // and 10.
              drawRadialLine(canvas, cx, cy, currentPos + pi_a ,r1,r3, lookupLineColor(theme,"ax","line"));
            }else{
              drawRadialLine(canvas, cx, cy, currentPos + pi_a ,r1,r3, lookupLineColor(theme,"gx","line"));
            }

            currentPos += pi_a;
        }
        // House 12 is handled as in the outer layout: it takes the remaining span, and its cusp
        // comes from hh entry 11.
        setHouseTip(canvas, h_data, astro_p, t, a);
        startPos = canvas.pi(1);
        startPos += pi_2; startPos -= currentPos;
        int pir = (r3 + r2) / 2, dx = (int)(cx + pir * canvas.cos(startPos / 2.0 + currentPos)), dy = (int)(cy - canvas.sin(startPos / 2.0 + currentPos) * pir);
        if(lc2) tc(canvas, "h"+a, String.valueOf(a), dx, dy, "8", lookupLineColor(theme,String.valueOf(a),"line"));
        if(!lc2) tc(canvas, "h"+a, String.valueOf(a), dx, dy, "12", lookupLineColor(theme,String.valueOf(a),"line"));
        String key = h_data.getJSONObject(a-1).getString("s");
        int h_d = h_data.getJSONObject(a-1).getInt("d");
        int h_m = h_data.getJSONObject(a-1).getInt("m");
        int i2a = (int) (cx + r1_0 * canvas.cos(currentPos)), i2b = (int) (cy - r1_0 * canvas.sin(currentPos)); // 宫头星座符号
        tc(canvas, "h-s-"+a, key, i2a, i2b, "16/a", lookupLineColor(theme, key, "line"));

        i2a = (int) (cx + r1_0 * canvas.cos(currentPos + pi_5)); i2b = (int) (cy - r1_0 * canvas.sin(currentPos + pi_5)); // 宫头度数
        tc(canvas, "h-d-"+a, "" + h_d, i2a, i2b, "12/a", "3d3d3d");

        i2a = (int) (cx + r1_0 * canvas.cos(currentPos - pi_5)); i2b = (int) (cy - canvas.sin(currentPos - pi_5) * r1_0); // 宫头分数
        tc(canvas, "h-m-"+a, "" + h_m, i2a, i2b, "8/a", "808080");

        // Planet lines
        osize24 = "22/a"; osize20 = "12/a"; osize18 = "18/a"; osize16 = "10/a"; osize14 = "14/a";

        // Two-ring charts use smaller sizes for every label.
        if(lc2) {osize24 = "18/a"; osize20 = "10/a"; osize18 = "14/a"; osize16 = "8/a"; osize14 = "12/a";}

        JsonArrayWrapper keys2 = astro_p.allKeys();
        for (i = 0; i < keys2.size(); i++) {
            // Each planet's radial band defaults to r1 down to r2.
            double r1i = r1, r2i = r2 ;
            String pkey = keys2.getString(i);
            JsonDict p = astro_p.getJSONObject(pkey);
            // Tips are stored before the filter below, so skipped bodies still get tip and query
            // data.
            setAspectTips(canvas, h_data, astro_a, t, pkey, p);
            // 第一层的 k、n、l、m 不绘制
            if(!(p.getInt("l") == 1 && (p.getString("n").equals("k") || p.getString("n").equals("n") || p.getString("n").equals("l") || p.getString("n").equals("m")))){
                int l = p.getInt("l");
                // In two-ring charts, level 2 is placed between r1 and r2_1 and level 1 between
                // r2_1 and r2.
                if(lc2){
                    canvas.drawCircle(cx, cy, r2_1, 1, theme.getString("bi"));
                    if(l==2){r1i=r1; r2i=r2_1;}
                    if(l==1){r1i=r2_1; r2i=r2;}
                }

                double pi_ad = p.getDouble("ad");
                String xingming = p.getString("n");
                String key_color = lookupLineColor(theme, xingming, "text");
                // Items sit at fixed fractions of the band. Example: r1i 195 and r2i 105 put the
                // name at 181.5, degree at 159.9, sign at 142.8, minutes at 126.6 and R at 112.2.
                double i2i = r1i - 1.00 * ( r1i - r2i ) * 0.39;
                i2a = (int)(cx + canvas.cos(pi_ad) * i2i); i2b = (int)(cy - i2i * canvas.sin(pi_ad));
                tc(canvas, pkey, (p.getInt("d")+""), i2a, i2b, osize20, "3d3d3d");

                i2i = r1i - 1.00 * ( r1i - r2i ) * 0.58;
                i2a = (int)(cx + canvas.cos(pi_ad) * i2i); i2b = (int)(cy - i2i * canvas.sin(pi_ad));
                tc(canvas, pkey, p.getString("s"), i2a, i2b, osize18, key_color);
                i2i = r1i - 1.00 * ( r1i - r2i ) * 0.76;
                i2a = (int)(cx + canvas.cos(pi_ad) * i2i); i2b = (int)(cy - i2i * canvas.sin(pi_ad));
                tc(canvas, pkey, p.getInt("mm")+"", i2a, i2b, osize16, "808080");

                if(p.getInt("r") == 1) {
                  i2i = r1i - 1.00 * ( r1i - r2i ) * 0.92;
                  i2a = (int)(cx + canvas.cos(pi_ad) * i2i); i2b = (int)(cy - i2i * canvas.sin(pi_ad));
                  tc(canvas, pkey, "R", i2a, i2b, osize14, key_color);
                }
                double i3i = r1i - (r1i - r2i) * 1.00 * ( 0.15 );
                i2a = (int)(cx + canvas.cos(pi_ad) * i3i); i2b = (int)(cy - i3i * canvas.sin(pi_ad));
                // Focus dims only the name; degree, sign and minutes keep their colours.
                if(focus != null) if(!focus.containsKey(pkey)) key_color = lookupLineColor(theme, "hide", "line");
                tc(canvas, pkey, xingming, i2a, i2b, osize24, key_color);
            }
        }

        // The picture is drawn after the planets, and aspect lines are drawn only when there is no
        // picture.
        if(has_bgpic) canvas.loadPicture(cx, cy, r0_0, theme.getString("bgpic"));
        if(!has_bgpic){
            // Aspect lines
            for (a = 0; a < astro_a.size(); a++) {
                JsonDict aspect = astro_a.getJSONObject(a);
                String key1 = aspect.getString("f"), key2 = aspect.getString("t"); // keys to planet
                JsonDict p1 = astro_p.getJSONObject(key1), p2 = astro_p.getJSONObject(key2); // planet
                pi_a1 = p1.getDouble("a");
                pi_a2 = p2.getDouble("a");
                double w = aspect.getDouble("w");
                int d = aspect.getInt("d");
                String color = lookupLineColor(theme, "A" + d, "line");
                if(focus != null) if( !focus.containsKey(key1) && !focus.containsKey(key2)) color = lookupLineColor(theme, "hide", "line");
                // Aspects are drawn on r3-2, just inside the innermost disc.
                canvas.drawAspect(cx, cy, r3-2, pi_a1, pi_a2, d, color, w);
            } // for i;aspect
        }

    } // drawInnerWheel

    /**
     * Draws two fada bands: sub-periods in the outer band from rf1 to rf0, groups in the inner
     * band from r0_0 to rf1, and a red marker at currd.
     */
    private void drawFadaArcs(ChartPainter canvas, JsonDict parameter, JsonDict theme, double lsize,
            int cx, int cy,
            int r0_0, int rf0, int rf1) {
        JsonDict fada = parameter.getJSONObject("fada");

        JsonArrayWrapper p = fada.getJSONArray("groups");

        for (int i = 0; i < p.size(); ++i) {
            JsonDict o = p.getJSONObject(i);
            String key1 = o.getString("p");

            JsonArrayWrapper pp = o.getJSONArray("sub");
            for (int j = 0; j < pp.size(); ++j) {
                JsonDict oo = pp.getJSONObject(j);

                // A status a of 3 selects future, 2 selects now, and any other value selects pass.
                int a = oo.getInt("a");
                String color = theme.getString("pass");
                if (a == 3) color = theme.getString("future");
                if (a == 2) color = theme.getString("now");

                String key = oo.getString("p");

                String tt = oo.getString("t");
                String ff2 = oo.getString("f");
                String ta2 = oo.getString("ta");
                String fa2 = oo.getString("fa");
                double td2 = oo.getDouble("td");
                double fd2 = oo.getDouble("fd");

                // The sub arc is filled at rf0, with its boundaries drawn across the band from rf1
                // to rf0.
                canvas.fillArc(cx, cy, rf0, fd2, td2, 0, color, color);
                drawRadialLine(canvas, cx, cy, fd2, rf1, rf0, theme.getString("line"));
                drawRadialLine(canvas, cx, cy, td2, rf1, rf0, theme.getString("line"));
                // Labels sit at mid-angle and mid-band; with rf0 215 and rf1 195 the radius is
                // 205.
                int xb = (int)(cx + ((rf0 + rf1) / 2) * canvas.cos((td2 + fd2) / 2)); int yb = (int)(cy - ((rf0 + rf1) / 2) * canvas.sin((td2 + fd2) / 2));
                // Tip key is fada, group, sub, joined by dots; a status of 2 adds the in-progress
                // marker.
                canvas.setData("fada."+key1+"."+key, "tip", dict().getString(key1) + "大运，" + dict().getString(key) + "小运" + (a == 2 ? "(经历中)" : "") + "\n" + ff2 + "-" + tt + "\n" + fa2 + "-" + ta2);
                tc(canvas, "fada."+key1+"."+key, key, xb, yb, "16/a", theme.getString("line"));
            }

            int a = o.getInt("a");
            String color = theme.getString("pass");
            if (a == 3) color = theme.getString("future");
            if (a == 2) color = theme.getString("now");

            String tf = o.getString("t");
            String ff = o.getString("f");
            String ta = o.getString("ta");
            String fa = o.getString("fa");

            double td = o.getDouble("td");
            double fd = o.getDouble("fd");

            // The group arc is painted after its subs at the smaller rf1, so it lies over them.
            // Its boundaries cross both bands, from r0_0 to rf0.
            canvas.fillArc(cx, cy, rf1, fd, td, 0, color, color);
            drawRadialLine(canvas, cx, cy, fd, r0_0, rf0, theme.getString("line"));
            drawRadialLine(canvas, cx, cy, td, r0_0, rf0, theme.getString("line"));
            // With r0_0 170 and rf1 195, integer division puts the group label on radius 182.
            int xc = (int)(cx + ((rf1 + r0_0) / 2) * canvas.cos((td + fd) / 2));
            int yc = (int)(cy - canvas.sin((td + fd) / 2) * ((rf1 + r0_0) / 2));

            canvas.setData("fada."+key1, "tip", dict().getString(key1) + "大运" + (a == 2 ? "(经历中)" : "") + "\n" + ff + "-" + tf + "\n" + fa + "-" + ta);
            tc(canvas, "fada."+key1, key1, xc, yc, "20/a", theme.getString("line"));

            // Only groups with more than one sub get an age label, placed lsize before the group's
            // start angle and built from fa read as a double.
            if (pp.size() > 1) {
                String timer = o.getDouble("fa") + "岁";
                xc = (int)(cx + ((rf1 + r0_0) / 2) * canvas.cos(fd - lsize));
                yc = (int)(cy - ((rf1 + r0_0) / 2) * canvas.sin(fd - lsize));
                tc(canvas, "", timer, xc, yc, "10", theme.getString("line"));
            }
        }

        // The current-time marker is red and crosses both bands.
        drawRadialLine(canvas, cx, cy, fada.getDouble("currd"), r0_0, rf0, "ff0000");
    }

} // class ChartRenderer2
