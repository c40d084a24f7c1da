/*
 * Lets the user pick a year, month, day, hour and minute on five wheels, starting from int extras
 * in the launching intent, and returns the chosen labels as string extras with result code 3002.
 * onCreate builds the label arrays and adapters, gives them to the wheels, binds listeners and
 * then applies the starting positions. The year and month wheels report changes to onChanged,
 * which replaces the day wheel's adapter so it lists only that month's days. The panel slides up
 * on entry and down on exit, and the exit slide reuses the screen height and panel position saved
 * by the entry slide.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.view.wheelview.OnWheelChangedListener;
import com.valrato.cc.view.wheelview.WheelView;
import com.valrato.cc.view.wheelview.adapters.ArrayWheelAdapter;
import com.valrato.live.R;

import java.util.Arrays;

public class ModifyProgressedChartTime extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private WheelView mWhYear;
    private WheelView mWhMonth;
    private WheelView mWhDay;
    private WheelView mWhHour;
    private WheelView mWhMinute;

    private TextView mTVSure;


    private ArrayWheelAdapter<String> mAdapterYear;
    private ArrayWheelAdapter<String> mAdapterMonth;
    private ArrayWheelAdapter<String> mAdapterDay;
    private ArrayWheelAdapter<String> mAdapterHour;
    private ArrayWheelAdapter<String> mAdapterMinute;

    /**
     * Indexes map straight to values: the year index is the year minus 1900, covering 1900 to
     * 2049; month and day indexes are the value minus one; hour and minute indexes equal the
     * value.
     */
    private final String[] mArrYears = new String[150];
    private final String[] mArrMonths = new String[12];
    private final String[] mArrDays = new String[31];
    private final String[] mArrHours = new String[24];
    private final String[] mArrMinutes = new String[60];

    private static final int VISIBLE_ITEMS = 7;   // Visible item of wheelView
    private static final boolean CYCLIC = true;

    /**
     * Filled by startEnterAnimation and read by startExitAnimation, so the exit slide depends on
     * the entry slide having run first.
     */
    private int screenheight;
    private int[] location;
    private RelativeLayout move_up;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setEdgeTracking(false);
        setContentView(R.layout.activity_modify_progressed_chart_time);

        initViews();
        // The adapters are created here from the filled arrays, so this has to run before the
        // setupWheel calls that hand them to the wheels.
        fillWheelValues();
        // Set up wheel
        setupWheel(mWhYear, mAdapterYear);
        setupWheel(mWhMonth, mAdapterMonth);
        setupWheel(mWhDay, mAdapterDay);
        setupWheel(mWhHour, mAdapterHour);
        setupWheel(mWhMinute, mAdapterMinute);


        bindListeners();
        mWhYear.setCurrentItem(90);//默认年为1990

        // Each extra becomes an index using the same offsets that built the arrays: year 1985
        // becomes item 85 and month 3 becomes item 2, while hour and minute are used as they are.
        // Missing extras fall back to 1990, January, day 1 and 00:00.
        mWhYear.setCurrentItem(getIntent().getIntExtra("year", 1990) - 1900);
        mWhMonth.setCurrentItem(getIntent().getIntExtra("month", 1) - 1);
        mWhDay.setCurrentItem(getIntent().getIntExtra("day", 1) - 1);

        mWhHour.setCurrentItem(getIntent().getIntExtra("hour", 0));
        mWhMinute.setCurrentItem(getIntent().getIntExtra("minute", 0));
        startEnterAnimation();
    }


    private void initViews() {
        mWhYear = (WheelView) findViewById(R.id.wheelView_year);
        mWhMonth = (WheelView) findViewById(R.id.wheelView_month);
        mWhDay = (WheelView) findViewById(R.id.wheelView_day);
        mWhMinute = (WheelView) findViewById(R.id.wheelView_minute);
        mWhHour = (WheelView) findViewById(R.id.wheelView_hour);
        mTVSure = (TextView) findViewById(R.id.tv_sure);
        TextView cancel_btn = (TextView) findViewById(R.id.tv_cancel);
        move_up = (RelativeLayout) findViewById(R.id.move_up_rl);
        move_up.setOnClickListener(this);
        findViewById(R.id.rl_close_all).setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        mWhYear.setShadowColor(0xffe8e8e8, 0xcff9f9f9, 0x3fffffff);
        mWhMonth.setShadowColor(0xffe8e8e8, 0xcff9f9f9, 0x3fffffff);
        mWhDay.setShadowColor(0xffe8e8e8, 0xcff9f9f9, 0x3fffffff);
        mWhMinute.setShadowColor(0xffe8e8e8, 0xcff9f9f9, 0x3fffffff);
        mWhHour.setShadowColor(0xffe8e8e8, 0xcff9f9f9, 0x3fffffff);
    }

    private void fillWheelValues() {
        for (int i = 0; i < 150; i++) {
            // Each label gets a unit suffix, and onChanged matches month labels by this exact
            // text, so a changed suffix must also be changed in its case labels.
            mArrYears[i] = i + 1900 + "年";
        }
        for (int i = 0; i < 12; i++) {
            mArrMonths[i] = i + 1 + "月";

        }
        for (int i = 0; i < 31; i++) {
            mArrDays[i] = i + 1 + "日";
        }
        for (int i = 0; i < 24; i++) {
            mArrHours[i] = i + "时";
        }
        for (int i = 0; i < 60; i++) {
            mArrMinutes[i] = i + "分";
        }
        //初始化各个wheelView的adapter
        mAdapterYear = new ArrayWheelAdapter<String>(this, mArrYears);
        mAdapterMonth = new ArrayWheelAdapter<String>(this, mArrMonths);
        mAdapterDay = new ArrayWheelAdapter<String>(this, mArrDays);
        mAdapterHour = new ArrayWheelAdapter<String>(this, mArrHours);
        mAdapterMinute = new ArrayWheelAdapter<String>(this, mArrMinutes);
    }

    private void setupWheel(WheelView wv, ArrayWheelAdapter<String> adapter) {
        wv.setVisibleItems(VISIBLE_ITEMS);
        wv.setCyclic(CYCLIC);
        wv.setViewAdapter(adapter);
    }

    private void bindListeners() {
        mTVSure.setOnClickListener(this);
        mWhYear.addChangingListener(this);
        mWhMonth.addChangingListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                returnResult();
                break;
            case R.id.tv_app_share:
                returnResult();
                break;
            case R.id.tv_cancel:
                startExitAnimation();
                break;
            case R.id.rl_close_all:
                startExitAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * The result carries the displayed label strings, not numbers. A launch with the int year 1990
     * comes back as the 1990 label with its suffix. Each value is looked up in the full arrays by
     * the wheel's current index.
     */
    private void returnResult() {
        Intent intent = new Intent();
        String year = mArrYears[mWhYear.getCurrentItem()];
        String month = mArrMonths[mWhMonth.getCurrentItem()];
        String day = mArrDays[mWhDay.getCurrentItem()];
        String hour = mArrHours[mWhHour.getCurrentItem()];
        String minute = mArrMinutes[mWhMinute.getCurrentItem()];
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        Log.i("php", "确定的年-->" + year);
        setResult(3002, intent);
        finish();
    }


    /**
     * Rebuilds the day adapter from a prefix of the full day labels: 31 for long months, 30 for
     * April, June, September and November, and 28 or 29 for February depending on the year. A year
     * change only matters while February is selected.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        //设置联动
        if (wheel == mWhMonth) {
            switch (mArrMonths[mWhMonth.getCurrentItem()]) {
                case "1月":
                case "3月":
                case "5月":
                case "7月":
                case "8月":
                case "10月":
                case "12月":
                    mAdapterDay = new ArrayWheelAdapter<String>(this, mArrDays);
                    break;
                case "2月":
                    Integer year = mWhYear.getCurrentItem() + 1900;
                    // Gregorian leap rule: 2000 is divisible by 400 and gets 29 days, while 1900
                    // is divisible by 100 but not by 400 and gets 28.
                    if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                        // An end bound of 29 keeps the labels for days 1 through 29.
                        mAdapterDay = new ArrayWheelAdapter<String>(this, Arrays.copyOfRange(mArrDays, 0, 29));

                    } else {
                        mAdapterDay = new ArrayWheelAdapter<String>(this, Arrays.copyOfRange(mArrDays, 0, 28));
                    }
                    break;
                case "4月":
                case "6月":
                case "9月":
                case "11月":
                    mAdapterDay = new ArrayWheelAdapter<String>(this, Arrays.copyOfRange(mArrDays, 0, 30));
                    break;
                default:
                    break;
            }
            Log.d("doc", "++++mWVMonth+++++");
            // Setting the new adapter is what redraws the day wheel; the day wheel's current index
            // is not changed here.
            mWhDay.setViewAdapter(mAdapterDay);
        } else if (wheel == mWhYear) {
            if (mArrMonths[mWhMonth.getCurrentItem()].equals("2月")) {
                Integer year = mWhYear.getCurrentItem() + 1900;
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    mAdapterDay = new ArrayWheelAdapter<String>(this, Arrays.copyOfRange(mArrDays, 0, 29));

                } else {
                    mAdapterDay = new ArrayWheelAdapter<String>(this, Arrays.copyOfRange(mArrDays, 0, 28));
                }
                mWhDay.setViewAdapter(mAdapterDay);
            }
        }

    }


    @Override
    public void onBackPressed() {
        startExitAnimation();
    }

    @Override
    public void back(View v) {
        startExitAnimation();
    }


    /**
     * The panel starts shifted down by the distance from its top to the bottom of the screen, then
     * eases back into place over 500 ms. With a 1920 px screen and the panel top at 1200, it
     * starts 720 px lower, at the bottom edge.
     */
    private void startEnterAnimation() {
        WindowManager wm = (WindowManager) ModifyProgressedChartTime.this.getSystemService(Context.WINDOW_SERVICE);
        screenheight = wm.getDefaultDisplay().getHeight();
        location = new int[2];
        move_up.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        TranslateAnimation mHideAnimation = new TranslateAnimation(0f, 0f, screenheight - location[1], 0f);
        mHideAnimation.setDuration(500);
        mHideAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
        // fillAfter keeps the translated end position instead of snapping back when the animation
        // ends.
        mHideAnimation.setFillAfter(true);
        move_up.startAnimation(mHideAnimation);
    }

    private void startExitAnimation() {
        // Starts from the resting position and accelerates over 400 ms toward an offset computed
        // from the saved screen height, the saved panel top and the panel width.
        TranslateAnimation mHideAnimation = new TranslateAnimation(0f, 0f, 0f, -(location[1] - screenheight + move_up.getWidth()));
        mHideAnimation.setDuration(400);
        mHideAnimation.setInterpolator(new AccelerateInterpolator(1.0f));
        mHideAnimation.setFillAfter(true);
        move_up.startAnimation(mHideAnimation);
        // What follows the slide is left to SlideOutAnimationListener, which receives this
        // activity.
        mHideAnimation.setAnimationListener(new SlideOutAnimationListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations turns off the system window transition, so the panel slide is
        // the only visible motion.
        overridePendingTransition(0, 0);

    }
}
