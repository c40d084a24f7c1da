/*
 * Lists HouseDetail rows, one per house, numbered from position+1. getView translates sign and
 * planet ids through AstroTables and TagTranslator, formats the degree and minute fields, and
 * writes two lookup codes, codeAstro1 and codeGone1, back into each model. HouseAstroClickListener
 * and HouseGoneClickListener read those codes and the package-private noDetail, userName,
 * userGender and context fields when a row's sign or house text is tapped. So a row's codes exist
 * only after the row has been bound once.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.cc.model.HouseDetail;
import com.valrato.live.R;

import app.chart.AstroTables;
import app.chart.TagTranslator;

import java.util.List;

/**
 * 宫位详解适配器
 */
public class HouseDetailAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. getView writes codes into these same objects, so the caller's
     * list sees them.
     */
    List<HouseDetail> details;
    private final LayoutInflater inflater;
    final String userName;
    final String userGender;
    /**
     * When true, both click listeners show a toast instead of opening a page.
     */
    boolean noDetail = false;
    final Context context;

    public HouseDetailAdapter(Context activity, String userName, String userGender, boolean noDetail) {
        this.noDetail = noDetail;
        this.userName = userName;
        this.userGender = userGender;
        context = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(List<HouseDetail> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setData, counts as zero rows.
        return (details != null) ? details.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HouseDetailViewHolder holder = null;

        if (convertView == null) {
            holder = new HouseDetailViewHolder();
            convertView = inflater.inflate(R.layout.more_detail_gongwei, parent, false);
            holder.houseIndexText = (TextView) convertView.findViewById(R.id.tv_left1);
            holder.signText = (TextView) convertView.findViewById(R.id.tv_left2);
            holder.degreeText = (TextView) convertView.findViewById(R.id.tv_left3);
            holder.planetText = (TextView) convertView.findViewById(R.id.tv_left4);
            holder.otherSignText = (TextView) convertView.findViewById(R.id.tv_left5);
            holder.houseText = (TextView) convertView.findViewById(R.id.tv_left6);
            convertView.setTag(holder);
        } else {
            holder = (HouseDetailViewHolder) convertView.getTag();
        }

        HouseDetail detail = details.get(position);

        // Position 0 is shown as house 1.
        holder.houseIndexText.setText((position + 1) + "宫");

        String sign = TagTranslator.tagText.get(AstroTables.signName(detail.getS()));
        holder.signText.setText(sign);

        // Casting to int drops the fraction, so D "12.7" and M "5.9" show as 12°5′. A null or
        // non-numeric string throws from Float.parseFloat.
        String d = (int) Float.parseFloat(detail.getD()) + "°" + (int) Float.parseFloat(detail.getM()) + "′";
        holder.degreeText.setText(d);

        String planet = TagTranslator.tagText.get(AstroTables.planetIdToName(detail.getN()));
        String otherSign = TagTranslator.tagText.get(AstroTables.signName(detail.getS1()));
        holder.planetText.setText(planet);
        holder.otherSignText.setText(otherSign);

        holder.houseText.setText((int) Float.parseFloat(detail.getH()) + "宫");

        // 设置点击事件数据
        String codeAstro1 = "C0-H" + position + "1-" + AstroTables.signName(detail.getS());
        // For example, position 0 with H "5.0" gives "C0-HH1-H5".
        String codeGone1 = "C0-HH" + (position + 1) + "-H" + (int) Float.parseFloat(detail.getH());
        details.get(position).setCodeAstro1(codeAstro1);
        details.get(position).setCodeGone1(codeGone1);
        // New listeners made on each bind capture the position, replacing the ones a recycled view
        // carried.
        holder.signText.setOnClickListener(new HouseAstroClickListener(this,position));//点击宫位星座
        holder.houseText.setOnClickListener(new HouseGoneClickListener(this, position));//点击宫位落宫
        return convertView;
    }

    public class HouseDetailViewHolder {
        TextView houseIndexText;
        TextView signText;
        TextView degreeText;
        TextView planetText;
        TextView otherSignText;
        TextView houseText;
    }
}
