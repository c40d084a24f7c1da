/*
 * Shows OffersRecord entries as rows of amount and time in item_offers_record, converting the
 * record's string fields for display on each bind. setData replaces the list and refreshes, and
 * recycled rows are reused through a holder in the view's tag.
 */
package com.valrato.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.cc.model.OffersRecord;
import com.valrato.live.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OffersRecordAdapter extends BaseAdapter {

	private final Context context;
	private List<OffersRecord> records;

	public OffersRecordAdapter(Context context) {
		super();
		this.context = context;
	}
	public void setData(List<OffersRecord> records) {
		this.records = records;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OffersViewHolder holder = null;
		if(convertView == null){
			holder = new OffersViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_offers_record, parent,false);
			holder.amountView = (TextView)convertView.findViewById(R.id.tv_offers_amount);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_offers_time);
			convertView.setTag(holder);
		}else{
			holder = (OffersViewHolder) convertView.getTag();
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// The amount string is parsed as a number, divided by 100 and printed with two decimals:
		// "1234" gives 12.34 and "5" gives 0.05. A non-numeric string throws
		// NumberFormatException.
		String amount = df.format(Double.parseDouble(records.get(position).getAmount())/100D);
		holder.amountView.setText(amount);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		// The time string is parsed as epoch milliseconds and formatted in the device's default
		// time zone, with two spaces between the date and the time.
		String time = simpleDateFormat.format(new Date(Long.parseLong(records.get(position).getTime())));
		holder.timeView.setText(time);
		return convertView;
	}

	class OffersViewHolder{
		private TextView amountView;
		private TextView timeView;
	}

}
