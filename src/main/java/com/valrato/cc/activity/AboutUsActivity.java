/*
 * Shows the about screen: a title, a version line made from the app name and the installed version
 * name, and tappable views that open an agreement page, the guide, the version history or a social
 * page, or copy an account name to the clipboard. onCreate sets the layout, initViews styles the
 * text, and bindListeners routes each tappable view to onClick.
 */
package com.valrato.cc.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.DeviceUtil;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		init();
	}

	private void init() {
		initViews();
		bindListeners();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_app_title);
		TextView version = (TextView) findViewById(R.id.tv_version);
		title.setText("关于我们");
		String str_version = DeviceUtil.getAppVersionName(this);
		String vStr = getResources().getString(R.string.app_name_live) + " " + str_version;
		SpannableStringBuilder ssb = new SpannableStringBuilder(vStr);
		// The whole string first gets the x36 size and the first color. The two later spans cover
		// index 5 to the end and, being added later, take effect there, so the first five
		// characters keep the first style and the rest uses the x34 size and the second color. The
		// string must be at least five characters long or setSpan throws.
		ssb.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.x36)),0,vStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.x34)),5,vStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue1_new_cece)),0,vStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cece_vip_text_8f8f8f)),5,vStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		version.setText(ssb);
	}

	private void bindListeners() {
		findViewById(R.id.rl_top0).setOnClickListener(this);
		findViewById(R.id.rl_top1).setOnClickListener(this);
		findViewById(R.id.rl_top2).setOnClickListener(this);
		findViewById(R.id.iv_weibo).setOnClickListener(this);
		findViewById(R.id.iv_webchat).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case matches one id registered in bindListeners; web pages open through api().go
		// with a page title, and screens slide in from the right.
		switch (v.getId()) {
			case R.id.rl_top0://测测用户协议
				api().go(this, "http://www.company.example/users/agreement", "测测用户协议");
				break;
			case R.id.rl_top1://用户引导
				ActivityTransitions.startActivitySlideInRight(this, GuidePageActivity.class);
				break;
			case R.id.rl_top2://版本历史
				ActivityTransitions.startActivitySlideInRight(this, VersionHistory.class);
				break;
			case R.id.iv_weibo:
				api().go(this, "http://weibo.com/demo_official", "测测");
				break;
			case R.id.iv_webchat:
				// Copies the account name as plain text instead of opening another app, then
				// confirms with a toast.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("label", "demoofficial"));
				ToastUtils.show(this,"微信号「demoofficial」已复制到剪切板");
				break;
		}
	}
}
