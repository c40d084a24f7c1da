/*
 * Shows one influence type as a list with a score header, loaded through the activity's API.
 * getInstance stores the type in the arguments, and initViews builds the list, header and empty
 * view before prepareArgs starts the request with InfluenceCallback. Tapping the header shows a
 * notice layout, and tapping the notice hides it again. When a parent hides the menu, the whole
 * view is hidden too.
 */
package com.valrato.cc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.adapter.InfluenceAdapter;
import com.valrato.cc.base.BaseFragment;
import com.valrato.cc.model.InfluenceModel;
import com.valrato.cc.view.ListViewInScroll;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

public class InfluenceFragment extends BaseFragment {
    ListViewInScroll listView;
    TextView scoreText;
    TextView levelText;
    InfluenceAdapter adapter;
    String influenceType;
    private RelativeLayout influenceLayout;
    private RelativeLayout noticeLayout;
    List<InfluenceModel> influenceModels;
    private static final String ARG_INFLUENCE_TYPE = "influence_type";

    public static InfluenceFragment getInstance(String influenceType) {
        InfluenceFragment fragment = new InfluenceFragment();
        // The type is also kept in the fragment arguments so it survives recreation.
        fragment.influenceType = influenceType;
        Bundle args = new Bundle();
        args.putString(ARG_INFLUENCE_TYPE, influenceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_influence, container, false);
    }

    @Override
    protected void initViews(View view) {
        // The layout's own header is hidden because an inflated header row inside the list takes
        // its place.
        view.findViewById(R.id.influence_header).setVisibility(View.GONE);
        adapter = new InfluenceAdapter(activity);
        listView = (ListViewInScroll) view.findViewById(R.id.lv_influence);
        ImageView emptyView = (ImageView) view.findViewById(R.id.empty_view);
        // The image view is shown in place of the list whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        // Inflated with no parent because the list adds it as a header row.
        View headView = LayoutInflater.from(activity).inflate(R.layout.item_influence_header, null);
        scoreText = (TextView) headView.findViewById(R.id.tv_influence_header_score);
        levelText = (TextView) headView.findViewById(R.id.tv_influence_header_level);
        influenceLayout = (RelativeLayout) headView.findViewById(R.id.rl_influence);
        listView.setDividerHeight(0);
        // The header is added before setAdapter, since older platform versions reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        noticeLayout = (RelativeLayout) view.findViewById(R.id.rl_influence_notice);
        // Runs last because the request's callback fills views and the adapter bound above.
        prepareArgs();
    }

    @Override
    protected void initData() {
        influenceLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
    }

    private void prepareArgs() {
        // A new empty list is made on each call, so earlier results are dropped before the new
        // request.
        influenceModels = new ArrayList<InfluenceModel>();
        if (getArguments() != null) {
            // The arguments value replaces the field, so a recreated fragment requests the same
            // type.
            influenceType = getArguments().getString(ARG_INFLUENCE_TYPE);
        }
        activity.api().getInfluence(influenceType, new InfluenceCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_influence:
                // The header row and the notice toggle each other: a tap on the header shows the
                // notice, and a tap on the notice hides it.
                noticeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_influence_notice:
                noticeLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null until the view exists. Hiding the root keeps a page that is not
        // menu-visible from being seen.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
