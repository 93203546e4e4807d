/*
 * Shows the settings list and sends each row click in onClick to one private action: a share
 * chooser, the communicate, about or guide screens, the update check, or login and logout. The
 * logout button also serves as a login button while User.isGuest() is true. initViews sets its
 * label, and onStart hides the communicate row and its divider line for guests. Login is started
 * with request code 2, and onActivityResult reacts only to that code with RESULT_OK by running
 * CourseVerifyTask, whose listener finishes this screen. Logout turns the user into a guest and
 * resets the app before opening login.
 */
package com.nd.up91.view;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.UPApp;
import com.nd.up91.common.update.AppUpdateHelper;
import com.nd.up91.p12.R;
import com.nd.up91.view.home.CourseVerifyTask;
import com.nd.up91.view.home.PromptLoginDlgFragment;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;

/**
 * Settings screen reached from the home page; its rows start sharing, the communicate screen, the
 * update check, the about page, the guide pages, and login or logout.
 */
public class MoreActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private final static String EXTRA_SHORTCUT_DUPLICATE = "duplicate";
	private RelativeLayout mRecommendRL;
	private TextView mTvCommunicate;
	private TextView mTvAbout;// 关于我们
	private ImageView mImgViewLine;
	private TextView mTvHelp;// 帮助
	private Button mBtnLogout;// 注销
	private TextView mTvUpdate;//检测版本更新

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.more);
	}
	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {
	}

	@Override
	public void finish() {
		super.finish();
	}
	@Override
	protected void initViews() {
		mRecommendRL = (RelativeLayout) findViewById(R.id.setting_recommend_layout);
		mTvCommunicate = (TextView) findViewById(R.id.tv_setting_communicate);
		mTvAbout = (TextView) findViewById(R.id.tv_setting_about);
		mTvUpdate = (TextView) findViewById(R.id.tv_setting_update);
		mTvHelp = (TextView) findViewById(R.id.tv_setting_help);
		mBtnLogout = (Button) findViewById(R.id.btn_more_logout);
		// The label reflects the login state when the views are set up; for guests onStart sets it
		// again on each start.
		mBtnLogout.setText(User.isGuest() ? R.string.txt_btn_login : R.string.setting_logout);
		mImgViewLine = (ImageView) findViewById(R.id.listitem_line);
		
		// The header fragment is looked up by id in this activity's layout; the cast requires the
		// fragment there to be a CustomHeaderFragment.
		CustomHeaderFragment fragmentHeader = (CustomHeaderFragment) getSupportFragmentManager()
				.findFragmentById(R.id.more_header);
		fragmentHeader.setCenterText("更多");
		mRecommendRL.setOnClickListener(this);
		mTvCommunicate.setOnClickListener(this);
		mTvAbout.setOnClickListener(this);
		mTvUpdate.setOnClickListener(this);
		mTvHelp.setOnClickListener(this);
		mBtnLogout.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, so a guest who comes back to this screen again gets the login
		// label and no communicate row or divider line.
		if (User.isGuest()) {
			mBtnLogout.setText(User.isGuest() ? R.string.txt_btn_login : R.string.setting_logout);
			mTvCommunicate.setVisibility(View.GONE);
			mImgViewLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_recommend_layout:
			share();
			break;
		case R.id.tv_setting_communicate:
			communicate();
			break;
		case R.id.tv_setting_update:
			update();
			break;
		case R.id.tv_setting_about:
			moveToAbout();
			break;
		case R.id.tv_setting_help:
			moveToGuide();
			break;
		// A guest is sent straight to login; a logged-in user is asked for confirmation first.
		// After moveToLogin, control continues into default, which only breaks.
		case R.id.btn_more_logout:
			if (User.isGuest()) {
				moveToLogin();
			} else {
				confirmLogout();
				break;
			}

		default:
			break;
		}
	}
	/**
	 * Request code 2 is the value onActivityResult checks, so the two must change together.
	 */
	private void moveToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login started by moveToLogin triggers course verification; a cancelled
		// login leaves this screen as it was.
		if (2 == requestCode && resultCode == RESULT_OK) {
			new CourseVerifyTask(this, true).execute(refreshFragmentListener);
		}
	}
	
	/**
	 * Handed to CourseVerifyTask; when refreshFragment is called, this screen is closed rather
	 * than refreshed in place.
	 */
	private PromptLoginDlgFragment.RefreshFragmentListener refreshFragmentListener = new PromptLoginDlgFragment.RefreshFragmentListener() {
		public void refreshFragment() {
			finish();
		}
	};
	private void moveToGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);

	}

	// 移动到关于我们
	private void moveToAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
		// Unlike the guide and communicate screens, the about screen replaces this one: finish()
		// removes it, so back from about does not return here.
		finish();
	}

	private void update() {
		 AppUpdateHelper helper = AppUpdateHelper.getInstance(this);
		 // Not silent: the user is also told that the app is up to date.
		 helper.update(false);
	}

	private void communicate() {
		Intent intent = new Intent(this, CommunicateActivity.class);
		startActivity(intent);
	}

	// 注销
	private void confirmLogout() {
		// Choosing yes marks the stored user info as logged out and creates a guest user, but only
		// for a non-guest. It resets the app in every case and then opens login. The no button
		// just closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("是否注销？")
				.setNeutralButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!User.isGuest()) {
							User.UserInfo.changeLogout(MoreActivity.this, true);
							User.generateGuestUser();
						}
						UPApp.getInstance().reset();
						// 转到登录界面
						moveToLogin();
					}
				}).setNegativeButton("否", null).create();
		dialog.show();
	}

	// 退出
	private void confirmExit() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("是否退出？")
				.setNeutralButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						UPApp.getInstance().exit();
					}
				}).setNegativeButton("否", null).create();
		dialog.show();
	}

	private void createShortCut() {
		Intent shortCutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		shortCutIntent.putExtra(EXTRA_SHORTCUT_DUPLICATE, false);
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		String appClass = "com.up91.androidhd.view.SplashActivity";
		launcherIntent.setComponent(new ComponentName(getPackageName(),
				appClass));
		shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		sendBroadcast(shortCutIntent);
	}
	/**
	 * 分享
	 */
	private void share() {
		// The share text embeds the current course name. The chooser lets the user pick the
		// receiving app, and the new-task flag is set on the chooser intent, not on the send
		// intent.
		String contentShare = "嗨~我正在使用91UP上的"+Course.getCurrName()+"android客户端学习，你也在学吗，快来试试吧。 http://c.example/";
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, contentShare);
		sendIntent.setType("text/plain");
		Intent intent = Intent.createChooser(sendIntent, getString(R.string.choose_share));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
