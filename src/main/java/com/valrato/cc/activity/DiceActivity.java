/*
 * Screen where the user types a question and shakes the dice. A shake measures the dice layout,
 * slides the lower layout down by that height, then fades the dice layout in, and two seconds
 * later posts message 0 to a DiceHandler built on this activity. Reset slides the layout back and
 * re-enables the input. The screen also opens history and detail. The consult area either hands
 * title and dataUrl back to the caller with result 10002 (room mode) or opens RoomUserAskActivity.
 * Some request/result pairs from the child screens make this activity close with 2016, or pass
 * 10002 on together with its data.
 */
package com.valrato.cc.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.PayManager;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.cc.view.DiceViewHistory;
import com.valrato.live.R;
import com.lidroid.xutils.DbUtils;

/**
 * 占星骰子界面
 */
public class DiceActivity extends BaseActivity implements OnClickListener {
	/**
	 * Receives message 0 two seconds after a shake; the handler is created on this activity.
	 */
	final Handler handler = new DiceHandler(this);
	TextView shakeBtn;// 摇一下按钮
	private LinearLayout detailLayout;// 说明
	DiceViewHistory historyView;// 历史占卜
	LinearLayout againLayout;// 再来一次
	LinearLayout diceLayout;// 骰子界面
	TextView resetBtn;// 重置按钮
	private TextView historyBtn; // 历史记录按钮
	EditText etQuestion; // 输入框
	/**
	 * Saved once in initViews; resetDice puts this same object back on the input.
	 */
	private RelativeLayout.LayoutParams layoutParams;// 输入框原始布局参数
	private ImageView imageView;// 图片
	private RelativeLayout barrageLayout; // 弹幕布局
	/**
	 * Set on every shake to the dice layout's measured height; resetDice slides the lower layout
	 * back from this offset to 0.
	 */
	private int height = 0; // 移动高度
	private LinearLayout otherShowLayout; // 骰子动画后改变位置的布局
	DbUtils db;// 数据库
	String title; // 标题
	/**
	 * Nothing in this class assigns title or dataUrl; the consult and detail intents send whatever
	 * values they hold.
	 */
	String dataUrl; // 数据地址

	private ConfirmDialog loadingDialog;// 显示等待加载
	private String from;// 从哪里来

