/*
 * Supplies ListView rows from a list of ClassicalModel entries. setData swaps the list and asks
 * the list to redraw. getView inflates a row or reuses a recycled one, caching its TextViews in a
 * ClassicalViewHolder, then fills them from the model at that position. One typeface loaded from
 * the app's assets is shared by every row and applied to three of the text fields only. Rows
 * before index 7 get the extra columns filled, and later rows have those columns blanked.
 */
package com.valrato.cc.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.chart.StringUtil;

import com.valrato.cc.model.ClassicalModel;
import com.valrato.live.R;

import java.util.List;

public class ClassicalAdapter2 extends BaseAdapter {

	private final LayoutInflater		inflater;
	/**
	 * Null until setData is first called; getCount reports 0 in that state, so the list asks for
	 * no rows.
	 */
	private List<ClassicalModel>	models;
	private final Typeface			typeface;

	public ClassicalAdapter2(Activity a) {
		inflater = LayoutInflater.from(a);
		// Loaded once per adapter and reused for every row, rather than read from assets on each
		// getView.
		typeface = Typeface.createFromAsset(a.getAssets() , "fonts/xxastro6.ttf");
	}

	public void setData(List<ClassicalModel> models2) {
		// The list is kept by reference, not copied; changing it later needs another setData or
		// notifyDataSetChanged call before rows reflect it.
		models = models2;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models != null ? models.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position , View convertView , ViewGroup parent) {

		ClassicalViewHolder holder;
		// A null convertView means no recycled row is available, so view lookup and typeface setup
		// happen only here. Reused rows get their holder back from the tag.
		if (convertView == null) {
			holder = new ClassicalViewHolder();
			convertView = inflater.inflate(R.layout.list_item_classical_ht, parent,
					false);

			holder.left1 = (TextView) convertView.findViewById(R.id.tv_left1);
			holder.left2 = (TextView) convertView.findViewById(R.id.tv_left2);
			holder.left3 = (TextView) convertView.findViewById(R.id.tv_left3);
			holder.left4 = (TextView) convertView.findViewById(R.id.tv_left4);
			holder.left5 = (TextView) convertView.findViewById(R.id.tv_left5);
			holder.sheng = (TextView) convertView.findViewById(R.id.tv_sheng);
			holder.gong = (TextView) convertView.findViewById(R.id.tv_gong);
			holder.zhu1 = (TextView) convertView.findViewById(R.id.tv_zhu1);
			holder.ds = (TextView) convertView.findViewById(R.id.tv_ds);
			holder.dx = (TextView) convertView.findViewById(R.id.tv_dx);
			holder.zs = (TextView) convertView.findViewById(R.id.tv_zs);

			// Only these three fields take the asset font; the others keep the layout's font.
			holder.left1.setTypeface(typeface);
			holder.left3.setTypeface(typeface);
			holder.sheng.setTypeface(typeface);
			convertView.setTag(holder);
		} else {
			holder = (ClassicalViewHolder) convertView.getTag();
		}

		ClassicalModel mod = models.get(position);
		holder.left1.setText(mod.n);
		holder.left2.setText(mod.d + "");
		holder.left3.setText(mod.s);
		holder.left4.setText(mod.mm + "");
		// Only the value 1 shows "Rx". Any other value clears the field, which matters because the
		// row may be recycled.
		if (mod.r == 1) {
			holder.left5.setText("Rx");
		} else {
			holder.left5.setText("");
		}

		// Each element is followed by two spaces, so elements a and b give "a  b  " with trailing
		// spaces. A null sequence gives an empty string.
		String shengGong = "";
		if (mod.sheng != null) {
			for (int i = 0; i < mod.sheng.length(); i++) {
				shengGong += mod.sheng.get(i) + "  ";
			}
		}

		String zhu = "";
		if (mod.zhu != null) {
			for (int j = 0; j < mod.zhu.length(); j++) {
				zhu += mod.zhu.get(j) + "  ";
			}
		}

		holder.gong.setText(mod.h + "");

		// 只有前 7 行显示 ds/dx/zs 及升、主信息
		if (position < 7) {
			if (StringUtil.isBlank(mod.ds)) {
				holder.ds.setText("-");
			} else {
				holder.ds.setText(mod.ds);
			}
			if (StringUtil.isBlank(mod.zs)) {
				holder.zs.setText("--");
			} else {
				holder.zs.setText(mod.zs);
			}
			// The first row always shows "-" in this column, whatever the model holds.
			if (position == 0) {
				holder.dx.setText("-");
			} else {
				holder.dx.setText(mod.dx);
			}
			holder.sheng.setText(shengGong);
			holder.zhu1.setText(zhu);
		} else {
			// A recycled view may still carry text from one of the first seven rows, so these
			// fields are cleared explicitly.
			holder.ds.setText("");
			holder.dx.setText("");
			holder.zs.setText("");
			holder.sheng.setText("");
			holder.zhu1.setText("");

		}

		return convertView;
	}

	private class ClassicalViewHolder {
		TextView	left1;
		TextView	left2;
		TextView	left3;
		TextView	left4;
		TextView	left5;

		TextView	gong;
		TextView	sheng;
		TextView	zhu1;

		TextView	ds;
		TextView	dx;
		TextView	zs;
	}
}
