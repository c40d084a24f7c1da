/*
 * Builds one equal-width icon-over-label cell per entry of the text array and shows the selection
 * by swapping icons and label colours. Both icon arrays are read by the same index, so they must
 * hold at least as many entries as the text array. A click repaints through setPosition first and
 * only then tells the listener.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.live.R;

/**
 * 主界面底部的标签栏：每个标签一个图标和文字（R.array.tab_bottmo_text、live_tab_bottmo_click/unclick），
 * 点击时切换选中状态并通知 TabSelectListener
 */
public class TabBottomView extends LinearLayout implements View.OnClickListener {

    public interface TabSelectListener {
        void onTabPosition(int position);
    }

    private final ImageView[] icons;
    private final TextView[] labels;
    /**
     * Kept open for the view's lifetime so that setPosition can fetch a drawable on every change.
     */
    private final TypedArray clickIcons;
    private final TypedArray unclickIcons;
    private TabSelectListener listener;

    public TabBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Resources res = context.getResources();
        String[] texts = res.getStringArray(R.array.tab_bottmo_text);
        clickIcons = res.obtainTypedArray(R.array.live_tab_bottmo_click);
        unclickIcons = res.obtainTypedArray(R.array.live_tab_bottmo_unclick);
        icons = new ImageView[texts.length];
        labels = new TextView[texts.length];
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, res.getDisplayMetrics());
        for (int i = 0; i < texts.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // The tag is the tab's index, read back in onClick.
            tab.setTag(i);
            tab.setOnClickListener(this);
            icons[i] = new ImageView(context);
            tab.addView(icons[i], new LayoutParams(iconSize, iconSize));
            labels[i] = new TextView(context);
            labels[i].setText(texts[i]);
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.addView(labels[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Tab 0 is drawn selected at start without notifying anyone, as no listener can be set
        // yet.
        setPosition(0);
    }

    public void setOnTabClickPosition(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 只改变选中状态，不通知监听器（页面切换时由 ViewPager 调用）
     */
    public void setPosition(int position) {
        for (int i = 0; i < icons.length; i++) {
            // A position outside 0..count-1 leaves every tab unselected.
            boolean selected = i == position;
            icons[i].setImageDrawable((selected ? clickIcons : unclickIcons).getDrawable(i));
            labels[i].setTextColor(getResources().getColor(selected ? R.color.tab_bar_text : R.color.home_page_grey_8f8f8f));
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setPosition(position);
        if (listener != null) {
            listener.onTabPosition(position);
        }
    }
}
