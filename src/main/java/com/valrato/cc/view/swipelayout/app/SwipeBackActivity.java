/*
 * Gives each subclass swipe-back. The helper builds the layout in onCreate, and in onPostCreate,
 * after the subclass's onCreate has set its content, moves that content into the layout.
 */
package com.valrato.cc.view.swipelayout.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 支持从左边缘滑动返回的界面基类
 */
public class SwipeBackActivity extends FragmentActivity {
    protected SwipeBackActivityHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }
}
