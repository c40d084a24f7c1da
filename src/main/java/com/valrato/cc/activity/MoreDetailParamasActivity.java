/*
 * Builds the detailed chart parameter screen from the JSON string in the "json_data" extra.
 * DetailLoadTask parses it off the main thread into the planet, minor planet, house and aspect
 * fields. onPostExecute then hands those fields to the four adapters on the main thread and shows
 * the scroll view. The aspect grid is an 11 by 11 table keyed by "row.column" strings, with planet
 * glyphs in row 0 and column 0; each parsed aspect sits in the cell named by its two planet
 * letters. The progress dialog is shown before the task starts and dismissed on both paths of
 * onPostExecute.
 */
package com.valrato.cc.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chart.TagTranslator;
import com.valrato.cc.adapter.HouseDetailAdapter;
import com.valrato.cc.adapter.MorePhaseAdapter;
import com.valrato.cc.adapter.PlanetDetailAdapter;
import com.valrato.cc.astro.AstroTables;
import com.valrato.cc.base.BaseActivity;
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

/**
 * 详细参数活动页面
 */
public class MoreDetailParamasActivity extends BaseActivity {
    /**
     * Written by initPhases on the background thread and used in onPostExecute once the task has
     * finished.
     */
    private List<PlanetDetail> planets;
    private List<PlanetDetail> smallPlanets;

