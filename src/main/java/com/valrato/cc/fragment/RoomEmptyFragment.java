/*
 * A placeholder fragment that only inflates fragment_empty_room. It binds no views, loads no data
 * and ignores clicks.
 */
package com.valrato.cc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrato.cc.base.BaseFragment;
import com.valrato.live.R;

public class RoomEmptyFragment extends BaseFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment machinery adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_empty_room, container, false);
    }

    @Override
    protected void initViews(View containerView) {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
