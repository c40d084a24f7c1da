/*
 * Holds one SwipeBackLayout for its activity, made in onActivityCreate and attached in
 * onPostCreate, so the two calls must come in that order. getSwipeBackLayout returns null until
 * the layout is made.
 */
package com.valrato.cc.view.swipelayout.app;

import android.app.Activity;

import com.valrato.cc.view.swipelayout.SwipeBackLayout;

/**
 * 为界面创建滑动返回布局，并在内容设置好之后把它接到窗口上
 */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
