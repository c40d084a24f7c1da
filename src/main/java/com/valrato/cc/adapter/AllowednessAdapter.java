/*
 * Backs a list of AllowednessModel rows plus one trailing "more" footer row, in either "start" or
 * "phase" mode as given at construction. Rows arrive through setData, addData and subData. showAll
 * and showOpen switch between counting every item and counting only the first listSize items,
 * which are the open list passed to the two-list setData. getView reuses tagged views for data
 * rows and always inflates a fresh footer for the last position. Each data row gets an
 * AllowednessToggleListener, which flips the model's state string and then refreshes through this
 * adapter.
 */
package com.valrato.cc.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.AllowednessModel;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应卦适配器
 */
public class AllowednessAdapter extends BaseAdapter {

	/**
	 * Used only as the context for inflating the row and footer layouts.
	 */
	private final BaseActivity activity;
	/**
	 * 适配器模式
	 */
	final String mode;//分类
	/**
	 * 应卦数据
	 */
	List<AllowednessModel> items = new ArrayList<AllowednessModel>();
	/**
	 * The footer position at which the "start" footer shows its right icon instead of its left
	 * one. With 24 open items and showOpen, the footer sits at position 24 and matches.
	 */
	private final int startLimit = 24;//应卦列表个数
	private final int phaseLimit = 11;
	private boolean showAllFlag = false;//是否显示
	/**
	 * Set only by the two-list setData. getCount uses it while showAllFlag is false.
	 */
	private int listSize;

	public AllowednessAdapter(BaseActivity activity, String type) {
		this.activity = activity;
		mode = type;
	}

	public void setData(List<AllowednessModel> items) {
		this.items = new ArrayList<AllowednessModel>();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	public List<AllowednessModel> getALlList(){
		return items;
	}
	/**
	 * Open items come first, so positions 0 to listSize-1 are exactly the open list. For example,
	 * 3 open and 10 others give 13 items and listSize 3, and showOpen then shows 3 rows plus the
	 * footer.
	 */
	public void setData(List<AllowednessModel> openList, List<AllowednessModel> allList) {
		this.items = new ArrayList<AllowednessModel>();
		items.addAll(openList);
		items.addAll(allList);
		listSize = openList.size();
		notifyDataSetChanged();
	}

	public void addData(List<AllowednessModel> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * List.removeAll drops every entry equal to any given item. listSize is not adjusted.
	 */
	public void subData(List<AllowednessModel> items) {
		this.items.removeAll(items);
		notifyDataSetChanged();
	}

	/**
	 * 显示所有
	 */
	public void showAll() {
		showAllFlag = true;
		notifyDataSetChanged();
	}

	/**
	 * 只显示开放部分
	 */
	public void showOpen() {
		showAllFlag = false;
		notifyDataSetChanged();
	}

	/**
	 *
	 * @param position  修改偏移量
	 * @param offset
	 */
	public void modifyAllowned(int position, String offset) {
		// position indexes the combined list. An out-of-range index throws
		// IndexOutOfBoundsException.
		items.get(position).setOffset(offset);
		notifyDataSetChanged();
	}

	/**
	 * 适配器数量
	 * @return
	 */
	@Override
	public int getCount() {
		// The extra 1 is the footer row. With showAllFlag false and listSize 5, the list shows 6
		// rows even when items holds more.
		return (items == null) ? 1 : showAllFlag ? items.size() + 1 : listSize + 1;// 多一个给 更多 用
	}

	@Override
	public Object getItem(int position) {
		// The last position is the footer and has no model, so it returns null. Every other
		// position maps straight into items.
		return (position == getCount() - 1) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllowednessViewHolder holder = null;

		if (position < getCount() - 1) {
			// A recycled footer view has no tag, so the null-tag check inflates a new data row
			// instead of casting a footer.
			if (convertView == null || convertView.getTag() == null) {
				holder = new AllowednessViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_astro_start, parent, false);

				holder.contentText = (TextView) convertView.findViewById(R.id.tv_astro_content);//应卦名称
				holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_open_state);//展开状态icon
				holder.detailText = (TextView) convertView.findViewById(R.id.tv_astro_detail);//星体应卦详情
				holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_ll);//点击事件区域

				convertView.setTag(holder);//适配器复用原理

			} else {
				holder = (AllowednessViewHolder) convertView.getTag();
			}
		} else {
			// 更多控件
			holder = new AllowednessViewHolder();
			// The footer is inflated on every call with a null parent and is never tagged, which
			// keeps it out of the data-row reuse path above.
			convertView = LayoutInflater.from(activity).inflate(R.layout.load_more_data, null);
			holder.moreText = (TextView) convertView.findViewById(R.id.tv_astro_content_4);
			holder.moreLeftIcon = (ImageView) convertView.findViewById(R.id.iv_astro_click_4);
			holder.moreRightIcon = (ImageView) convertView.findViewById(R.id.iv_astro_click_5);

		}

		// 设置数据与点击事件
		if (position < getCount() - 1) {

			AllowednessModel model = items.get(position);
			Log.i("Ink", position + "空指针" + holder + "---" + model);
			holder.contentText.setText(model.getName());//应卦名称

			String state = model.getState();
			// Only the exact string "true" shows the checked icon. null or any other value shows
			// the unchecked one.
			if (state != null && state.equals("true")) {
				holder.stateIcon.setImageResource(R.drawable.check);
			} else {
				holder.stateIcon.setImageResource(R.drawable.uncheck);
			}

			// A new listener is made on each bind and captures this position, replacing any
			// listener a recycled view carried.
			holder.clickLayout.setOnClickListener(new AllowednessToggleListener(this, position));//点击

			if (mode.equals("start")) {
				// In "start" mode a null offset hides the detail but keeps its space (INVISIBLE).
				// In "phase" mode the offset is written even when null.
				if (model.getOffset() == null) {
					holder.detailText.setVisibility(View.INVISIBLE);//消失
				} else {
					holder.detailText.setText(model.getOffset());
					holder.detailText.setVisibility(View.VISIBLE);//显示
				}
			} else if (mode.equals("phase")) {
				holder.detailText.setText(model.getOffset());
			}

		} else {
			if (mode.equals("start")) {
				// 更多星体
				holder.moreText.setText("更多星体");
				// The right icon shows only when the footer's position equals the limit. Any other
				// position shows the left icon.
				if (position == startLimit) {
					holder.moreLeftIcon.setVisibility(View.GONE);
					holder.moreRightIcon.setVisibility(View.VISIBLE);
				} else {
					holder.moreLeftIcon.setVisibility(View.VISIBLE);
					holder.moreRightIcon.setVisibility(View.GONE);
				}
			} else if (mode.equals("phase")) {
				// 更多相位
				holder.moreText.setText("更多相位");
				if (position == phaseLimit) {
					holder.moreLeftIcon.setVisibility(View.GONE);
					holder.moreRightIcon.setVisibility(View.VISIBLE);
				} else {
					holder.moreLeftIcon.setVisibility(View.VISIBLE);
					holder.moreRightIcon.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	// 应卦
	class AllowednessViewHolder {
		/**
		 * 应卦名称
		 */
		TextView contentText;//应卦名称
		/**
		 * 应卦开放
		 */
		ImageView stateIcon;//应卦开放状态
		/**
		 * 应卦解释 : 应针对命局
		 */
		TextView detailText;//应卦解释,针对命局

		// 更多
		TextView moreText;
		ImageView moreLeftIcon;
		ImageView moreRightIcon;
		LinearLayout clickLayout;

	}

}