    /**
     * Read from the "isRoom" extra, false when absent; it decides what the consult area does and
     * is passed on to the history screen.
     */
    private boolean isRoom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dice);
		from = getIntent().getStringExtra("from");
		initViews();
		bindListeners();
	}

	/**
	 * 初始化一下要获取ID界面控件
	 */
	private void initViews() {
		((TextView) findViewById(R.id.textView1)).setText("< 占星骰子 >");
		imageView = (ImageView) findViewById(R.id.imageView1);
		etQuestion = (EditText) findViewById(R.id.et_dice_say);
		shakeBtn = (TextView) findViewById(R.id.tv_dice_shake);
		findViewById(R.id.ll_dice_consult).setOnClickListener(this);
		detailLayout = (LinearLayout) findViewById(R.id.ll_dice_detail);
		historyView = (DiceViewHistory) findViewById(R.id.dv_dice_show);
		againLayout = (LinearLayout) findViewById(R.id.ll_dice_again);
		diceLayout = (LinearLayout) findViewById(R.id.ll_dice);
		resetBtn = (TextView) findViewById(R.id.tv_reset);
		findViewById(R.id.bottom_space_view).setVisibility(View.GONE);
		// The cast holds only while the input's parent is a RelativeLayout.
		layoutParams = (RelativeLayout.LayoutParams) etQuestion.getLayoutParams();
		barrageLayout = (RelativeLayout) findViewById(R.id.rl_dice_barrage);
		historyBtn = (TextView) findViewById(R.id.tv_dice_history);
		db = DbCacheManager.getSelfItemDb();// 数据库
		otherShowLayout = (LinearLayout) findViewById(R.id.ll_oher_show);
		((TextView)findViewById(R.id.tv_app_title)).setText("占星骰子");
        isRoom = getIntent().getBooleanExtra("isRoom",false);
	}

	/**
	 * 初始化一下点击等操作
	 */
	private void bindListeners() {
		resetBtn.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		shakeBtn.setOnClickListener(this);
		historyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dice_shake:
			// An empty question only shows a toast; no animation, layout change or handler message
			// happens.
			if (!etQuestion.getText().toString().equals("")) {
				// 改变骰子图形显示
				height = measureHeight(diceLayout);
				barrageLayout.setVisibility(View.GONE);
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(otherShowLayout, "translationY", 0, height)// 向下移动
				    .setDuration(500);
				// This fade is started by the first animator's end listener, so it begins only
				// after the 500 ms slide. Its own listener is added before that happens, so it
				// still hides the shake button when the fade starts.
				ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(diceLayout, "alpha", 0, 1).setDuration(500);
				imageView.setVisibility(View.GONE);
				etQuestion.setEnabled(false);
				objectAnimator.addListener(new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						objectAnimator2.start();
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
				objectAnimator.start();
				objectAnimator2.addListener(new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						shakeBtn.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationEnd(Animator animation) {
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
				// Two seconds is longer than the two chained 500 ms animations, which end after
				// 1000 ms.
				handler.sendEmptyMessageDelayed(0, 2000);
			} else {
				ToastUtils.show(this, "请输入你的问题");
			}
			break;
		case R.id.tv_dice_history:
			Intent intent3 = new Intent(DiceActivity.this, DiceHistoryActivity.class);
			// "from" is passed on only when it is "community"; any other value is dropped.
			if ("community".equals(from)) {
				intent3.putExtra("from", from);
			}
            intent3.putExtra("isRoom",isRoom);
			// The history screen is started with request 2001; onActivityResult looks for results
			// 2002 and 10002 on it.
			ActivityTransitions.startActivityForResultSlideInBottom(this, intent3, 2001);
			break;
		case R.id.tv_reset:
			resetDice();
			break;
		case R.id.ll_dice_consult:
			// In room mode, this activity closes and hands title and dataUrl to its caller with
			// 10002, instead of opening a new screen.
			if (isRoom) {
				Intent intent2 = new Intent();
				intent2.putExtra("title", title);
				intent2.putExtra("dataUrl", dataUrl);
				setResult(10002, intent2);
				finish();
			} else {
				Intent intent = new Intent(DiceActivity.this, RoomUserAskActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("dataUrl", dataUrl);
				intent.putExtra("sendType", "dice");
				ActivityTransitions.startActivitySlideInRight(this, intent);
			}
			break;
		case R.id.ll_dice_detail:
			// The "clickDice_explain" event is recorded before the detail screen opens.
			PayManager.getInstance(DiceActivity.this).setUserEvent("clickDice_explain");
			Intent intent = new Intent(DiceActivity.this, DiceDetailActivity.class);
			intent.putExtra("dataUrl", dataUrl);
			intent.putExtra("title", etQuestion.getText().toString());
			if ("community".equals(from)) {
				intent.putExtra("from", from);
			}
			// The detail screen is started with request 3001; it returns 3002 when it closes
			// itself.
			ActivityTransitions.startActivityForResultSlideInRight(this, intent, 3001);
			break;
		}
	}

	/**
	 * 重置界面，再来一次
	 */
	private void resetDice() {
		againLayout.setVisibility(View.GONE);
		resetBtn.setVisibility(View.GONE);
		shakeBtn.setVisibility(View.VISIBLE);
		shakeBtn.setClickable(true);
		diceLayout.setVisibility(View.GONE);
		etQuestion.setGravity(Gravity.TOP);
		etQuestion.setLayoutParams(layoutParams);
		shakeBtn.setBackgroundResource(R.drawable.dice_tv_stroke);
		shakeBtn.setText("向骰子发问");
		etQuestion.setEnabled(true);
		etQuestion.setText("");
		imageView.setVisibility(View.VISIBLE);
		// The two reset animations start together and each runs for 500 ms.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shakeBtn, "alpha", 0, 1).setDuration(500);
		ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(otherShowLayout, "translationY", height, 0).setDuration(500);
		objectAnimator.start();
		objectAnimator2.start();
	}

	/**
	 * 自动测量控件大小
	 * 
	 * @param view
	 *        需要计算大小的view
	 * @return 返回view的高度
	 */
	private int measureHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SilentLog.i("php", "接收到的请求码--->" + requestCode + "结果码--->" + resultCode);
		// Request 1001 with 1002, 2001 with 2002, and 3001 with 3002 each close this screen with
		// 2016. For example, history finishing with 2002 makes this activity finish with 2016.
		// Only 2001 with 10002 forwards the returned intent, which is how a room choice made in
		// history reaches this screen's caller.
		if (requestCode == 1001 && resultCode == 1002) {
			setResult(2016);
			finish();
		} else if (requestCode == 2001 && resultCode == 2002) {
			setResult(2016);
			finish();
		} else if (requestCode == 3001 && resultCode == 3002) {
			setResult(2016);
			finish();
		} else if (requestCode == 2001 && resultCode == 10002) {
			setResult(10002, data);
			finish();
		}

	}

}
