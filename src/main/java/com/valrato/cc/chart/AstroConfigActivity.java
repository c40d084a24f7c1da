package com.valrato.cc.chart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart.ChartApi;
import app.chart.UuidFormatter;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.adapter.AllowednessAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.chart.modle.AstroConfig;
import com.valrato.cc.chart.modle.AstroConfigModleNew;
import com.valrato.cc.model.AllowednessModel;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.cc.view.ListViewInScroll;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 计算设置
 */
public class AstroConfigActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read from the intent extra "chartType", -1 when absent; together with the user id it keys
     * the stored row, it picks the default JSON from ChartApi, and it overwrites the chartType
     * parsed from stored JSON.
     */
    int chartType;
    /**
     * Replaced by each preset builder; buildAllowednessLists reads its planets string, enable
     * flags, orbs and body offsets.
     */
    AstroConfig astroConfig; //封装模型的类
    DbUtils database;//数据库管理类
    private ListViewInScroll startListView;
    private ListViewInScroll phaseListView;
    AllowednessAdapter startAdapter, phaseAdapter;//适配器
    private long lastClickTime = 0, lastEventTime = 0, lastLoadTime = 0, lastSaveTime = 0;
    private RelativeLayout houseLayout, modelLayout1, modelLayout2, modelLayout3;
    private RelativeLayout tempLayout;
    private ImageView checkIcon1, checkIcon2, checkIcon3;

    /**
     * buildAllowednessLists resets the body lists to empty and sorts the aspect rows into the
     * phase lists by their flag; changeState refills all four from database queries.
     */
    List<AllowednessModel> activeStarts, inactiveStarts, activePhases, inactivePhases;

    ConfirmDialog resetDialog;

    /**
     * Stays 0 until selectModel runs with model 1, 2 or 3; onClick uses it to ignore taps on the
     * mode already active, and both back handlers use it to choose the save path.
     */
    private int currentModel;//当前模型

    private TextView detailText;
    /**
     * Gets a new id, "astr" plus a random UUID, each time a preset is applied, so it is the delete
     * in saveOwnConfig, not the id, that keeps one stored row per chart type and user.
     */
    AstroConfigModleNew configModel;
    /**
     * planetList holds the 24 body rows in display order; savedStarts and savedPhases hold the
     * adapters' full lists as taken by saveConfig.
     */
    List<AllowednessModel> planetList , savedStarts, savedPhases;
    /**
     * Starts at 0, then takes the stored house system after loading or the value returned by the
     * house detail screen; the preset loaders use it in place of the JSON value unless it is -1.
     */
    int houseCusp;

    /**
     * Display name to code map built by saveConfig; it inverts the planets.contains checks in
     * buildAllowednessLists, e.g. 太阳 maps back to "Sun".
     */
    Map<String, String> planetNameMap;


    //Handler----------------------------------------------------------------
    final Handler handler = new ConfigMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astro_config);

        // The adapters are created first because initViews can reach selectModel and
        // buildAllowednessLists, which use them.
        phaseAdapter = new AllowednessAdapter(this, "phase");
        startAdapter = new AllowednessAdapter(this, "start");

        initViews();
        initResetDialog();

        // The adapters are attached only after initViews, because the list views are looked up
        // there.
        startListView.setAdapter(startAdapter);
        startListView.setDividerHeight(0);

        phaseListView.setAdapter(phaseAdapter);
        phaseListView.setDividerHeight(0);

        // The result code is set before anything can close the screen, so the caller receives
        // 20002 on each exit shown here, including the finish() inside applyDefaultModel2.
        setResult(20002);
        // Listeners are bound last, so no tap can reach selectModel or changeState before the
        // lists and the reset dialog exist.
        bindListeners();
    }

    /**
     * 初始化控件与数据，读取已保存的配置并选择模型
     */
    private void initViews() {

        phaseListView = (ListViewInScroll) findViewById(R.id.listview_scroll_phase);
        startListView = (ListViewInScroll) findViewById(R.id.listview_scroll);
        TextView houseText = (TextView) findViewById(R.id.tv_astro_content);
        detailText = (TextView) findViewById(R.id.tv_astro_detail);
        houseLayout = (RelativeLayout) findViewById(R.id.rl_astro_house);
        modelLayout1 = (RelativeLayout) findViewById(R.id.rl_astro_1);
        modelLayout2 = (RelativeLayout) findViewById(R.id.rl_astro_2);
        modelLayout3 = (RelativeLayout) findViewById(R.id.rl_astro_3);
        tempLayout = (RelativeLayout) findViewById(R.id.rl_astro_temp);
        LinearLayout phaseLayout = (LinearLayout) findViewById(R.id.ll_astro_phase);
        LinearLayout starLayout = (LinearLayout) findViewById(R.id.ll_astro_star);
        checkIcon1 = (ImageView) findViewById(R.id.iv_astro_click_1);
        checkIcon2 = (ImageView) findViewById(R.id.iv_astro_click_2);
        checkIcon3 = (ImageView) findViewById(R.id.iv_astro_click_3);

        // This one DbUtils instance serves the config row reads and writes and the
        // AllowednessModel queries in changeState.
        database=DbCacheManager.getSelfItemDb();

        //获取传值
        chartType = getIntent().getIntExtra("chartType", -1);

        SilentLog.i("php", "传值过来的chartType是-->" + chartType);

        astroConfig = new AstroConfig();

        titleText=(TextView)findViewById(R.id.tv_app_title);
        titleText.setText("星盘设置");

        try {
            //获取存在数据库中的配置
            configModel = database
                    .findFirst(Selector
                            .from(AstroConfigModleNew.class)
                            .where("chartType", "=", chartType)
                            .and(WhereBuilder.b("authorId", "=", AppConfig.getUserId())));

            SilentLog.i("Ink", "数据库取出来的" + configModel);

            //判断查询结果是否为空
            if (configModel != null) {

                loadConfigModel(configModel);

                // Copied so that a later preset rebuild keeps the user's stored house system
                // rather than the one in the default JSON.
                houseCusp = astroConfig.houseCusp;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        long starTime = System.currentTimeMillis();

        // Stored model 0 or 1 selects preset 1, 2 selects preset 2, and 3 selects custom; any
        // other stored value selects nothing and leaves currentModel at 0, so back saves nothing.
        // With no stored row preset 1 is used. logout true applies the mode at once without the
        // dialog.
        if (configModel != null) {
            if (configModel.getModel() == 1 || configModel.getModel() == 0) {
                selectModel(1, true);
            }else if(configModel.getModel() == 2){
                selectModel(2,true);
            }else if(configModel.getModel() == 3){
                selectModel(3,true);
            }
        }else {
            selectModel(1, true);
        }

        SilentLog.d("astroConfig", "" + (System.currentTimeMillis() - starTime));

        detailText.setText(astroConfig.getConfitList().get(0).getAstroDetail());

    }

    /**
     * 第二种重置设置
     */
    /**
     * Replaces the stored config of this chart type and user with configModel; other chart types
     * and users keep theirs.
     */
    void saveOwnConfig() throws DbException {
        // If the delete throws, the save is skipped and the DbException goes to the caller, and
        // both callers print it.
        database.delete(AstroConfigModleNew.class, WhereBuilder.b("chartType", "=", chartType)
                .and("authorId", "=", AppConfig.getUserId()));
        database.save(configModel);
    }

    /**
     * applyDefaultModel2(true) writes preset 2 and calls finish(); the lists are still rebuilt
     * afterwards, because finish() does not return early.
     */
    private void saveDefaultAndClose() {


        applyDefaultModel2(true);
    }


    /**
     * 初始化重置的dialog
     */
    private void initResetDialog() {
        // The positive button, labelled 取消, gets DismissClickListener and the negative one, 确定,
        // gets ConfirmClickListener. selectModel shows this dialog when preset 1 is tapped while
        // another mode is active.
        resetDialog = new ConfirmDialog(this)
                .setTitle(" 恢复默认设置后,当前设置将失效")
                .setMessage(null).setPositiveButton("取消", new DismissClickListener(this))
                .setNegativeButton("确定", new ConfirmClickListener(this));
    }

    /**
     * 应用默认设置，并绑定到数据库
     */
    void applyDefaultModel1(boolean needInsert) {
        // Builds preset 1: default enable flags, bodies and house system from ChartApi's JSON for
        // this chart type, with fixed orbs.
        String defaultConf = ChartApi.getDefaultConf(chartType);
        configModel = new AstroConfigModleNew();
        astroConfig = new AstroConfig();

        String configId = "astr";
        configId += UuidFormatter.randomUUID();
        configModel.setId(configId);
        configModel.setChartType(chartType);
        // The raw default JSON is stored first, so configModel still holds a config string if
        // loadConfigJson cannot parse it; on success it is replaced with astroConfig.getJson().
        configModel.setAstroConfig(defaultConf);
        configModel.setAuthorId(AppConfig.getUserId());
        configModel.setModel(1);
        loadConfigJson(defaultConf);



        // needInsert is false when a mode is only selected on screen, and true when the user
        // leaves through back and the preset must be written.
        if (needInsert) {
            try {
                saveOwnConfig();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        // The lists are rebuilt after the write, so ConfigSaveTask starts from the same
        // astroConfig that was saved.
        buildAllowednessLists();
    }

    /**
     * 用默认配置json填充astroConfig对象，容许度使用固定值
     *
     * @param json 得到json
     */
    private void loadConfigJson(String json) {
        // Each get* call throws JSONException on a missing key, which skips all later fields and
        // leaves configModel's config string unchanged.
        try {
            JSONObject jo = new JSONObject(json);

            astroConfig.planets = jo.getString("planets");
            astroConfig.chartType = jo.getInt("chartType");
            // Since the field starts at 0 and is replaced by stored or returned values, the JSON
            // houseCusp is read only when the field is -1; for example, a stored house system 3
            // stays 3 after a preset rebuild.
            if (houseCusp != -1) {
                astroConfig.houseCusp = houseCusp;
            } else {
                astroConfig.houseCusp = jo.getInt("houseCusp");
            }
            astroConfig.a0Enable = jo.getString("a0Enable");
            astroConfig.a30Enable = jo.getString("a30Enable");
            astroConfig.a45Enable = jo.getString("a45Enable");
            astroConfig.a60Enable = jo.getString("a60Enable");
            astroConfig.a72Enable = jo.getString("a72Enable");
            astroConfig.a90Enable = jo.getString("a90Enable");
            astroConfig.a120Enable = jo.getString("a120Enable");
            astroConfig.a135Enable = jo.getString("a135Enable");
            astroConfig.a144Enable = jo.getString("a144Enable");
            astroConfig.a150Enable = jo.getString("a150Enable");
            astroConfig.a180Enable = jo.getString("a180Enable");
            // Orbs are fixed here whatever the JSON holds; the body offsets (sunAdd and the
            // others) are not touched and keep what the new AstroConfig holds.
            astroConfig.cont = 6;
            astroConfig.sext = 3;
            astroConfig.trit = 5;
            astroConfig.oppt = 5;
            astroConfig.squt = 5;
            astroConfig.a30t = 3;
            astroConfig.a45t = 3;
            astroConfig.a72t = 2;
            astroConfig.a135t = 3;
            astroConfig.a144t = 2;
            astroConfig.a150t = 3;

            // Serialized only after every field is set, so the stored string matches astroConfig.
            configModel.setAstroConfig(astroConfig.getJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds preset 2: only chartType comes from the JSON, and bodies, aspect flags, orbs and the
     * first seven body offsets are all fixed.
     */
    private void loadDefaultJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);

            // The same 24 codes as the values of planetNameMap, so every body row comes out
            // enabled in buildAllowednessLists.
            astroConfig.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top Node Chir Cere Pall Juno Vest Lili Fort Vert East Dec Bot";

            astroConfig.chartType = jo.getInt("chartType");
            if (houseCusp != -1) {
                astroConfig.houseCusp = houseCusp;
            } else {
                astroConfig.houseCusp = astroConfig.houseCusp;
            }
            // The 0°, 60°, 90°, 120° and 180° aspects are on and the six minor ones are off.
            astroConfig.a0Enable = "true";
            astroConfig.a30Enable = "false";
            astroConfig.a45Enable = "false";
            astroConfig.a60Enable = "true";
            astroConfig.a72Enable = "false";
            astroConfig.a90Enable = "true";
            astroConfig.a120Enable = "true";
            astroConfig.a135Enable = "false";
            astroConfig.a144Enable = "false";
            astroConfig.a150Enable = "false";
            astroConfig.a180Enable = "true";

            astroConfig.cont = 6;
            astroConfig.sext = 3;
            astroConfig.trit = 5;
            astroConfig.oppt = 5;
            astroConfig.squt = 5;
            astroConfig.a30t = 3;
            astroConfig.a45t = 3;
            astroConfig.a72t = 2;
            astroConfig.a135t = 3;
            astroConfig.a144t = 2;
            astroConfig.a150t = 3;

            // Only these seven bodies carry an offset in their list rows, so all offsets shown for
            // preset 2 are 0.
            astroConfig.sunAdd = 0;
            astroConfig.moonAdd = 0;
            astroConfig.mercAdd = 0;
            astroConfig.venuAdd = 0;
            astroConfig.marsAdd = 0;
            astroConfig.jupiAdd = 0;
            astroConfig.satuAdd = 0;

            configModel.setAstroConfig(astroConfig.getJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定列表与布局的点击事件
     */
    private void bindListeners() {
        // Both item listeners get the activity itself, so they can reach its state.
        startListView.setOnItemClickListener(new PlanetItemClickListener(AstroConfigActivity.this));
        phaseListView.setOnItemClickListener(new PhaseItemClickListener(AstroConfigActivity.this));
        houseLayout.setOnClickListener(this);
        modelLayout1.setOnClickListener(this);
        modelLayout2.setOnClickListener(this);
        modelLayout3.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 给两个ListView的List填充对象，区分状态
     */
    private void buildAllowednessLists() {

        // The body lists are reset to empty here and are filled only by changeState; the rows
        // built below go into planetList.
        activeStarts = new ArrayList<>();

        inactiveStarts = new ArrayList<>();

        // One row per body in a fixed order, 24 in all, each kept whether enabled or not; only its
        // state string differs.
        planetList = new ArrayList<>();
        AllowednessModel 太阳, 月亮, 水星, 金星, 火星, 木星, 土星, 天王, 海王, 冥王, 上升, 天顶, 北交, 凯龙,
                谷神, 智神, 婚神, 灶神, 莉莉斯, 福点, 宿命, 东方, 下降, 天底;

        // contains is a substring test on the space-separated codes, so "Sun Moon Asc" enables 太阳,
        // 月亮 and 上升 and disables the other 21.
        if (astroConfig.planets.contains("Sun")) {
            太阳 = new AllowednessModel();
            太阳.setName("太阳");
            太阳.setOffset(astroConfig.sunAdd + "");
            太阳.setState("true");
            太阳.setPosition(1);
            太阳.setType("start");
        } else {
            // Apart from the state string, this row is built the same way as in the branch above.
            太阳 = new AllowednessModel();
            太阳.setName("太阳");
            太阳.setOffset(astroConfig.sunAdd + "");
            太阳.setState("false");
            太阳.setPosition(1);
            太阳.setType("start");
        }

        planetList.add(太阳);

        if (astroConfig.planets.contains("Moon")) {
            月亮 = new AllowednessModel();
            月亮.setName("月亮");
            月亮.setOffset(astroConfig.moonAdd + "");
            月亮.setState("true");
            月亮.setPosition(2);
            月亮.setType("start");
        } else {
            月亮 = new AllowednessModel();
            月亮.setName("月亮");
            月亮.setOffset(astroConfig.moonAdd + "");
            月亮.setState("false");
            月亮.setPosition(2);
            月亮.setType("start");
        }

        planetList.add(月亮);

        if (astroConfig.planets.contains("Merc")) {
            水星 = new AllowednessModel();
            水星.setName("水星");
            水星.setOffset(astroConfig.mercAdd + "");
            水星.setState("true");
            水星.setPosition(3);
            水星.setType("start");
        } else {
            水星 = new AllowednessModel();
            水星.setName("水星");
            水星.setOffset(astroConfig.mercAdd + "");
            水星.setState("false");
            水星.setPosition(3);
            水星.setType("start");
        }

        planetList.add(水星);

        if (astroConfig.planets.contains("Venu")) {
            金星 = new AllowednessModel();
            金星.setName("金星");
            金星.setOffset(astroConfig.venuAdd + "");
            金星.setState("true");
            金星.setPosition(4);
            金星.setType("start");
        } else {
            金星 = new AllowednessModel();
            金星.setName("金星");
            金星.setOffset(astroConfig.venuAdd + "");
            金星.setState("false");
            金星.setPosition(4);
            金星.setType("start");
        }

        planetList.add(金星);

        if (astroConfig.planets.contains("Mars")) {
            火星 = new AllowednessModel();
            火星.setName("火星");
            火星.setOffset(astroConfig.marsAdd + "");
            火星.setState("true");
            火星.setPosition(5);
            火星.setType("start");
        } else {
            火星 = new AllowednessModel();
            火星.setName("火星");
            火星.setOffset(astroConfig.marsAdd + "");
            火星.setState("false");
            火星.setPosition(5);
            火星.setType("start");
        }

        planetList.add(火星);

        if (astroConfig.planets.contains("Jupi")) {
            木星 = new AllowednessModel();
            木星.setName("木星");
            木星.setOffset(astroConfig.jupiAdd + "");
            木星.setState("true");
            木星.setPosition(6);
            木星.setType("start");
        } else {
            木星 = new AllowednessModel();
            木星.setName("木星");
            木星.setOffset(astroConfig.jupiAdd + "");
            木星.setState("false");
            木星.setPosition(6);
            木星.setType("start");
        }

        planetList.add(木星);

        if (astroConfig.planets.contains("Satu")) {
            土星 = new AllowednessModel();
            土星.setName("土星");
            土星.setOffset(astroConfig.satuAdd + "");
            土星.setState("true");
            土星.setPosition(7);
            土星.setType("start");
        } else {
            土星 = new AllowednessModel();
            土星.setName("土星");
            土星.setOffset(astroConfig.satuAdd + "");
            土星.setState("false");
            土星.setPosition(7);
            土星.setType("start");
        }

        planetList.add(土星);

        // From here on, rows get no offset; only the seven bodies with an *Add field carry one.
        if (astroConfig.planets.contains("Uran")) {
            天王 = new AllowednessModel();
            天王.setName("天王");
            天王.setState("true");
            天王.setPosition(8);
            天王.setType("start");
        } else {
            天王 = new AllowednessModel();
            天王.setName("天王");
            天王.setState("false");
            天王.setPosition(8);
            天王.setType("start");
        }

        planetList.add(天王);

        if (astroConfig.planets.contains("Nept")) {
            海王 = new AllowednessModel();
            海王.setName("海王");
            海王.setState("true");
            海王.setPosition(9);
            海王.setType("start");
        } else {
            海王 = new AllowednessModel();
            海王.setName("海王");
            海王.setState("false");
            海王.setPosition(9);
            海王.setType("start");
        }

        planetList.add(海王);

        if (astroConfig.planets.contains("Plut")) {
            冥王 = new AllowednessModel();
            冥王.setName("冥王");
            冥王.setState("true");
            冥王.setPosition(10);
            冥王.setType("start");
        } else {
            冥王 = new AllowednessModel();
            冥王.setName("冥王");
            冥王.setState("false");
            冥王.setPosition(10);
            冥王.setType("start");
        }

        planetList.add(冥王);

        if (astroConfig.planets.contains("Asc")) {
            上升 = new AllowednessModel();
            上升.setName("上升");
            上升.setState("true");
            上升.setPosition(11);
            上升.setType("start");
        } else {
            上升 = new AllowednessModel();
            上升.setName("上升");
            上升.setState("false");
            上升.setPosition(11);
            上升.setType("start");
        }

        planetList.add(上升);

        if (astroConfig.planets.contains("Top")) {
            天顶 = new AllowednessModel();
            天顶.setName("天顶");
            天顶.setState("true");
            天顶.setPosition(12);
            天顶.setType("start");
        } else {
            天顶 = new AllowednessModel();
            天顶.setName("天顶");
            天顶.setState("false");
            天顶.setPosition(12);
            天顶.setType("start");
        }

        planetList.add(天顶);

        if (astroConfig.planets.contains("Node")) {
            北交 = new AllowednessModel();
            北交.setName("北交");
            北交.setState("true");
            北交.setPosition(13);
            北交.setType("start");
        } else {
            北交 = new AllowednessModel();
            北交.setName("北交");
            北交.setState("false");
            北交.setPosition(13);
            北交.setType("start");
        }

        planetList.add(北交);

        if (astroConfig.planets.contains("Chir")) {
            凯龙 = new AllowednessModel();
            凯龙.setName("凯龙");
            凯龙.setState("true");
            凯龙.setPosition(14);
            凯龙.setType("start");
        } else {
            凯龙 = new AllowednessModel();
            凯龙.setName("凯龙");
            凯龙.setState("false");
            凯龙.setPosition(14);
            凯龙.setType("start");
        }

        planetList.add(凯龙);

        if (astroConfig.planets.contains("Cere")) {
            谷神 = new AllowednessModel();
            谷神.setName("谷神");
            谷神.setState("true");
            谷神.setPosition(15);
            谷神.setType("start");
        } else {
            谷神 = new AllowednessModel();
            谷神.setName("谷神");
            谷神.setState("false");
            谷神.setPosition(15);
            谷神.setType("start");
        }

        planetList.add(谷神);

        if (astroConfig.planets.contains("Pall")) {
            智神 = new AllowednessModel();
            智神.setName("智神");
            智神.setState("true");
            智神.setPosition(16);
            智神.setType("start");
        } else {
            智神 = new AllowednessModel();
            智神.setName("智神");
            智神.setState("false");
            智神.setPosition(16);
            智神.setType("start");
        }

        planetList.add(智神);

        if (astroConfig.planets.contains("Juno")) {
            婚神 = new AllowednessModel();
            婚神.setName("婚神");
            婚神.setState("true");
            婚神.setPosition(17);
            婚神.setType("start");
        } else {
            婚神 = new AllowednessModel();
            婚神.setName("婚神");
            婚神.setState("false");
            婚神.setPosition(18);
            婚神.setType("start");
        }

        planetList.add(婚神);

        if (astroConfig.planets.contains("Vest")) {
            灶神 = new AllowednessModel();
            灶神.setName("灶神");
            灶神.setState("true");
            灶神.setPosition(19);
            灶神.setType("start");
        } else {
            灶神 = new AllowednessModel();
            灶神.setName("灶神");
            灶神.setState("false");
            灶神.setPosition(19);
            灶神.setType("start");
        }

        planetList.add(灶神);

        if (astroConfig.planets.contains("Lili")) {
            莉莉斯 = new AllowednessModel();
            莉莉斯.setName("莉莉斯");
            莉莉斯.setState("true");
            莉莉斯.setPosition(20);
            莉莉斯.setType("start");
        } else {
            莉莉斯 = new AllowednessModel();
            莉莉斯.setName("莉莉斯");
            莉莉斯.setState("false");
            莉莉斯.setPosition(20);
            莉莉斯.setType("start");
        }

        planetList.add(莉莉斯);

        if (astroConfig.planets.contains("Fort")) {
            福点 = new AllowednessModel();
            福点.setName("福点");
            福点.setState("true");
            福点.setPosition(21);
            福点.setType("start");
        } else {
            福点 = new AllowednessModel();
            福点.setName("福点");
            福点.setState("false");
            福点.setPosition(21);
            福点.setType("start");
        }

        planetList.add(福点);

        if (astroConfig.planets.contains("Vert")) {
            宿命 = new AllowednessModel();
            宿命.setName("宿命");
            宿命.setState("true");
            宿命.setPosition(22);
            宿命.setType("start");
        } else {
            宿命 = new AllowednessModel();
            宿命.setName("宿命");
            宿命.setState("false");
            宿命.setPosition(22);
            宿命.setType("start");
        }

        planetList.add(宿命);

        if (astroConfig.planets.contains("East")) {
            东方 = new AllowednessModel();
            东方.setName("东方");
            东方.setState("true");
            东方.setPosition(23);
            东方.setType("start");
        } else {
            东方 = new AllowednessModel();
            东方.setName("东方");
            东方.setState("false");
            东方.setPosition(23);
            东方.setType("start");
        }

        planetList.add(东方);

        if (astroConfig.planets.contains("Dec")) {
            下降 = new AllowednessModel();
            下降.setName("下降");
            下降.setState("true");
            下降.setPosition(24);
            下降.setType("start");
        } else {
            下降 = new AllowednessModel();
            下降.setName("下降");
            下降.setState("false");
            下降.setPosition(24);
            下降.setType("start");
        }

        planetList.add(下降);

        if (astroConfig.planets.contains("Bot")) {
            天底 = new AllowednessModel();
            天底.setName("天底");
            天底.setState("true");
            天底.setPosition(25);
            天底.setType("start");
        } else {
            天底 = new AllowednessModel();
            天底.setName("天底");
            天底.setState("false");
            天底.setPosition(25);
            天底.setType("start");
        }

        planetList.add(天底);


        // Unlike the bodies, each aspect row goes into either the active or the inactive list,
        // never both.
        activePhases = new ArrayList<>();
        inactivePhases = new ArrayList<>();

        // The order is the five major aspects at positions 1 to 5, then 30°, 45°, 72°, 135°, 144°
        // and 150° at positions 6 to 11.
        AllowednessModel a0, a30, a45, a60, a72, a90, a120, a135, a144, a150, a180;

        // equals is exact and case-sensitive, so any flag text other than "true" counts as off.
        if (astroConfig.a0Enable.equals("true")) {
            a0 = new AllowednessModel();
            a0.setName("0度相位");
            // Each aspect's offset comes from its own orb field: cont for 0°, sext for 60°, squt
            // for 90°, trit for 120°, oppt for 180°, and the matching aNt field for the others.
            a0.setOffset(astroConfig.cont + "");
            a0.setState("true");
            a0.setType("phase");
            a0.setPosition(1);

            activePhases.add(a0);
        } else {
            a0 = new AllowednessModel();
            a0.setName("0度相位");
            a0.setOffset(astroConfig.cont + "");
            a0.setState("false");
            a0.setType("phase");
            a0.setPosition(1);

            inactivePhases.add(a0);
        }

        if (astroConfig.a60Enable.equals("true")) {
            a60 = new AllowednessModel();
            a60.setName("60度相位");
            a60.setOffset(astroConfig.sext + "");
            a60.setState("true");
            a60.setType("phase");
            a60.setPosition(2);
            activePhases.add(a60);
        } else {
            a60 = new AllowednessModel();
            a60.setName("60度相位");
            a60.setOffset(astroConfig.sext + "");
            a60.setState("false");
            a60.setType("phase");
            a60.setPosition(2);
            inactivePhases.add(a60);
        }

        if (astroConfig.a90Enable.equals("true")) {
            a90 = new AllowednessModel();
            a90.setName("90度相位");
            a90.setOffset(astroConfig.squt + "");
            a90.setState("true");
            a90.setType("phase");
            a90.setPosition(3);
            activePhases.add(a90);
        } else {
            a90 = new AllowednessModel();
            a90.setName("90度相位");
            a90.setOffset(astroConfig.squt + "");
            a90.setState("false");
            a90.setType("phase");
            a90.setPosition(3);
            inactivePhases.add(a90);
        }

        if (astroConfig.a120Enable.equals("true")) {
            a120 = new AllowednessModel();
            a120.setName("120度相位");
            a120.setOffset(astroConfig.trit + "");
            a120.setState("true");
            a120.setType("phase");
            a120.setPosition(4);
            activePhases.add(a120);
        } else {
            a120 = new AllowednessModel();
            a120.setName("120度相位");
            a120.setOffset(astroConfig.trit + "");
            a120.setState("false");
            a120.setType("phase");
            a120.setPosition(4);
            inactivePhases.add(a120);
        }

        if (astroConfig.a180Enable.equals("true")) {
            a180 = new AllowednessModel();
            a180.setName("180度相位");
            a180.setOffset(astroConfig.oppt + "");
            a180.setState("true");
            a180.setType("phase");
            a180.setPosition(5);
            activePhases.add(a180);
        } else {
            a180 = new AllowednessModel();
            a180.setName("180度相位");
            a180.setOffset(astroConfig.oppt + "");
            a180.setState("false");
            a180.setType("phase");
            a180.setPosition(5);
            inactivePhases.add(a180);
        }

        if (astroConfig.a30Enable.equals("true")) {
            a30 = new AllowednessModel();
            a30.setName("30度相位");
            a30.setOffset(astroConfig.a30t + "");
            a30.setState("true");
            a30.setType("phase");
            a30.setPosition(6);
            activePhases.add(a30);
        } else {
            a30 = new AllowednessModel();
            a30.setName("30度相位");
            a30.setOffset(astroConfig.a30t + "");
            a30.setState("false");
            a30.setType("phase");
            a30.setPosition(6);
            inactivePhases.add(a30);
        }

        if (astroConfig.a45Enable.equals("true")) {
            a45 = new AllowednessModel();
            a45.setName("45度相位");
            a45.setOffset(astroConfig.a45t + "");
            a45.setState("true");
            a45.setType("phase");
            a45.setPosition(7);
            activePhases.add(a45);
        } else {
            a45 = new AllowednessModel();
            a45.setName("45度相位");
            a45.setOffset(astroConfig.a45t + "");
            a45.setState("false");
            a45.setType("phase");
            a45.setPosition(7);
            inactivePhases.add(a45);
        }

        if (astroConfig.a72Enable.equals("true")) {
            a72 = new AllowednessModel();
            a72.setName("72度相位");
            a72.setOffset(astroConfig.a72t + "");
            a72.setState("true");
            a72.setType("phase");
            a72.setPosition(8);
            activePhases.add(a72);
        } else {
            a72 = new AllowednessModel();
            a72.setName("72度相位");
            a72.setOffset(astroConfig.a72t + "");
            a72.setState("false");
            a72.setType("phase");
            a72.setPosition(8);
            inactivePhases.add(a72);
        }

        if (astroConfig.a135Enable.equals("true")) {
            a135 = new AllowednessModel();
            a135.setName("135度相位");
            a135.setOffset(astroConfig.a135t + "");
            a135.setState("true");
            a135.setType("phase");
            a135.setPosition(9);
            activePhases.add(a135);
        } else {
            a135 = new AllowednessModel();
            a135.setName("135度相位");
            a135.setOffset(astroConfig.a135t + "");
            a135.setState("false");
            a135.setType("phase");
            a135.setPosition(9);
            inactivePhases.add(a135);
        }

        if (astroConfig.a144Enable.equals("true")) {
            a144 = new AllowednessModel();
            a144.setName("144度相位");
            a144.setOffset(astroConfig.a144t + "");
            a144.setState("true");
            a144.setType("phase");
            a144.setPosition(10);
            activePhases.add(a144);
        } else {
            a144 = new AllowednessModel();
            a144.setName("144度相位");
            a144.setOffset(astroConfig.a144t + "");
            a144.setState("false");
            a144.setType("phase");
            a144.setPosition(10);
            inactivePhases.add(a144);
        }

        if (astroConfig.a150Enable.equals("true")) {
            a150 = new AllowednessModel();
            a150.setName("150度相位");
            a150.setOffset(astroConfig.a150t + "");
            a150.setState("true");
            a150.setType("phase");
            a150.setPosition(11);
            activePhases.add(a150);
        } else {
            a150 = new AllowednessModel();
            a150.setName("150度相位");
            a150.setOffset(astroConfig.a150t + "");
            a150.setState("false");
            a150.setType("phase");
            a150.setPosition(11);
            inactivePhases.add(a150);
        }

        // Every list and field above is assigned before Thread.start, which makes them visible to
        // ConfigSaveTask on its worker thread.
        showDialog();

        new Thread(new ConfigSaveTask(this)).start();
    }

    /**
     * lister点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.rl_astro_house:

                intent = new Intent(AstroConfigActivity.this, AstroDetailActivity.class);
                intent.putExtra("chartType", chartType);
                intent.putExtra("configType", 0);
                // Request code 2001 matches the onActivityResult branch that expects result 2002
                // with a houseCusp extra.
                ActivityTransitions.startActivityForResultSlideInRight(this, intent, 2001);

                break;
            case R.id.rl_astro_1:

                // A tap on a different mode calls selectModel with logout false: preset 1 asks
                // through the reset dialog, preset 2 saves and closes at once, and custom switches
                // immediately.
                if (currentModel != 1) {
                    selectModel(1, false);
                }

                break;
            case R.id.rl_astro_2:
                if (currentModel != 2) {
                    selectModel(2, false);
                }
                break;
            case R.id.rl_astro_3:
                if (currentModel != 3) {
                    selectModel(3, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 应用默认设置，并绑定到数据库
     */
    private void applyDefaultModel2(boolean needInsert) {
        // Unlike preset 1, no config string is set before parsing, so if loadDefaultJson fails
        // configModel has none.
        String defaultConf = ChartApi.getDefaultConf(chartType);
        configModel = new AstroConfigModleNew();
        astroConfig = new AstroConfig();

        String configId = "astr";
        configId += UuidFormatter.randomUUID();
        configModel.setId(configId);
        configModel.setChartType(chartType);
        configModel.setAuthorId(AppConfig.getUserId());
        configModel.setModel(2);
        loadDefaultJson(defaultConf);

        if (needInsert) {
            try {
                saveOwnConfig();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // finish() only schedules the close; execution continues into buildAllowednessLists
            // below.
            finish();
        }

        buildAllowednessLists();
    }

    /**
     * 模型选择操作封装
     */
    private void selectModel(int model, boolean logout) {

        // logout true applies the mode directly, as on load; false is a user tap, which routes
        // presets 1 and 2 through the dialog or through an immediate save.
        SilentLog.i("Ink", "选择--" + model);

        if (model == 1) {
            if (logout) {
                // Presets 1 and 2 rebuild astroConfig here without saving it.
                applyDefaultModel1(false);
                currentModel = 1;
                checkIcon1.setVisibility(View.VISIBLE);
                checkIcon2.setVisibility(View.GONE);
                checkIcon3.setVisibility(View.GONE);
                tempLayout.setVisibility(View.GONE);
            } else {
                resetDialog.show();
            }
        } else if (model == 2) {
            if (logout) {
                applyDefaultModel2(false);
                currentModel = 2;
                checkIcon1.setVisibility(View.GONE);
                checkIcon2.setVisibility(View.VISIBLE);
                checkIcon3.setVisibility(View.GONE);
                tempLayout.setVisibility(View.GONE);
            } else {
                saveDefaultAndClose();
            }
        } else if (model == 3) {
            // Custom mode rebuilds from whatever astroConfig holds now: the stored row on load, or
            // the last preset applied if the user switches from one.
            buildAllowednessLists();
            currentModel = 3;
            checkIcon1.setVisibility(View.GONE);
            checkIcon2.setVisibility(View.GONE);
            checkIcon3.setVisibility(View.VISIBLE);
            // The custom-only section is shown only in mode 3.
            tempLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *改变星与相位的配置
     *
     * @param allowednessModel 指定模型
     * @param enable 原来是否选择
     */
    public void changeState(AllowednessModel allowednessModel, boolean enable, String type) {
        // enable is the row's previous state, so it is inverted; any type ending in "start" takes
        // this branch, while the other two branches need an exact match.
        if (type.endsWith("start")) {
            if (enable) {
                allowednessModel.setState("false");
            } else {
                allowednessModel.setState("true");
            }
            try {
                // The update matches rows by name only; the body and aspect display names do not
                // overlap, so a body update never touches an aspect row.
                database.update(allowednessModel, WhereBuilder.b("name", "=", allowednessModel.getName()));

                // The lists are re-read from the database rather than edited in memory; on a
                // DbException the previous lists stay and are still passed to the adapter below.
                activeStarts = database.findAll(Selector.from(AllowednessModel.class)
                        .where("type", "=", "start")
                        .and("state", "=", "true")
                        .orderBy("position", false));

                inactiveStarts = database.findAll(Selector.from(AllowednessModel.class)
                        .where("type", "=", "start")
                        .and("state", "=", "false")
                        .orderBy("position", false));

            } catch (DbException e) {
                e.printStackTrace();
            }
            // When the adapter holds fewer than 25 rows only the active list is passed; otherwise
            // both the active and the inactive list are.
            if (startAdapter.getCount() < 25) {
                startAdapter.setData(activeStarts);
            } else {
                startAdapter.setData(activeStarts, inactiveStarts);
            }
        } else if (type.equals("phase")) {
            if (enable) {
                allowednessModel.setState("false");
            } else {
                allowednessModel.setState("true");
            }

            try {
                database.update(allowednessModel, WhereBuilder.b("name", "=", allowednessModel.getName()));
                activePhases = database
                        .findAll(Selector.from(AllowednessModel.class)
                                .where("type", "=", "phase")
                                .and("state", "=", "true")
                                .orderBy("position", false));
                inactivePhases = database
                        .findAll(Selector.from(AllowednessModel.class)
                                .where("type", "=", "phase")
                                .and("state", "=", "false")
                                .orderBy("position", false));
            } catch (DbException e) {
                e.printStackTrace();
            }

            // The same rule as for bodies, with a threshold of 12 rows.
            if (phaseAdapter.getCount() < 12) {
                phaseAdapter.setData(activePhases);
            } else {
                phaseAdapter.setData(activePhases, inactivePhases);
            }
        } else if (type.equals("offset")) {

            String phase = allowednessModel.getType();
            try {
                database.update(allowednessModel, WhereBuilder.b("name", "=", allowednessModel.getName()));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (phase.equals("start")) {
                try {
                    activeStarts = database
                            .findAll(Selector.from(AllowednessModel.class)
                                    .where("type", "=", "start")
                                    .and("state", "=", "true")
                                    .orderBy("position", false));
                } catch (DbException e) {
                    e.printStackTrace();
                }

            } else if (phase.equals("phase")) {
                try {
                    activePhases = database
                            .findAll(Selector.from(AllowednessModel.class)
                                    .where("type", "=", "phase")
                                    .and("state", "=", "true")
                                    .orderBy("position", false));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 得到外部修改值,更新容许度或宫位制
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1002 carries new orb text for the row at position in the list named by type, and
        // the matching adapter applies it.
        if (requestCode == 1001 && resultCode == 1002) {
            String allowedness = data.getStringExtra("allowedness");
            int position = data.getIntExtra("position", -1);
            String type = data.getStringExtra("type");
            if (type.equals("start")) {
                startAdapter.modifyAllowned(position, allowedness);
            } else if (type.equals("phase")) {
                phaseAdapter.modifyAllowned(position, allowedness);
            }
        } else if (requestCode == 2001 && resultCode == 2002) {
            // Kept in the field so the next preset rebuild uses this house system; the value is -1
            // when the extra is missing.
            houseCusp = data.getIntExtra("houseCusp", -1);
            detailText.setText(AstroConfig.HOUSE_CUSP[houseCusp]);
        }
    }

    /**
     * 从保存的配置模型中解析出astroConfig
     */
    private void loadConfigModel(AstroConfigModleNew configModel) {
        // Each get* call throws on a missing key; fields parsed before that key stay set, and
        // later ones keep the values of the fresh AstroConfig.
        String configJson = configModel.getAstroConfig();
        try {
            JSONObject jo = new JSONObject(configJson);

            astroConfig.planets = jo.getString("planets");
            astroConfig.chartType = jo.getInt("chartType");
            astroConfig.houseCusp = jo.getInt("houseCusp");
            astroConfig.a0Enable = jo.getString("a0Enable");
            astroConfig.a30Enable = jo.getString("a30Enable");
            astroConfig.a45Enable = jo.getString("a45Enable");
            astroConfig.a60Enable = jo.getString("a60Enable");
            astroConfig.a72Enable = jo.getString("a72Enable");
            astroConfig.a90Enable = jo.getString("a90Enable");
            astroConfig.a120Enable = jo.getString("a120Enable");
            astroConfig.a135Enable = jo.getString("a135Enable");
            astroConfig.a144Enable = jo.getString("a144Enable");
            astroConfig.a150Enable = jo.getString("a150Enable");
            astroConfig.a180Enable = jo.getString("a180Enable");
            //添加的各个星的值
            astroConfig.sunAdd = jo.getDouble("sunAdd");
            astroConfig.moonAdd = jo.getDouble("moonAdd");
            astroConfig.mercAdd = jo.getDouble("mercAdd");
            astroConfig.venuAdd = jo.getDouble("venuAdd");
            astroConfig.marsAdd = jo.getDouble("marsAdd");
            astroConfig.jupiAdd = jo.getDouble("jupiAdd");
            astroConfig.satuAdd = jo.getDouble("satuAdd");
            astroConfig.cont = jo.getInt("cont");
            astroConfig.sext = jo.getInt("sext");
            astroConfig.trit = jo.getInt("trit");
            astroConfig.oppt = jo.getInt("oppt");
            astroConfig.squt = jo.getInt("squt");
            astroConfig.a30t = jo.getInt("a30t");
            astroConfig.a45t = jo.getInt("a45t");
            astroConfig.a72t = jo.getInt("a72t");
            astroConfig.a135t = jo.getInt("a135t");
            astroConfig.a144t = jo.getInt("a144t");
            astroConfig.a150t = jo.getInt("a150t");

            // Replaced with the activity's chartType, so the value parsed from the stored JSON is
            // never kept.
            astroConfig.chartType = chartType;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新读取用户所选择的星于相位，更新用户的数据库数据
     */
    private void saveConfig() {

        // The map is rebuilt on each call; it is read after this method returns, since the task
        // only starts at the end.
        planetNameMap = new HashMap<String, String>();
        planetNameMap.put("太阳", "Sun");
        planetNameMap.put("月亮", "Moon");
        planetNameMap.put("水星", "Merc");
        planetNameMap.put("金星", "Venu");
        planetNameMap.put("火星", "Mars");
        planetNameMap.put("木星", "Jupi");
        planetNameMap.put("土星", "Satu");
        planetNameMap.put("天王", "Uran");
        planetNameMap.put("海王", "Nept");
        planetNameMap.put("冥王", "Plut");
        planetNameMap.put("上升", "Asc");
        planetNameMap.put("天顶", "Top");
        planetNameMap.put("北交", "Node");
        planetNameMap.put("凯龙", "Chir");
        planetNameMap.put("谷神", "Cere");
        planetNameMap.put("智神", "Pall");
        planetNameMap.put("婚神", "Juno");
        planetNameMap.put("灶神", "Vest");
        planetNameMap.put("莉莉斯", "Lili");
        planetNameMap.put("福点", "Fort");
        planetNameMap.put("宿命", "Vert");
        planetNameMap.put("东方", "East");
        planetNameMap.put("下降", "Dec");
        planetNameMap.put("天底", "Bot");

        // Both adapter lists and the map are assigned before Thread.start, which makes them
        // visible to AstroConfigReloadTask.
        savedStarts = startAdapter.getALlList();

        savedPhases = phaseAdapter.getALlList();

        SilentLog.d("astroConfig","aaaaa");

        //使用异步保存数据库
        new Thread(new AstroConfigReloadTask(this)).start();
    }

    /**
     * 返回事件
     *
     * @param view 返回点击
     */
    @Override
    public void back(View view) {
        // Each mode saves through its own path before leaving: custom through saveConfig, preset 1
        // by writing applyDefaultModel1(true), and preset 2 by writing and finishing in
        // applyDefaultModel2(true); currentModel 0 saves nothing.
        SilentLog.d("astroConfig",currentModel + "");
        if (currentModel == 3) {
            saveConfig();
        } else if (currentModel == 1) {
            applyDefaultModel1(true);
        } else if (currentModel == 2) {
            applyDefaultModel2(true);
        }

        super.back(view);
    }

    /**
     * 监听回退键
     */
    @Override
    public void onBackPressed() {
        // This mirrors back() so that both exits save the active mode the same way.
        if (currentModel == 3) {
            saveConfig();
        } else if (currentModel == 1) {
            applyDefaultModel1(true);
        } else if (currentModel == 2) {
            applyDefaultModel2(true);
        }

        super.onBackPressed();
    }
}
