/*
 * Takes a new password typed twice and, when both fields are non-empty and equal, shows the
 * loading dialog and sends it with api().setUserNameOrPwd, passing null as the first argument and
 * a ChangePasswordCallback tied to this activity. Entries that differ clear both fields, and empty
 * entries only show a message.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

//修改密码-Activity
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{

	private EditText et_change_one;
	private EditText et_change_two;
	private Button 	 bt_change_confirm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_change_password);
		
		initViews();
		bindListeners();
	}

	private void initViews() {
		
		et_change_one = (EditText) findViewById(R.id.et_change_one);
		et_change_two = (EditText) findViewById(R.id.et_change_two);
		bt_change_confirm = (Button) findViewById(R.id.bt_change_confirm);
		
		titleText =  (TextView) findViewById(R.id.tv_app_title);
		titleText.setText("修改密码");
	}

	private void bindListeners() {
		
		bt_change_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_change_confirm:
			
			String password1 = et_change_one.getText().toString();
			String password2 = et_change_two.getText().toString();
			// Both fields must be non-empty; if either is empty, no request is sent and the fields
			// are kept.
			if(!TextUtils.isEmpty(password1)&&!TextUtils.isEmpty(password2)){
				
				// The match is exact and case-sensitive, so "abc" and "ABC" count as different.
				if(TextUtils.equals(password1, password2)){
					showDialog();
					// Only the password is passed; the null first argument leaves the other value
					// unset in this call.
					api().setUserNameOrPwd(null,password1, new ChangePasswordCallback(this));
				}else{
					ToastUtils.show(this, "两次输入的密码不一致,请重新输入");
					// Both fields are emptied so the user has to type the password twice again.
					et_change_one.setText("");
					et_change_two.setText("");
					et_change_one.setFocusable(true);
				}
			}else{
				ToastUtils.show(this, "输入的密码不能为空");
			}
			break;

		default:
			break;
		}
	}
	
	
}
