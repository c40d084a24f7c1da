/*
 * Renders one cell per MorePhase entry, whose title holds two point numbers separated by a dot. A
 * cell with equal, nonzero numbers shows only a vertical line. Any other cell looks up its
 * PhaseDetail under the title or the swapped title, then shows either the detail's own title or an
 * aspect label chosen from its angle. While choosing the label, getView writes a lookup code into
 * the MorePhase for MorePhaseClickListener, so codes exist only for cells already drawn with a
 * recognized angle.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.cc.astro.AstroTables;
import com.valrato.cc.model.MorePhase;
import com.valrato.cc.model.PhaseDetail;
import app.chart.StringUtil;
import com.valrato.live.R;

import java.util.List;
import java.util.Map;

/**
 * 相位详解适配器
 */
public class MorePhaseAdapter extends BaseAdapter {

    List<MorePhase> phases;
    /**
     * Keyed by "left.right" titles. A pair may be stored under either order.
     */
    private Map<String, PhaseDetail> details;
    final String userName;
    final String userGender;
    boolean noDetail = false;
    final Context context;
    private final LayoutInflater inflater;

    public MorePhaseAdapter(Context activity, String userName, String userGender, boolean noDetail) {
        this.noDetail = noDetail;
        this.userName = userName;
        this.userGender = userGender;
        context = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setData(List<MorePhase> phases, Map<String, PhaseDetail> details) {
        this.phases = phases;
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (phases == null) ? 0 : phases.size();
    }

    @Override
    public Object getItem(int position) {
        return phases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new view on every call and ignores convertView, so no holder is kept.
        convertView = inflater.inflate(R.layout.more_detail_phase_textview, parent, false);
        TextView view = (TextView) convertView.findViewById(R.id.tv_item);
        LinearLayout verticalLine = (LinearLayout) convertView.findViewById(R.id.ll_geng);
        String title = phases.get(position).getTitle();
        // A title without a dot makes indexOf return -1, and substring then throws. For "3.7",
        // left is "3" and right is "7".
        String left = title.substring(0, title.indexOf("."));
        String right = title.substring(title.indexOf(".") + 1);
        // 如果相位名相同，则显示 |
        if (left.equals(right) && !"0".equals(left)) {
            view.setVisibility(View.GONE);
            verticalLine.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.GONE);
            PhaseDetail phaseDetail = details.get(title);

            // Retries with the halves swapped, so "7.3" finds a detail stored under "3.7".
            if (phaseDetail == null) {
                left = title.substring(0, title.indexOf("."));
                right = title.substring(title.indexOf(".") + 1);
                String title2 = right + "." + left;
                phaseDetail = details.get(title2);
            }

            if (phaseDetail != null) {

                String t = phaseDetail.getTitle();
                // A non-blank detail title is shown as is and no code is set here.
                if (!StringUtil.isBlank(t)) {
                    view.setText(t);

                } else { // 后续判断为相位，所以将该字符转换为double型
                    left = title.substring(0, title.indexOf("."));
                    right = title.substring(title.indexOf(".") + 1);
                    // The angle is truncated, not rounded: "89.9" becomes 89, matches none of the
                    // branches below, and sets no code.
                    int anchorpoint = (int) Double.parseDouble(phaseDetail.getD());

                    // 设置点击事件数据
                    int pointIndex1 = Integer.parseInt(left) - 1;
                    int pointIndex2 = Integer.parseInt(right) - 1;
                    String dataFizz = "", dataCrunch = "";
                    if (pointIndex1 > pointIndex2) {
                        dataFizz = "C0" + "-" + AstroTables.POINT_NAMES[pointIndex2] + "-";
                        dataCrunch = "-" + AstroTables.POINT_NAMES[pointIndex1];
                    } else {
                        dataFizz = "C0" + "-" + AstroTables.POINT_NAMES[pointIndex1] + "-";
                        dataCrunch = "-" + AstroTables.POINT_NAMES[pointIndex2];
                    }

                    if (anchorpoint == 0) { // 0合
                        view.setText("合");
                        view.setTextColor(context.getResources().getColor(R.color.he_xiang_text));
                        view.setBackgroundColor(context.getResources().getColor(R.color.he_xiang_bg));
                        phases.get(position).setCodeA0(dataFizz + "A0" + dataCrunch);

                    } else if (anchorpoint == 60) { // 60 六合
                        view.setText("六合");
                        view.setTextColor(context.getResources().getColor(R.color.liu_he_text));
                        view.setBackgroundColor(context.getResources().getColor(R.color.liu_he_bg));
                        phases.get(position).setCodeA0(dataFizz + "A60" + dataCrunch);

                    } else if (anchorpoint == 120) { // 120 拱
                        view.setText("拱");
                        view.setTextColor(context.getResources().getColor(R.color.liu_he_text));
                        view.setBackgroundColor(context.getResources().getColor(R.color.liu_he_bg));
                        phases.get(position).setCodeA0(dataFizz + "A120" + dataCrunch);

                    } else if (anchorpoint == 90) { // 90 刑
                        view.setText("刑");
                        view.setTextColor(context.getResources().getColor(R.color.chong_xiang_text));
                        view.setBackgroundColor(context.getResources().getColor(R.color.chong_xiang_bg));
                        phases.get(position).setCodeA0(dataFizz + "A90" + dataCrunch);

                    } else if (anchorpoint == 180) { // 180 冲
                        view.setText("冲");
                        view.setTextColor(context.getResources().getColor(R.color.chong_xiang_text));
                        view.setBackgroundColor(context.getResources().getColor(R.color.chong_xiang_bg));
                        phases.get(position).setCodeA0(dataFizz + "A180" + dataCrunch);

                    }
                }

            } else {
                // With no detail under either order, the cell is left blank but still gets a click
                // listener.
                view.setText("");
            }
            view.setOnClickListener(new MorePhaseClickListener(this, position));
        }
        return convertView;
    }

}
