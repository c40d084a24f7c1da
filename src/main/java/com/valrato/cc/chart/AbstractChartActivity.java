/*
 * Base for chart screens. reloadChart loads missing people through ChartLoadTask, from the stored
 * profiles first and else from the server. setViewHtmlValue then computes the chart with
 * ChartApi.getChart and the user's saved settings for that chart type, and draws it into a
 * screen-width bitmap. fetchChart resets the request and the people from a room command before
 * reloading. The renderer kept from the last drawing lets dispatchTap turn taps into corner
 * callbacks or tip toasts.
 */
package com.valrato.cc.chart;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import app.chart.ChartApi;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.astro.ChartTypes;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.chart.modle.AstroConfigModleNew;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 星盘界面基类：读取档案与设置，用 app.chart 排盘，用 ChartDefaults 画在 chart_img 上，并把手势交给子类。
 * The subclass sets its content view (holding an ImageView chart_img) before calling onCreate.
 */
public abstract class AbstractChartActivity extends BaseActivity {

    /** Chart size in chart units; ChartRenderer.scale turns them into pixels. */
    static final int CHART_WIDTH = 450, CHART_HEIGHT = 480;

    /**
     * Must be set before setViewHtmlValue, showDatePicker, getModle or needsPartner run, as they
     * read it directly; only reloadChart returns early on null.
     */
    public ChartSettings chartRequest;
    /** The person JSON (Item3.toJson) of chartId and of relatedChartId; null means not loaded. */
    public String personJson, partnerJson;
    /** The last chart computed by ChartApi.getChart: {"data": {...}}. */
    public JSONObject chartData;
    /** Skin 1..6, drawn as the theme "cat" of the chart. */
    public int themeId = 2;
    /** Whether the chart view takes taps, long taps and swipes. */
    public boolean interactive = true;
    /** Set when the person or partner must be read again before the next drawing. */
    boolean needReload;

    private ImageView chartView;
    /**
     * Renderer of the on-screen bitmap, kept so dispatchTap can test its tip regions; it is null
     * until the first successful drawing, and createShareBitmap never replaces it.
     */
    private ChartRenderer renderer;

    /**
     * interactive is read once here, so a subclass must clear it before calling super.onCreate to
     * get a chart view with no touch listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chartView = (ImageView) findViewById(R.id.chart_img);
        if (interactive) {
            chartView.setOnTouchListener(new ChartTouchListener(this));
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Draws chartRequest again; the person and partner are loaded first when they are missing.
     */
    public void reloadChart(boolean forceRefresh) {
        if (chartRequest == null) {
            return;
        }
        // Loads when a reload was flagged, the person is missing, or a relation chart with a
        // related id has no partner yet; needReload is cleared before the task runs so a later
        // call does not load again.
        if (needReload || personJson == null || (needsPartner() && partnerJson == null)) {
            needReload = false;
            // run() is called directly on this thread; the task draws at once when both profiles
            // are stored, and otherwise asks the server.
            new ChartLoadTask(this, forceRefresh).run();
        } else {
            setTitle(personJson, partnerJson, forceRefresh);
            setViewHtmlValue();
        }
    }

    /**
     * A relation chart without a related id counts as a single chart and is drawn from the person
     * alone.
     */
    boolean needsPartner() {
        return ChartTypes.isRelationChart(chartRequest.chartType) && chartRequest.relatedChartId != null;
    }

    /**
     * A chart command from a room: the person data, when given as {"item":..,"item2":..}, is used
     * as it is, else the ids of the command are loaded.
     */
    public void fetchChart(String cmd, String json) {
        // Clearing both people makes reloadChart load by id unless the command data below supplies
        // them.
        chartRequest = new ChartSettings(cmd);
        personJson = null;
        partnerJson = null;
        try {
            JSONObject data = new JSONObject(json);
            // Without an "item" key the people stay null and are loaded by id; a missing "item2"
            // leaves partnerJson null because buildItemJson returns null for null.
            if (data.has("item")) {
                personJson = buildItemJson(data.optJSONObject("item"));
                partnerJson = buildItemJson(data.optJSONObject("item2"));
            }
        } catch (JSONException e) {
            SilentLog.d("chart", "cmd data is no person json: " + json);
        }
        reloadChart(true);
    }

    /**
     * The server's profile JSON in the form app.chart reads (Item3.toJson: birth time fields taken
     * from astrocmd).
     */
    static String buildItemJson(JSONObject item) {
        if (item == null) {
            return null;
        }
        try {
            // Wrapped as {"item": ...} because that is the shape getSelfItemFronJson reads; the
            // result is re-serialised with Item3.toJson.
            return Item3.getSelfItemFronJson(new JSONObject().put("item", item)).toJson();
        } catch (JSONException | RuntimeException e) {
            SilentLog.e("chart", "bad item json " + item, e);
            // On any parse or runtime failure the raw profile text is passed on, so the person is
            // kept rather than dropped.
            return item.toString();
        }
    }

