/*
 * Splash screen that signs a user in from username and password extras and then routes onward.
 * With no username, or when the stored state is logged out, it creates a guest and goes home.
 * Otherwise LoginTask calls User.login and saves the user. On auto login it goes home; on a manual
 * login it returns RESULT_OK to its caller. A failed auto login opens LoginActivity, and that
 * result comes back through onActivityResult. navi2Home waits 2 seconds for guests or when no
 * course is chosen, and otherwise runs CourseVerifyTask, whose callback opens HomeActivity.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.constant.BundleKey;
import com.nd.up91.view.home.CourseSelectFragment;
import com.nd.up91.view.home.CourseVerifyTask;
import com.nd.up91.view.home.HomeActivity;
import com.nd.up91.view.home.PromptLoginDlgFragment;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

public class LoadLoginActivity extends BaseActivity
{
    /** 是否是首次选择 */
    public static String IS_FIRST_CHOOSE = "firstchoose";
    /** 当前科目 */
    public static String CURRENT_COURSE = "current_course";
    private String mUserName;
    private String mPassword;
    /**
     * Decides who receives the outcome: when true this screen continues to home itself, when false
     * the starting activity gets RESULT_OK or RESULT_CANCELED.
     */
    private boolean mIsAutoLogin;

    private CourseSelectFragment mSelectFragment;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.splash_layout);
    }

    @Override
    protected void initViews()
    {
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat)
    {
        mUserName = getIntent().getStringExtra("username");
        mPassword = getIntent().getStringExtra("password");
        mIsAutoLogin = getIntent().getBooleanExtra("is_auto_login", false);
        doLogin();
    }

    private void doLogin()
    {
        // mUserName is null when the intent had no username extra.
        if (mUserName == null || User.UserInfo.isLogout(this))
        {
            User.generateGuestUser();
            navi2Home();
        }
        else
        {
            // Parameters are passed as username then password, the order onLoad reads them by
            // index.
            new LoginTask(this, true).execute(mUserName, mPassword);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login from navi2Login leads on to the home screen; backing out of it goes on as a guest.
        if (resultCode != RESULT_OK)
        {
            User.generateGuestUser();
        }
        navi2Home();
    }

    private class LoginTask extends SimpleAsyncTask<String, Integer, User>
    {

        public LoginTask(ILoading loading, boolean showLoading)
        {
            // 始终传入 false，忽略 showLoading
            super(loading, false);
        }

        @Override
        protected User onLoad(String... params) throws Exception
        {
            String username = params[0];
            String password = params[1];
            User user = User.login(username, password);
            return user;
        }

        @Override
        protected void onUI(User user)
        {
            // The user is saved before any routing, so later screens see the signed-in account.
            user.save(LoadLoginActivity.this);

            // Example: an auto login with current course id 5 goes to navi2Home and course
            // verification; with course id 0 the user is turned into a guest, and navi2Home takes
            // the 2-second path because the id is still 0.
            if (mIsAutoLogin && Course.getCurrID() != 0)
            {
                LoadLoginActivity.this.navi2Home();
            }
            else if (mIsAutoLogin)
            {
                User.generateGuestUser();
                LoadLoginActivity.this.navi2Home();
            }
            else
            {
                // On a manual login the caller, LoginActivity with request code 2, receives
                // RESULT_OK and then finishes with RESULT_OK itself.
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        protected void onHandleError(String errorMsg)
        {
            super.onHandleError(errorMsg);
            // A failed auto login has no caller: the login screen opens with the account.
            if (mIsAutoLogin)
            {
                navi2Login();
                return;
            }
            // LoginActivity reacts to RESULT_CANCELED by refilling its account field.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void navi2Login()
    {
        // 进入登录界面
        Intent loginIntent = new Intent(LoadLoginActivity.this, LoginActivity.class);
        loginIntent.putExtra(BundleKey.LOGIN_FAIL_ACCOUNT_NAME, mUserName);
        // onActivityResult here ignores the request code, so only the result code of this login
        // screen matters.
        startActivityForResult(loginIntent, 2);
    }

    private void navi2Home()
    {
        // Example: a guest, or a signed-in user with course id 0, reaches HomeActivity after the
        // 2000 ms delay with no course check.
        if (User.isGuest() || Course.getCurrID() == 0) {
            // 游客或未选择科目，延时后直接进入首页
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(LoadLoginActivity.this, HomeActivity.class);
                    LoadLoginActivity.this.startActivity(intent);
                    LoadLoginActivity.this.finish();
                }
            }, 2000);

        } else {
            // The course check finishes by calling mFragmentListener.refreshFragment(), which
            // opens HomeActivity.
            new CourseVerifyTask(this, false).execute(mFragmentListener);
        }
    }

    @Override
    public void onBackPressed()
    {
        // do nothing
    }

    /**
     * 科目校验完成后进入首页
     */
    private PromptLoginDlgFragment.RefreshFragmentListener mFragmentListener = new PromptLoginDlgFragment.RefreshFragmentListener()
    {
        @Override
        public void refreshFragment()
        {
            Intent intent = new Intent(LoadLoginActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    };


}
