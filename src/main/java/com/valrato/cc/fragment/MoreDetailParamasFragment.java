/*
 * Builds the detailed chart parameter screen from a JSON string: a table of bodies, a table of
 * minor bodies, a house table and an aspect grid. initViews finds the views and calls prepareArgs,
 * which attaches empty adapters, shows a dialog and starts ParseTask. parseData runs off the UI
 * thread and fills the planets, smallPlanets, houses, phases and phaseDetails fields.
 * onPostExecute then hands these fields to the adapters on the UI thread, shows the scroll view
 * and dismisses the dialog. Chart name, type, data and the detail flag reach every adapter and
 * survive recreation through the fragment arguments.
 */
package com.valrato.cc.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chart.TagTranslator;
import com.valrato.cc.adapter.HouseDetailAdapter;
import com.valrato.cc.adapter.MorePhaseAdapter;
import com.valrato.cc.adapter.PlanetDetailAdapter;
import com.valrato.cc.astro.AstroTables;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.base.BaseFragment;
import com.valrato.cc.model.HouseDetail;
import com.valrato.cc.model.MorePhase;
import com.valrato.cc.model.PhaseDetail;
import com.valrato.cc.model.PlanetDetail;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.ExpandGridView;
import com.valrato.cc.view.ListViewInScroll;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 星象详情fragment
 */
public class MoreDetailParamasFragment extends BaseFragment {

    private ScrollView scrollView;
    private ExpandGridView gridView;
    private ListViewInScroll planetListView;
    private ListViewInScroll smallPlanetListView;
    private ListViewInScroll positionListView;
    private BaseActivity activity3;
    private String chartName;
    private String chartType;
    private String jsonData;
    private boolean showDetail;

    private MorePhaseAdapter gridAdapter;
    private PlanetDetailAdapter planetAdapter;
    private PlanetDetailAdapter smallPlanetAdapter;
    private HouseDetailAdapter positionAdapter;

    private List<PlanetDetail> planets;
    private List<PlanetDetail> smallPlanets;
    private List<HouseDetail> houses;
    private List<MorePhase> phases;
    private Map<String, PhaseDetail> phaseDetails;

    /**
     * The arguments bundle written here is what onAttach reads, so the values survive the system
     * recreating the fragment.
     */
    public static MoreDetailParamasFragment getInstance(String chartName, String chartType, String data, boolean showDetail) {
        MoreDetailParamasFragment fragment = new MoreDetailParamasFragment(chartName, chartType, data, showDetail);
        Bundle args = new Bundle();
        args.putString("chartName", chartName);
        args.putString("chartType", chartType);
        args.putString("jsonData", data);
        args.putBoolean("showDetail", showDetail);
        fragment.setArguments(args);
        return fragment;
    }

    public MoreDetailParamasFragment() {
    }

    /**
     * The arguments are kept in fields. getInstance also stores them in the fragment arguments,
     * which onAttach reads back when the system recreates the fragment with the no-arg constructor.
     */
    private MoreDetailParamasFragment(String chartName, String chartType, String data, boolean showDetail) {
        this.chartName = chartName;
        this.chartType = chartType;
        this.jsonData = data;
        this.showDetail = showDetail;

    }

    @Override
    public void onAttach(Activity activity) {
        // Kept as a BaseActivity for showDialog, dismissDialog and the adapters. onAttach runs
        // before initViews, so this is set before prepareArgs uses it.
        activity3 = (BaseActivity) activity;
        Bundle args = getArguments();
        // When arguments exist they overwrite the constructor values; when the fragment comes from
        // getInstance, both hold the same values.
        if (args != null) {
            chartName = args.getString("chartName");
            chartType = args.getString("chartType");
            jsonData = args.getString("jsonData");
            showDetail = args.getBoolean("showDetail");
        }
        super.onAttach(activity);
    }


    // 准备参数
    private void prepareArgs() {

        // The adapters are set on views found in initViews, so this needs initViews to have run
        // first; they stay empty until onPostExecute.
        initAdapters();
        activity3.showDialog();

        // The dialog shown above stays up until onPostExecute dismisses it.
        new ParseTask().execute();

    }

    /**
     * 分析数据
     */