    private List<HouseDetail> houses;
    private List<MorePhase> phases;
    private Map<String, PhaseDetail> phaseMap;
    private ListViewInScroll planetListView;
    private ListViewInScroll smallPlanetListView;
    private ListViewInScroll gongweiListView;
    private PlanetDetailAdapter planetAdapter;
    private PlanetDetailAdapter smallPlanetAdapter;
    private HouseDetailAdapter gongweiAdapter;
    private ExpandGridView gridView;
    private MorePhaseAdapter gridAdapter;
    /**
     * username, usersex and noClick come from intent extras in initViews and go to every adapter,
     * so initViews must run before initAdapters.
     */
    private String username;
    private String usersex;
    private boolean noClick;
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_detail_paramas_z);

        init();
    }

    private void init() {
        initViews();
        initAdapters();
        showDialog();
        new DetailLoadTask().execute();
    }

    private class DetailLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            SilentLog.d("Async", "DetailAsync start");
            initPhases();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Entries 12 and 13 swap places before display. If parsing stopped before all 14 planets
            // were read, nothing is shown.
            if (planets == null || planets.size() < 14) {
                dismissDialog();
                return;
            }
            PlanetDetail tempPlanet = planets.get(13);
            PlanetDetail tem = planets.get(12);
            planets.set(13, tem);
            planets.set(12, tempPlanet);
            planetAdapter.setData(planets);//详细参数中星体列表
            smallPlanetAdapter.setData(smallPlanets);//详细参数中的小行星
            gongweiAdapter.setData(houses);//详细参数中宫位列表
            gridAdapter.setData(phases, phaseMap);//详细参数中的相位
            scrollView.setVisibility(View.VISIBLE);
            dismissDialog();
        }

    }

    private void initPhases() {

        // The list holds "1" through "25" in order, so list.get(i) parses back to i + 1 in the
        // planet loop.
        List<String> list = new ArrayList<>();
        for (int i = 1; i < 15; i++) {
            list.add(i + "");
        }
        for (int i = 15; i < 26; i++) {
            list.add(i + "");
        }
        phases = new ArrayList<>();
        // One MorePhase per cell of an 11 by 11 grid, titled "row.column" from "0.0" to "10.10",
        // 121 in all.
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 11; j++) {
                MorePhase phase = new MorePhase();
                phase.setTitle(i + "." + j);
                phases.add(phase);
            }
        }
        phaseMap = new HashMap<>();
        // i from 1 to 10 becomes the letters 'a' to 'j' through i + 96. Each letter's glyph goes
        // at "0.i" in row 0, and the next loop puts the same glyphs at "i.0" in column 0.
        for (int i = 1; i < 11; i++) {
            PhaseDetail detail = new PhaseDetail();
            String typeid = AstroTables.planetIdToName("" + (char) (i + 96));
            detail.setTitle(TagTranslator.symbolGlyphs.get(typeid));
            detail.setPosition("0." + i);
            phaseMap.put(detail.getPosition(), detail);
        }
        for (int i = 1; i < 11; i++) {
            PhaseDetail detail = new PhaseDetail();
            String typeid = AstroTables.planetIdToName("" + (char) (i + 96));
            detail.setTitle(TagTranslator.symbolGlyphs.get(typeid));
            detail.setPosition(i + ".0");
            phaseMap.put(detail.getPosition(), detail);
        }
        String json = getIntent().getStringExtra("json_data");
        SilentLog.i("classical", "json_data:" + json);
        // Without the extra, planets stays null, so onPostExecute dismisses the dialog and returns
        // without showing the lists.
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                JSONObject resultObject = object.getJSONObject("data");
                JSONObject planetObect = resultObject.getJSONObject("p");
                //星体详细
                planets = new ArrayList<>();
                smallPlanets = new ArrayList<>();
                for (int i = 0; i < 25; i++) {
                    // i + 1 + 96 maps i = 0 to 'a' and i = 24 to 'y'; each planet is read from its
                    // letter plus "_1", such as "a_1".
                    int index = Integer.parseInt(list.get(i)) + 97 - 1;
                    char cha = (char) index;
                    // Skipping 'u' leaves 24 of the 25 letters. i below 14 ('a' to 'n') gives 14
                    // main planets, and the rest give 10 minor planets.
                    if (cha == 'u') {
                        continue;
                    }
                    // getJSONObject throws JSONException when a key is missing, which ends the
                    // whole parse at the catch below and leaves the lists with whatever was added
                    // so far.
                    JSONObject planetDetailObject = planetObect.getJSONObject(cha + "" + "_1");
                    PlanetDetail detail = new PlanetDetail();
                    detail.setA(planetDetailObject.getString("a"));
                    detail.setAd(planetDetailObject.getString("ad"));
                    detail.setD(planetDetailObject.getString("d"));
                    detail.setH(planetDetailObject.getString("h"));
                    detail.setL(planetDetailObject.getString("l"));
                    detail.setM(planetDetailObject.getString("m"));
                    detail.setMm(planetDetailObject.getString("mm"));
                    detail.setN(planetDetailObject.getString("n"));
                    // r is read as a number and rendered by String.valueOf, so an integer 1 in the
                    // JSON shows as "1.0".
                    detail.setR(String.valueOf(planetDetailObject.getDouble("r")));
                    detail.setS(planetDetailObject.getString("s"));
                    if (i < 14) {
                        planets.add(detail);
                    } else {
                        smallPlanets.add(detail);
                    }
                }
                //宫位
                JSONArray houseArray = resultObject.getJSONArray("hh");
                houses = new ArrayList<>();
                for (int i = 0; i < houseArray.length(); i++) {
                    HouseDetail detail = new HouseDetail();
                    JSONObject obect = houseArray.getJSONObject(i);
                    String s = obect.getString("s");
                    String d = obect.getString("d");
                    String m = obect.getString("m");
                    // AstroTables turns the house's sign s into a planet, signIndex gives that
                    // planet's 1-based number, and number + 96 gives its letter, so 1 reads "a_1".
                    // That planet's n, h and s fill the house entry, with its s kept as s1 beside
                    // the house's own s.
                    String planet = AstroTables.signToPlanet(AstroTables.signName(s));
                    int index = TagTranslator.signIndex.get(planet);
                    JSONObject obeject2 = planetObect.getJSONObject((char) (index + 97 - 1) + "" + "_1");

                    String n = obeject2.getString("n");
                    String h = obeject2.getString("h");
                    String to = obeject2.getString("s");
                    detail.setD(d);
                    detail.setH(h);
                    detail.setM(m);
                    detail.setN(n);
                    detail.setS(s);

                    detail.setS1(to);
                    houses.add(detail);
                }
                JSONArray phasesArray = resultObject.getJSONArray("a");
                for (int i = 0; i < phasesArray.length(); i++) {
                    JSONObject object2 = phasesArray.getJSONObject(i);
                    String f = object2.getString("f");
                    String t = object2.getString("t");
                    String d = object2.getString("d");
                    // Only the first character of f and t is used as a planet letter. An empty
                    // string throws StringIndexOutOfBoundsException, which the catch below handles
                    // by stopping the parse.
                    String fStr = f.substring(0, 1);
                    String tStr = t.substring(0, 1);
                    char from = fStr.toCharArray()[0];
                    char to = tStr.toCharArray()[0];
                    PhaseDetail detail = new PhaseDetail();
                    detail.setD(d);
                    // The row is the t letter and the column the f letter, both 1-based, so f "c"
                    // with t "a" gives "1.3". A later aspect for the same pair replaces the
                    // earlier one in phaseMap.
                    detail.setPosition((to - 97 + 1) + "." + (from - 97 + 1));
                    detail.setF(fStr);
                    detail.setT(tStr);
                    phaseMap.put(detail.getPosition(), detail);
                }
            } catch (JSONException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

    }

    private void initAdapters() {
        planetAdapter = new PlanetDetailAdapter(this, username, usersex, noClick);
        smallPlanetAdapter = new PlanetDetailAdapter(this, username, usersex, noClick);
        gongweiAdapter = new HouseDetailAdapter(this, username, usersex, noClick);
        gridAdapter = new MorePhaseAdapter(this, username, usersex, noClick);

        planetListView.setAdapter(planetAdapter);
        smallPlanetListView.setAdapter(smallPlanetAdapter);
        gongweiListView.setAdapter(gongweiAdapter);
        gridView.setAdapter(gridAdapter);
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        planetListView = (ListViewInScroll) findViewById(R.id.list_view_planet);
        smallPlanetListView = (ListViewInScroll) findViewById(R.id.list_view_planet_small);
        gongweiListView = (ListViewInScroll) findViewById(R.id.list_view_gongwei);
        gridView = (ExpandGridView) findViewById(R.id.grid_view);
        ImageView shareBtn = (ImageView) findViewById(R.id.iv_app_right_icon);
        shareBtn.setImageDrawable(getResources().getDrawable(R.drawable.community_detai_share));
        TextView titleView = (TextView) findViewById(R.id.tv_app_title);
        username = getIntent().getStringExtra("username");
        usersex = getIntent().getStringExtra("usersex");
        noClick = getIntent().getBooleanExtra("no_click", false);
        titleView.setText("详细参数");
    }


}
