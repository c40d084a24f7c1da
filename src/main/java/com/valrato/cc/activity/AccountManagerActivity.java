/*
 * Account settings screen: shows the stored user name and a round avatar, with rows leading to
 * rename, avatar upload, phone, email and other-account binding, password change, options and
 * logout. Binding info is fetched again on every onResume, behind a progress dialog, so it
 * reflects changes made on the screens opened from here. Rename and avatar results come back
 * through onActivityResult and set userInfoChanged, which finish turns into result code 1002 for
 * the caller. Logout asks for confirmation first, and logout2 cancels notifications before
 * resetting through the api.
 */
package com.valrato.cc.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.QiniuUploader;
import com.valrato.cc.cache2.ImageLoader;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {

	TextView tvBindPhone, tvBindEmail;
	private TextView tvUserName;
	ImageView ivUserIcon;
	RelativeLayout rlBindPhone, rlBindEmail;
	/**
	 * Built once in initViews and reused on every tap; the phone intent carries isReBind=true.
	 */
	Intent bindPhoneIntent, bindOtherIntent;

	private String userName;
	private String userId;
	/**
	 * email and emailActive are passed to the email screen as they stand at tap time; until
	 * assigned they are null and 0.
	 */
	String mobile;
	String email;
	int emailActive;
	String nickname;
	String avatarId;
	ImageLoader imageLoader;
	com.valrato.cc.view.ConfirmDialog dialog;
	private RelativeLayout rlName, rlIcon, rlBindOther, rlEditPassword, rlSetUp;

	/**
	 * Set when a rename or avatar pick returns, and read only by finish.
	 */
	private boolean userInfoChanged = false;
	private Button logOutButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		initViews();
		bindListeners();

	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_app_title);
		titleText.setText("账号管理");
		rlBindPhone = (RelativeLayout) findViewById(R.id.rl_bind_phone);
		//其它登录方式布局
		rlBindOther = (RelativeLayout) findViewById(R.id.rl_bind_other);
		//修改密码布局
		rlEditPassword = (RelativeLayout) findViewById(R.id.rl_edit_password);
		tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
		bindPhoneIntent = new Intent(this, BindMobilePhoneActivity.class);
		bindPhoneIntent.putExtra("isReBind", true);
		bindOtherIntent = new Intent(this, BindUnionAccountActivity.class);
		rlBindEmail = (RelativeLayout) findViewById(R.id.rl_bind_email);
		tvBindEmail = (TextView) findViewById(R.id.tv_bind_email);
		ivUserIcon = (ImageView) findViewById(R.id.iv_user_icon);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		rlName = (RelativeLayout) findViewById(R.id.rl_name);
		rlIcon = (RelativeLayout) findViewById(R.id.rl_icon);
		rlSetUp = (RelativeLayout) findViewById(R.id.rl_set_up);
		logOutButton = (Button) findViewById(R.id.log_out);

		// Name, id and icon id come from AppConfig rather than the bind request, so they show
		// before any network reply.
		userName = AppConfig.var("userName");
		userId = AppConfig.var("userId");
		String avatarId = AppConfig.var("iconId");

		imageLoader = ImageLoader.getImageLoader("round", this);
		// The avatar URL is built from the icon id, on the host the avatar was uploaded to; a missing
		// id gives a URL ending in "null.png".
		String url = QiniuUploader.getInstance().getUploadImageUrl(avatarId + ".png");
		imageLoader.DisplayImage(url, ivUserIcon, false, this);

		tvUserName.setText(userName);
	}

	/**
	 * Shows the progress dialog, then requests binding info; the reply goes to GetBindCallback,
	 * which holds this activity.
	 */
	private void loadBindInfo() {
		showDialog();
		api().getBind(new GetBindCallback(this));
	}

	@Override
	public void onResume() {

		super.onResume();
		// Runs after onCreate and after every return from a child screen, so bindings changed
		// there are fetched again.
		loadBindInfo();
	}

	private void bindListeners() {
		logOutButton.setOnClickListener(this);
		rlBindPhone.setOnClickListener(this);
		rlBindEmail.setOnClickListener(this);
		rlBindOther.setOnClickListener(this);
		rlEditPassword.setOnClickListener(this);
		rlName.setOnClickListener(this);
		rlIcon.setOnClickListener(this);
		rlSetUp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_name:
				// Request 8081 pairs with result 8082 in onActivityResult; the rename screen must
				// return the new name in the userName extra.
				ActivityTransitions.startActivityForResultSlideInRight(this, ModifyUserNameActivity.class, 8081);
				break;
			case R.id.rl_icon:
				Intent intent = new Intent(this, SelfImageUploadActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("image", "HeadPhoto");
				// Request 9091 pairs with result 9092; the upload screen returns isSuccess and the
				// storage key of the uploaded image.
				startActivityForResult(intent, 9091);
				break;
			case R.id.rl_bind_phone:
				ActivityTransitions.startActivitySlideInRight(this, bindPhoneIntent);
				break;
			case R.id.rl_bind_email:
				Intent emailIntent = new Intent(this, BindEmailActivity.class);
				emailIntent.putExtra("emailActive", emailActive);
				emailIntent.putExtra("email", email);
				ActivityTransitions.startActivitySlideInRight(this, emailIntent);
				break;
			case R.id.rl_bind_other:
				ActivityTransitions.startActivitySlideInRight(this, bindOtherIntent);
				break;
			case R.id.rl_edit_password:
				ActivityTransitions.startActivitySlideInRight(this, ChangePasswordActivity.class);
				break;
			case R.id.rl_set_up:
				ActivityTransitions.startActivitySlideInRight(this, OptionActivity.class);
				break;
			case R.id.log_out:
				showConfirmDialog(8);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read directly, so a child that returns these codes must also return an Intent.
		// The avatar branch marks the info changed even when isSuccess is false; only a success
		// sends the key to the server.
		if (requestCode == 9091 && resultCode == 9092) {
			userInfoChanged = true;
			if (data.getBooleanExtra("isSuccess", false)) {
				uploadAvatar(data.getStringExtra("key"));
			}
		} else if (resultCode == 8082 && requestCode == 8081) {
			userInfoChanged = true;
			userName = data.getStringExtra("userName");
			tvUserName.setText(userName);
		}
	}

	private void uploadAvatar(String key) {
		// Sends the user id and the uploaded key; UploadIconCallback keeps the key for handling
		// the reply.
		api().postXxiconImageData(userId, key, new UploadIconCallback(this, key));
	}

	@Override
	public void finish() {
		if (userInfoChanged) {
			// 1002 tells the opener that the name or avatar changed; otherwise the default result
			// is left.
			setResult(1002);
		}
		super.finish();
	}

	/**
	 * Code 3 sets only a title and code 8 sets both; any other code leaves both null. The positive
	 * button is labelled cancel and only closes the dialog, while the negative one, labelled
	 * confirm, gets AccountDelayClickListener with the code.
	 */
	private void showConfirmDialog(int comfir) {
		String title = null;
		String content = null;
		switch (comfir) {
			case 3://删除缓存数据
				title = "确定要清除缓存吗？";
				break;
			case 8://退出登录
				title = "确定要退出登录吗？";
				content = "确定真的要退出登录吗？";
				break;
		}
		dialog = new com.valrato.cc.view.ConfirmDialog(this).setTitle(title).setMessage(content).setPositiveButton("取消", new AccountManagerCloseListener(this)).setNegativeButton("确定", new AccountDelayClickListener(this, comfir));
		dialog.show();
	}

	//退出登录
	final void logout2() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		api().reset(new LogoutCallback(this));
	}
}
