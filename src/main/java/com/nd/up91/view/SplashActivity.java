/*
 * Startup screen that refreshes the network state and then decides where to go. In debug mode, or
 * when a connection exists, getStart runs at once. With no connection, NetStateAlarmDlgFragment is
 * shown with a listener that calls getStart after the user retries with a working network.
 * getStart opens HomeActivity after a 3000 ms delay and saves the current version when
 * VersionChecker reports a new version; otherwise navi2Main opens LoadLoginActivity right away.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.nd.up91.p12.R;
import com.nd.up91.view.helper.VersionChecker;
import com.nd.up91.view.home.HomeActivity;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.User;
import com.up91.common.android.App;
import com.up91.common.android.connect.ConnectionType;
import com.up91.common.android.connect.NetUtil;
import com.up91.common.android.helper.SPrefHelper;

/**
 * 启动画面显示
 * 
 */
public class SplashActivity extends FragmentActivity {
	private static final String PREF_VERSION_KEY = "Version";
	private static final String PREF_APP_INFO = "app_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		// 添加错误日志收集处理
		MobclickAgent.onError(this);
		/**
		 * 获取当前网络
		 */
		NetUtil.setCurrAPNType(getApplicationContext());
		NetUtil.setCurrConnectionType(getApplicationContext());

		/**
		 * 判断当前环境是否为调试模式
		 */
		if (App.isDebugMode()) {
			getStart();
		}else {
			if (NetUtil.getCunnConnType().equals(ConnectionType.NONE)) {
				NetStateAlarmDlgFragment
						.newInstance(mRenewLoginListener)
						.show(getSupportFragmentManager(), null);
			}else {
				getStart();
			}
		}
	}

	/**
	 * 网络状态良好后,点击dialogfragment的登录按钮后执行的业务逻辑
	 */
	private NetStateAlarmDlgFragment.RenewLoginListener mRenewLoginListener = new NetStateAlarmDlgFragment.RenewLoginListener() {

		@Override
		public void renewLogin() {

			getStart();
		}
	};

	/**
	 * 判断版本是否是新版本
	 */
	private void getStart() {

		if (VersionChecker.isNewVersion()) {
			// The delayed path keeps the splash visible for 3 seconds. The version is saved only
			// when the runnable fires.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					updateCurrVersion();//更新版本
					
					Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
					startActivity(intent);
					SplashActivity.this.finish();
				}
			}, 3000);
		} else {
			navi2Main();
		}
	}
	
	/**
	 * 更新当前版本
	 */
	private void updateCurrVersion(){
		int currVersion = VersionChecker.getCurrVersion();
		// 更新当前版本
		new SPrefHelper(this.getApplication(), PREF_APP_INFO).put(PREF_VERSION_KEY, currVersion);
	}
	
	/**
	 * 界面跳转
	 */
	private void navi2Main() {
		// Credentials and the auto-login flag are attached only when saved user info exists and
		// auto-login is enabled. An exception while reading is printed, and LoadLoginActivity
		// still opens without them.
		Intent intent = new Intent();
		intent.setClass(getApplication(), LoadLoginActivity.class);
		try {
			User.UserInfo userinfo = User.read(this);
			if(userinfo!=null && User.UserInfo.isAutoLogin(this)){
				intent.putExtra("username", userinfo.username);
				intent.putExtra("password", userinfo.password);
				intent.putExtra("is_auto_login", true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		startActivity(intent);

		// Finishing removes the splash, so back from the next screen does not return to it.
		finish();
	}
}
