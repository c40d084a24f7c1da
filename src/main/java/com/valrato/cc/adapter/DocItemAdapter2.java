/*
 * Binds a list of Item3 documents to rows showing a name, a label and a check image, plus a
 * right-hand panel with modify and delete buttons. The selectType given at construction decides
 * which flag the check image shows and which listener a row tap gets: isConnect with
 * ConnectClickListener, or isSelectChar with SelectCharClickListener. Those listeners, and the
 * modify and delete ones, read and change this adapter's package-private fields, replace items and
 * call notifyDataSetChanged, so the adapter and its listeners share state. Callers feed data
 * through setTips, addTip, modifyItem and deleteItem.
 */
package com.valrato.cc.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.model.Item3;
import com.valrato.cc.util.SilentLog;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

public class DocItemAdapter2 extends BaseAdapter {
    final Activity activity;
    private final String selectType;
    /**
     * Two xUtils DbUtils handles from DbCacheManager: otherItemDb backs the reloaded list, and
     * selfItemDb stores the user's own item, which SelectCharClickListener writes separately.
     */
    final com.lidroid.xutils.DbUtils otherItemDb;
    final com.lidroid.xutils.DbUtils selfItemDb;
    /**
     * May be null until setTips or addTip; getCount then reports zero rows, so getView is not
     * asked for any.
     */
    List<Item3> items;
    Item3 selfItem;
    /**
     * connectCount and selectCount both start from the count passed to the constructor. The click
     * listeners move them up and down to enforce their caps of six and two.
     */
    int connectCount = 0;
    int selectCount = 0;
    /**
     * Width applied to each row's right-hand button panel on every bind.
     */
    private int rightWidth = 0;
    RightClickListener listener = null;
    final Drawable checkDrawable;
    final Drawable uncheckDrawable;

    /**
     * The self item's itemId is used in getView to hide the delete button on its row, and by
     * SelectCharClickListener to choose which database to save to.
     */
    public void setmSelfItem3(Item3 item) {
        selfItem = item;
    }

    public interface RightClickListener {
        void onRightClick(View v, String whichButton, int position);
    }

    public DocItemAdapter2(Activity activity, String type, int count, int rightWidth, RightClickListener listener) {
        this.activity = activity;
        this.selectType = type;
        this.connectCount = count;
        this.selectCount = count;
        this.otherItemDb = com.valrato.cc.cache.DbCacheManager.getOtherItemDb();
        this.selfItemDb = com.valrato.cc.cache.DbCacheManager.getSelfItemDb();
        this.rightWidth = rightWidth;
        this.listener = listener;
        // Both drawables are loaded once here and shared by every row.
        checkDrawable = activity.getResources().getDrawable(R.drawable.check);
        uncheckDrawable = activity.getResources().getDrawable(R.drawable.uncheck);
        SilentLog.i("php", "初始化获取图片" + checkDrawable + uncheckDrawable);
    }

    /**
     * Any exception from remove, such as an out-of-range position or a null list, is swallowed,
     * and the list is redrawn either way.
     */
    public void deleteItem(int position) {
        try {
            items.remove(position);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    public List<Item3> getTips() {
        return items;
    }

    public void setTips(List<Item3> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void modifyItem(int position, Item3 item) {
        // The log reads the current item at position before set runs, so position must already be
        // valid.
        SilentLog.i("find", "赋值之后的数据:" + items.get(position).name + "传入的数据:" + item.name);
        items.set(position, item);
        notifyDataSetChanged();
    }

    public void addTip(Item3 item) {
        // Null items are ignored, and the list is created on demand so addTip works before
        // setTips.
        if (item != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(item);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        int count = 0;
        if (items == null) {
            count = 0;
        } else {
            SilentLog.i("php", "档案选择-->" + items.size() + " " + items.toString());
            count = items.size();
        }
        return count;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final DocItemHolder holder;
        // New rows inflate the layout and cache their child views in a DocItemHolder stored as the
        // tag; recycled rows reuse that holder.
        if (view == null) {
            holder = new DocItemHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.activity_doc_item, arg2, false);
            holder.checkImage = (ImageView) view.findViewById(R.id.iv_check);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.labelText = (TextView) view.findViewById(R.id.tv_lable);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_doc_item);
            holder.bottomLine = view.findViewById(R.id.view_bottom);
            // contentLayout and itemLayout are looked up from the same view id.
            holder.contentLayout = view.findViewById(R.id.rl_doc_item);
            holder.rightLayout = view.findViewById(R.id.item_right);
            holder.modifyText = (TextView) view.findViewById(R.id.item_modify);
            holder.deleteText = (TextView) view.findViewById(R.id.item_delete);
            view.setTag(holder);
        } else {
            holder = (DocItemHolder) view.getTag();
        }

        // The divider is hidden only on the last row and shown again on others, since a recycled
        // row may have been last before.
        if (position == items.size()-1){
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // Layout params are reset on every bind: content fills its parent and the right panel
        // takes rightWidth.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.contentLayout.setLayoutParams(contentParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(rightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.rightLayout.setLayoutParams(rightParams);
        // The row whose itemId matches the self item's hides its delete button, and every other
        // row shows it.
        String itemId = selfItem != null ? selfItem.itemId : "";
        if (items != null && items.get(position) != null) {
            if (position < items.size()) {
                if (TextUtils.equals(items.get(position).itemId, itemId)){
                    holder.deleteText.setVisibility(View.GONE);
                } else {
                    holder.deleteText.setVisibility(View.VISIBLE);
                }
            }
        }
        // New listeners are created on every bind, each capturing this row's position, so a
        // recycled view never keeps an older position.
        holder.rightLayout.setOnClickListener(new ItemClickListener(this));
        holder.modifyText.setOnClickListener(new ModifyClickListener2(this, position));
        holder.deleteText.setOnClickListener(new DeleteClickListener2(this, position));
        if (items.get(position) != null) {
            holder.labelText.setText(items.get(position).astroLabel());
            holder.nameText.setText(items.get(position).name);
            // Only these four selectType values wire a row tap; any other value leaves the row
            // without a tap listener from here.
            if ("select_conntect".equals(selectType)) {
                if (items.get(position).isConnect) {
                    holder.checkImage.setImageDrawable(checkDrawable);
                } else {
                    holder.checkImage.setImageDrawable(uncheckDrawable);
                }
                holder.itemLayout.setOnClickListener(new ConnectClickListener(this, position, holder));
            } else if ("select_other_astro".equals(selectType) || "select_doc".equals(selectType) || "select_doc2".equals(selectType)) {
                if (items.get(position) != null && items.get(position).isSelectChar) {
                    holder.checkImage.setImageDrawable(checkDrawable);
                } else {
                    holder.checkImage.setImageDrawable(uncheckDrawable);
                }
                holder.itemLayout.setOnClickListener(new SelectCharClickListener(this, position, holder));
            }
            holder.checkImage.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class DocItemHolder {
        ImageView checkImage;
        TextView nameText;
        TextView labelText;
        RelativeLayout itemLayout;
        View bottomLine;
        View contentLayout;
        View rightLayout;
        TextView modifyText;
        TextView deleteText;
    }
}
