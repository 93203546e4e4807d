/*
 * Builds the home screen's grid of tiles, keeps taps locked until the bank-type query ends, and
 * sends each tap to a screen. doQueryBankType starts QueryBankTypeTask. Its result decides whether
 * the practice tile, the exam tile or both stay in the grid, and success or error unlocks taps
 * through setTouchable. onClick guards the practice, exam and favourite tiles with checkIsGuest
 * and isUserHasAuthority. The mCanHandle flag is the state that the task and the click handler
 * share.
 */
package com.nd.up91.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.p12.R;
import com.nd.up91.view.FavorActivity;
import com.nd.up91.view.MoreActivity;
import com.nd.up91.view.RecommendActivity;
import com.nd.up91.view.catalog.RootCatalogActivity;
import com.nd.up91.view.paper.PaperInfosActivity;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.ToastHelper;

public class HomeFragment extends Fragment implements View.OnClickListener, CourseSelectFragment.OnExpandChangedListener {
    private View mContent;

    /**
     * 主页按钮容器
     */
    private GridLayout mAreaHome;

    private View mAreaPractice;

    private View mAreaExam;

    /**
     * False until QueryBankTypeTask reports success or error. While it is false, every tap only
     * shows a toast. setUnTouchable can lock the grid again.
     */
    private boolean mCanHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContent = inflater.inflate(R.layout.home_content, null);
        mAreaHome = (GridLayout)mContent.findViewById(R.id.area_home_content);

        mAreaPractice = mContent.findViewById(R.id.area_dashboard_spec);
        mAreaExam = mContent.findViewById(R.id.area_dashboard_exam);

