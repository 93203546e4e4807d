/*
 * Shows the about screen: a header with the about title and a home label, an HTML about message
 * whose links respond to taps, and the installed package's version name. Both header buttons
 * report to onClick, which opens MoreActivity for the left button and closes this screen for every
 * button.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomHeaderFragment;

public class AboutActivity extends BaseActivity implements View.OnClickListener
{
    private CustomHeaderFragment mFgHeader;
    private TextView mContentTV;

    private TextView mTVVersion;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.about);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat)
    {
    }

    @Override
    protected void initViews()
    {
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.about_header);
        mFgHeader.setCenterText(R.string.setting_about);
        mFgHeader.setRightText(R.string.setting_home);
        // Both header buttons share this activity as listener, so onClick has to tell them apart
        // by view id.
        mFgHeader.setDefaultRightListener(this);
        mFgHeader.setDefaultLeftListener(this);

        mContentTV = (TextView) findViewById(R.id.txtContent_about);
        mContentTV.setText(Html.fromHtml(getString(R.string.dlg_AboutMessage)));
        // Without a LinkMovementMethod, links parsed by Html.fromHtml are drawn but do not react
        // to taps.
        mContentTV.setMovementMethod(LinkMovementMethod.getInstance());

        mTVVersion = (TextView) findViewById(R.id.tv_about_version);
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        // Starts empty so that if the package lookup fails the label still shows, reading just
        // "v".
        String ver = "";
        try
        {
            ver = pm.getPackageInfo(packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // For example, a versionName of "2.1" is shown as "v2.1".
        mTVVersion.setText("v" + ver);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_header_left:
            Intent intent = new Intent(this, MoreActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
        // Runs after every branch: the left button leaves a new MoreActivity on screen, and any
        // other id simply closes this one.
        finish();
    }
}
