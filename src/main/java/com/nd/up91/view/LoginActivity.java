/*
 * Collects an account and password, checks them locally and hands them to LoadLoginActivity, which
 * signs in and reports back. LoadLoginActivity and RegisterActivity are both started with request
 * code 2, and onActivityResult treats their results alike: RESULT_OK finishes this screen with
 * RESULT_OK, and RESULT_CANCELED refills the account field. putBundle forwards any TARGET_ACTIVITY
 * from the launching extras to either child. The account field is first filled with the last
 * signed-in user and then replaced by an account passed in after a failed auto login.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.constant.BundleKey;
import com.nd.up91.view.widget.CustomEditText;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.DefaultHeaderViewFactory;
import com.nd.up91.view.widget.HeaderHelper;
import com.up91.android.domain.User;
import com.up91.common.android.helper.ToastHelper;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity
{
    private Button mBtnLogin;
    private TextView mTvRegister;
    private EditText mEdtUsername, mEdtPassword;
    private CustomEditText mCetUsername, mCetPassword;
    private CustomHeaderFragment mFgHeader;
    private String mUsername, mPwd;
    /**
     * Stays null when the activity is launched without extras; every read checks for that.
     */
    private Bundle mBundle;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.login);
    }

    @Override
    protected void initViews()
    {
        if (getIntent().getExtras() != null)
        {
            mBundle = getIntent().getExtras();
        }
        mCetUsername = (CustomEditText) findViewById(R.id.login_input_username);
        mEdtUsername = mCetUsername.getEditText();
        mCetPassword = (CustomEditText) findViewById(R.id.login_input_password);
        mEdtPassword = mCetPassword.getEditText();

        mBtnLogin = (Button) findViewById(R.id.login_btn_login);

        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.login_header);

        DefaultHeaderViewFactory headerViewFactory = new DefaultHeaderViewFactory(getLayoutInflater());
        HeaderHelper.setTitle(getLayoutInflater(), mFgHeader, "登    录");

        // The factory's right-hand view provides the register label and is then installed as the
        // header's right view.
        View rv = headerViewFactory.getRView();
        mTvRegister = (TextView) rv.findViewById(R.id.tv_header_right);
        mFgHeader.setRightView(rv);
        mTvRegister.setText("注册");

        registerListener();

        // 填入上次登录用户
        String lastLoginUserName = User.UserInfo.getLastLoginUserId(this);
        // Order matters: the last signed-in user is filled first, so a failed-login account passed
        // in below takes precedence over it.
        if (lastLoginUserName != null)
        {
            mEdtUsername.setText(lastLoginUserName);
        }
        // 登录失败时重新填上账号
        if (mBundle != null && mBundle.getString(BundleKey.LOGIN_FAIL_ACCOUNT_NAME) != null)
        {
            mEdtUsername.setText(mBundle.getString(BundleKey.LOGIN_FAIL_ACCOUNT_NAME));
        }
    }

    private void registerListener()
    {
        mBtnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 去掉帐号密码两端的空格
                mUsername = mEdtUsername.getText().toString().trim();
                mPwd = mEdtPassword.getText().toString().trim();
                // The trimmed values are kept in fields so onActivityResult can put the account
                // back after a failed login.
                navigateToLogin(mUsername, mPwd);
            }
        });

        mTvRegister.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                putBundle(intent);
                // Shares request code 2 with the login screen, so a registration that returns
                // RESULT_OK also finishes this screen with RESULT_OK.
                startActivityForResult(intent, 2);
            }
        }
        );
    }

    /**
     * 设置bundle
     * @param intent 启动新Activity的intent
     */
    public void putBundle(Intent intent)
    {
        // Forwards the target only when the launching extras contained one; otherwise the intent
        // is left unchanged.
        if (mBundle != null && mBundle.getString(BundleKey.TARGET_ACTIVITY) != null)
        {
            intent.putExtra(BundleKey.TARGET_ACTIVITY,mBundle.getString(BundleKey.TARGET_ACTIVITY));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (2 == requestCode)
        {
            if (resultCode == RESULT_OK)
            {
                setResult(RESULT_OK);
                finish();
            }
            // Any other result code leaves the screen as it is.
            if (resultCode == RESULT_CANCELED)
            {
                // 登录失败时重新填上账号
                mEdtUsername.setText(mUsername);
            }
        }
    }

    /**
     * 校验账号密码后跳转到登录加载界面
     * @param userName 账号
     * @param password 密码
     */
    private void navigateToLogin(String userName, String password)
    {
        // Example: account "abc" with a 5-character password is rejected, while "abc" with
        // "123456" passes.
        if (userName.length() > 0 && password.length() >= 6)
        {
            // 标记为非登出状态
            User.UserInfo.changeLogout(this, false);
            // The logout flag is cleared first because LoadLoginActivity.doLogin takes the guest
            // path while it is set. No is_auto_login extra is sent, so LoadLoginActivity reports
            // back here instead of going home.
            Intent intent = new Intent(this, LoadLoginActivity.class);
            intent.putExtra("username",userName);
            intent.putExtra("password",password);
            putBundle(intent);
            startActivityForResult(intent,2);
        }
        else
        {
            // The account is checked first, so when both fields are empty only the account prompt
            // is shown.
            if (userName.length() < 1)
            {
                ToastHelper.toast(this, "请输入帐号");
                mEdtUsername.requestFocus();
            }
            else if (password.length() < 6)
            {
                ToastHelper.toast(this, "密码长度应大于六位");
                mEdtPassword.requestFocus();
            }
        }
    }
}
