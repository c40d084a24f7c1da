/*
 * Login screen: setupViews finds the inputs, sets the title and wires the login and
 * forgot-password buttons, then posts UserLoginDelayedRunnable 500 ms later. A login click checks
 * that both fields are non-empty, shows a waiting dialog and sends the credentials through api.log
 * with a LoginCallback.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valrato.cc.api.ApiClient;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

public class UserLoginActivityNew extends BaseActivity implements View.OnClickListener{

	EditText usernameInput;
	
	private EditText passwordInput;

	private TextView loginButton;

	private TextView findPasswordButton;
	
	
	/**
	 * 初始化加载页面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login_new);
		
		
		setupViews();
	}
	
	private void bindListeners() {
		loginButton.setOnClickListener(this);
		findPasswordButton.setOnClickListener(this);
	}

	private void setupViews() {

		
		findViews();
		
		bindListeners();
		

	}
	
	private void findViews() {
		
		usernameInput = (EditText) findViewById(R.id.et_user_name);
		passwordInput = (EditText) findViewById(R.id.et_user_password);
		loginButton = (TextView) findViewById(R.id.tv_login);
		
		findPasswordButton = (TextView) findViewById(R.id.tv_find_password);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_app_title);
		tv_title.setText("登录");
		
		// Posting on the view delays the runnable until after layout, by at least 500 ms.
		usernameInput.postDelayed(new UserLoginDelayedRunnable(this), 500);
	}

	/**
	 * 聚焦输入框并弹出软键盘
	 * 
	 * @param inputNewPassword
	 */
	private void focusInput(EditText inputNewPassword)
	{
		// Both focusable flags are set so that requestFocus can succeed before the soft keyboard
		// is requested.
		inputNewPassword.setFocusable(true);
		inputNewPassword.setFocusableInTouchMode(true);
		inputNewPassword.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) inputNewPassword.getContext().getSystemService(
			Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(inputNewPassword, 0);
	}
	
	/**
	 * 每个点击事件的 回调
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		// 登陆按钮
		case R.id.tv_login:
			final ApiClient api = api();
			// If no API client is available, the click is ignored and the keyboard stays open.
			if (api == null) {
				return;
			}
			final String name = usernameInput.getText().toString();
			final String password = passwordInput.getText().toString();

			// Only an exactly empty string is rejected; whitespace-only input passes on to the
			// request.
			if (name.equals("")) {
				ToastUtils.show(UserLoginActivityNew.this, "请提供昵称或邮件地址.");
			} else if (password.equals("")) {
				ToastUtils.show(UserLoginActivityNew.this, "请填写密码.");
			} else {

				showDialogWithText(getString(R.string.waite_time));
				api.log(name, password,new LoginCallback(this));
			}
			// The keyboard is hidden after each validation outcome, including the error toasts.
			hideSoftKeyboard(view);
			break;
		case R.id.tv_find_password:
			ActivityTransitions.startActivitySlideInRight(UserLoginActivityNew.this, UserForgetPwdActivity.class);
			break;
		default:
			break;
		}
	}
	
}