    private void parseData() {
        // 天体
        List<String> planetIds = new ArrayList<>();
        // 常规星体
        for (int i = 1; i < 15; i++) {
            // Ids "1" to "14" are read as main bodies and "15" to "25" as minor ones; the planet
            // loop below reads all 25 entries by index.
            planetIds.add("" + (i));
        }
        // 小行星
        for (int i = 15; i < 26; i++) {
            planetIds.add("" + (i));
        }

        phases = new ArrayList<MorePhase>();

        // Creates 121 grid cells titled "row.column", e.g. "3.7", in row-major order for indices 0
        // to 10.
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 11; j++) {
                MorePhase gridAdapterObject = new MorePhase();

                gridAdapterObject.setTitle(i + "." + j);
                phases.add(gridAdapterObject);
            }
        }

        phaseDetails = new HashMap<String, PhaseDetail>();
        // Row 0 and column 0 hold the headers, under keys "0.1" to "0.10" and "1.0" to "10.0".
        // Each is titled with the glyph looked up by the name of letter id i, where i = 1 gives
        // 'a'.
        for (int i = 1; i < 11; i++) {
            PhaseDetail detail = new PhaseDetail();
            String pid = "" + (char) (i + 'a' - 1);
            detail.setTitle(TagTranslator.symbolGlyphs.get(AstroTables.planetIdToName(pid)));
            detail.setPosition("0." + i);
            phaseDetails.put(detail.getPosition(), detail);
        }
        for (int i = 1; i < 11; i++) {

            PhaseDetail detail = new PhaseDetail();
            String pid = "" + (char) (i + 'a' - 1);
            detail.setTitle(TagTranslator.symbolGlyphs.get(AstroTables.planetIdToName(pid)));
            detail.setPosition(i + ".0");
            phaseDetails.put(detail.getPosition(), detail);
        }

        SilentLog.i("classical","json_data:"+jsonData);

        if (jsonData != null) {
            try {
                JSONObject json = new JSONObject(jsonData);
                JSONObject data = json.getJSONObject("data");
                // points
                JSONObject points = data.getJSONObject("p");

                // planets
                planets = new ArrayList<PlanetDetail>();
                smallPlanets = new ArrayList<PlanetDetail>();
                for (int i = 0; i < 25; i++) {
                    // Index i maps to a letter through its id, e.g. i 0 gives id 1 and 'a', and i
                    // 24 gives 'y'. The point key is that letter plus "_1".
                    char pid = (char) (Integer.parseInt(planetIds.get(i)) + 'a' - 1);
                    // 'u' (i 20) is skipped, so planets receives 14 entries (i 0 to 13) and
                    // smallPlanets receives 10.
                    if (pid != 'u') {
                        JSONObject pjObject = points.getJSONObject("" + pid + "_1");

                        PlanetDetail planetDetail = new PlanetDetail();
                        planetDetail.setA(pjObject.getString("a"));
                        planetDetail.setAd(pjObject.getString("ad"));
                        planetDetail.setD(pjObject.getString("d"));
                        planetDetail.setH(pjObject.getString("h"));
                        planetDetail.setL(pjObject.getString("l"));
                        planetDetail.setM(pjObject.getString("m"));
                        planetDetail.setMm(pjObject.getString("mm"));
                        planetDetail.setN(pjObject.getString("n"));
                        // r is read as a number and stored as text, while the other fields are
                        // copied as strings.
                        planetDetail.setR(String.valueOf(pjObject.getDouble("r")));
                        planetDetail.setS(pjObject.getString("s"));
                        if (i < 14)
                            planets.add(planetDetail);
                        else
                            smallPlanets.add(planetDetail);
                    }
                }

                // add planet house
                JSONArray hhjArray = data.getJSONArray("hh");
                houses = new ArrayList<HouseDetail>();
                for (int i = 0; i < hhjArray.length(); i++) {
                    HouseDetail houseDetail = new HouseDetail();
                    JSONObject one = hhjArray.getJSONObject(i);
                    String house_sign = one.getString("s");
                    String house_d = one.getString("d");
                    String house_m = one.getString("m");

                    // Each house's sign is mapped to its ruling body through signName and
                    // signToPlanet, then to that body's letter through signIndex. The house then
                    // takes n, h and s from that body's point.
                    String house_planet_name = AstroTables.signToPlanet(AstroTables.signName(house_sign));
                    char sid = (char) (TagTranslator.signIndex.get(house_planet_name) + 'a' - 1);

                    JSONObject pjObject = points.getJSONObject(sid + "_1");
                    String house_n = pjObject.getString("n");
                    String house_h = pjObject.getString("h");
                    String house_s1 = pjObject.getString("s");

                    houseDetail.setD(house_d);
                    houseDetail.setH(house_h);
                    houseDetail.setM(house_m);
                    houseDetail.setN(house_n);
                    houseDetail.setS(house_sign);
                    houseDetail.setS1(house_s1);
                    houses.add(houseDetail);

                }

                // aspects
                JSONArray aspectsArray = data.getJSONArray("a");
                for (int i = 0; i < aspectsArray.length(); i++) {
                    JSONObject one = aspectsArray.getJSONObject(i);
                    String from = one.getString("f");
                    String to = one.getString("t");
                    String angle = one.getString("d");
                    // Only the first letter of each endpoint is used, e.g. from "c_1" to "e_1"
                    // gives key "5.3": the row comes from the target and the column from the
                    // source.
                    String td = from.substring(0, 1);
                    String tt = to.substring(0, 1);
                    char ttt = tt.toCharArray()[0];
                    char tdd = td.toCharArray()[0];
                    PhaseDetail detail = new PhaseDetail();
                    detail.setD(angle);
                    detail.setPosition((ttt - 'a' + 1) + "." + (tdd - 'a' + 1));
                    detail.setF(td);
                    detail.setT(tt);
                    // An aspect replaces the empty grid entry under its key, and a later aspect
                    // with the same letter pair overwrites an earlier one.
                    phaseDetails.put(detail.getPosition(), detail);

                }
            } catch (JSONException e) {
                // A missing key stops parsing at that point; lists already created keep what was
                // read, and lists not yet created stay null.
                e.printStackTrace();
            }
        }

    }

    private void initAdapters() {

        // Two separate PlanetDetail adapters, one for main and one for minor bodies, get the same
        // configuration.
        planetAdapter = new PlanetDetailAdapter(activity3, chartName, chartType, showDetail);
        smallPlanetAdapter = new PlanetDetailAdapter(activity3, chartName, chartType, showDetail);

        positionAdapter = new HouseDetailAdapter(activity3, chartName, chartType, showDetail);

        gridAdapter = new MorePhaseAdapter(activity3, chartName, chartType, showDetail);

        gridView.setAdapter(gridAdapter);
        planetListView.setAdapter(planetAdapter);

        // 小行星
        smallPlanetListView.setAdapter(smallPlanetAdapter);
        // 宫位
        positionListView.setAdapter(positionAdapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_more_detail_paramas_z, container, false);

    }

    @Override
    protected void initViews(View root) {
        scrollView = (ScrollView) root.findViewById(R.id.scroll_view);          // 整体布局
        planetListView = (ListViewInScroll) root.findViewById(R.id.list_view_planet);
        gridView = (ExpandGridView) root.findViewById(R.id.grid_view);

        // 小行星
        smallPlanetListView = (ListViewInScroll) root.findViewById(R.id.list_view_planet_small);

        positionListView = (ListViewInScroll) root.findViewById(R.id.list_view_gongwei);

        ImageView rightIcon = (ImageView) root.findViewById(R.id.iv_app_right_icon);
        rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.community_detai_share));

        TextView tv = (TextView) root.findViewById(R.id.tv_app_title);
        tv.setText("详细参数");

        prepareArgs();
    }

    @Override
    protected void initData() {


    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 后台异步分析数据
     *
     */
    private class ParseTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs off the UI thread and only writes fields; all view work waits for onPostExecute.
         */
        protected Void doInBackground(Void... p) {
            SilentLog.d("Async", "DetailAsync start");
            parseData();
            return null;
        }

        protected void onPostExecute(Void p) {
            super.onPostExecute(p);
            // Swaps the 13th and 14th bodies, so they appear in the opposite order to their parsed
            // ids.
            if (planets != null && planets.size() >= 14) {
                PlanetDetail on14Planet = planets.get(13);
                PlanetDetail on13Planet = planets.get(12);
                planets.set(13, on13Planet);
                planets.set(12, on14Planet);
            }

            // Lists may still be null if parsing stopped early; they are passed on as they are.
            planetAdapter.setData(planets);
            smallPlanetAdapter.setData(smallPlanets);

            positionAdapter.setData(houses);
            gridAdapter.setData(phases,phaseDetails);

            // The scroll view is shown and the dialog dismissed whether or not parsing succeeded.
            scrollView.setVisibility(View.VISIBLE);
            activity3.dismissDialog();
        }


    }
}
