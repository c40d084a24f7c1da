/*
 * Binds a list of AlbdModel rows into list_item_albd views, each showing name, d, m and s in its
 * own TextView. setData swaps the backing list and triggers a redraw. getView inflates a row only
 * when no recycled view is supplied, and caches the four views in a holder kept in the view's tag
 * so later binds skip findViewById.
 */
package com.valrato.cc.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.cc.model.AlbdModel;
import com.valrato.live.R;

import java.util.List;

/**
 * Lists AlbdModel rows in four columns.
 */
public class AlbdAdapter extends BaseAdapter {
	
	private final LayoutInflater inflater;
    private final Typeface typeface;
    private List<AlbdModel> parts;

	public AlbdAdapter(Activity c) {
		inflater = LayoutInflater.from(c);
		// The asset font is loaded once per adapter and only applied to the s column, at inflate
		// time, because a recycled row keeps its typeface.
		typeface = Typeface.createFromAsset(c.getAssets(), "fonts/xxastro6.ttf");
	}
    
    public void setData(List<AlbdModel> model){
    	this.parts = model;
    	notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		// A null list, before setData is first called, counts as zero rows, so getView is never
		// asked for a row.
		return parts != null ? parts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself (boxed as an Integer), not the AlbdModel at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbdViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater
					.inflate(R.layout.list_item_albd, parent, false);

			holder = new AlbdViewHolder();
			holder.pointView = (TextView) convertView.findViewById(R.id.tv_point);
			holder.dView = (TextView) convertView.findViewById(R.id.tv_d);
			holder.mView = (TextView) convertView.findViewById(R.id.tv_m);
			holder.sView = (TextView) convertView.findViewById(R.id.tv_s);
			holder.sView.setTypeface(typeface);
			convertView.setTag(holder);
		} else {
			holder = (AlbdViewHolder) convertView.getTag();
		}

		AlbdModel model = parts.get(position);
		holder.dView.setText(model.d);
		holder.mView.setText(model.m);
		holder.pointView.setText(model.name);
		holder.sView.setText(model.s);

		return convertView;
	}

	// ViewHolder
	class AlbdViewHolder {
		TextView pointView;
		TextView dView;
		TextView mView;
		TextView sView;
	}
	
}
