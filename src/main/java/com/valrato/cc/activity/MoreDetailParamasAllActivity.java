/*
 * Hosts two detail pages in a ViewPager behind two clickable tabs and slides an underline beneath
 * them as the user swipes. onCreate builds the views and the two fragments from the launching
 * Intent, binds listeners, then replays a saved page by clicking a tab. onPageSelected keeps
 * currentPage, which drives the underline math in onPageScrolled. That same value is written to
 * AppConfig under "detail_paramas" on every exit path, so the next launch reopens the last page
 * shown.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.fragment.ClassicalDetailFragment;
import com.valrato.cc.fragment.MoreDetailParamasFragment;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

public class MoreDetailParamasAllActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private LinearLayout dynamicTab;// 条目1
    private LinearLayout groupTab;// 条目2

    private TextView friendTab;
    private ImageView tabIcon;
    private View tabLine;

    private ViewPager pager;
    /**
     * Index of the selected page, updated only by onPageSelected; it starts at 0, which matches
     * the pager's default first page.
     */
    private int currentPage;
    /**
     * Usable tab width in pixels; each tab owns half of it, and the underline moves by that half
     * for each page.
     */
    private int tabSpanWidth;

    /**
     * Underline offset that centers it within the first tab's half; page 1 adds one half-span to
     * it.
     */
    private int tabLeftMargin = 0;

    private ImageView extraIcon;
    /**
     * List order is page order: index 0 and 1 are the pages that onClick's setCurrentItem calls
     * target.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detail_paramas);

        initViews();
        bindListeners();

        // Listeners are bound just before this because performClick only reaches onClick once the
        // tab has its listener. A stored 1 opens the second page; any other value, including an
        // unset one, opens the first.
        if (AppConfig.getInt("detail_paramas") == 1) {
            groupTab.performClick();
        } else {
            dynamicTab.performClick();
        }

    }

    private void initViews() {

        TextView contactsTab = (TextView) findViewById(R.id.id_contacts_tv);
        friendTab = (TextView) findViewById(R.id.id_friend_tv);
        friendTab.setText("详细参数");
        contactsTab.setText("古典占星");
        tabLine = findViewById(R.id.id_tab_line_iv);

        pager = (ViewPager) findViewById(R.id.test_pager);
        tabIcon = (ImageView) findViewById(R.id.iv_test_tab2);
        dynamicTab = (LinearLayout) findViewById(R.id.ll_tab_dynamic);
        groupTab = (LinearLayout) findViewById(R.id.ll_tab_group);

        initFragments();
        // Runs after the views are found because it measures friendTab and tabIcon and resizes
        // tabLine.
        computeTabWidth();
    }

    private void initFragments() {

        String xingming = getIntent().getStringExtra("username");
        String xingbiao = getIntent().getStringExtra("usersex");

        // Defaults to false when the extra is absent; the same flag goes to both fragments.
        boolean kelewuxian = getIntent().getBooleanExtra("no_click", false);

        String ziweidoushu = getIntent().getStringExtra("json_data");
        String guidian = getIntent().getStringExtra("classical");

        MoreDetailParamasFragment moreDetailParamasFragment = MoreDetailParamasFragment
                .getInstance(xingming, xingbiao, ziweidoushu, kelewuxian);

        ClassicalDetailFragment classicalDetailFragment = ClassicalDetailFragment
                .getInstance(xingming, xingbiao, guidian, kelewuxian);

        fragments.add(moreDetailParamasFragment);
        fragments.add(classicalDetailFragment);

        DetailPagerAdapter adapter = new DetailPagerAdapter(
                getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(4);

    }

    private void bindListeners() {
        pager.setOnPageChangeListener(this);
        dynamicTab.setOnClickListener(this);
        groupTab.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void computeTabWidth() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Divides before multiplying, so the width is truncated to a multiple of 8: a 1080 px
        // screen gives 90 * 8 = 720, and a 1000 px screen gives 83 * 8 = 664.
        tabSpanWidth = (dm.widthPixels / 12) * 8;

        measureTabLine();
    }

    private void measureTabLine() {
        // Measured with UNSPECIFIED specs because the views are not laid out yet during onCreate,
        // so this yields their natural content size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        friendTab.measure(w, h);
        tabIcon.measure(w, h);
        // Assumes tabLine sits in a RelativeLayout; any other parent makes this cast throw.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLine
                .getLayoutParams();
        layoutParams.width = friendTab.getMeasuredWidth()
                + tabIcon.getMeasuredWidth();
        // Centers the line in the first half-span. Example: a span of 720 with 200 px of text and
        // a 40 px icon gives a width of 240 and a margin of (360 - 240) / 2 = 60.
        tabLeftMargin = ((tabSpanWidth / 2) - friendTab.getMeasuredWidth() - tabIcon
                .getMeasuredWidth()) / 2;
        layoutParams.leftMargin = tabLeftMargin;
        tabLine.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_dynamic:
                pager.setCurrentItem(0);

                break;
            case R.id.ll_tab_group:
                pager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLine
                .getLayoutParams();

        // Direction comes from currentPage. i is the page at the left edge and v is the fraction
        // scrolled toward the next page, so the margin is interpolated between the two tab
        // positions.
        if (currentPage == 0) {// 0 -> 1

            if (i == 0) {
                // From page 0 with span 720 and margin 60, v = 0.5 gives 60 + 0 + 0.5 * 360 = 240,
                // halfway to page 1's position of 420.
                layoutParams.leftMargin = (int) (tabLeftMargin + currentPage
                        * (tabSpanWidth / 2) + v * ((tabSpanWidth * 1.0) / 2));

            }

        } else if (currentPage == 1) {// 1 -> 0
            if (i == 0) {
                // Dragging back from page 1: with i = 0 and v = 0.25 the margin is 60 + 360 - 0.75
                // * 360 = 150; as v rises to 1 it returns to 420.
                layoutParams.leftMargin = (int) (tabLeftMargin + currentPage
                        * (tabSpanWidth / 2) - (1.0F - v)
                        * ((tabSpanWidth * 1.0) / 2));

            } else if (i == 1) {// 1 -> 2
                layoutParams.leftMargin = (int) (tabLeftMargin + currentPage
                        * (tabSpanWidth / 2) + v
                        * ((tabSpanWidth * 1.0) / 2));

            }

        } else if (currentPage == 2) {// 2 -> 1
            if (i == 1) {
                layoutParams.leftMargin = (int) (tabLeftMargin + currentPage
                        * (tabSpanWidth / 2) - (1.0F - v)
                        * ((tabSpanWidth * 1.0) / 2));
            }
        }

        // Reassigning the params requests a new layout so the moved margin is drawn.
        tabLine.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int i) {

        this.currentPage = i;
    }

    /**
     * Serves the prebuilt fragments from the shared list instead of creating them in getItem, so
     * the instances built from the Intent extras are the ones shown.
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {

            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // finish, back and onBackPressed each save the page, so every exit path stores it; the
        // value written is whatever onPageSelected last reported.
        AppConfig.setInt("detail_paramas", currentPage);
        super.finish();
    }

    @Override
    public void back(View v) {
        AppConfig.setInt("detail_paramas", currentPage);
        super.back(v);
    }

    @Override
    public void onBackPressed() {
        AppConfig.setInt("detail_paramas", currentPage);
        super.onBackPressed();
    }
}
