/*
 * Lists ClassicalModel rows as a fixed grid of text views. The constructor loads one font from the
 * assets, and getView applies it to the symbol columns when a row is first inflated. After that,
 * each call only copies the model's fields and computed labels into the cached views.
 */
package com.valrato.cc.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.cc.model.ClassicalModel;
import com.valrato.live.R;

import java.util.List;

public class ClassicalAdapter extends BaseAdapter {

	private List<ClassicalModel> models;
	private final LayoutInflater inflater;
	private final Typeface typeface;

	public ClassicalAdapter(Activity context) {
		this.inflater = LayoutInflater.from(context);
		// The font is loaded once and shared by every row, and construction fails if the asset
		// file cannot be loaded.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/xxastro6.ttf");
	}

	public void setData(List<ClassicalModel> model) {
		models = model;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassicalViewHolder holder;
		if (convertView == null) {
			holder = new ClassicalViewHolder();
			convertView = inflater.inflate(R.layout.list_item_classical_xt, parent, false);
			holder.left1 = (TextView) convertView.findViewById(R.id.tv_left1);
			holder.left2 = (TextView) convertView.findViewById(R.id.tv_left2);
			holder.left3 = (TextView) convertView.findViewById(R.id.tv_left3);
			holder.left4 = (TextView) convertView.findViewById(R.id.tv_left4);
			holder.left5 = (TextView) convertView.findViewById(R.id.tv_left5);

			holder.ben = (TextView) convertView.findViewById(R.id.tv_ben);
			holder.sheng = (TextView) convertView.findViewById(R.id.tv_sheng);
			holder.san1 = (TextView) convertView.findViewById(R.id.tv_san1);
			holder.san2 = (TextView) convertView.findViewById(R.id.tv_san2);
			holder.san3 = (TextView) convertView.findViewById(R.id.tv_san3);
			holder.shi = (TextView) convertView.findViewById(R.id.tv_shi);
			holder.jie = (TextView) convertView.findViewById(R.id.tv_jie);
			holder.luo = (TextView) convertView.findViewById(R.id.tv_luo);
			holder.xian = (TextView) convertView.findViewById(R.id.tv_xian);
			holder.fen = (TextView) convertView.findViewById(R.id.tv_fen);

			// Only some columns get the font; left2, left4, left5 and fen keep the default face.
			// Setting it only at inflation is enough, because recycled rows keep their typeface.
			holder.left1.setTypeface(typeface);
			holder.left3.setTypeface(typeface);
			holder.ben.setTypeface(typeface);
			holder.sheng.setTypeface(typeface);
			holder.san1.setTypeface(typeface);
			holder.san2.setTypeface(typeface);
			holder.san3.setTypeface(typeface);
			holder.shi.setTypeface(typeface);
			holder.jie.setTypeface(typeface);
			holder.luo.setTypeface(typeface);
			holder.xian.setTypeface(typeface);
			convertView.setTag(holder);
		} else {
			holder = (ClassicalViewHolder) convertView.getTag();
		}
		ClassicalModel model = models.get(position);
		holder.left1.setText(model.n);
		// d and mm are turned into strings by concatenation, so setText shows their digits.
		holder.left2.setText(model.d + "");
		holder.left3.setText(model.s);
		holder.left4.setText(model.mm + "");
		// An r of 1 shows the Rx marker, and any other value clears it, which a recycled row
		// needs.
		if (model.r == 1) {
			holder.left5.setText("Rx");
		} else {
			holder.left5.setText("");
		}

		holder.ben.setText(model.ben);
		holder.sheng.setText(model.yao);
		// The first three entries of san fill the three san columns in index order.
		String san1 = model.san.getString(0);
		holder.san1.setText(san1);
		String san2 = model.san.getString(1);
		holder.san2.setText(san2);
		String san3 = model.san.getString(2);
		holder.san3.setText(san3);
		holder.shi.setText(model.shi);
		holder.jie.setText(model.jie);
		holder.luo.setText(model.luo);
		holder.xian.setText(model.xian);
		// Rows 0 to 6 show the score, with a zero score written as 0P; from row 7 on, the column
		// reads N/A whatever the score. For example, row 2 with score 0 shows 0P, row 2 with score
		// 5 shows 5, and row 9 shows N/A.
		if (position > 6) {
			holder.fen.setText("N/A");
		} else if (model.score == 0) {
			holder.fen.setText("0P");
		} else {
			holder.fen.setText(model.score + "");
		}
		return convertView;
	}

	private class ClassicalViewHolder {
		TextView left1, left2, left3, left4, left5, ben, sheng, san1, san2, san3, shi, jie, luo, xian, fen;
	}

}
