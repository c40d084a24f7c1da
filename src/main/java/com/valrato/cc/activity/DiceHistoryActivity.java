/*
 * Lists saved dice readings from the local database, ordered by the "time" column in descending
 * order, in a DiceHistoryAdapter that also gets "from", the activity, the value 10 and the isRoom
 * flag. A long press opens a context menu whose delete entry removes the reading from the list and
 * then from the database. Request/result pairs 2003 with 1002 and 3001 with 3002 close this screen
 * with 2002, which DiceActivity on request 2001 turns into its own close. Every close slides out
 * with top_to_bottom.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.adapter.DiceHistoryAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.DiceModle;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.live.R;

import java.util.List;

/**
 * 占卜历史Activity
 * 
 * 
 */
public class DiceHistoryActivity extends BaseActivity {
	private ListView historyList;// 占卜列表
	private DiceHistoryAdapter historyAdapter;// 列表出入适配器
	private List<DiceModle> historyData;// 占卜历史数据
	private DbUtils db;// 数据库
	private ConfirmDialog loadingDialog;// 等待提示框
	private String from;// 从哪里来

	private boolean isRoom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dice_history);
		from = getIntent().getStringExtra("from");
		initViews();
		loadHistory();
	}

	/**
	 * 获取控件
	 */
	private void initViews() {
		historyList = (ListView) findViewById(R.id.lv_history_dice);
		((TextView) findViewById(R.id.tv_app_title)).setText("占星骰子");
		// Read from the "isRoom" extra, false when absent; it is handed to the adapter once the
		// adapter exists.
		isRoom = getIntent().getBooleanExtra("isRoom", false);
	}

	/**
	 * 获取数据
	 */
	private void loadHistory() {
		db = DbCacheManager.getSelfItemDb();// 数据库
		try {
			// The true argument sorts in descending order, so the largest time value comes first.
			historyData = db.findAll(Selector.from(DiceModle.class).orderBy("time", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		historyAdapter = new DiceHistoryAdapter(this, from, historyData, this, 10);
		historyList.setAdapter(historyAdapter);
		historyAdapter.setRoom(isRoom);
		// Registering the list is what makes a long press on a row call onCreateContextMenu below.
		registerForContextMenu(historyList);
	}

	/**
	 * 长按时生成
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.delete_dice, menu);
	}

	/**
	 * 长按事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean flag = false;
		if (item.getItemId() == R.id.delete_dice) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// menuInfo.position indexes historyData directly, so the list and the adapter must
			// stay in the same order. The row is removed from memory and the adapter is updated
			// before the database delete.
			DiceModle diceModle = historyData.remove(menuInfo.position);
			historyAdapter.setListData(historyData);
			try {
				db.delete(diceModle);
			} catch (DbException e) {
				// A failed delete is only logged, and the row stays off the list for the rest of
				// this screen.
				e.printStackTrace();
			}
			flag = true;
		}
		// Returns true when the delete item was handled; any other item goes on to the superclass.
		return flag ? flag : super.onContextItemSelected(item);
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so that top_to_bottom replaces the default exit animation
		// for every way this screen closes.
		overridePendingTransition(0, R.anim.top_to_bottom);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2003 && resultCode == 1002) {
			// 2002 is the code DiceActivity expects on request 2001 before it closes with 2016 in
			// turn.
			setResult(2002);
			finish();
		} else if (requestCode == 3001 && resultCode == 3002) {
			setResult(2002);
			finish();
		}
	}
}