    /**
     * Computes the chart of the loaded people with the saved settings of this chart type and shows
     * it.
     */
    void setViewHtmlValue() {
        // The hook gets the live request before the settings lookup and the chart call, and both
        // of those read chartRequest afterwards.
        beforeShowChart(chartRequest);
        AstroConfigModleNew modle = getModle();
        // No saved row gives a null config, which getChart receives as it is.
        String conf = modle != null ? modle.getAstroConfig() : null;
        // The partner is passed only when needsPartner holds, so a partner left over from an
        // earlier request never reaches a single chart.
        String result = ChartApi.getChart(personJson, needsPartner() ? partnerJson : null, conf, chartRequest.toString());
        // A null result or one with an "E:" prefix is a failure: a toast is shown, and the
        // previous image, chartData and renderer stay unchanged.
        if (result == null || result.startsWith("E:")) {
            SilentLog.e("chart", "chart failed: " + result);
            ToastUtils.show(this, getString(R.string.not_astrolabe_data));
            return;
        }
        try {
            chartData = new JSONObject(result);
        } catch (JSONException e) {
            // Unlike a failed chart, bad JSON is only logged, with no toast.
            SilentLog.e("chart", "bad chart json", e);
            return;
        }
        // Drawn at n = 1; the renderer of this bitmap replaces the one that dispatchTap uses.
        Bitmap bitmap = newChartBitmap(1);
        renderer = drawChart(bitmap);
        chartView.setImageBitmap(bitmap);

        showImage(ChartTypes.isTimeChart(chartRequest.chartType)
                ? new SimpleDateFormat("yyyy.MM.dd").format(chartRequest.chartTime) : null);
        // The tag is the chart type number as text, e.g. type 3 gives "3".
        getTagFromShowChart("" + chartRequest.chartType);
        JsonDict data = new JsonDict(chartData).getJSONObject("data");
        if (data != null && data.containsKey("rdate")) {
            setFanzhaoTime(data.getString("rdate"));
        }
    }

