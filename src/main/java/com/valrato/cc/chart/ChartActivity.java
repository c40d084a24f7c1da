/*
 * Hosts an interactive astrology-chart screen. It builds a ChartSettings request from the
 * launching intent, reloads the chart, and then responds to taps, swipes, tab changes, popups and
 * results from the screens it opens. onCreate takes the request from the first source present: a
 * "cmd" extra, a data URI, an "itemId" extra or a serialized "item"; it finishes if none yields a
 * request. Most actions change chartRequest's type, time or ids and then call reloadChart, while
 * callbacks such as showImage, setTitle and getTagFromShowChart update the labels once a chart is
 * shown. Person records are searched in two local databases, self first and then other, and a
 * handler rotates seven tip texts for the life of the screen.
 */
package com.valrato.cc.chart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart.ChartApi;
import app.chart.ClassicalChart;
import app.chart.StringUtil;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrato.cc.activity.AddDocActivity;
import com.valrato.cc.activity.AstroDetailReadindActivity;
import com.valrato.cc.activity.ChangeChartSkin;
import com.valrato.cc.activity.DocListActivity;
import com.valrato.cc.activity.DocSwiftListActivity;
import com.valrato.cc.activity.ModifyProgressedChartTime;
import com.valrato.cc.activity.MoreDetailParamasAllActivity;
import com.valrato.cc.astro.AstroTables;
import com.valrato.cc.astro.ChartTypes;
import com.valrato.cc.astro.RegionData;
import com.valrato.cc.cache.CeceNavigator;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.chart.modle.AstroConfigModleNew;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AnimatorUtils;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.AutoTextView;
import com.valrato.live.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ChartActivity extends AbstractChartActivity implements View.OnClickListener {

	/**
	 * Request code for editing a person record through openAddDoc; onActivityResult acts on it
	 * only when the result code is 3001.
	 */
	private static final int EDIT_REQUEST_CODE = 2021;
	/**
	 * Instance whose onCreate ran most recently, so that reShowChart can reload its chart from
	 * static code.
	 */
	private static ChartActivity	activeInstance;

	HorizontalScrollView	natalScroll;
	/**
	 * Ids of the two people in a pair chart. When both are non-null the screen is in pair mode,
	 * which decides the tab row beforeShowChart shows, where the add button leads and what
	 * exitChart reopens.
	 */
	String					fromItemId, toItemId;
	private LinearLayout	shareLayout;
	private TextView		changeSkinText;
	private TextView		modelNameText;
	private TextView		setUpText;
	private TextView		titleText3;
	private PopupWindow		titleMenuPopup;
	private PopupWindow		titlePopup;
	private PopupWindow		modelPopup;
	int						natalCheckId		= 0;
	int						compareCheckId		= 0;
	/**
	 * Chart type saved as a string just before the pair document list opens, so a 3003 result can
	 * re-select the radio button tagged with that type.
	 */
	String					chartTag;
	/**
	 * Zero-based position of the highlighted entry in the natal popup (modelIndex) and in the
	 * relation popup (modelIndex2); position n maps to the view id tv_model(n+1).
	 */
	int						modelIndex			= 1;
	int						modelIndex2			= 0;
	/**
	 * Positions highlighted when each popup last opened; they let the next opening reset exactly
	 * that entry before it highlights the new one.
	 */
	private int				lastModelIndex		= 0, lastModelIndex2 = 0;
	private LinearLayout	mindreadLayout;
	private LinearLayout	addLayout;
	private LinearLayout	consultLayout;

	/**
	 * Local record of the person shown. It is null for charts opened from a command whose chart id
	 * has no local record, and in that case the reading screen receives isNet true.
	 */
	private Item3			currentItem;

	private ImageView		addDocImage, leftImage, rightImage;
	private RelativeLayout	titleBar;
	/**
	 * True when the request names a related chart. It decides which popup the state button opens
	 * and which radio group the tv_model entries click.
	 */
	boolean					isRelation			= false;

	private TextView		popItemName, popItemSex, popItemTime, popBirthPlace, popNowPlace,
	popTimeZone, popModify, popItemName1, popItemSex1, popItemTime1, popBirthPlace1,
	popNowPlace1, popTimeZone1, popModify1;
	private RelativeLayout	rightPopLayout;

	/**
	 * Local databases for the user's own records and for other people's records; findItem searches
	 * selfItemDb first and falls back to otherItemDb.
	 */
	private com.lidroid.xutils.DbUtils		selfItemDb, otherItemDb;
	private TextView		timeText;
	private LinearLayout	timeLayout;
	/**
	 * Progressed date string from the last showImage call. When the time editor opens it is split
	 * on dots into year, month and day.
	 */
	private String			showTime;
	/**
	 * Hour and minute shown next to the progressed date and passed to the time editor. onCreate
	 * replaces the defaults with the current time, and a TIME_REQUEST_CODE result replaces them
	 * with the edited time.
	 */
	private String			hourText = "12", minuteText = "0";
	private final int		TIME_REQUEST_CODE = 2031;
	private RadioGroup		chartTypesGroup2;
	ImageView				headerPullImage;
	private View			headerLine;
	private RadioGroup		chartTypesGroup;
	HorizontalScrollView	relationScroll;
	ImageView				changeStateImage;
	private View			bottomSpaceView;
	private Button			loadCeceButton;

	private LinearLayout	detailLayout;
	
	
    /**
     * Returns the other member of the pair: with fromItemId "a" and toItemId "b", the input "a"
     * gives "b" and "b" gives "a". It returns null when either id is blank or when selectItemId
     * matches neither; selectItemId must be non-null once both ids are set.
     */
    String findPartnerId(String selectItemId) {
        String partnerId = null;
        if (CommonUtils2.isNotBlank(fromItemId) && CommonUtils2.isNotBlank(toItemId)) {
            if (selectItemId.equals(fromItemId))
                partnerId = toItemId;
            else if (selectItemId.equals(toItemId))
                partnerId = fromItemId;
        }
        return partnerId;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set first, so it is already in place when the parent's onCreate runs on
		// the next step.
		this.setContentView(R.layout.activity_chart_new);
		this.activeInstance = this;

		super.onCreate(savedInstanceState);

		// initPopups must run before bindListeners, because the popModify fields that
		// bindListeners uses are found inside the popup layout.
		initViews();
		initPopups();

		// 绑定按钮点击事件
		bindListeners();

		// The databases must be in place before the intent parsing below, because findItem queries
		// them.
		this.selfItemDb = DbCacheManager.getSelfItemDb();
		this.otherItemDb = DbCacheManager.getOtherItemDb();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		
		// Ids given here put the screen into pair mode before the request is parsed.
		if (this.getIntent().hasExtra("fromItemId")) {
			this.fromItemId = this.getIntent().getStringExtra("fromItemId");
		}
		if (this.getIntent().hasExtra("toItemId")) {
			this.toItemId = this.getIntent().getStringExtra("toItemId");
		}

		
		initTipTexts();
		
		natalCheckId = R.id.chart_type_natal;
		compareCheckId = R.id.chart_type_compare;
		
		// A "cmd" extra takes priority. A launch from "community" hides the add button, and when
		// its command names both charts the pair ids are copied from it and the type is forced to
		// 6.
		if (this.getIntent().hasExtra("cmd")) {
			chartRequest = new ChartSettings(this.getIntent().getStringExtra("cmd"));
			SilentLog.i("php", "星盘打开数据----cmd:" + chartRequest.toString());
			if (this.getIntent().hasExtra("from") && "community".equals(this.getIntent().getStringExtra("from"))) {
				this.addLayout.setVisibility(View.INVISIBLE);
				this.isCommunity = true;
				if (chartRequest.chartId != null && chartRequest.relatedChartId != null) {
					this.isCommunityPair = true;
					fromItemId = chartRequest.chartId;
                    toItemId = chartRequest.relatedChartId;
					chartRequest.chartType = 6;
					SilentLog.i("Ink", "合盘重置:cmd" + chartRequest.toString());
				}
			}
			titleText3.setText(getString(R.string.app_chart));

		} else if (this.getIntent().getData() != null) {
			String cmd1 = this.getIntent().getData().toString();
			SilentLog.d("VALRATO", "cmd from intent filter is " + cmd1);
			Uri uri = Uri.parse(cmd1);
			if (uri != null && uri.getQueryParameter("cmd") != null) {
				chartRequest = new ChartSettings(uri.getQueryParameter("cmd"));
				titleText3.setText(getString(R.string.app_chart));
			}
		}

		// Without a command, an "itemId" extra (or else a serialized "item") produces an empty
		// request bound to that person through handle("id", ...). If "original" is true the id is
		// also kept, so exitChart can reopen this person's chart later.
		if (chartRequest == null && this.getIntent().hasExtra("itemId")) {
			chartRequest = new ChartSettings();
			if (this.getIntent().getBooleanExtra("original", false)) {
				this.originalItemId = this.getIntent().getStringExtra("itemId");
			}

			currentItem = findItem(this.getIntent().getStringExtra("itemId"));
			chartRequest.handle("id", currentItem.itemId);
			titleText3.setText(currentItem.name + getString(R.string.deastrolabe));
		} else if (chartRequest == null && this.getIntent().hasExtra("item")) {
			chartRequest = new ChartSettings();
			currentItem = (Item3) this.getIntent().getSerializableExtra("item");
			chartRequest.handle("id", currentItem.itemId);
			titleText3.setText(currentItem.name + getString(R.string.deastrolabe));
		}else if(chartRequest !=null && this.getIntent().hasExtra("cmd")){
			currentItem = findItem(chartRequest.chartId);
			if(currentItem !=null){
				titleText3.setText(currentItem.name + getString(R.string.deastrolabe));
			}
		}
		
		// Computed after every parsing path has run, so a pair supplied either by a command or by
		// the community rewrite counts.
		isRelation = (chartRequest != null && chartRequest.relatedChartId != null);
		
		titleMenuPopup.setOnDismissListener(new TopPopupDismissListener(this));
		titlePopup.setOnDismissListener(new BottomPopupDismissListener(this));
		modelPopup.setOnDismissListener(new RightPopupDismissListener(this));
		
		// The stored theme is applied early only when it lies in 1 to 6; any other value is left
		// for the later applyTheme call, which falls back to 2.
		int lInt = (int) AppConfig.lvar("themeId");
		if (lInt > 0&&lInt<7) {
			applyTheme(lInt);
		}
		// With no request there is nothing to draw, so the screen finishes. Otherwise the chart
		// time and the displayed hour and minute are set to now, the chart is reloaded, and the
		// theme is applied again from the themeId field.
		if (chartRequest == null && currentItem == null) {
			finish();
		} else {
			Calendar c1 = Calendar.getInstance();
			hourText = c1.get(Calendar.HOUR_OF_DAY) + "";
			minuteText = c1.get(Calendar.MINUTE) + "";
			chartRequest.chartTime = c1.getTime();
			reloadChart(true);
			
			applyTheme(themeId);
		}
		
		// Starts the tip rotation; onDestroy removes the same runnable.
		tipHandler.post(tipRunnable);
	}


	/**
	 * Seven tips. TipRotateHandler picks one with its index modulo 7, and the ll_auto click maps
	 * the shown position to a radio button, so the list size, the modulus and the button order
	 * have to change together.
	 */
	private void initTipTexts() {
		tipTexts = new ArrayList<String>();
		tipTexts.add("全能行运盘 日运周运都很方便");
		tipTexts.add("月运三限盘 心理占星师常用");
		tipTexts.add("月运返照盘 预测每月重要领域");
		tipTexts.add("年运次限盘 心里占星师常用");
		tipTexts.add("年运返照盘 预测每年重要领域");
		tipTexts.add("年运太阳弧 预测人生重要事件");
		tipTexts.add("年运法达盘 古典占星师最爱");
	}

	/**
	 * Finds every view this screen uses outside the popups. The fields set here are dereferenced
	 * by bindListeners, so this must run first.
	 */
	private void initViews() {
		
		autoLayout = (LinearLayout) findViewById(R.id.ll_auto);
		changeSkinText = (TextView) findViewById(R.id.tv_change_skin);
		modelNameText = (TextView) findViewById(R.id.tv_model_name);
		setUpText = (TextView) findViewById(R.id.tv_set_up);
		this.titleText3 = (TextView) findViewById(R.id.tv_app_title);
		addLayout = (LinearLayout) findViewById(R.id.iv_app_add);
		addLayout.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.iv_app_right_icon)).setImageResource(R.drawable.astro_add_file);
		titleBar = (RelativeLayout) findViewById(R.id.rl_app_title);
		this.natalScroll = (HorizontalScrollView) findViewById(R.id.scroll_hor_1);
		this.relationScroll = (HorizontalScrollView) findViewById(R.id.scroll_hor_2);
		
		timeLayout = (LinearLayout) findViewById(R.id.ll_time);
		timeText = (TextView) findViewById(R.id.tv_time);
		
		changeStateImage = (ImageView) findViewById(R.id.iv_change_state);
		
		autoView = (AutoTextView) findViewById(R.id.autoView);
		autoView.previous();
		
		
		this.chartTypesGroup = (RadioGroup) findViewById(R.id.chart_types);
		this.chartTypesGroup2 = (RadioGroup) findViewById(R.id.chart_types_2);
		mindreadLayout = (LinearLayout) findViewById(R.id.ll_mindread);
		consultLayout = (LinearLayout) findViewById(R.id.ll_consult);
		shareLayout = (LinearLayout) findViewById(R.id.ll_share);
		
		detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
		
		
		timeLayout.setOnClickListener(this);
		
		headerPullImage = (ImageView) findViewById(R.id.iv_header_pull);
		headerLine = findViewById(R.id.view_header_line);
		
		bottomSpaceView = findViewById(R.id.bottom_space_view);
		
		addDocImage = (ImageView) findViewById(R.id.iv_add_doc);
		leftImage = (ImageView) findViewById(R.id.iv_left);
		rightImage = (ImageView) findViewById(R.id.iv_right);
		loadCeceButton = (Button) findViewById(R.id.bt_load_cece);
	}

	/**
	 * Sends every clickable view to onClick, except the consult layout, which has its own
	 * listener. Both radio groups also get their own check listeners.
	 */
	private void bindListeners() {
		autoLayout.setOnClickListener(this);
		popModify1.setOnClickListener(this);
		popModify.setOnClickListener(this);
		changeSkinText.setOnClickListener(this);
		setUpText.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		changeStateImage.setOnClickListener(this);
		mindreadLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		titleBar.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		addDocImage.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		loadCeceButton.setOnClickListener(this);
		
		// 绑定星盘切换的监听事件
		chartTypesGroup.setOnCheckedChangeListener(new ChartTabCheckListener(this));
		chartTypesGroup2.setOnCheckedChangeListener(new ChartTypeCheckListener(this));
		// The relation row starts hidden; beforeShowChart decides which row to show once a chart
		// is about to display.
		relationScroll.setVisibility(View.GONE);
		consultLayout.setOnClickListener(new ReportClickListener(this));
	}
	
	/**
	 * Builds three focusable popups that close on an outside touch: the person-detail menu under
	 * the title, the natal type list with entries tv_model1 to tv_model9, and the relation type
	 * list with tv_model1 to tv_model8. Every entry sends its clicks to onClick.
	 */
	private void initPopups() {
		View contentView = getLayoutInflater().inflate(R.layout.popwindow_astro, null, false);
		titleMenuPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		titleMenuPopup.setTouchable(true);
		titleMenuPopup.setOutsideTouchable(true);
		// 设置点击菜单以外其他地方以及返回键退出（点击事件）
		titleMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		titleMenuPopup.setAnimationStyle(R.style.mypopwindow_anim_style_no_x);
		this.rightPopLayout = (RelativeLayout) contentView.findViewById(R.id.rl_right_pop);
		
		popItemName = (TextView) contentView.findViewById(R.id.item_name);
		popItemSex = (TextView) contentView.findViewById(R.id.item_sex);
		popItemTime = (TextView) contentView.findViewById(R.id.item_time);
		popBirthPlace = (TextView) contentView.findViewById(R.id.item_birth_place);
		popNowPlace = (TextView) contentView.findViewById(R.id.item_now_place);
		popTimeZone = (TextView) contentView.findViewById(R.id.item_time_zone);
		popModify = (TextView) contentView.findViewById(R.id.item_modify);
		
		popItemName1 = (TextView) contentView.findViewById(R.id.item_name1);
		popItemSex1 = (TextView) contentView.findViewById(R.id.item_sex1);
		popItemTime1 = (TextView) contentView.findViewById(R.id.item_time1);
		popBirthPlace1 = (TextView) contentView.findViewById(R.id.item_birth_place1);
		popNowPlace1 = (TextView) contentView.findViewById(R.id.item_now_place1);
		popTimeZone1 = (TextView) contentView.findViewById(R.id.item_time_zone1);
		popModify1 = (TextView) contentView.findViewById(R.id.item_modify1);
		
		View contentView1 = getLayoutInflater().inflate(R.layout.pop_check_local_model, null);
		titlePopup = new PopupWindow(contentView1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		titlePopup.setTouchable(true);
		titlePopup.setOutsideTouchable(true);
		// 设置点击菜单以外其他地方以及返回键退出（点击事件）
		titlePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		titlePopup.setAnimationStyle(R.style.mypopwindow_anim_style_no_x);
		View tvModel1 = contentView1.findViewById(R.id.tv_model1);
		tvModel1.setOnClickListener(this);
		View tvModel2 = contentView1.findViewById(R.id.tv_model2);
		tvModel2.setOnClickListener(this);
		View tvModel3 = contentView1.findViewById(R.id.tv_model3);
		tvModel3.setOnClickListener(this);
		View tvModel4 = contentView1.findViewById(R.id.tv_model4);
		tvModel4.setOnClickListener(this);
		View tvModel5 = contentView1.findViewById(R.id.tv_model5);
		tvModel5.setOnClickListener(this);
		View tvModel6 = contentView1.findViewById(R.id.tv_model6);
		tvModel6.setOnClickListener(this);
		View tvModel7 = contentView1.findViewById(R.id.tv_model7);
		tvModel7.setOnClickListener(this);
		View tvModel8 = contentView1.findViewById(R.id.tv_model8);
		tvModel8.setOnClickListener(this);
		View tvModel9 = contentView1.findViewById(R.id.tv_model9);
		tvModel9.setOnClickListener(this);
		// Entries here reuse the natal list's view ids, so onClick uses isRelation to tell which
		// popup a tv_model click came from.
		View contentView2 = getLayoutInflater().inflate(R.layout.pop_check_local_model2, null);
		modelPopup = new PopupWindow(contentView2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		modelPopup.setTouchable(true);
		modelPopup.setOutsideTouchable(true);
		// 设置点击菜单以外其他地方以及返回键退出（点击事件）
		modelPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		modelPopup.setAnimationStyle(R.style.mypopwindow_anim_style_no_x);
		contentView2.findViewById(R.id.tv_model1).setOnClickListener(this);
		contentView2.findViewById(R.id.tv_model2).setOnClickListener(this);
		contentView2.findViewById(R.id.tv_model3).setOnClickListener(this);
		contentView2.findViewById(R.id.tv_model4).setOnClickListener(this);
		contentView2.findViewById(R.id.tv_model5).setOnClickListener(this);
		contentView2.findViewById(R.id.tv_model6).setOnClickListener(this);
		contentView2.findViewById(R.id.tv_model7).setOnClickListener(this);
		contentView2.findViewById(R.id.tv_model8).setOnClickListener(this);
	}
	/**
	 * Shows the relation tab row for relation chart types. It also shows it for type 0 when both
	 * pair ids are set, or when a community launch already shows that row; in all other cases the
	 * natal row is shown. Exactly one of the two rows ends up visible.
	 */
	@Override
	public void beforeShowChart(ChartSettings chartRequest) {
		if(ChartTypes.isRelationChart(chartRequest.chartType)){
			
			relationScroll.setVisibility(View.VISIBLE);
			natalScroll.setVisibility(View.GONE);
		}else {
			if((fromItemId != null && toItemId != null) && (chartRequest.chartType==0) ||
			(chartRequest.chartType==0 && ("community".equals(this.getIntent().getStringExtra("from")) && relationScroll.getVisibility() == View.VISIBLE))){
				relationScroll.setVisibility(View.VISIBLE);
				natalScroll.setVisibility(View.GONE);
			}else {
				natalScroll.setVisibility(View.VISIBLE);
				relationScroll.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Builds the viewer title: the person's name plus the R.string.de text, then the type label
	 * from AstroTables.CHART_TYPES at index chartType, plus the chart date for time charts. With
	 * no item the title starts with the type label, and chartType must be a valid index into that
	 * table.
	 */
	private String buildChartTitle(Item3 currentItem) {
		String n = "";
		if (currentItem != null)
        {
            n = currentItem.name + getString(R.string.de);
            
        }

        if (ChartTypes.isTimeChart(chartRequest.chartType)) {
            n += AstroTables.CHART_TYPES[chartRequest.chartType] + " "
                    + CommonUtils2.formatAsDate(chartRequest.chartTime);

        } else {
            n += AstroTables.CHART_TYPES[chartRequest.chartType];
        }
		return n;
	}


	@Override
	public void onChartTap(int x, int y) {
		dispatchTap(x,y);
	}

	/**
	 * Renders a large share bitmap, stores it through showChart and opens the saved path in
	 * ChartViewerActivity as a file URI. An OutOfMemoryError while building the bitmap is logged
	 * and no viewer opens.
	 */
	@Override
	public void onChartLongTap(int x, int y) {
		try{
			String n = buildChartTitle(currentItem);
			String imagePath = showChart(createShareBitmap(2),"large");


			Intent i = new Intent(this, ChartViewerActivity.class);

			i.putExtra("title", n);
			i.putExtra("imgpath", "file://" + imagePath);

			ActivityTransitions.startActivitySlideInRight(this, i);
		}catch(OutOfMemoryError error){
			SilentLog.d("OutOfMemory", "onChartLongTap "+error.toString());
		}
	}


	// 返回与当前星盘类型成对的另一种类型，没有则返回 -1
	private int nextChartType(int current) {
		// Example: 2 gives 14 and 14 gives 2, so each call switches to the other member of a pair.
		// Types outside the seven pairs give -1, and the swipe handlers ignore any result that is
		// not above 0.
		int result = -1;

        if (current == 1) {
            result = 19;
        } else if (current == 19)
            result = 1;
        else if (current == 2)
            result = 14;
        else if (current == 14)
            result = 2;
        else if (current == 3)
            result = 15;
        else if (current == 15)
            result = 3;
        else if (current == 5)
            result = 17;
        else if (current == 17)
            result = 5;
        else if (current == 4)
            result = 16;
        else if (current == 16)
            result = 4;
        else if (current == 11)
            result = 18;
        else if (current == 18)
            result = 11;
		
		return result;
	}

	/**
	 * Days that one horizontal swipe moves the chart time: 1 for types 1 and 19; 30 for 3, 15, 5
	 * and 17; 365 for 2, 14, 4, 16, 11, 18 and 23. Every other type, including 0, gives 0, which
	 * turns horizontal swiping off.
	 */
	private int stepDays(int a) {
		int days = 0;
		if(a ==0){
			days = 0;
		}
		else if(a ==1||a ==19){
			days = 1;
		}
		else if(a ==2||a ==14){
			days = 365;
		}
		else if(a ==3||a ==15){
			days = 30;
		}
		else if(a ==4||a ==16){
			days = 365;
		}
		else if(a ==5||a ==17){
			days = 30;
		}
		else if(a ==11||a ==18){
			days = 365;
		}
		else if(a ==23){
			days = 365;
		}
		
		return days;
	}

	
	/**
	 * Moves the chart time back by stepDays for the current type; for example, type 3 moves 30
	 * days earlier. The calendar uses the Asia/Shanghai zone, so day boundaries follow that zone
	 * whatever the device's zone is. The iv_left arrow also calls this.
	 */
	@Override
	public void onChartSwipeRight() {
		boolean ok = false;
		if (chartRequest != null) {
			int days = stepDays(chartRequest.chartType);
			if (days > 0) {
				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
				c.setTime(chartRequest.chartTime);
				c.add(Calendar.DAY_OF_MONTH, -days);
				chartRequest.chartTime = c.getTime();
				ok = true;
			}
		}

		if (ok) {
			reloadChart(true);
		}
	}

	/**
	 * Same as onChartSwipeRight but moves the time forward, so type 2 advances 365 days. The
	 * iv_right arrow also calls this.
	 */
	@Override
	public void onChartSwipeLeft() {
		boolean b = false;
		if (chartRequest != null) {
			
			int days = stepDays(chartRequest.chartType);
			if (days > 0) {
				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
				c.setTime(chartRequest.chartTime);
				c.add(Calendar.DAY_OF_MONTH, days);
				chartRequest.chartTime = c.getTime();
				b = true;
			}
		}

		if (b) {
			reloadChart(true);
		}
	}

	/**
	 * Both vertical swipes call nextChartType, and because each paired type maps to its partner,
	 * either direction switches to the other type of the pair. Unpaired types leave the request
	 * unchanged and nothing reloads.
	 */
	@Override
	public void onChartSwipeTop() {
		int next;
		boolean b = false;
		if (chartRequest != null && (next = nextChartType(chartRequest.chartType)) > 0) {
			chartRequest.chartType = next;
			b = true;
		}

		if (b) {
			reloadChart(true);
		}
	}

	@Override
	public void onChartSwipeBottom() {
		int previous;
		boolean ok = false;
		if (chartRequest != null && (previous = nextChartType(chartRequest.chartType)) > 0) {
			chartRequest.chartType = previous;
            ok = true;
		}

		if (ok) {
			reloadChart(true);
		}
	}


	@Override
	public void onChartR1() {
	}

	@Override
	public void onChartR2() {
	}

	@Override
	public void onChartR3() {
	}

	@Override
	public void onChartR4() {
		// Only charts with a type above 0 open the date picker.
		if (chartRequest.chartType > 0) {
			showDatePicker();
		} 
	}

	@Override
	public Item3 getCurrentItem() {
		return currentItem;
	}

	/**
	 * One handler for every view and popup entry that registered this listener. The location array
	 * is filled by the tv_model cases and then used to scroll the natal row.
	 */
	@Override
	public void onClick(View arg0) {
		
		int location[] = new int[2];
		
		switch (arg0.getId()) {
		// Opens the type list that matches the chart kind just under the header line, hides both
		// tab rows while it shows, and turns the arrow.
		case R.id.iv_change_state:
			
			if(isRelation){
				modelPopup.showAsDropDown(headerLine);
			}else {
				titlePopup.showAsDropDown(headerLine);
			}
			natalScroll.setVisibility(View.GONE);
			relationScroll.setVisibility(View.GONE);
			
			AnimatorUtils.setRotationTo180(changeStateImage);
			
			
			int lastIndex;
			int newIndex;
			View contentView;
			
			if(isRelation){
				contentView = modelPopup.getContentView();
				lastIndex = lastModelIndex2;
				newIndex = modelIndex2;
			}else {
				contentView = titlePopup.getContentView();
				lastIndex = lastModelIndex;
				newIndex = modelIndex;
			}
			
			
			// Swaps the highlight by reflection on R.id. For example, with lastIndex 0 and
			// newIndex 2, tv_model1 is reset to blue text on the plain background and tv_model3
			// gets white text on the checked background. A missing field or view throws, the
			// exception is logged, and the highlight is left as it is.
			if (contentView != null) {
				try
				{
					if(lastIndex>=0){
						Field field = R.id.class.getDeclaredField("tv_model" + (lastIndex + 1));
						int i = field.getInt("tv_model" + (lastIndex + 1));
						TextView textView = (TextView) contentView.findViewById(i);
						textView.setTextColor(getResources().getColor(R.color.blue1_new_cece));
						textView.setBackgroundResource(R.drawable.tv_astro_model_bg);
					}
					if(modelIndex>=0){
						Field field = R.id.class.getDeclaredField("tv_model" + (newIndex + 1));
						int i = field.getInt("tv_model" + (newIndex + 1));
						TextView tvModel = (TextView) contentView.findViewById(i);
						tvModel.setTextColor(getResources().getColor(R.color.white));
						tvModel.setBackgroundResource(R.drawable.tv_astro_model_check_bg);
					}
				} catch (Exception e){
					SilentLog.e("chart", e);
				}
				// Recording the index just shown lets the next opening reset exactly this entry.
				if(isRelation){
					lastModelIndex2 = modelIndex2;
				}else {
					lastModelIndex = modelIndex;
				}
			}
			
			break;
		// Opens the settings editor for the current chart type; a 20002 result under 20001 reloads
		// the chart.
		case R.id.tv_set_up:
			Intent chartConfigIntent = new Intent(this,AstroConfigActivity.class);
			chartConfigIntent.putExtra("chartType", chartRequest.chartType);
			ActivityTransitions.startActivityForResultSlideInRight(this, chartConfigIntent,20001);
			break;
		// Opens the skin chooser with the current theme preselected; a result of 8068 under 8181
		// applies the theme it returns.
		case R.id.tv_change_skin:
			Intent changeSkinIntent = new Intent(this, ChangeChartSkin.class);
			// 传递当前使用的皮肤做为初始的默认皮肤
			changeSkinIntent.putExtra("themeId", themeId);
			
			ActivityTransitions.startActivityForResultSlideInRight(this,
					changeSkinIntent, 8181);

			
			overridePendingTransition(
					R.anim.fade_out_no_effect,
					0);
			
			break;

		// Opens a blank record editor; a 3001 result under 3396 switches the chart to the new
		// record.
		case R.id.iv_add_doc:
			Intent intent = new Intent(this,AddDocActivity.class);
			intent.putExtra("selfMode", false);
			ActivityTransitions.startActivityForResultSlideInRight(this, intent,3396);

			break;
			
		// Opens the time editor. The date is passed only when showTime is set, and then it must
		// hold at least three dot-separated integers (year, month, day); hourText and minuteText
		// must be numeric strings. The result returns under TIME_REQUEST_CODE.
		case R.id.ll_time:
			Intent i = new Intent(this, ModifyProgressedChartTime.class);
			if (!CommonUtils2.isBlank(showTime)) {
				String[] a = showTime.split("\\.");
				i.putExtra("year", Integer.parseInt(a[0]));
				i.putExtra("month", Integer.parseInt(a[1]));
				i.putExtra("day", Integer.parseInt(a[2]));
				i.putExtra("hour", Integer.parseInt(hourText));
				i.putExtra("minute", Integer.parseInt(minuteText));
			}
			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(i, TIME_REQUEST_CODE);
			break;
		// The rotating tip's tag is its position, 0 to 6, and adding 2 picks the matching natal
		// radio button: tag 0 clicks child 2 and tag 6 clicks child 8. The click changes the chart
		// type through the group's listener.
		case R.id.ll_auto:
			int index = (Integer) autoView.getTag() + 2;
			View childAt = this.chartTypesGroup.getChildAt(index);
			childAt.performClick();
			break;
		case R.id.iv_left:
			onChartSwipeRight();
			break;
		case R.id.iv_right:
			onChartSwipeLeft();
			break;
		case R.id.bt_load_cece:
			// Hands the current request, in string form, to the navigator.
			CeceNavigator.getInstance(this).gotoCeceChart(chartRequest.toString());
			break;
		case R.id.ll_detail: {
			
			// The detail screen is only for types 0 and 19; every other type shows a notice and
			// returns.
			if (chartRequest.chartType != 0 && chartRequest.chartType != 19) {
				ToastUtils.show(this, "详细参数仅限本命盘查看");
				return;
			}
			
			String str = null;
			// The name and sex come from personJson, so it must hold a record at this point. The
			// chart JSON and the classical data are built from the person JSON, the partner JSON,
			// the saved settings for this type (null when none are stored) and the request string.
			Item3 findFirst = com.alibaba.fastjson.JSONObject.parseObject(personJson, Item3.class);
			AstroConfigModleNew modle = getModle();
			if (modle != null) {
				str = modle.getAstroConfig();
			}
			Intent intent2 = new Intent(this, MoreDetailParamasAllActivity.class);
			
			String jsonData = ChartApi.getFullNatalChart(personJson, partnerJson, str, chartRequest.toString());
			
			String classicalApp = ClassicalChart.getClassicalChart(personJson, partnerJson, str, chartRequest.toString());
			intent2.putExtra("json_data", jsonData);
			intent2.putExtra("username", findFirst.name);
			intent2.putExtra("usersex", findFirst.sex);
			// Only type 0 leaves items clickable on the detail screen.
			if (chartRequest.chartType == 0) {
				intent2.putExtra("no_click", false);
			} else {
				intent2.putExtra("no_click", true);
			}
			intent2.putExtra("classical", classicalApp);
			ActivityTransitions.startActivitySlideInRight(this, intent2);
			
			
			break;
		}
		case R.id.ll_mindread:
			PayManager.getInstance(this).setUserEvent("clickAstro_explain");

			// Type 0 opens the reading screen. The bundle carries the record, the full chart JSON,
			// the request and its chart id, and isNet is true when no local record backs the
			// chart.
			if (chartRequest.chartType == 0) {
				Intent intentReading = new Intent(this, AstroDetailReadindActivity.class);
				Item3 item3 = com.alibaba.fastjson.JSONObject.parseObject(personJson, Item3.class);
				AstroConfigModleNew modle = getModle();
				String configString = null;
				if (modle != null) {
					configString = modle.getAstroConfig();
				}
				String jsonData = ChartApi.getFullNatalChart(personJson, partnerJson, configString, chartRequest.toString());
				String classicalApp = ClassicalChart.getClassicalChart(personJson, partnerJson, configString, chartRequest.toString());
				Bundle ba = new Bundle();
				
				ba.putSerializable("item", item3);
				ba.putString("json_data", jsonData);
				ba.putString("cmd",chartRequest.toString());
				ba.putString("id", chartRequest.chartId);
				intentReading.putExtra("classical",classicalApp);
				if(currentItem != null){
					ba.putBoolean("isNet", false);
				}else {
					ba.putBoolean("isNet", true);
				}
				intentReading.putExtra("bundle", ba);
				ActivityTransitions.startActivityBottmoToTop(this, intentReading);

				return;
			}
			
			// Type 19 opens the detail screen with a fixed display name and items not clickable.
			// Types other than 0 and 19 only record the event.
			if (chartRequest.chartType == 19) {
				String str2 = null;
				AstroConfigModleNew modle = getModle();
				if (modle != null) {
					str2 = modle.getAstroConfig();
				}
				Intent intent3 = new Intent(this, MoreDetailParamasAllActivity.class);
				String jsonData = ChartApi.getFullNatalChart(personJson, partnerJson, str2, chartRequest.toString());
				String classicalApp = ClassicalChart.getClassicalChart(personJson, partnerJson, str2, chartRequest.toString());

				intent3.putExtra("json_data", jsonData);
				intent3.putExtra("username", "天象");
				intent3.putExtra("no_click", true);
				intent3.putExtra("classical", classicalApp);
				ActivityTransitions.startActivitySlideInRight(this, intent3);
				return;
			}

			if (ChartTypes.isTimeChart(chartRequest.chartType)) {


			}
			break;
		case R.id.ll_share:
			// Community launches cannot share. Otherwise the share button becomes unclickable, and
			// onResume makes it clickable again.
			if (isCommunity) {
				ToastUtils.show(this, "此处不可分享");
				return;
			}
			PayManager.getInstance(this).setUserEvent("click_xingpan_share");
			shareLayout.setClickable(false);
			
			break;
		case R.id.rl_app_title:
			PayManager.getInstance(this).setUserEvent("clickAstro_title");
			// Shows the person-detail popup below bottomSpaceView and turns the pull arrow.
			titleMenuPopup.showAsDropDown(bottomSpaceView);
			
			AnimatorUtils.setRotationTo180(headerPullImage);
			
			
			break;
			
		case R.id.item_modify:
			titleMenuPopup.dismiss();
			// findItem may return null for an unknown chart id, in which case openAddDoc opens
			// nothing.
			Item3 findFirst2 = findItem(chartRequest.chartId);
			openAddDoc(findFirst2, findFirst2 != null && isSelfItem(findFirst2.itemId));
			break;
		case R.id.iv_app_add:
			PayManager.getInstance(this).setUserEvent("clickAstro_qiehuan");
			// In pair mode, opens the document list to pick another pair, passing both ids joined
			// as "from,to" and saving the current type in chartTag; results return under 4001.
			// Otherwise it opens the switch list, whose result returns under 3001.
			if (fromItemId != null && toItemId != null) {
				Intent intent6 = new Intent(this, DocListActivity.class);
				intent6.putExtra("type", "select_doc2");
				intent6.putExtra("id", fromItemId + "," +toItemId);
				chartTag = "" + chartRequest.chartType;
				ActivityTransitions.startActivityForResultSlideInRight(this, intent6, 4001);
			}else {
				Intent intent7 = new Intent(this, DocSwiftListActivity.class);
				intent7.putExtra("from", "ChartActivity");
				intent7.putExtra("nowJump", true);
				ActivityTransitions.startActivityForResultSlideInRight(this, intent7, 3001);
					
			}

			break;
			
		// Each popup entry clicks a radio button: relation child n-1 or natal child n, so
		// tv_model1 clicks relation child 0 or natal child 1, and natal child 0 is never reached
		// from the popup. Both popups are dismissed because either one may be showing, and the
		// natal row then scrolls to the button's window position. tv_model9 exists only in the
		// natal popup.
		case R.id.tv_model1:
			
			RadioButton child1;
			if(isRelation){
				child1 = (RadioButton) chartTypesGroup2.getChildAt(0);
			}else {
				child1 = (RadioButton) chartTypesGroup.getChildAt(1);
			}
			child1.performClick();
			titlePopup.dismiss();
			modelPopup.dismiss();
			child1.getLocationInWindow(location);
			natalScroll.scrollTo(location[0], location[1]);
			break;
		case R.id.tv_model2:
			
			RadioButton child2;
			if(isRelation){
				child2 = (RadioButton) chartTypesGroup2.getChildAt(1);
			}else {
				child2 = (RadioButton) chartTypesGroup.getChildAt(2);
			}
			child2.performClick();
			titlePopup.dismiss();
			modelPopup.dismiss();
			child2.getLocationInWindow(location);
			natalScroll.scrollTo(location[0], location[1]);
			break;
		case R.id.tv_model3:
			
			RadioButton child3;
			if(isRelation){
				child3 = (RadioButton) chartTypesGroup2.getChildAt(2);
			}else {
				child3 = (RadioButton) chartTypesGroup.getChildAt(3);
			}
			child3.performClick();
			titlePopup.dismiss();
			modelPopup.dismiss();
			child3.getLocationInWindow(location);
			natalScroll.scrollTo(location[0], location[1]);
			break;
		case R.id.tv_model4:
			
			RadioButton child4;
			if(isRelation){
				child4 = (RadioButton) chartTypesGroup2.getChildAt(3);
			}else {
				child4 = (RadioButton) chartTypesGroup.getChildAt(4);
			}
			child4.performClick();
			titlePopup.dismiss();
			modelPopup.dismiss();
			child4.getLocationInWindow(location);
			natalScroll.scrollTo(location[0], location[1]);
			break;
		case R.id.tv_model5:
			
			RadioButton child5;
			if(isRelation){
				child5 = (RadioButton) chartTypesGroup2.getChildAt(4);
			}else {
				child5 = (RadioButton) chartTypesGroup.getChildAt(5);
			}
			child5.performClick();
			titlePopup.dismiss();
			modelPopup.dismiss();
			child5.getLocationInWindow(location);
			natalScroll.scrollTo(location[0], location[1]);
			break;
			
		case R.id.tv_model6:
			
			RadioButton child6;
			if(isRelation){
				child6 = (RadioButton) chartTypesGroup2.getChildAt(5);
			}else {
				child6 = (RadioButton) chartTypesGroup.getChildAt(6);
			}
			child6.performClick();
			titlePopup.dismiss();
			modelPopup.dismiss();
			child6.getLocationInWindow(location);
			natalScroll.scrollTo(location[0], location[1]);
			break;
		case R.id.tv_model7:
			
			RadioButton child7;
			if(isRelation){
				child7 = (RadioButton) chartTypesGroup2.getChildAt(6);
			}else {
				child7 = (RadioButton) chartTypesGroup.getChildAt(7);
			}
			child7.performClick();
			titlePopup.dismiss();
			modelPopup.dismiss();
			child7.getLocationInWindow(location);
			natalScroll.scrollTo(location[0], location[1]);
			break;
		case R.id.tv_model8:
			
			RadioButton child8;
			if(isRelation){
				child8 = (RadioButton) chartTypesGroup2.getChildAt(7);
			}else {
				child8 = (RadioButton) chartTypesGroup.getChildAt(8);
			}
			child8.performClick();
			titlePopup.dismiss();
			modelPopup.dismiss();
			child8.getLocationInWindow(location);
			natalScroll.scrollTo(location[0], location[1]);
			break;
			
		case R.id.tv_model9:
			
			RadioButton child9;
			if(isRelation){
				child9 = (RadioButton) chartTypesGroup2.getChildAt(8);
			}else {
				child9 = (RadioButton) chartTypesGroup.getChildAt(9);
			}
			child9.performClick();
			titlePopup.dismiss();
			modelPopup.dismiss();
			child9.getLocationInWindow(location);
			natalScroll.scrollTo(location[0], location[1]);
			break;
			
			
		// Same as item_modify, but for the second person of a pair.
		case R.id.item_modify1:
			titleMenuPopup.dismiss();
			Item3 findFirst3 = findItem(chartRequest.relatedChartId);
			openAddDoc(findFirst3, findFirst3 != null && isSelfItem(findFirst3.itemId));
			break;
			
		default:
			break;
		}
	}

	/**
	 * Acts only on these request and result pairs: 8181/8068, 2001/2002, 3001/3002, 20001/20002,
	 * 4001 with 4002, 3003 or 1002, EDIT_REQUEST_CODE/3001, TIME_REQUEST_CODE/3002 and 3396/3001.
	 * Every other combination is ignored, and the handled pairs read data without a null check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		SilentLog.i("php", "requestCode" + requestCode + "resultCode" + resultCode);
		if (requestCode == 8181) {

			if (resultCode == 8068) {
				
				// A missing themeId extra gives -1, which applyTheme turns into theme 2.
				int returnTheme = data.getIntExtra("themeId", -1);
				
				applyTheme(returnTheme);

				// A returned itemId rebinds the chart to that person, and personJson is cleared so
				// it no longer holds the old person's data when the chart reloads.
				String gotItemId = data.getStringExtra("itemId");
				if (gotItemId != null) {
					currentItem = findItem(gotItemId);
					chartRequest.handle("id", currentItem.itemId);
					personJson = null;
				}
				reloadChart(false);
			}

		} else if (requestCode == 2001) {
			
			if (resultCode == 2002) {
				if (data.getBooleanExtra("back", false) == true) {
					finish();
				}
			}
			
		}else if(requestCode == 3001){
			if(resultCode == 3002){
				// Clicks the first relation tab before the chart is rebound to the chosen person.
				chartTypesGroup2.getChildAt(0).performClick();
				String gotItemId = data.getStringExtra("itemId");
				if (gotItemId != null) {
					currentItem = findItem(gotItemId);
					titleText3.setText(currentItem.name);
					chartRequest.handle("id", currentItem.itemId);
					personJson = null;
				}
				reloadChart(false);
			}
		
		} else if (requestCode == 20001) {
			if (resultCode == 20002) {
				// After the settings are saved the chart reloads, unless there is nothing to show,
				// in which case the screen finishes.
				if (chartRequest == null && currentItem == null) {
					finish();
				} else {
					reloadChart(true);
				}

			}
		}else if (requestCode == 4001) {
			if (resultCode == 4002) {
				
				// A second person was picked: the chart becomes type 6 with that person as the
				// related chart, the relation row is shown and isRelation is set. If the id has no
				// local record, nothing changes apart from the hidden add-doc image.
				addDocImage.setVisibility(View.GONE);
				Item3 findItem = findItem(data.getStringExtra("id2"));
				if(findItem != null){
					
					chartRequest.chartType = 6;
					chartRequest.relatedChartId = findItem.itemId;
					fromItemId = chartRequest.chartId;
	        		toItemId = chartRequest.relatedChartId;
	        		reloadChart(false);
	        		
	        		natalScroll.setVisibility(View.GONE);
	        		chartTypesGroup2.getChildAt(0).performClick();
	        		relationScroll.setVisibility(View.VISIBLE);
	        		
	        		isRelation = true;
				}
				
			}else if(resultCode == 3003){
				
				// Pair selection was backed out of: the radio button tagged with chartTag is
				// clicked again, searching the natal group first and then the relation group.
				if (chartTypesGroup != null) {
					RadioButton childAt = (RadioButton) chartTypesGroup.findViewWithTag(chartTag);
					if (childAt == null) {
						childAt = (RadioButton) chartTypesGroup2.findViewWithTag(chartTag);
						if (childAt != null) {
							chartTypeText = childAt.getText().toString();
							childAt.performClick();
						}
					}
					if (childAt != null) {
						childAt.performClick();
						chartTypeText = childAt.getText().toString();
					}
				}
				
			}else if(resultCode == 1002){
				// A new pair arrives as "first,second" and only exactly two parts are accepted.
				// For example, "p,q" sets chartId p and relatedChartId q, forces type 6 and clears
				// both cached JSON strings before reloading.
				addDocImage.setVisibility(View.GONE);
				String id = data.getStringExtra("id");
				if (!CommonUtils2.isBlank(id)) {
					String[] id2 = id.split("\\,");
					if (id2.length == 2) {
						chartRequest.chartId = id2[0];
						chartRequest.relatedChartId = id2[1];
						chartRequest.chartType = 6;
						isRelation = true;
						
						personJson = null;
						partnerJson = null;
						chartTypesGroup2.getChildAt(0).performClick();
		        		fromItemId = chartRequest.chartId;
		        		toItemId = chartRequest.relatedChartId;
						reloadChart(true);
					}
				}
			}
		}else if(requestCode == EDIT_REQUEST_CODE){
			// An edited record updates the chart only if it is already part of it. In a pair it is
			// matched against chartId (handle "id", personJson cleared) or relatedChartId (handle
			// "id2", partnerJson cleared); in a single chart only chartId counts.
			if(resultCode == 3001){
				Bundle extras = data.getBundleExtra("item");
				Item3 item = (Item3) extras.getSerializable("item");
				if(item != null){
					if(chartRequest !=null){
						if(chartRequest.chartId != null && chartRequest.relatedChartId !=null){
							SilentLog.i("php", "编辑的第一个档案-->"+item);
							if(item.itemId.equals(chartRequest.chartId)){
								titleText3.setText(item.name);
								chartRequest.handle("id", item.itemId);
								personJson = null;
								reloadChart(false);
							}else if(item.itemId.equals(chartRequest.relatedChartId)){
								SilentLog.i("php", "编辑的第二个档案-->"+item);
								titleText3.setText(item.name);
								chartRequest.handle("id2", item.itemId);
								partnerJson = null;
								reloadChart(false);
							}
						}else if(chartRequest.chartId != null && chartRequest.relatedChartId ==null){
							if (item.itemId.equals(chartRequest.chartId)) {
								titleText3.setText(item.name);
								chartRequest.handle("id", item.itemId);
								personJson = null;
								reloadChart(false);
							}
						}
					}
				}else {
					SilentLog.i("php", "档案编辑回传回来的档案是空");
				}
				
			}
		}else if (requestCode == TIME_REQUEST_CODE) {
			// The editor returns labelled strings, so the 年, 月, 日, 时 and 分 suffixes are removed
			// before parsing. For example, month "3月" becomes 3 and then 2, because Calendar
			// months start at 0. The calendar uses the device's default zone and keeps the current
			// seconds.
			if (resultCode == 3002) {
				String year = data.getStringExtra("year");
				String month = data.getStringExtra("month");
				String day = data.getStringExtra("day");
				hourText = data.getStringExtra("hour").replace("时", "");
				minuteText = data.getStringExtra("minute").replace("分", "");
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, Integer.parseInt(year.replace("年", "")));
				c.set(Calendar.MONTH, Integer.parseInt(month.replace("月", "")) - 1);
				c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day.replace("日", "")));
				c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourText));
				c.set(Calendar.MINUTE, Integer.parseInt(minuteText));
				chartRequest.chartTime = c.getTime();
				reloadChart(false);
			}
		}else if(requestCode == 3396){
			if(resultCode == 3001){
				// The inner null check repeats the outer one; once the id is set, the first
				// relation tab is clicked and the chart switches to the new record.
				String gotItemId = data.getStringExtra("itemId");
				if (gotItemId != null) {
					chartTypesGroup2.getChildAt(0).performClick();
					if (gotItemId != null) {
						currentItem = findItem(gotItemId);
						titleText3.setText(currentItem.name);
						chartRequest.handle("id", currentItem.itemId);
						personJson = null;
					}
					reloadChart(false);
				}
			}
		}
	}

	/**
	 * Brings the value into 1 to 6, so -1 or 7 both become 2. Each branch stores themeId in the
	 * field and in AppConfig "themeId", which onCreate reads back, and sets the skin label, the
	 * colors and backgrounds of the skin and settings buttons, and the add-doc icon.
	 */
	private void applyTheme(int lInt) {
		if (lInt < 1 || lInt > 6) {
			lInt = 2;
		}
		
		SilentLog.i("php", "现在的皮肤是--->"+lInt);
		if(lInt == 3){
			
			themeId = 3;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinText.setText("专业");
			changeSkinText.setTextColor(getResources().getColor(R.color.skin_zhuanye_text_color));
			changeSkinText.setBackgroundResource(R.drawable.theme_zhuanye_change_skin);
			setUpText.setTextColor(getResources().getColor(R.color.skin_zhuanye_text_color));
			setUpText.setBackgroundResource(R.drawable.theme_zhuanye_change_skin);
			addDocImage.setBackgroundResource(R.drawable.chart_add_doc_zhuanye);
			
		} else if (lInt == 2) {
			
			themeId = 2;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinText.setText("A32");
			changeSkinText.setTextColor(getResources().getColor(R.color.skin_a32_text_color));
			changeSkinText.setBackgroundResource(R.drawable.theme_a32_change_skin);
			setUpText.setTextColor(getResources().getColor(R.color.skin_a32_text_color));
			setUpText.setBackgroundResource(R.drawable.theme_a32_change_skin);
			addDocImage.setBackgroundResource(R.drawable.chart_add_doc_a32);
		} else if (lInt == 1) {
			
			themeId = 1;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinText.setText("文字");
			changeSkinText.setTextColor(getResources().getColor(R.color.skin_wenzi_text_color));
			changeSkinText.setBackgroundResource(R.drawable.theme_wenzi_change_skin);
			setUpText.setTextColor(getResources().getColor(R.color.skin_wenzi_text_color));
			setUpText.setBackgroundResource(R.drawable.theme_wenzi_change_skin);
			addDocImage.setBackgroundResource(R.drawable.chart_add_doc_wenzi);
		}else if (lInt == 4) {
			themeId = 4;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinText.setText("清新");
			changeSkinText.setTextColor(getResources().getColor(R.color.blue1_new_cece));
			changeSkinText.setBackgroundResource(R.drawable.theme_qingxin_change_skin);
			setUpText.setTextColor(getResources().getColor(R.color.blue1_new_cece));
			setUpText.setBackgroundResource(R.drawable.theme_qingxin_change_skin);
			addDocImage.setBackgroundResource(R.drawable.chart_add_doc_qingxin);
		}else if (lInt == 6) {
			
			themeId = 6;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinText.setText("黑夜");
			changeSkinText.setTextColor(getResources().getColor(R.color.skin_heiye_text_color));
			changeSkinText.setBackgroundResource(R.drawable.theme_heiye_change_skin);
			setUpText.setTextColor(getResources().getColor(R.color.skin_heiye_text_color));
			setUpText.setBackgroundResource(R.drawable.theme_heiye_change_skin);
			addDocImage.setBackgroundResource(R.drawable.chart_add_doc_heiye);
		}else if (lInt == 5) {
			
			themeId = 5;
			AppConfig.setlvar("themeId", (long) themeId);
			changeSkinText.setText("温暖");
			changeSkinText.setTextColor(getResources().getColor(R.color.skin_wennuan_text_color));
			changeSkinText.setBackgroundResource(R.drawable.theme_wennuan_change_skin);
			setUpText.setTextColor(getResources().getColor(R.color.skin_wennuan_text_color));
			setUpText.setBackgroundResource(R.drawable.theme_wennuan_change_skin);
			addDocImage.setBackgroundResource(R.drawable.chart_add_doc_wennuan);
		}
	}

	/**
	 * A null or empty id returns the first record in the self database. Any other id is looked up
	 * by itemId in the self database and then in the other database; a DbException from the self
	 * lookup moves on to the other database, and any other DbException returns null. Several
	 * callers use the result without checking it.
	 */
	private Item3 findItem(String gotItemId) {
		Item3 item = null;
		try {
			if (gotItemId == null || gotItemId.equals("")) {
				item = selfItemDb.findFirst(Item3.class);

			} else {
				try {
					com.lidroid.xutils.db.sqlite.Selector dbSelector = com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).where("itemId", "=", gotItemId);
					item = (Item3) selfItemDb.findFirst(dbSelector);
				} catch (com.lidroid.xutils.exception.DbException e) {
					e.printStackTrace();
					item = null;
				}

				if (item == null) {
					item = (Item3) otherItemDb.findFirst(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class).where("itemId", "=", gotItemId));
				}
			}
		} catch (com.lidroid.xutils.exception.DbException e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}

	/**
	 * Returns true only when the id equals the itemId of the first record in the self database,
	 * and that decides whether the editor opens in self mode. A database error returns false.
	 */
	private boolean isSelfItem(String gotItemId) {
		try {
			Item3 findFirst = selfItemDb.findFirst(Item3.class);
			if (findFirst != null && (findFirst.itemId.equals(gotItemId))) {
				return true;
			}
		} catch (com.lidroid.xutils.exception.DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	@Override
	public void showImage(String extraString) {
		// Wraps the parent's chartData so the "data.label" text can be read below.
		JsonDict chartData = new JsonDict(this.chartData);
		// A non-null extraString is a progressed date: the strip shows it with hourText:minuteText
		// and becomes clickable to open the time editor.
		if (extraString != null) {
			
			showTime = extraString;
			
			timeLayout.setVisibility(View.VISIBLE);
			String format = "推运时间     " + extraString+"  "+hourText+":"+minuteText;
			
			timeLayout.setClickable(true);
			timeLayout.setVisibility(View.VISIBLE);
			timeText.setText(format);
			timeText.setTextColor(getResources().getColor(R.color.grey_color2));
			
			autoLayout.setVisibility(View.GONE);
			timeText.setVisibility(View.VISIBLE);
			
		}else {
			
			

			timeLayout.setClickable(false);
			if (this.chartRequest.chartType == 0) {
				
				// A natal chart of a pair, or of a community pair, labels the titled person.
				// Community labels keep only the first character of the name, followed by "*".
				if((fromItemId != null && toItemId != null) || (isCommunity && isCommunityPair)){
					autoLayout.setVisibility(View.GONE);
					timeText.setVisibility(View.VISIBLE);
					String charIdString = this.titleText3.getText().toString();
					if(isCommunity){
						if (chartData.containsKey("data")) {
							JsonDict jsonObject = chartData.getJSONObject("data");
							String string = jsonObject.getString("label");
							if(string != null){
								timeText.setText(string.substring(0,1)+"*"+"的本命");
							}
						}
					}else {
						timeText.setText(charIdString+"的本命");
					}
				}else {
					// A single natal chart shows the rotating tip strip in place of the label; the
					// layout stays visible but does not respond to clicks.
					timeLayout.setVisibility(View.VISIBLE);
					timeLayout.setClickable(false);
					timeText.setVisibility(View.GONE);
					autoLayout.setVisibility(View.VISIBLE);
				}
				
			}else {
				autoLayout.setVisibility(View.GONE);
				timeText.setVisibility(View.VISIBLE);
				leftImage.setVisibility(View.INVISIBLE);
				rightImage.setVisibility(View.INVISIBLE);
				if (chartData.containsKey("data")) {

					JsonDict jsonObject = chartData.getJSONObject("data");
					timeLayout.setVisibility(View.VISIBLE);
					
					// Community labels are masked to each name's first character plus "*". Types 6
					// and 25 turn "AB in CD" into "A* in C*", 7 and 8 turn "AB + CD" into "A* +
					// C*", and 9 or 22 add "(*)" to names ending in "*". If the split does not
					// give exactly two parts, the label is left unchanged.
					if(isCommunity){
						String labels = jsonObject.getString("label");
						String[] label = null;
						
						if(this.chartRequest.chartType==6||this.chartRequest.chartType==25){
							label = labels.split("in");
							if(label.length==2){
								label[0] = label[0].substring(0,1)+"*";
								label[1] = label[1].trim().substring(0,1)+"*";
								timeText.setText(label[0] + " in " + label[1]);
							}
						}else if(this.chartRequest.chartType==7||this.chartRequest.chartType==8){
							label = labels.split("\\+");
							if(label.length==2){
								label[0] = label[0].trim().substring(0,1)+"*";
								label[1] = label[1].trim().substring(0,1)+"*";
								timeText.setText(label[0] + " + " + label[1]);
							}
						}else if(this.chartRequest.chartType ==9 || this.chartRequest.chartType ==22){
							label = labels.split("vs");
							if(label.length==2){
								if(label[0].endsWith("* ")){
									label[0] = label[0].substring(0, 1)+"*(*)";
								}else {
									label[0] = label[0].substring(0, 1)+"*";
								}
								
									
								if(label[1].endsWith("*")){
									label[1] = label[1].trim().substring(0, 1)+"*(*)";
								}else {
									label[1] = label[1].trim().substring(0, 1)+"*";
								}
								timeText.setText(label[0] + " vs " + label[1]);
							}
						}
						String charIdString = timeText.getText().toString();
					}else {
						timeText.setText(jsonObject.getString("label"));
					}
					
					
				}
			}
		}
	}

	/**
	 * Fills the title and the detail popup from the JSON records of one or two persons. If neither
	 * person is found locally, a generic title is shown and the title cannot be tapped. Type 0
	 * with two persons shows only the first person; other types with two persons show both, in the
	 * left and right popup columns.
	 */
	@Override
	public void setTitle(String info1, String info2, boolean forceRefresh) {
		Item3 item1 = com.alibaba.fastjson.JSONObject.parseObject(info1, Item3.class);
		Item3 item2 = com.alibaba.fastjson.JSONObject.parseObject(info2, Item3.class);

		Item3 findFirst = null;
		Item3 findFirst2 = null;
		
		if (item1 != null) {
			findFirst = findItem(item1.itemId);
		}

		if (item2 != null) {
			findFirst2 = findItem(item2.itemId);
		}

		
		
		if (findFirst == null && findFirst2 == null) {
			
			headerPullImage.setVisibility(View.GONE);
			titleBar.setClickable(false);
			if (item2 == null) {
				titleText3.setText("单人星盘");
				addDocImage.setVisibility(View.GONE);
			}else {
				titleText3.setText("两人合盘");

				addDocImage.setVisibility(View.GONE);
			}
			
		} else {
			if (item1 != null) {
				if(item2 != null){
					if (chartRequest.chartType==0) {
						this. addLayout.setVisibility(View.VISIBLE);
						rightPopLayout.setVisibility(View.GONE);
						titleText3.setText(item1.name);
						popItemName.setText(item1.name);
						
						if ("m".equals(item1.sex)) {
							popItemSex.setText("男");
						} else {
							popItemSex.setText("女");
						}
						
						String str = "出生在 ";
						String str2 = "现居于 ";
						
						String str3 = str+item1.place; 
						String str4 = str2+item1.cplace; 
						
						SpannableString spannableString = new SpannableString(str3);
						
						// The grey span covers the first three characters, which is the prefix in
						// front of the place name.
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_color2)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						
						popBirthPlace.setText(spannableString);
						
						SpannableString spannableString2 = new SpannableString(str4);
						
						spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_color2)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						popNowPlace.setText(spannableString2);
						
						// astrocmd is split on single spaces, and fields 4, 2, 3 and 5 are shown
						// as "f4/f2/f3 f5", so it must have at least six fields.
						String[] ishi = item1.astrocmd.split(" ");
						
						popItemTime.setText(ishi[4]+"/"+ishi[2]+"/"+ishi[3]+" "+ishi[5]);
						
						// The time-zone label gets a suffix chosen by the st flag.
						String tz = RegionData.getTimezoneForChart(item1.timezone);
						
						if(item1.st){
							tz += " 夏令时";
						}else {
							tz += " 标准时间";
						}
						
						popTimeZone.setText(tz);
						
					}else {
						rightPopLayout.setVisibility(View.VISIBLE);
						String title = item1.name + " & " + item2.name;
						this.titleText3.setText(title);
						popItemName.setText(item1.name);
						popItemName1.setText(item2.name);
						
						if ("m".equals(item1.sex)) {
							popItemSex.setText("男");
						} else {
							popItemSex.setText("女");
						}
						
						if ("m".equals(item2.sex)) {
							popItemSex1.setText("男");
						} else {
							popItemSex1.setText("女");
						}
						
						
						String str = "出生在 ";
						String str2 = "现居于 ";
						
						
						String str3 = str+item1.place; 
						String str4 = str2+item1.cplace; 
						
						SpannableString spannableString = new SpannableString(str3);
						
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_color2)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						popBirthPlace.setText(spannableString);

						SpannableString spannableString2 = new SpannableString(str4);

						spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_color2)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						popNowPlace.setText(spannableString2);
						
						
						String[] ishi = item1.astrocmd.split(" ");
						popItemTime.setText(ishi[4]+"/"+ishi[2]+"/"+ishi[3]+" "+ishi[5]);
						
						String tz = RegionData.getTimezoneForChart(item1.timezone);
						
						if(item1.st){
							tz += " 夏令时";
						}else {
							tz += " 标准时间";
						}
						popTimeZone.setText(tz);
						
						
						String str22 = "出生在 ";
						String str23 = "现居于 ";
						String str33 = str22+item2.place; 
						String str44 = str23+item2.cplace; 

						
						SpannableString spannableString22 = new SpannableString(str33);
						
						spannableString22.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_color2)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						popBirthPlace1.setText(spannableString22);

						SpannableString spannableString222 = new SpannableString(str44);

						spannableString222.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_color2)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						popNowPlace1.setText(spannableString222);
						
						String[] ishi222 = item2.astrocmd.split(" ");
						popItemTime1.setText(ishi222[4]+"/"+ishi222[2]+"/"+ishi222[3]+" "+ishi222[5]);
						
						
						String tz11 = RegionData.getTimezoneForChart(item2.timezone);
						
						if(item2.st){
							tz11 += " 夏令时";
						}else {
							tz11 += " 标准时间";
						}
						popTimeZone1.setText(tz11);
					}
					
				}else {
					this. addLayout.setVisibility(View.VISIBLE);
					rightPopLayout.setVisibility(View.GONE);
					titleText3.setText(item1.name);
					popItemName.setText(item1.name);
					
					if ("m".equals(item1.sex)) {
						popItemSex.setText("男");
					} else {
						popItemSex.setText("女");
					}
					
					String str = "出生在 ";
					String str2 = "现居于 ";
					
					String str3 = str+item1.place; 
					String str4 = str2+item1.cplace; 
					
					SpannableString spannableString = new SpannableString(str3);
					
					spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_color2)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					
					popBirthPlace.setText(spannableString);
					
					SpannableString spannableString2 = new SpannableString(str4);
					
					spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_color2)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					popNowPlace.setText(spannableString2);
					
					String[] ishi = item1.astrocmd.split(" ");
					popItemTime.setText(ishi[4]+"/"+ishi[2]+"/"+ishi[3]+" "+ishi[5]);
					
					String tz = RegionData.getTimezoneForChart(item1.timezone);
					
					if(item1.st){
						tz += " 夏令时";
					}else {
						tz += " 标准时间";
					}
					
					popTimeZone.setText(tz);
				}
				
			}
			
		}
		
		
	}

	
	
	/**
	 * Created as a field initialiser, so it is bound to the Looper of the thread that builds the
	 * activity, and its messages run on that thread.
	 */
	class TipRotateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// For example, tipIndex 9 gives position 2. The tag stores that position for the
				// ll_auto click, and tipIndex keeps counting up.
				int position = tipIndex%7;
				autoView.setText(tipTexts.get(position));
				autoView.setTag(position);
				tipIndex ++;
				break;


			default:
				break;
			}
		}

	}
	
	/**
	 * Receives the type tag of the chart shown and clicks the radio button with that tag,
	 * searching the natal group first and then the relation group, before setting the type label.
	 * In pair mode tag "0" clicks nothing and labels the chart natal only when chartId is one of
	 * the pair. Types 6/25 and 9/22 get fixed labels and other types use the button text plus 盘;
	 * chartTypeText keeps its earlier value when no button matches.
	 */
	@Override
	public void getTagFromShowChart(String tag) {
		modelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x32));
		if (fromItemId != null && toItemId != null) {
			if ("0".equals(tag)) {
				if (this.fromItemId.equals(this.chartRequest.chartId)) {
					modelNameText.setText("本命盘");
				} else if (this.toItemId.equals(this.chartRequest.chartId)) {
					modelNameText.setText("本命盘");
				}
			}else {
				RadioButton childAt2 = (RadioButton) chartTypesGroup.findViewWithTag(tag);
				if (childAt2 == null) {
					childAt2 = (RadioButton) chartTypesGroup2.findViewWithTag(tag);
					if (childAt2 != null) {
						chartTypeText = childAt2.getText().toString();
						childAt2.performClick();
					}
				} else {
					chartTypeText = childAt2.getText().toString();
					childAt2.performClick();
				}
				if(!CommonUtils2.isBlank(chartTypeText)){
					if(this.chartRequest.chartType == 6 || this.chartRequest.chartType == 25){
						modelNameText.setText("比较盘");
					}else if(this.chartRequest.chartType == 9 || this.chartRequest.chartType == 22){
						modelNameText.setText("马盘");
					}else {
						modelNameText.setText(chartTypeText+"盘");
					}
				}
			}
			
			
		}else {
			RadioButton childAt2 = (RadioButton) chartTypesGroup.findViewWithTag(tag);
			if (childAt2 == null) {
				childAt2 = (RadioButton) chartTypesGroup2.findViewWithTag(tag);
				if (childAt2 != null) {
					chartTypeText = childAt2.getText().toString();
					childAt2.performClick();
				}
			} else {
				chartTypeText = childAt2.getText().toString();
				childAt2.performClick();
			}
			if(!CommonUtils2.isBlank(chartTypeText)){
				if(chartRequest.chartType == 6 || chartRequest.chartType == 25){
					modelNameText.setText("比较盘");
				}else if(chartRequest.chartType == 9 || chartRequest.chartType == 22){
					modelNameText.setText("马盘");
				}else {
					modelNameText.setText(chartTypeText+"盘");
				}
			}
		}
	}
	
	/**
	 * Only types 4 and 5 with a non-blank time are changed: the label shrinks and shows the time.
	 * Other types keep the label set by getTagFromShowChart.
	 */
	@Override
	public void setFanzhaoTime(String fanzhaoTime) {
		if(StringUtil.isNotBlank(fanzhaoTime)){
			if(this.chartRequest.chartType == 4){
				modelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x24));
				modelNameText.setText("日返盘 "+fanzhaoTime);
			}else if(this.chartRequest.chartType == 5){
				modelNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x24));
				modelNameText.setText("月返盘 "+fanzhaoTime);
			}
		}
	}
	
	/**
	 * A null item opens nothing. Otherwise the editor's result returns under EDIT_REQUEST_CODE.
	 */
	private void openAddDoc(Item3 item, boolean isCheck) {
		if(item!=null){
			Intent i = new Intent(this, AddDocActivity.class);

			i.putExtra("selfMode", isCheck);
			 i.putExtra("item", item);
			ActivityTransitions.startActivityForResultSlideInRight(this, i, EDIT_REQUEST_CODE);
		}
		
	}
	
	
	/**
	 * Loads the saved chart settings for the current type and the current user id, using the self
	 * database, which is fetched the first time. It returns null when nothing matches or on a
	 * DbException, and callers then pass a null config on.
	 */
	@Override
	public AstroConfigModleNew getModle() {
		AstroConfigModleNew modle = null;
		try {
			if (astroConfigDb == null) {
				astroConfigDb = DbCacheManager.getSelfItemDb();
			}
			com.lidroid.xutils.db.sqlite.Selector and = com.lidroid.xutils.db.sqlite.Selector.from(AstroConfigModleNew.class).where("chartType", "=", Integer.valueOf(chartRequest.chartType))
					.and(com.lidroid.xutils.db.sqlite.WhereBuilder.b("authorId", "=", AppConfig.getUserId()));
			modle = (AstroConfigModleNew) astroConfigDb.findFirst(and);
		} catch (com.lidroid.xutils.exception.DbException e) {
			SilentLog.e("chart", e);
			modle = null;
		}
		return modle;
	}
	
	
	
	/**
	 * Text of the radio button most recently matched by tag; it keeps its value from one call to
	 * the next.
	 */
	private String chartTypeText = null;
	private List<String> tipTexts;
	final TipRotateHandler tipHandler = new TipRotateHandler();
	private int tipIndex = 0;
	private LinearLayout autoLayout;
	private AutoTextView autoView;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing tipRunnable stops the scheduled tip work once the screen is gone.
		if (tipHandler != null) {
			tipHandler.removeCallbacks(tipRunnable);
		}
	}
	
	@Override
	public void back(View view) {
		exitChart();
	}
	

	@Override
	public void onBackPressed() {
		exitChart();
	}

	private void exitChart() {
		// When the screen was opened for an original person and now shows a pair, that person's
		// chart is reopened before this screen finishes; otherwise the screen simply finishes.
		if(!CommonUtils2.isBlank(originalItemId)){
			if (fromItemId != null && toItemId != null) {
				Intent intent = new Intent(this, ChartActivity.class);
				intent.putExtra("itemId", originalItemId);
					
				ActivityTransitions.startActivitySlideInRight(this, intent);
			}
		}
		
		finish();
	}
	
	@Override
	public void onResume() {
		// Makes the share button clickable again after the share click disabled it.
		shareLayout.setClickable(true);
		super.onResume();
	}
	
	/**
	 * 重置星盘适应
	 */
	public static void reShowChart() {
		// Does nothing when no instance has been created yet.
		if (activeInstance != null) {
			activeInstance.reloadChart(true);
		}
	}

	/**
	 * Posted to tipHandler in onCreate and removed in onDestroy.
	 */
	private final Runnable	tipRunnable			= new ChartRefreshTask(this);
	/**
	 * 档案原始Id
	 */
	private String				originalItemId		= null;
	/**
	 * isCommunity marks a community launch, which blocks sharing, hides the add button and masks
	 * names in labels. isCommunityPair marks a community command that named both charts.
	 */
	boolean isCommunity = false;
	private boolean isCommunityPair = false;
	/**
	 * Fetched the first time getModle runs and reused after that.
	 */
	private com.lidroid.xutils.DbUtils			astroConfigDb		= null;

	
	
}
