/*
 * Lists diamond packages for purchase and shows the user's current diamond count. The count is
 * first shown from the "diamond" extra and then refreshed by getUserRes on every onResume. The
 * goods list is fetched once in onCreate through getGoodsList("diamond"), with a wait dialog
 * shown. Item taps go to GoodsItemClickListener, and onActivityResult hands every result to
 * PayManager.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.adapter.GoodsAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.GoodsItem;
import com.valrato.cc.cache.PayManager;
import com.valrato.live.R;

import java.util.List;

/**
 * 钻石购买
 */
public class BuyDiamondActivity extends BaseActivity {
    private ListView goodsListView;
    TextView diamondText;
    GoodsAdapter goodsAdapter;
    List<GoodsItem> goodsList;
    /*************************************
     * 重写方法
     *************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_diamond);
        initViews();
        bindListeners();
        loadGoods();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the count is refreshed when the user returns from a purchase
        // screen.
        api().getUserRes(new DiamondInfoCallback(this));
    }
    /*************************************
     * 自定义方法
     *************************************/

    /**
     * 初始化视图
     */
    private void initViews() {
        diamondText = (TextView) findViewById(R.id.tv_buy_diamond);
        diamondText.setText(getIntent().getStringExtra("diamond"));
        goodsListView = (ListView) findViewById(R.id.lv_buy_diamond_list);
        goodsAdapter = new GoodsAdapter(this);
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("购买钻石");
            // The footer is added before setAdapter, because older Android versions throw
            // IllegalStateException if addFooterView is called after the adapter is set. The
            // footer occupies the last list position, so the item click listener also receives
            // taps on it.
            View footView = LayoutInflater.from(this).inflate(R.layout.diamond_foot_view,null);
            goodsListView.addFooterView(footView);

        goodsListView.setAdapter(goodsAdapter);
    }

    /**
     * 设置列表点击监听
     */
    private void bindListeners() {
        goodsListView.setOnItemClickListener(new GoodsItemClickListener(this));
    }



    private void loadGoods() {
        showDialog();
        api().getGoodsList("diamond", new GoodsListCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its requestCode, is handed to PayManager.
        PayManager.getInstance(this).handlePayResult(requestCode, resultCode, data);
    }


}
