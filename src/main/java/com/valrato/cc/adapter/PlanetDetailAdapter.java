/*
 * Lists PlanetDetail rows showing planet, sign, degree and house, translated through AstroTables
 * and TagTranslator. Each getView call also writes three lookup codes into the row's model, for
 * sign, house and retrograde. It attaches three listeners that read those codes back along with
 * the package-private noDetail, userName, userGender and activity fields. The R field decides the
 * retrograde display: exactly "0.0" hides the text and shows the layout, and any other value shows
 * the text.
 */
package com.valrato.cc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.cc.model.PlanetDetail;
import com.valrato.live.R;

import app.chart.AstroTables;
import app.chart.TagTranslator;

import java.util.List;

/**
 * 星体详解适配器
 */
public class PlanetDetailAdapter extends BaseAdapter {
    /**
     * Held by reference. getView writes the codes into these same objects.
     */
    List<PlanetDetail> details;
    boolean noDetail = false;
    private final LayoutInflater inflater;
    final String userName;
    final String userGender;
    final Activity activity;

    public PlanetDetailAdapter(Activity activity, String userName, String userGender, boolean noDetail) {
        this.noDetail = noDetail;
        this.userName = userName;
        this.userGender = userGender;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(List<PlanetDetail> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setData supplies a list.
        return details != null ? details.size() : 0;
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
        PlanetDetailViewHolder holder = null;

        // Recycled views carry their holder in the tag, which is set right after inflation.
        if (convertView == null) {
            holder = new PlanetDetailViewHolder();
            convertView = inflater.inflate(R.layout.more_detail_planet, parent, false);
            holder.planetText = (TextView) convertView.findViewById(R.id.tv_left1);
            holder.signText = (TextView) convertView.findViewById(R.id.tv_left2);
            holder.degreeText = (TextView) convertView.findViewById(R.id.tv_left3);
            holder.houseText = (TextView) convertView.findViewById(R.id.tv_left4);
            holder.retrogradeText = (TextView) convertView.findViewById(R.id.tv_left5);
            holder.retrogradeLayout = (LinearLayout) convertView.findViewById(R.id.ll_left6);
            convertView.setTag(holder);
        } else {
            holder = (PlanetDetailViewHolder) convertView.getTag();
        }

        PlanetDetail detail = details.get(position);

        String planet = TagTranslator.tagText.get(AstroTables.planetIdToName(detail.getN()));
        holder.planetText.setText(planet);

        String sign = TagTranslator.tagText.get(AstroTables.signName(detail.getS()));
        holder.signText.setText(sign);

        // Fractions are dropped, so D "3.8" and Mm "41.2" show as 3°41′.
        String d = (int) Float.parseFloat(detail.getD()) + "°" + (int) Float.parseFloat(detail.getMm()) + "′";
        holder.degreeText.setText(d);

        holder.houseText.setText((int) Float.parseFloat(detail.getH()) + "宫");

        // 设置点击事件数据
        String codeAstro = "C0-" + AstroTables.planetIdToName(detail.getN()) + "-" + AstroTables.signName(detail.getS());
        // For H "10.0" the house part is "-H10".
        String codeGong = "C0-" + AstroTables.planetIdToName(detail.getN()) + "-H" + (int) Float.parseFloat(detail.getH());
        // Only an R of exactly "0.0" yields a null code. Because the test is string equality, "0"
        // or "0.00" count as retrograde.
        String codeNi = !"0.0".equals(detail.getR()) ? "C0-" + AstroTables.planetIdToName(detail.getN()) + "-RE" : null;
        details.get(position).setCodeAstro(codeAstro);
        details.get(position).setCodeGong(codeGong);
        details.get(position).setCodeNi(codeNi);

        holder.signText.setOnClickListener(new PlanetAstroClickListener(this, position));//点击获取星体情况
        holder.houseText.setOnClickListener(new PlanetGongClickListener(this, position));//点击宫位
        // The retrograde listener is attached even when the text is hidden below.
        holder.retrogradeText.setOnClickListener(new PlanetClickListener(this, position));
        // Uses the same "0.0" test as codeNi, so a visible retrograde text always has a non-null
        // codeNi.
        if ("0.0".equals(detail.getR())) {
            holder.retrogradeText.setVisibility(View.GONE);
            holder.retrogradeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.retrogradeText.setVisibility(View.VISIBLE);
            holder.retrogradeLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class PlanetDetailViewHolder {
        TextView planetText;
        TextView signText;
        TextView degreeText;
        TextView houseText;
        TextView retrogradeText;
        LinearLayout retrogradeLayout;
    }
}
