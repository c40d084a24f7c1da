/*
 * Shows the influence screen: a list whose inflated header holds the score, the level line and a
 * clickable area, plus a notice overlay and a certification button. onCreate finds the views
 * first, then starts the influence request with a callback holding this activity, then binds
 * clicks. The header area opens the notice overlay, and tapping the overlay or pressing back
 * closes it. Back only leaves the screen once the overlay is hidden.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.adapter.InfluenceAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.InfluenceModel;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.view.ListViewInScroll;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

public class MyInfluenceActivity extends BaseActivity implements
        View.OnClickListener {

    ListViewInScroll influenceList;
    private RelativeLayout influenceRoot;
    TextView scoreText;
    TextView levelText;
    InfluenceAdapter adapter;
    List<InfluenceModel> influences;
    private RelativeLayout noticeLayout;
    RelativeLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_influence);

        // 初始化界面控件
        initViews();

        loadInfluence();

        bindListeners();

    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("影响力");

        adapter = new InfluenceAdapter(this);
        influenceList = (ListViewInScroll) findViewById(R.id.lv_influence);
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.item_influence_header, null);
        // These views live in the header layout, not the activity layout, so they are looked up on
        // headerView.
        scoreText = (TextView) headerView
                .findViewById(R.id.tv_influence_header_score);
        levelText = (TextView) headerView
                .findViewById(R.id.tv_influence_header_level);

        // This is the same view as levelText, looked up again for styling.
        TextView influence_level = (TextView) headerView
                .findViewById(R.id.tv_influence_header_level);
        SpannableString builder2 = new SpannableString("当前影响力等级为 P1");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources()
                .getColor(R.color.cece_vip_text_8f8f8f));
        // Colors indices 0 to 8, the eight-character prefix before the space, in grey, while the
        // trailing " P1" keeps the default color. EXCLUSIVE_INCLUSIVE gives text inserted at the
        // span's end the same color.
        builder2.setSpan(span, 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        influence_level.setText(builder2);

        influenceRoot = (RelativeLayout) headerView.findViewById(R.id.rl_influence);
        // The header is added before the adapter is set, so it appears as the list's first row.
        influenceList.addHeaderView(headerView);
        influenceList.setAdapter(adapter);

        noticeLayout = (RelativeLayout) findViewById(R.id.rl_influence_notice);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_influence_empty);
    }

    private void bindListeners() {
        influenceRoot.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        findViewById(R.id.tv_cert).setOnClickListener(this);
    }

    private void loadInfluence() {
        // Replaced with a fresh empty list each time a load starts.
        influences = new ArrayList<InfluenceModel>();
        api().getInfluence("", new MyInfluenceCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_influence:
                noticeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cert:
                // Without a bound mobile, the dialog is shown and a bind request is sent; the
                // return skips opening the page.
                if (!isBindMobile()) {
                    showDialog();
                    api().getBind(new MyInfluenceBindCallback(MyInfluenceActivity.this));
                    return;
                }
                // Passes the current user id in the query string and uses "我的勋章" as the page
                // title.
                api().go(this, "/p_engine/apph5/validate_first.php?id=" + AppConfig.getUserId() + "&menu=none", "我的勋章");
                break;
            case R.id.rl_influence_notice:
                noticeLayout.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // The first back press only hides a visible notice overlay.
        if (noticeLayout.getVisibility() == View.VISIBLE) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            finish();
        }

    }
}
