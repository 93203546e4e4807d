/*
 * Shows a guide fragment without a title bar and leaves it when the fragment reports an exit or
 * when Back is pressed. Both paths go through moveToTargetActivity, which opens HomeActivity only
 * when the launching intent carried from_load set to true, and then finishes.
 */
package com.nd.up91.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.home.HomeActivity;
import com.up91.common.android.widget.GuideFragment;

public class GuideActivity extends BaseActivity implements GuideFragment.OnGuideExitListener
{
    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before setContentView; Android refuses the request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide_main);
    }

    @Override
    protected void initViews()
    {
        GuideFragment f = (GuideFragment) getSupportFragmentManager().
                findFragmentById(R.id.area_guide_view);
        // This activity receives the fragment's exit callback through onGuideExit.
        f.setOnExitListener(this);
    }

    @Override
    public void onGuideExit()
    {
        moveToTargetActivity();
    }

    /**
     * 点手机返回按钮
     */
    @Override
    public void onBackPressed()
    {
        moveToTargetActivity();
        super.onBackPressed();
    }

    public void moveToTargetActivity()
    {
        // A missing extra counts as false, so when opened from anywhere but the splash the guide
        // just closes and returns to the previous screen.
        boolean isFromSplash = getIntent().getBooleanExtra("from_load", false);
        if (isFromSplash)
            startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
