/*
 * Base fragment whose onViewCreated runs a fixed sequence of setup steps after subclasses create
 * their content view. Subclasses must build the view, find its child views, and load their data.
 * The host activity is cached as a BaseActivity, and the pay manager singleton is taken from it
 * when the fragment attaches.
 */
package com.valrato.cc.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrato.cc.cache.PayManager;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public PayManager userManager;
    public BaseActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) activity;
        userManager = PayManager.getInstance(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
    }

    /**
     * Runs the steps in this order: views are found first, then data loading and initData can use
     * them. The private steps are empty, so only initViews, loadData and initData do anything.
     */
    private void setupView(View view) {
        initViews(view);
        prepareArgs();
        bindListeners(view);
        loadData();
        bindEvents(view);
        initData();
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void initViews(View view);
    protected abstract void initData();
    private void prepareArgs() {}
    private void bindListeners(View view) {}
    protected void loadData() {}
    private void bindEvents(View view) {}
}
