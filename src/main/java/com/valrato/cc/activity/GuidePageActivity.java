/*
 * Guide screen: a ViewPager whose adapter serves fragments from a fixed list that currently holds
 * one GuidePageFragment1.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.fragment.GuidePageFragment1;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuidePageActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        setEdgeTracking(false);
        initViews();
        // The list must be filled before setAdapter, because the adapter's getCount and getItem
        // read it.
        initFragments();
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new GuidePageFragment1());
    }

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.text_view_pager);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Reads the page count and each page straight from the fragments list, so a position outside
     * that list would throw.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