        // Index 0 is skipped, so the grid's first child gets no click listener. Every later child,
        // including the practice and exam tiles, reports to onClick.
        for (int i = 1; i < mAreaHome.getChildCount(); i++) {
            mAreaHome.getChildAt(i).setOnClickListener(this);
        }
        return mContent;
    }

    /**
     * The host activity must implement ILoading because getActivity() is cast to it. The
     * one-argument constructor turns the loading display on.
     */
    public void doQueryBankType() {
        /**
         * 从服务器获取题库类型
         * */
        new QueryBankTypeTask((ILoading)getActivity()).execute();
    }

    /**
     * Inner and non-static, so its callbacks can reach setExamVisbility and setTouchable on this
     * fragment.
     */
    public class QueryBankTypeTask extends SimpleAsyncTask<Void, Void, Integer> {

        public QueryBankTypeTask(ILoading loading) {
            super(loading, true);
        }

        public QueryBankTypeTask(ILoading context, boolean showLoading) {
            super(context, showLoading);
        }

        @Override
        protected Integer onLoad(Void... params) {
            return ModuleType.loadModuleTypes();
        }

        @Override
        protected void onUI(Integer result) {
            setExamVisbility(result);
            /**
             * 服务器请求后才可以 点击
             * */
            setTouchable();
        }

        @Override
        protected void onHandleError(String errorMsg) {
            // Taps are unlocked on failure too, so a failed query still leaves the grid usable
            // with its layout unchanged.
            super.onHandleError(errorMsg);
            /**
             * 服务器请求后才可以 点击
             * */
            setTouchable();
        }
    }

    @Override
    public void onClick(View v) {
        if (mCanHandle) {
            Class<? extends Activity> target = null;
            Intent intent = new Intent();
            // Tiles that no case matches leave target null, so nothing starts.
            switch (v.getId()) {
                case R.id.area_dashboard_spec:
                    // checkIsGuest runs first and short-circuits, so a guest sees only the login
                    // prompt and never the course warning. A logged-in user with an invalid course
                    // gets the toast from isUserHasAuthority, and the click ends.
                    if(!checkIsGuest(RootCatalogActivity.class) && isUserHasAuthority()){
                        target = RootCatalogActivity.class;
                    }else{
                        return;
                    }
                    break;
                case R.id.area_dashboard_exam:
                    if(!checkIsGuest(PaperInfosActivity.class) && isUserHasAuthority()){
                        target = PaperInfosActivity.class;
                    }else{
                        return;
                    }
                    break;
                case R.id.area_dashboard_favor:
                    if(!checkIsGuest(FavorActivity.class) && isUserHasAuthority()){
                        target = FavorActivity.class;
                    }else{
                        return;
                    }
                    break;
                case R.id.area_dashboard_recommend:
                    target = RecommendActivity.class;
                    break;
                case R.id.area_dashboard_more:
                    target = MoreActivity.class;
                    break;
                default:
                    break;
            }

            if (target != null) {
                startActivity(intent.setClass(getActivity(), target));
            }
        }else {
            ToastHelper.toast(getActivity(), R.string.homePage_msg);
        }
    }

    /**
     * 验证用户是否有当前课程的权限
     */
    private boolean isUserHasAuthority() {
        // When the current course is invalid, this shows the long warning toast as a side effect,
        // so call it only where a false result stops the action.
        User user = User.getUser();
        boolean toContinu = true;
        if (!user.isCurCourseValid()) {
            ToastHelper.toastLong(getActivity(), getString(R.string.home_warining));
            toContinu = false;
        }
        return toContinu;
    }

    /**
     * Expand and shrink events from the course selector need no response here.
     */
    @Override
    public void onExpand() {
    }

    @Override
    public void onShrink() {
    }

    private void setExamVisbility(int moduleType) {
        // Only -1, -2 and -3 change the grid; any other code leaves the inflated layout as it is.
        switch (moduleType) {
            /**
             * exam visible
             * */
            case -2:
                // Both tiles are detached before either is re-added, because adding a view that
                // still has a parent throws. Practice is not re-added, so only exam remains, at
                // index 2, widened to span columns 0 and 1.
                mAreaHome.removeView(mAreaPractice);
                mAreaHome.removeView(mAreaExam);
                mAreaHome.addView(mAreaExam, 2);
                GridLayout.LayoutParams lp_paper = (GridLayout.LayoutParams) mAreaExam.getLayoutParams();
                lp_paper.columnSpec = GridLayout.spec(0, 2, GridLayout.FILL);
                break;

            /**
             * practice visible
             * */
            case -3:
                // Mirror of -2: the exam tile is dropped, and practice is placed at index 2
                // spanning both columns.
                mAreaHome.removeView(mAreaExam);
                mAreaHome.removeView(mAreaPractice);
                mAreaHome.addView(mAreaPractice, 2);
                GridLayout.LayoutParams lp_spec = (GridLayout.LayoutParams) mAreaPractice.getLayoutParams();
                lp_spec.columnSpec = GridLayout.spec(0, 2, GridLayout.FILL);
                break;

            /**
             * 练习和考试都显示
             * */
            case -1:
                mAreaHome.removeView(mAreaExam);
                mAreaHome.removeView(mAreaPractice);

                // Each tile goes back to one column, practice in column 0 and exam in column 1,
                // which replaces a two-column span left by an earlier -2 or -3. Exam is inserted
                // at index 3 before practice goes in at 2.
                GridLayout.LayoutParams lp_practice = (GridLayout.LayoutParams) mAreaPractice.getLayoutParams();
                lp_practice.columnSpec = GridLayout.spec(0, 1, GridLayout.FILL);
                mAreaHome.addView(mAreaExam, 3);

                GridLayout.LayoutParams lp_exam = (GridLayout.LayoutParams) mAreaExam.getLayoutParams();
                lp_exam.columnSpec = GridLayout.spec(1, 1, GridLayout.FILL);
                mAreaHome.addView(mAreaPractice, 2);

                break;
            default:
                break;
        }
    }

    /**
     * For a guest this shows the login prompt and returns true, so the caller must stop. For a
     * logged-in user it shows nothing and returns false.
     */
    public boolean checkIsGuest(final Class<? extends Activity> targetActivity){
        if(User.isGuest()){
            PromptLoginDlgFragment.RefreshFragmentListener myListener = new PromptLoginDlgFragment.RefreshFragmentListener(){
                @Override
                public void refreshFragment() {
                    // Runs later through the listener given to the prompt. It rechecks the course,
                    // then either opens the requested screen or, through the host cast to
                    // HomeActivity, has the course selector show its course-failure dialog.
                    if(isUserHasAuthority()){
                        if(!RecentRecFragment.class.getName().equals(targetActivity.getName())){
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), targetActivity);
                            startActivity(intent);
                        }
                    }else {
                        CourseSelectFragment courseSelectFragment = ((HomeActivity)getActivity()).getmFgCourseSelector();
                        courseSelectFragment.showOauthCourseFailDlg(courseSelectFragment.getmOnOpenListener());
                    }
                }
            };
            PromptLoginDlgFragment.newInstance(targetActivity.getName(), myListener).show(getFragmentManager(), null);
            return true;
        }else {
            return false;
        }
    }

    public void setTouchable() {
        mCanHandle = true;
    }

    public void setUnTouchable() {
        mCanHandle = false;
    }

}
