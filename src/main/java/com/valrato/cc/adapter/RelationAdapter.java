/*
 * Shows AddRelation items as labelled cells. Items whose isClick is true get
 * add_doc_relation_item2 with white text; the rest get add_doc_relation_item1 with blue1_new_cece
 * text.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.cc.model.AddRelation;
import com.valrato.live.R;

import java.util.List;

public class RelationAdapter extends BaseAdapter {
	private final Context context;

	private List<AddRelation> relations;

	public RelationAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is kept by reference, so a change to an item's isClick appears once setData or
	 * notifyDataSetChanged redraws the cells.
	 */
	public void setData(List<AddRelation> payPackages) {
		this.relations = payPackages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view can be shown before any data is set.
		return relations == null ? 0 : relations.size();
	}

	@Override
	public Object getItem(int position) {
		return relations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class RelationViewHolder {
		TextView label;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelationViewHolder holder = null;

		if (convertView == null) {
			holder = new RelationViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gv_add_relation, parent, false);
			holder.label = (TextView) convertView.findViewById(
					R.id.item_add_relation);

			convertView.setTag(holder);
		} else {
			holder = (RelationViewHolder) convertView.getTag();
		}
		// Both branches set background and text colour because a recycled cell may carry the other
		// state.
		if (relations.get(position).isClick()) {
			holder.label.setBackgroundResource(R.drawable.add_doc_relation_item2);
			holder.label.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.label.setBackgroundResource(R.drawable.add_doc_relation_item1);
			holder.label.setTextColor(context.getResources().getColor(R.color.blue1_new_cece));

		}
		
		holder.label.setText(relations.get(position).getName());
		return convertView;
	}

}
