/*
 * Registers a new account from three text fields and then logs in with it. The register button
 * passes the trimmed user name, password and nickname to RegisterTask. Its onLoad validates them
 * with Validator and throws the validator's message if they fail. On success, onUI stores the user
 * and opens LoadLoginActivity with the credentials under request code 2. onActivityResult finishes
 * this screen with RESULT_OK when that login succeeds.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.constant.BundleKey;
import com.nd.up91.view.helper.Validator;
import com.nd.up91.view.widget.CustomEditText;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.DefaultHeaderViewFactory;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.ToastHelper;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener{
	private Button mBtnRegister;
	private EditText mEdtUseName;
	private EditText mEdtPassword;
	private EditText mEdtNickName;
	private Validator mValidator;
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register);
	}
	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_register:
			register();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		mBtnRegister=(Button) findViewById(R.id.register_btn_register);
		mEdtUseName=((CustomEditText) findViewById(R.id.register_input_username)).getEditText();
		mEdtPassword=((CustomEditText) findViewById(R.id.register_input_password)).getEditText();
		mEdtNickName=((CustomEditText) findViewById(R.id.register_input_nickname)).getEditText();
		CustomHeaderFragment fgHeader=(CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.register_header);
		DefaultHeaderViewFactory headerViewFactory=new DefaultHeaderViewFactory(getLayoutInflater());
		fgHeader.setCenterView(headerViewFactory.getTitleCenterView());
		fgHeader.setCenterText("注    册");
		
		mBtnRegister.setOnClickListener(this);
	}

	private void register(){
		String userName=mEdtUseName.getText().toString().trim();
		String password=mEdtPassword.getText().toString().trim();
		String nickname=mEdtNickName.getText().toString().trim();

		// Validation happens in the task's onLoad, not here, so invalid input is reported through
		// the task's error handling.
		new RegisterTask(this, true).execute(userName,password,nickname);
	
	}
	
	/**
	 * The && chain stops at the first field that fails. mValidator is replaced on each call, so
	 * onLoad's getResult() reads this latest validation.
	 */
	private boolean check(String username,String password,String nickName){
		 mValidator = new Validator();
		return mValidator.validateUsername(username)
				&&mValidator.validatePassword(password)
				&&mValidator.validateNickName(nickName);
	}
	
	/**
	 * Returns false and shows the tip when the text is null or empty, following TextUtils.isEmpty.
	 */
	private boolean check(String chkContent,String tip){
		if(TextUtils.isEmpty(chkContent)){
			ToastHelper.toast(this, tip);
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 matches the LoadLoginActivity start in onUI. Passing RESULT_OK on lets the screen
		// that opened registration treat it as a completed login.
		if(2 == requestCode && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	private class RegisterTask extends SimpleAsyncTask<String, Integer, User>{
		/**
		 * Set in onLoad so that onUI can pass the typed password to LoadLoginActivity; onUI takes
		 * the user name from the returned User.
		 */
		private String password;
		
		public RegisterTask(ILoading context, boolean showLoading) {
			super(context, showLoading);
		}
		@Override
		protected User onLoad(String... params) throws Exception {
			String userName=params[0];
			password=params[1];
			String nickName=params[2];
			if(!check(userName, password, nickName)){
				// Invalid input ends the task with the validator's message before User.register is
				// called.
				throw new IllegalArgumentException(mValidator.getResult());
			}
			return User.register(userName, password, nickName);
		}
		@Override
		protected void onUI(User result) {
			User.setUser(result);
			String userName = result.getUserName();
			// With an empty user name from the server, onUI shows the tip and stops before
			// logging in.
			if (!check(userName, "注册失败，请重试")) {
				return;
			}
			// Marks the stored info as not logged out before the login screen starts.
			User.UserInfo.changeLogout(RegisterActivity.this, false);
			Intent intent = new Intent(RegisterActivity.this, LoadLoginActivity.class);
			intent.putExtra("username",userName);
			intent.putExtra("password",password);
			// A TARGET_ACTIVITY extra given to this screen is forwarded unchanged to
			// LoadLoginActivity.
			if (RegisterActivity.this.getIntent().getExtras() != null) {
				String targetActivityName = RegisterActivity.this.getIntent()
						.getExtras().getString(BundleKey.TARGET_ACTIVITY);
				intent.putExtra(BundleKey.TARGET_ACTIVITY,
						targetActivityName);
			}
			RegisterActivity.this.startActivityForResult(intent,2);
			ToastHelper.toast(RegisterActivity.this, "注册成功!"
					+ "您的帐号为：" + userName);
		}
		@Override
		protected void onHandleError(String errorMsg) {
			super.onHandleError(errorMsg);
		}
		
	}
 
}
