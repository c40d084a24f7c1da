/*
 * Lets the user edit one chart type's astrology settings: the house system, which bodies are
 * shown, per-body aspect weights, and per-aspect enable flags and orbs. Intent extras pick the
 * chart type and which of five views to show. The stored settings for the current user and chart
 * type are read from the local database into config. From there the screen shows either a pick
 * list or a detail panel with a toggle and a plus/minus stepper. The selected body or aspect name
 * travels as the tag on the toggle, add and subtract views, and every handler switches on that tag
 * to decide which config field to change; onDestroy writes config back.
 */
package com.valrato.cc.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.chart.AstroTables;
import app.chart.TagGenerator;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.chart.modle.AstroConfig;
import com.valrato.cc.chart.modle.AstroConfigModleNew;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 占星详细页面
 */
public class AstroDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Working copy of the settings. It starts as a fresh AstroConfig and is overwritten by
	 * loadLocalConfig only when a stored record exists, so without one the defaults of AstroConfig
	 * are what the screen shows and edits.
	 */
	AstroConfig config;
	ToggleButton toggleButton;
	private TextView showLabel;
	private TextView posLabel;
	private RelativeLayout posLayout;
	private TextView numText;
	private TextView addButton;
	private TextView subtractButton;

	private ListView detailList;
	private RelativeLayout detailLayout;

	private ConfigListAdapter adapter;

	private List<String> aspectNames;
	private List<String> positionNames;

	/**
	 * 0 is the house-system list, 1 a body detail panel, 2 the body list, 3 an aspect detail panel
	 * and 4 the aspect list; any other value leaves both the list and the panel at their layout
	 * defaults.
	 */
	private int configType;// 视图展示内容类型
	private int chartType;// 星盘类型
	/**
	 * These start at -1 and receive a copy of the matching orb from config only when
	 * loadAspectState shows that aspect; the stepper changes config, not these fields.
	 */
	private int contCount = -1;
	private int sextCount = -1;
	private int tritCount = -1;
	private int opptCount = -1;
	private int squtCount = -1;
	private int a30Count = -1;
	private int a45Count = -1;
	private int a72Count = -1;
	private int a135Count = -1;
	private int a144Count = -1;
	private int a150Count = -1;
	
	/**
	 * Set in initViews and used by both the load in initData and the save in onDestroy.
	 */
	com.lidroid.xutils.DbUtils itemDb;
	
	/**
	 * Stays null when no row matches the chart type and user, which also turns off the save in
	 * onDestroy.
	 */
	AstroConfigModleNew configModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_astro_detail);
		// The order matters: initData needs the views, adapter and itemDb from initViews.
		// bindListeners runs last, so the setChecked call made while building the first view
		// happens before the toggle has a listener.
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		toggleButton = findViewById(R.id.tb_astro);

		showLabel = findViewById(R.id.tv_astro_show);
		posLabel = findViewById(R.id.tv_astro_pos);
		addButton = findViewById(R.id.tv_astro_add);
		subtractButton = findViewById(R.id.tv_astro_subtract);
		numText = findViewById(R.id.tv_astro_num);

		detailList = findViewById(R.id.lv_astro_detail);
		adapter = new ConfigListAdapter(this);
		detailList.setAdapter(adapter);
		detailLayout = findViewById(R.id.rl_astro_detail);

		itemDb=DbCacheManager.getSelfItemDb();
		
		posLayout = findViewById(R.id.rl_astro_pos);
	}

	private void initData() {
		// Both default to -1 when the extra is absent; chartType must be supplied, because it is
		// used straight away as an index into CHART_NAMES_CN and as the query value.
		configType = getIntent().getIntExtra("configType", -1);
		chartType = getIntent().getIntExtra("chartType", -1);

		String planetName = getIntent().getStringExtra("astro");
		String aspect = getIntent().getStringExtra("pos");

		config = new AstroConfig();
		
		// titleText is not declared in this class; it is assigned here and given the chart name
		// for chartType.
		titleText = findViewById(R.id.tv_app_title);
		titleText.setText(AstroTables.CHART_NAMES_CN[chartType]);
		try {
			// Selects the first row whose chartType matches and whose authorId is the current user
			// id; findFirst yields null when nothing matches, and that skips loadLocalConfig.
			configModel = (AstroConfigModleNew)itemDb.findFirst(com.lidroid.xutils.db.sqlite.Selector.from(AstroConfigModleNew.class)
					.where("chartType", "=",chartType).and(com.lidroid.xutils.db.sqlite.WhereBuilder.b("authorId", "=", AppConfig.getUserId())));
			if(configModel!=null){
				loadLocalConfig();
			}
			SilentLog.i("php", "选择宫位页面显示--->"+configModel);
		} catch (com.lidroid.xutils.exception.DbException e1) {
			e1.printStackTrace();
		}
		

		// The position clicked in this list is stored as houseCusp, so the list order must follow
		// AstroConfig.HOUSE_CUSP.
		if (configType == 0) {// 切换宫位
			detailList.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			List<String> houseList = new ArrayList<String>();
			for (int i = 0; i < AstroConfig.HOUSE_CUSP.length; i++) {
				houseList.add(AstroConfig.HOUSE_CUSP[i]);
			}
			adapter.setListData(houseList);
		} else if (configType == 1) {
			// The toggle is checked here whatever the planets string holds. The weight row appears
			// only for the seven bodies listed below; any other name hides it.
			toggleButton.setChecked(true);
			addButton.setTag(planetName);
			subtractButton.setTag(planetName);
			detailList.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			showLabel.setText("显示星体");
			posLabel.setText("相位加权");
			if (planetName != null) {
				toggleButton.setTag(planetName);
				switch (planetName) {
					case "太阳" :
						double sunAdd = config.sunAdd;
						numText.setText(sunAdd + "");
						posLayout.setVisibility(View.VISIBLE);
						break;
					case "月亮" :
						double moonAdd = config.moonAdd;
						numText.setText(moonAdd + "");
						posLayout.setVisibility(View.VISIBLE);
						break;
					case "水星" :
						double mercAdd = config.mercAdd;
						numText.setText(mercAdd + "");
						posLayout.setVisibility(View.VISIBLE);
						break;
					case "金星" :
						double venuAdd = config.venuAdd;
						numText.setText(venuAdd + "");
						posLayout.setVisibility(View.VISIBLE);
						break;
					case "火星" :
						double marsAdd = config.marsAdd;
						numText.setText(marsAdd + "");
						posLayout.setVisibility(View.VISIBLE);
						break;
					case "木星" :
						double jupiAdd = config.jupiAdd;
						numText.setText(jupiAdd + "");
						posLayout.setVisibility(View.VISIBLE);
						break;
					case "土星" :
						double satuAdd = config.satuAdd;
						numText.setText(satuAdd + "");
						posLayout.setVisibility(View.VISIBLE);
						break;

					default :
						posLayout.setVisibility(View.GONE);
						break;
				}
			}
		} else if (configType == 2) {
			detailList.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			// Each body id is mapped to its display text, and onItemClick indexes this list by
			// position. Its entries must match the Chinese case labels used by setAspectEnable and
			// onItemClick.
			positionNames = new ArrayList<String>();
			for (int i = 0; i < AstroTables.ALL_BODY_IDS.length; i++) {
				positionNames.add(TagGenerator.SYMBOL_TEXT.get(AstroTables.ALL_BODY_IDS[i]));
			}
			adapter.setListData(positionNames);
			toggleButton.setTag(aspect);
		} else if (configType == 3) {
			SilentLog.d("chartType", "mAstroConfig:   " + config.toString());
			detailList.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			showLabel.setText("启用此相位");
			posLabel.setText("相位容许度");
			toggleButton.setTag(aspect);
			addButton.setTag(aspect);
			subtractButton.setTag(aspect);
			if (aspect != null) {
				loadAspectState(aspect);
			}
		} else if (configType == 4) {
			detailList.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			// onItemClick reads these by position, and the strings must match the case labels in
			// setAspectEnable, increaseAspect, decreaseAspect and loadAspectState; renaming one
			// here silently disables it there.
			aspectNames = new ArrayList<String>();
			aspectNames.add("0度相位");
			aspectNames.add("60度相位");
			aspectNames.add("90度相位");
			aspectNames.add("120度相位");
			aspectNames.add("180度相位");

			aspectNames.add("30度相位");
			aspectNames.add("45度相位");
			aspectNames.add("72度相位");
			aspectNames.add("135度相位");
			aspectNames.add("144度相位");
			aspectNames.add("150度相位");

			adapter.setListData(aspectNames);
		}
	}

	//从本地取数据，更新配置
	private void loadLocalConfig(){
		// Each getString, getInt or getDouble throws JSONException when its key is missing. Fields
		// read before that key keep their new values, later ones keep their defaults, and the
		// chartType override below is skipped.
		String config1 = configModel.getAstroConfig();
		try {
			JSONObject object = new JSONObject(config1);
			config.planets = object.getString("planets");
			config.chartType = object.getInt("chartType");
			config.houseCusp = object.getInt("houseCusp");
			//相位开启不开启,，"true" 或者 “false”
			config.a0Enable = object.getString("a0Enable");
			config.a30Enable = object.getString("a30Enable");
			config.a45Enable = object.getString("a45Enable");
			config.a60Enable = object.getString("a60Enable");
			config.a72Enable = object.getString("a72Enable");
			config.a90Enable = object.getString("a90Enable");
			config.a120Enable = object.getString("a120Enable");
			config.a135Enable = object.getString("a135Enable");
			config.a144Enable = object.getString("a144Enable");
			config.a150Enable = object.getString("a150Enable");
			config.a180Enable = object.getString("a180Enable");
			// 星体相位加权
			config.sunAdd = object.getDouble("sunAdd");
			config.moonAdd = object.getDouble("moonAdd");
			config.mercAdd = object.getDouble("mercAdd");
			config.venuAdd = object.getDouble("venuAdd");
			config.marsAdd = object.getDouble("marsAdd");
			config.jupiAdd = object.getDouble("jupiAdd");
			config.satuAdd = object.getDouble("satuAdd");
			// 相位容许度
			config.cont =object.getInt("cont");
			config.sext =object.getInt("sext");
			config.trit =object.getInt("trit");
			config.oppt =object.getInt("oppt");
			config.squt =object.getInt("squt");
			config.a30t =object.getInt("a30t");
			config.a45t =object.getInt("a45t");
			config.a72t =object.getInt("a72t");
			config.a135t =object.getInt("a135t");
			config.a144t =object.getInt("a144t");
			config.a150t =object.getInt("a150t");
			// Replaces the chartType read from JSON with the one from the intent, so config always
			// matches the query used to find the record.
			config.chartType = chartType;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void bindListeners() {
		detailList.setOnItemClickListener(this);
		toggleButton.setOnCheckedChangeListener(new AstroDetailSwitchListener(this));
		addButton.setOnClickListener(this);
		subtractButton.setOnClickListener(this);
	}

	/**
	 * Two switches run one after the other. An aspect name matches only the first, which stores
	 * the "true" or "false" string flag. A body name matches only the second, which maps the
	 * display name to the short code kept in planets. Names matching neither change nothing.
	 */
	private void setAspectEnable(String aspectName, boolean toggle) {
		switch (aspectName) {
			case "0度相位" :
				if (toggle) {
					config.a0Enable = "true";
				} else {
					config.a0Enable = "false";
				}
				break;
			case "60度相位" :
				if (toggle) {
					config.a60Enable = "true";
				} else {
					config.a60Enable = "false";
				}
				break;
			case "90度相位" :
				if (toggle) {
					config.a90Enable = "true";
				} else {
					config.a90Enable = "false";
				}
				break;
			case "120度相位" :
				if (toggle) {
					config.a120Enable = "true";
				} else {
					config.a120Enable = "false";
				}
				break;
			case "180度相位" :
				if (toggle) {
					config.a180Enable = "true";
				} else {
					config.a180Enable = "false";
				}
				break;
			case "30度相位" :
				if (toggle) {
					config.a30Enable = "true";
				} else {
					config.a30Enable = "false";
				}
				break;
			case "45度相位" :
				if (toggle) {
					config.a45Enable = "true";
				} else {
					config.a45Enable = "false";
				}
				break;
			case "72度相位" :
				if (toggle) {
					config.a72Enable = "true";
				} else {
					config.a72Enable = "false";
				}
				break;
			case "135度相位" :
				if (toggle) {
					config.a135Enable = "true";
				} else {
					config.a135Enable = "false";
				}
				break;
			case "144度相位" :
				if (toggle) {
					config.a144Enable = "true";
				} else {
					config.a144Enable = "false";
				}
				break;
			case "150度相位" :
				if (toggle) {
					config.a150Enable = "true";
				} else {
					config.a150Enable = "false";
				}
				break;

			default :
				break;
		}
		switch (aspectName) {
			case "太阳" :
				togglePlanet("Sun", toggle);
				break;
			case "月亮" :
				togglePlanet("Moon", toggle);
				break;
			case "水星" :
				togglePlanet("Merc", toggle);
				break;
			case "金星" :
				togglePlanet("Venu", toggle);
				break;
			case "火星" :
				togglePlanet("Mars", toggle);
				break;
			case "木星" :
				togglePlanet("Jupi", toggle);
				break;
			case "土星" :
				togglePlanet("Satu", toggle);
				break;
			case "天王" :
				togglePlanet("Uran", toggle);
				break;
			case "海王" :
				togglePlanet("Nept", toggle);
				break;
			case "冥王" :
				togglePlanet("Plut", toggle);
				break;

			case "凯龙" :
				togglePlanet("Chir", toggle);
				break;
			case "谷神" :
				togglePlanet("Cere", toggle);
				break;
			case "智神" :
				togglePlanet("Pall", toggle);
				break;
			case "婚神" :
				togglePlanet("Juno", toggle);
				break;
			case "灶神" :
				togglePlanet("Vest", toggle);
				break;

			case "北交" :
				togglePlanet("Node", toggle);
				break;
			case "莉莉斯" :
				togglePlanet("Lili", toggle);
				break;
			case "福点" :
				togglePlanet("Fort", toggle);
				break;
			case "宿命" :
				togglePlanet("Vert", toggle);
				break;

			case "东方" :
				togglePlanet("East", toggle);
				break;
			case "天顶" :
				togglePlanet("Top", toggle);
				break;
			case "下降" :
				togglePlanet("Dec", toggle);
				break;
			case "天底" :
				togglePlanet("Bot", toggle);
				break;
			case "上升" :
				togglePlanet("Asc", toggle);
				break;

			default :
				break;
		}
	}

	/**
	 * Orbs are ints stepped by 1, and the seven body weights are doubles stepped by 0.5, with no
	 * upper bound. For example, a sunAdd of 1.0 becomes 1.5 and is shown as "1.5". The number
	 * label is updated in the same step.
	 */
	private void increaseAspect(String aspectName) {
		switch (aspectName) {
			case "0度相位" :
				config.cont++;
				numText.setText("" + config.cont);
				break;
			case "60度相位" :
				config.sext++;
				numText.setText("" + config.sext);
				break;
			case "90度相位" :
				config.squt++;

				numText.setText("" + config.squt);
				break;
			case "120度相位" :
				config.trit++;
				numText.setText("" + config.trit);
				break;
			case "180度相位" :
				config.oppt++;
				numText.setText("" + config.oppt);
				break;
			case "30度相位" :
				config.a30t++;
				numText.setText("" + config.a30t);
				break;
			case "45度相位" :
				config.a45t++;
				numText.setText("" + config.a45t);
				break;
			case "72度相位" :
				config.a72t++;
				numText.setText("" + config.a72t);
				break;
			case "135度相位" :
				config.a135t++;
				numText.setText("" + config.a135t);
				break;
			case "144度相位" :
				config.a144t++;
				numText.setText("" + config.a144t);
				break;
			case "150度相位" :
				config.a150t++;
				numText.setText("" + config.a150t);
				break;
			default :
				break;
		}

		switch (aspectName) {
			case "太阳" :
				config.sunAdd += 0.5D;
				numText.setText(config.sunAdd + "");
				break;
			case "月亮" :
				config.moonAdd += 0.5D;
				numText.setText(config.moonAdd + "");
				break;
			case "水星" :
				config.mercAdd += 0.5D;
				numText.setText(config.mercAdd + "");
				break;
			case "金星" :
				config.venuAdd += 0.5D;
				numText.setText(config.venuAdd + "");
				break;
			case "火星" :
				config.marsAdd += 0.5D;
				numText.setText(config.marsAdd + "");
				break;
			case "木星" :
				config.jupiAdd += 0.5D;
				numText.setText(config.jupiAdd + "");
				break;
			case "土星" :
				config.satuAdd += 0.5D;
				numText.setText(config.satuAdd + "");
				break;

			default :
				break;
		}
	}

	/**
	 * Mirrors increaseAspect but clamps at zero: an orb of 0 goes to -1 and is reset to 0, and a
	 * weight of 0.5 becomes 0.0 and stays there on further presses.
	 */
	private void decreaseAspect(String name) {
		switch (name) {
			case "0度相位" :
				config.cont--;
				if(config.cont<0)config.cont=0;
				numText.setText("" + config.cont);
				break;
			case "60度相位" :
				config.sext--;
				if(config.sext<0)config.sext=0;
				numText.setText("" + config.sext);
				break;
			case "90度相位" :
				config.squt--;
				if(config.squt<0)config.squt=0;
				numText.setText("" + config.squt);
				break;
			case "120度相位" :
				config.trit--;
				if(config.trit<0)config.trit=0;
				numText.setText("" + config.trit);
				break;
			case "180度相位" :
				config.oppt--;
				if(config.oppt<0)config.oppt=0;
				numText.setText("" + config.oppt);
				break;
			case "30度相位" :
				config.a30t--;
				if(config.a30t<0)config.a30t=0;
				numText.setText("" + config.a30t);
				break;
			case "45度相位" :
				config.a45t--;
				if(config.a45t<0)config.a45t=0;
				numText.setText("" + config.a45t);
				break;
			case "72度相位" :
				config.a72t--;
				if(config.a72t<0)config.a72t=0;
				numText.setText("" + config.a72t);
				break;
			case "135度相位" :
				config.a135t--;
				if(config.a135t<0)config.a135t=0;
				numText.setText("" + config.a135t);
				break;
			case "144度相位" :
				config.a144t--;
				if(config.a144t<0)config.a144t=0;
				numText.setText("" + config.a144t);
				break;
			case "150度相位" :
				config.a150t--;
				if(config.a150t<0)config.a150t=0;
				numText.setText("" + config.a150t);
				break;
			default :
				break;
		}

		switch (name) {
			case "太阳" :
				config.sunAdd -= 0.5D;
				if(config.sunAdd<0)config.sunAdd=0;
				numText.setText(config.sunAdd + "");
				break;
			case "月亮" :
				config.moonAdd -= 0.5D;
				if(config.moonAdd<0)config.moonAdd=0;
				numText.setText(config.moonAdd + "");
				break;
			case "水星" :
				config.mercAdd -= 0.5D;
				if(config.mercAdd<0)config.mercAdd=0;
				numText.setText(config.mercAdd + "");
				break;
			case "金星" :
				config.venuAdd -= 0.5D;
				if(config.venuAdd<0)config.venuAdd=0;
				numText.setText(config.venuAdd + "");
				break;
			case "火星" :
				config.marsAdd -= 0.5D;
				if(config.marsAdd<0)config.marsAdd=0;
				numText.setText(config.marsAdd + "");
				break;
			case "木星" :
				config.jupiAdd -= 0.5D;
				if(config.jupiAdd<0)config.jupiAdd=0;
				numText.setText(config.jupiAdd + "");
				break;
			case "土星" :
				config.satuAdd -= 0.5D;
				if(config.satuAdd<0)config.satuAdd=0;
				numText.setText(config.satuAdd + "");
				break;

			default :
				break;
		}
	}

	/**
	 * 切换开关相应的星体的可见状态
	 */
	private void togglePlanet(String planetName, boolean enable) {
		// planets is a space-separated list of short codes, and every test here is a plain
		// substring match. Enabling "Moon" on "Sun" gives "Sun Moon", and nothing is appended if
		// the code is already present. Disabling "Moon" on "Sun Moon" removes " Moon", giving
		// "Sun". Disabling "Sun" there removes "Sun ", giving "Moon".
		if (enable) {
			if (!config.planets.contains(planetName)) {
				config.planets += " " + planetName;
			}
		} else {
			if (config.planets.contains(" " + planetName)) {
				config.planets = config.planets.replace(" " + planetName, "");
			} else if (config.planets.contains(planetName)) {
				config.planets = config.planets.replace(planetName + " ", "");
			}
		}
		SilentLog.d("chartType", "planets  :" + config.planets);
	}

	private void updatePlanetCheck(String planetName) {
		// This only ever checks the toggle; when the code is absent the toggle keeps whatever
		// state it already had.
		if (config.planets.contains(planetName)) {
			toggleButton.setChecked(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (configType == 0) {
			// The clicked index becomes houseCusp. The result is returned with code 2002 and a
			// "houseCusp" extra. finish leads to onDestroy, which also saves the new value when a
			// stored record exists.
			config.houseCusp = position;
			config.getJson();
			Intent intent = new Intent();
			intent.putExtra("houseCusp", config.houseCusp);
			setResult(2002, intent);
			finish();
		} else if (configType == 2) {
			// Switches from the list to the detail panel within the same screen. All three tags
			// get the display name, because the toggle listener and onClick read the target from
			// the tags.
			detailList.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			toggleButton.setTag(positionNames.get(position));
			addButton.setTag(positionNames.get(position));
			subtractButton.setTag(positionNames.get(position));
			switch ((String) toggleButton.getTag()) {
				case "太阳" :
					updatePlanetCheck("Sun");
					numText.setText(config.sunAdd + "");
					posLayout.setVisibility(View.VISIBLE);
					break;
				case "月亮" :
					updatePlanetCheck("Moon");
					numText.setText(config.moonAdd + "");
					posLayout.setVisibility(View.VISIBLE);
					break;
				case "水星" :
					updatePlanetCheck("Merc");
					numText.setText(config.mercAdd + "");
					posLayout.setVisibility(View.VISIBLE);
					break;
				case "金星" :
					updatePlanetCheck("Venu");
					numText.setText(config.venuAdd + "");
					posLayout.setVisibility(View.VISIBLE);
					break;
				case "火星" :
					updatePlanetCheck("Mars");
					numText.setText(config.marsAdd + "");
					posLayout.setVisibility(View.VISIBLE);
					break;
				case "木星" :
					updatePlanetCheck("Jupi");
					numText.setText(config.jupiAdd + "");
					posLayout.setVisibility(View.VISIBLE);
					break;
				case "土星" :
					updatePlanetCheck("Satu");
					numText.setText(config.satuAdd + "");
					posLayout.setVisibility(View.VISIBLE);
					break;
				// From here on the bodies have no weight field in config, so the weight row is
				// hidden and only the visibility toggle applies.
				case "天王" :
					updatePlanetCheck("Uran");
					posLayout.setVisibility(View.GONE);
					break;
				case "海王" :
					updatePlanetCheck("Nept");
					posLayout.setVisibility(View.GONE);
					break;
				case "冥王" :
					updatePlanetCheck("Plut");
					posLayout.setVisibility(View.GONE);
					break;
				case "凯龙" :
					updatePlanetCheck("Chir");
					posLayout.setVisibility(View.GONE);
					break;

				case "谷神" :
					updatePlanetCheck("Cere");
					posLayout.setVisibility(View.GONE);
					break;
				case "智神" :
					updatePlanetCheck("Pall");
					posLayout.setVisibility(View.GONE);
					break;
				case "婚神" :
					updatePlanetCheck("Juno");
					posLayout.setVisibility(View.GONE);
					break;
				case "灶神" :
					updatePlanetCheck("Vest");
					posLayout.setVisibility(View.GONE);
					break;

				case "北交" :
					updatePlanetCheck("Node");
					posLayout.setVisibility(View.GONE);
					break;
				case "莉莉斯" :
					updatePlanetCheck("Lili");
					posLayout.setVisibility(View.GONE);
					break;
				case "福点" :
					updatePlanetCheck("Fort");
					posLayout.setVisibility(View.GONE);
					break;
				case "宿命" :
					updatePlanetCheck("Vert");
					posLayout.setVisibility(View.GONE);
					break;
				case "东方" :
					updatePlanetCheck("East");
					posLayout.setVisibility(View.GONE);
					break;
				case "天顶" :
					updatePlanetCheck("Top");
					posLayout.setVisibility(View.GONE);
					break;
				case "下降" :
					updatePlanetCheck("Dec");
					posLayout.setVisibility(View.GONE);
					break;
				case "天底" :
					updatePlanetCheck("Bot");
					posLayout.setVisibility(View.GONE);
					break;
				case "上升" :
					updatePlanetCheck("Asc");
					posLayout.setVisibility(View.GONE);
					break;
				default :
					break;
			}
		} else if (configType == 4) {
			// Same in-place switch as for bodies; loadAspectState then fills the toggle and the
			// orb from config for the chosen aspect.
			detailList.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			toggleButton.setTag(aspectNames.get(position));
			addButton.setTag(aspectNames.get(position));
			subtractButton.setTag(aspectNames.get(position));
			loadAspectState((String) toggleButton.getTag());
		}
	}

	/**
	 * Copies the orb into the matching count field and shows it, then sets the toggle from the
	 * string flag; only the exact text "true" counts as enabled. Because this can run after
	 * bindListeners, setChecked here may reach the toggle listener.
	 */
	private void loadAspectState(String aspectName) {
		switch (aspectName) {
			case "0度相位" :
				contCount = config.cont;
				if (config.a0Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				numText.setText(contCount + "");
				break;
			case "60度相位" :
				sextCount = config.sext;
				numText.setText(sextCount + "");
				if (config.a60Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			case "90度相位" :
				squtCount = config.squt;
				numText.setText(squtCount + "");
				if (config.a90Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			case "120度相位" :
				tritCount = config.trit;
				numText.setText(tritCount + "");
				if (config.a120Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			case "180度相位" :
				opptCount = config.oppt;
				numText.setText(opptCount + "");
				if (config.a180Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			case "30度相位" :
				a30Count = config.a30t;
				numText.setText(a30Count + "");
				if (config.a30Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			case "45度相位" :
				a45Count = config.a45t;
				numText.setText(a45Count + "");
				if (config.a45Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			case "72度相位" :
				a72Count = config.a72t;
				numText.setText(a72Count + "");
				if (config.a72Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			case "135度相位" :
				a135Count = config.a135t;
				numText.setText(a135Count + "");
				if (config.a135Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			case "144度相位" :
				a144Count = config.a144t;
				numText.setText(a144Count + "");
				if (config.a144Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			case "150度相位" :
				a150Count = config.a150t;
				numText.setText(a150Count + "");
				if (config.a150Enable.equals("true")) {
					toggleButton.setChecked(true);
				} else {
					toggleButton.setChecked(false);
				}
				break;
			default :
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Orb and weighting changes live only in config until the page closes. With no stored
		// record (the settings screen stores none before it is first left) nothing is saved.
		if (configModel != null) {
			// getJson serializes every config field, including edits to planets, flags, orbs,
			// weights and houseCusp. saveOrUpdate then writes the existing row back.
			configModel.setAstroConfig(config.getJson());
			try {
				itemDb.saveOrUpdate(configModel);
			} catch (com.lidroid.xutils.exception.DbException e) {
				e.printStackTrace();
			}
		}
		// The base class teardown runs after the save, so the database and config are still in use
		// while saving.
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The target name comes from the tag set when the panel was opened, so the same two
		// buttons serve every body and aspect.
		switch (v.getId()) {
			case R.id.tv_astro_subtract :
				decreaseAspect((String) subtractButton.getTag());
				break;
			case R.id.tv_astro_add :
				increaseAspect((String) addButton.getTag());
				break;
			default :
				break;
		}
	}

	// 供开关监听调用，按开关的标签更新相位或星体的启用状态
	static void applyToggle(AstroDetailActivity activity, String name, boolean enable) {
		// This lets code outside the class reach the private setAspectEnable. The name may be
		// either an aspect label or a body display name, and setAspectEnable handles both.
		activity.setAspectEnable(name, enable);
	}

}
