/*
 * Hosts the home screen's course picker, home and recent-record fragments from its layout and
 * links them. initViews finds the fragments and, after layout, sizes the placeholder to the
 * picker's handle and starts course loading. onAfterCreate registers the other two fragments for
 * expand and shrink events and checks for an app update. Bank-type queries from the picker go to
 * the home fragment.
 */
package com.nd.up91.view.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.common.update.AppUpdateHelper;
import com.nd.up91.p12.R;
import com.up91.common.android.App;

public class HomeActivity extends BaseActivity {

    private CourseSelectFragment mFgCourseSelector;
    private RecentRecFragment mFgRecentRec;
    private HomeFragment mFgHome;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.nhome);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
        // Uses fragments that only initViews assigns, so initViews must have run first.
        mFgCourseSelector.registerOnExpandChangedListener(mFgHome);
        mFgCourseSelector.registerOnExpandChangedListener(mFgRecentRec);
        
        AppUpdateHelper.getInstance(this).update(true);
    }
    

    @Override
    protected void initViews() {
        final View placeHolder = findViewById(R.id.area_placeholder);
        
        mFgCourseSelector = (CourseSelectFragment) getSupportFragmentManager().findFragmentById(R.id.area_course_select);
        mFgRecentRec = (RecentRecFragment) getSupportFragmentManager().findFragmentById(R.id.area_dashboard_recentrec);
        mFgHome = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.area_home);
        
        // Posted so the picker's handle has a measured height before the placeholder copies it and
        // the course load begins.
        mFgHome.getView().post(new Runnable(){
            @Override
            public void run() {
                mFgHome.setUnTouchable();
                
                int height = mFgCourseSelector.returnHeight();
                placeHolder.getLayoutParams().height = height;            
                
                mFgCourseSelector.initCourse();
            }
        });
    }

    public void doQueryBankType() {
        mFgHome.doQueryBankType();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; a confirm dialog is shown instead.
        HomeQuitConfirmDialog.newInstance().show(getSupportFragmentManager(), null);
    }
    
    public void showExitDialog(){
        AlertDialog d = new AlertDialog.Builder(this).setTitle("确定要退出程序吗?")
                .setNeutralButton("确定", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming exits the whole application, not just this activity.
                        App.getApplication().exit();
                    }
                })
                .setNegativeButton("取消", null)
                .create();

        d.show();
    }

    public CourseSelectFragment getmFgCourseSelector() {
        return mFgCourseSelector;
    }
    
}