    /**
     * A bitmap n times the screen width, in the chart's proportions.
     */
    private Bitmap newChartBitmap(int n) {
        // Height keeps the 450:480 ratio with integer division: a 1080 px screen at n = 1 gives
        // 1080 * 480 / 450 = 1152 px, and at n = 2 it gives 2160 x 2304 px.
        int width = n * getResources().getDisplayMetrics().widthPixels;
        // ARGB_8888 uses 4 bytes per pixel, so 1080 x 1152 takes about 5 MB and the n = 2 bitmap
        // about 20 MB.
        return Bitmap.createBitmap(width, width * CHART_HEIGHT / CHART_WIDTH, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws chartData with the current skin over the whole bitmap; the renderer keeps the tip
     * regions in the bitmap's pixels.
     */
    private ChartRenderer drawChart(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        // A new bitmap starts transparent, so white is painted first as the chart background.
        canvas.drawColor(Color.WHITE);
        ChartRenderer painter = new ChartRenderer(this, canvas);
        // Maps chart units to pixels: 1080 / 450.0 = 2.4, so the chart centre x 225 lands at pixel
        // 540.
        painter.scale = bitmap.getWidth() / (double) CHART_WIDTH;
        // All geometry below is in the 450 x 480 unit space: the centre is (225, 255), with 30
        // units kept free at the top.
        ChartDefaults chart = new ChartDefaults();
        chart.chartWidth = CHART_WIDTH;
        chart.centerX = CHART_WIDTH / 2;
        chart.centerY = 255;
        chart.topOffset = 30;
        JsonDict params = new JsonDict(chartData).getJSONObject("data");
        try {
            // The skin is given as {"cat": themeId} under "theme" in the data handed to astrolog.
            params.put("theme", new JSONObject().put("cat", themeId));
        } catch (JSONException e) {
            SilentLog.e("chart", "theme", e);
        }
        chart.astrolog(painter, params, true);
        // initCorner gets the same top offset that the chart was laid out with.
        painter.initCorner(chart.topOffset);
        return painter;
    }

    /**
     * The chart at twice (or n times) the screen scale, for the image viewer and sharing.
     */
    public Bitmap createShareBitmap(int n) {
        Bitmap bitmap = newChartBitmap(n);
        // The renderer returned here is dropped, so taps keep using the on-screen one; every call
        // allocates a new bitmap n times the screen width.
        drawChart(bitmap);
        return bitmap;
    }

    /**
     * Saves the chart image under the given name and returns its file path.
     */
    public String showChart(Bitmap bitmap, String name) {
        return saveBitmap(bitmap, name);
    }

    /**
     * A tap on a corner goes to onChartR2..R4; a tap on a planet, house or aspect shows its tip.
     */
    public void dispatchTap(int x, int y) {
        if (renderer == null) {
            return;
        }
        String tip = renderer.getTip(x, y);
        if (tip == null) {
            return;
        }
        // The tips "r2", "r3" and "r4" name corner regions; any other text is the tip itself and
        // is shown as a toast.
        if (tip.equals("r2")) {
            onChartR2();
        } else if (tip.equals("r3")) {
            onChartR3();
        } else if (tip.equals("r4")) {
            onChartR4();
        } else {
            ToastUtils.show(this, tip);
        }
    }

    /**
     * Picks the chart date; cancelling redraws the chart as it is.
     */
    public void showDatePicker() {
        Calendar c = Calendar.getInstance();
        if (chartRequest.chartTime != null) {
            c.setTime(chartRequest.chartTime);
        }
        // Calendar.MONTH is 0-based, as DatePickerDialog expects, so the month is passed without
        // adjustment; with no chart time the picker opens on today.
        DatePickerDialog dialog = new DatePickerDialog(this, new DateSetListener(this),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new CancelClickListener(this));
        dialog.show();
    }

    /**
     * The saved settings of the current chart type for the signed-in user, or null.
     */
    public AstroConfigModleNew getModle() {
        try {
            DbUtils db = DbCacheManager.getSelfItemDb();
            // Matches both the current chart type and the signed-in user id; if several rows
            // match, the first one found wins.
            return db.findFirst(Selector.from(AstroConfigModleNew.class)
                    .where("chartType", "=", chartRequest.chartType)
                    .and(WhereBuilder.b("authorId", "=", AppConfig.getUserId())));
        } catch (DbException e) {
            // A database error is treated the same as having no saved settings.
            SilentLog.e("chart", "settings", e);
            return null;
        }
    }

    /**
     * Empty by default; it is called at the start of every setViewHtmlValue, before the settings
     * are read.
     */
    public void beforeShowChart(ChartSettings chartRequest) {
    }

    /**
     * Called with the person and partner JSON once they are loaded.
     */
    public void setTitle(String personJson, String partnerJson, boolean forceRefresh) {
    }

    public abstract Item3 getCurrentItem();

    /**
     * @param time the chart date "yyyy.MM.dd" of a time chart, null for other charts
     */
    public abstract void showImage(String time);

    /**
     * @param tag the chart type shown, as the tag of its tab
     */
    public abstract void getTagFromShowChart(String tag);

    /**
     * @param time the moment of the solar or lunar return shown
     */
    public abstract void setFanzhaoTime(String time);

    public abstract void onChartTap(int x, int y);

    public abstract void onChartLongTap(int x, int y);

    public abstract void onChartSwipeRight();

    public abstract void onChartSwipeLeft();

    public abstract void onChartSwipeTop();

    public abstract void onChartSwipeBottom();

    public abstract void onChartR1();

    public abstract void onChartR2();

    public abstract void onChartR3();

    public abstract void onChartR4();

    /**
     * Loads the person (and partner) of chartRequest: from the stored profiles, else from the
     * server through ChartDataCallback.
     */
    static class ChartLoadTask implements Runnable {
        final AbstractChartActivity activity;
        private final boolean forceRefresh;

        ChartLoadTask(AbstractChartActivity activity, boolean forceRefresh) {
            this.activity = activity;
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            ChartSettings request = activity.chartRequest;
            // No chart id means no local person, which always takes the server path.
            Item3 person = request.chartId != null ? DbCacheManager.getItemFromDbUtils(request.chartId) : null;
            Item3 partner = activity.needsPartner() ? DbCacheManager.getItemFromDbUtils(request.relatedChartId) : null;
            // Local data is used only when the person and, for a relation chart, the partner were
            // both found; otherwise both ids go to the server even if one was found locally.
            if (person != null && (partner != null || !activity.needsPartner())) {
                activity.personJson = person.toJson();
                // When no partner is needed, partnerJson keeps whatever value it already had.
                if (partner != null) {
                    activity.partnerJson = partner.toJson();
                }
                // Title first, then the chart, in the same order as the direct path of
                // reloadChart.
                activity.setTitle(activity.personJson, activity.partnerJson, forceRefresh);
                activity.setViewHtmlValue();
            } else {
                activity.api().getChartItems(request.chartId,
                        activity.needsPartner() ? request.relatedChartId : null, new ChartDataCallback(this));
            }
        }
    }
}
