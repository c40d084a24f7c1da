/*
 * Builds six chart skin entries, each filled by skin number with a text colour, a background
 * drawable, a name and a description, and shows them in a grid through ChartSkinAdapter. The
 * "themeId" extra picks which entry is marked checked. Item clicks go to a ChartSkinClickListener
 * built on this activity. finishWithTheme() returns the current themeId with result code 8068,
 * while the close button, back() and the back key only finish. Every one of these paths runs the
 * overridden finish(), so each plays the same fade-out transition.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.valrato.cc.adapter.ChartSkinAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.ChartSkinModel;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of six chart skins; the entry passed in as "themeId" is shown checked. Closing returns
 * without a result unless finishWithTheme() runs.
 */
public class ChangeChartSkin extends BaseActivity implements View.OnClickListener {
	private GridView gridView;
	/**
	 * Stays -1 until onCreate reads the extra; finishWithTheme() sends back whatever value this
	 * holds when it is called.
	 */
	int themeId = -1;
	ChartSkinAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_skin);
		initViews();
		// bindListeners also sets the item listener on gridView, so it too has to run after
		// initViews().
		bindListeners();

		// Falls back to 1 when the extra is absent, so the first skin is shown checked.
		themeId = getIntent().getIntExtra("themeId", 1);

		// The grid view must already be looked up by initViews() before it gets the
		// adapter, so the call order in onCreate matters.
		List<ChartSkinModel> list = loadSkins(themeId);
		adapter = new ChartSkinAdapter(this);
		gridView.setAdapter(adapter);
		adapter.setData(list);
	}

	private void bindListeners() {
		findViewById(R.id.close_all).setOnClickListener(this);
		gridView.setOnItemClickListener(new ChartSkinClickListener(this));
	}

	// 加载皮肤列表
	private List<ChartSkinModel> loadSkins(int skinId) {
		List<ChartSkinModel> skinList = new ArrayList<ChartSkinModel>();
		ChartSkinModel model;
		// Skin numbers 1 to 6 are created in order, so list position 0 holds skin 1 and position 5
		// holds skin 6.
		for (int i = 1; i < 7; i++) {
			model = new ChartSkinModel();
			applySkinTheme(i, model);
			// A themeId outside 1..6, such as the field's -1, leaves every entry unchecked.
			if (skinId == i) {
				model.setIsCheck(true);
			} else {
				model.setIsCheck(false);
			}
			skinList.add(model);
		}
		return skinList;
	}

	// 按皮肤编号设置颜色、背景和文字
	private ChartSkinModel applySkinTheme(int skinId, ChartSkinModel model) {
		// A number with no case sets no colour, drawable or text; the model then only gets its id
		// below.
		switch (skinId) {
		case 1:
			model.setTextColor(getResources().getColor(R.color.skin_wenzi_text_color));
			model.setTextBg(R.drawable.theme_wenzi_change_skin);
			model.setSkinName("文字");
			model.setDescription("简单最易懂");
			break;
		case 2:
			model.setTextColor(getResources().getColor(R.color.skin_a32_text_color));
			model.setTextBg(R.drawable.theme_a32_change_skin);
			model.setSkinName("A32");
			model.setDescription("恒久经典");
			break;
		case 3:
			model.setTextColor(getResources().getColor(R.color.skin_zhuanye_text_color));
			model.setTextBg(R.drawable.theme_zhuanye_change_skin);
			model.setSkinName("专业");
			model.setDescription("有精确度数");
			break;
		case 4:
			model.setTextColor(getResources().getColor(R.color.blue1_new_cece));
			model.setTextBg(R.drawable.theme_qingxin_change_skin);
			model.setSkinName("清新");
			model.setDescription("小清新专用");
			break;
		case 5:
			model.setTextColor(getResources().getColor(R.color.skin_wennuan_text_color));
			model.setTextBg(R.drawable.theme_wennuan_change_skin);
			model.setSkinName("温暖");
			model.setDescription("女生专用");
			break;
		case 6:
			model.setTextColor(getResources().getColor(R.color.skin_heiye_text_color));
			model.setTextBg(R.drawable.theme_heiye_change_skin);
			model.setSkinName("黑夜");
			model.setDescription("治愈系专用");
			break;
		}
		// The id is set after the switch, so it always matches the skin number, whichever case
		// ran.
		model.setId(skinId);
		return model;
	}

	private void initViews() {

		gridView = (GridView) findViewById(R.id.grid_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_all:
			finish();
			break;
		}
	}

	final void finishWithTheme() {
		Intent intent = new Intent();
		intent.putExtra("themeId", themeId);
		// The caller has to test for 8068 to read the "themeId" extra; every other exit sets no
		// result.
		setResult(8068, intent);
		finish();
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so that it replaces the default closing animation; the 0
		// means no enter animation for the screen underneath.
		overridePendingTransition(R.anim.fade_out_no_effect, 0);
	}
}
