/*
 * Guide page that inflates one layout and gives its clickable area to GuideToMainClickListener;
 * the fragment's own onClick does nothing.
 */
package com.valrato.cc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valrato.cc.base.BaseFragment;
import com.valrato.live.R;

public class GuidePageFragment1 extends BaseFragment {

    private RelativeLayout guideLayout;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guid_page1, container, false);
    }

    @Override
    protected void initViews(View view) {
        guideLayout = (RelativeLayout) view.findViewById(R.id.rl_guide_click);
    }

    @Override
    protected void initData() {
        // Clicks on the guide area go to GuideToMainClickListener, which receives this fragment,
        // not to onClick below.
        guideLayout.setOnClickListener(new GuideToMainClickListener(this));
    }

    @Override
    public void onClick(View v) {
    }
}
