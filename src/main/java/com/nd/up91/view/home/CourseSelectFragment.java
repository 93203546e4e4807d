/*
 * Runs the home screen's course picker. A CourseLoader fills the list, from the package in packet
 * mode or from Course.getCourses() otherwise. onLoadFinished then either opens the drawer to force
 * a choice or shows and saves the current course. Clicks switch course directly for guests, or
 * else through ActivateAndSelectCourseTask, which joins the course if needed, saves it and calls
 * markSelected. The toggle button, the sliding drawer and mByHandle keep each other in step, and
 * expand and shrink events go to the registered OnExpandChangedListeners.
 */
package com.nd.up91.view.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.up91.p12.R;
import com.nd.up91.view.home.OauthCourseFailDlgFragment.OnPackageDrawOpenListener;
import com.nd.up91.view.widget.MultiDirectionSlidingDrawer;
import com.nd.up91.view.widget.MultiDirectionSlidingDrawer.OnDrawerCloseListener;
import com.nd.up91.view.widget.MultiDirectionSlidingDrawer.OnDrawerOpenListener;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.exception.BizException;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectFragment extends Fragment implements
        LoaderCallbacks<List<Course>>, CompoundButton.OnCheckedChangeListener,
        OnItemClickListener, OnDrawerCloseListener, OnDrawerOpenListener {

    /**
     * Read once when the class loads. Packet mode enables the toggle, drawer opening and the
     * package course list; the other mode keeps the drawer locked and takes the first course as
     * current.
     */
    private static final boolean IS_PACKET = Config.isPacket();

    /**
     * Loader id in the activity's LoaderManager; ensureLoader casts whatever is stored under it to
     * CourseLoader.
     */
    private int mCourseLoaderId = 1000;

    private TextView mTvCourseName;
    private TextView mTvOrganName;
    private ListView mLVCourses;
    private CourseAdapter mCourseAdapter;
    private View mVBg;
    private ToggleButton mBtnCourseIndicator;
    private FragmentManager mFragmentManager;
    private MultiDirectionSlidingDrawer mDirectionSlidingDrawer;
    
    private View mView;
    private CourseLoader mCourseloader;
    /**
     * Adapter row of the course shown as current, or -1 before any is found; onItemClick compares
     * against it so a signed-in user reselecting the same row does nothing.
     */
    private int mLastCoursePosition = -1;
    /**
     * Set just before a drawer callback changes the toggle, so onCheckedChanged only syncs the
     * background instead of animating the drawer again; that handler clears it.
     */
    private boolean mByHandle = false;
    /**
     * Static; written by the loader in non-packet mode and read in onLoadFinished to take the
     * first course as current. It stays unset in packet mode.
     */
    private static List<Course> mCurrCourses;

    /**
     * Listeners told when the picker expands or shrinks; HomeActivity registers its home and
     * recent-record fragments here.
     */
    private List<OnExpandChangedListener> mOnExpandChangedListeners = new ArrayList<CourseSelectFragment.OnExpandChangedListener>(); 

    public static interface OnExpandChangedListener {
        void onExpand();
        void onShrink();
    }
    
    public void registerOnExpandChangedListener(OnExpandChangedListener listener){
        mOnExpandChangedListeners.add(listener);
    }
    
    public void unregisterOnExpandChangedListener(OnExpandChangedListener listener){
        mOnExpandChangedListeners.remove(listener);
    }
    
    private void notifyOnExpand(){
        if(mOnExpandChangedListeners != null && mOnExpandChangedListeners.size() > 0){
            for(OnExpandChangedListener listener : mOnExpandChangedListeners){
                listener.onExpand();
            }
        }
    }

    private void notifyOnShrink(){
        if(mOnExpandChangedListeners != null && mOnExpandChangedListeners.size() > 0){
            for(OnExpandChangedListener listener : mOnExpandChangedListeners){
                listener.onShrink();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.course_select, null);
        mTvCourseName = (TextView)mView.findViewById(R.id.home_tv_course);
        mTvOrganName = (TextView)mView.findViewById(R.id.home_tv_organ);
        mLVCourses = (ListView) mView.findViewById(R.id.lv_home_courseList);
        // Starts with no data; onLoadFinished supplies the list.
        mCourseAdapter = new CourseAdapter(getActivity(), null);
        mLVCourses.setAdapter(mCourseAdapter);
        mLVCourses.setItemsCanFocus(false);
        mLVCourses.setOnItemClickListener(this);
        
        mDirectionSlidingDrawer = (MultiDirectionSlidingDrawer)mView.findViewById(R.id.sd_course_select);
        
        mFragmentManager = getActivity().getSupportFragmentManager();

        // Both branches lock the drawer so it cannot be dragged before courses load; only packet
        // mode wires the toggle and drawer callbacks that later open or unlock it.
        if (IS_PACKET) {
            mDirectionSlidingDrawer.lock();

            mVBg = mView.findViewById(R.id.bg_course);
            mBtnCourseIndicator = (ToggleButton) mView.findViewById(R.id.btn_home_select_course);
            mBtnCourseIndicator.setVisibility(View.VISIBLE);
            mBtnCourseIndicator.setOnCheckedChangeListener(this);
            mDirectionSlidingDrawer.setOnDrawerOpenListener(this);
            mDirectionSlidingDrawer.setOnDrawerCloseListener(this);
            // Only listeners already in the list at view creation hear this.
            this.notifyOnExpand();
        } else {
            mDirectionSlidingDrawer.lock();
        }

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 位置执行： {@link HomeActivity#initViews()}
     */
    public void initCourse() {
        // Starts or restarts the course load. For a signed-in user whose current course is not
        // valid, it shows the failure dialog before switching to a generated guest user.
        this.ensureLoader();
        showOauthCourseFailDlg(null);
        
        if(!User.isGuest() && !User.getUser().isCurCourseValid()) {
            User.generateGuestUser();
        }
    }
    
    public boolean ensureCurrCourse(){
        // True only in packet mode with no saved current course (id 0); onLoadFinished then forces
        // the picker open.
        return IS_PACKET && Course.getCurrID() == 0;
    }
    
    /**
     * 展开课程选择框
     */
    private void expand() {
        // Checking the toggle runs onCheckedChanged with mByHandle false, which shows the
        // background, animates the drawer open and notifies listeners. Disabling the toggle and
        // locking the drawer keep the picker open until a course is chosen.
        mBtnCourseIndicator.setChecked(true);
        mBtnCourseIndicator.setEnabled(false);
        mDirectionSlidingDrawer.lock();
        // No valid row is checked, so no course is shown as selected.
        mLVCourses.setItemChecked(ListView.INVALID_POSITION, true);
        // Consuming every touch on the background stops taps from reaching the screen behind while
        // a choice is forced.
        mVBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 收缩课程选择框
     */
    private void shrink() {
        mBtnCourseIndicator.setEnabled(true);
        // Unchecking runs onCheckedChanged, which hides the background, animates the drawer closed
        // and notifies shrink.
        mBtnCourseIndicator.setChecked(false);
        // Unlocked so the user can drag the drawer again later.
        mDirectionSlidingDrawer.unlock();
        mDirectionSlidingDrawer.close();
        mVBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * 选择课程
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the toggle is changed by the user, the toggle drives the drawer. When mByHandle is
        // set, the drawer moved first, so only the background follows and the flag is reset for
        // the next change.
        if (!mByHandle) {
            if (isChecked) {
                mVBg.setVisibility(View.VISIBLE);
                mDirectionSlidingDrawer.animateOpen();
                // Posted so the toggle's height is read after the current layout pass.
                final View title = getView().findViewById(R.id.tv_course_selector_title);
                title.post(new Runnable() {
                    @Override
                    public void run() {
                        title.getLayoutParams().height = mBtnCourseIndicator.getHeight();
                    }
                });
                
                this.notifyOnExpand();
                
            } else {
                mVBg.setVisibility(View.GONE);
                mDirectionSlidingDrawer.animateClose();
                this.notifyOnShrink();
            }
        } else {
            mByHandle = false;
            if (isChecked) {
                mVBg.setVisibility(View.VISIBLE);
            } else {
                mVBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选中某一课程
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Course course = (Course) (parent.getItemAtPosition(position));
        // Guests switch at once with no join check: the course is saved, the header is updated,
        // the picker is closed and the bank type is queried.
        if (User.isGuest()) {
            // 游客
            Course.saveCurrentCourse(course.getId(), course.getTitle(), course.getOrganName());
            guestChoose(course, position);
            ((HomeActivity)getActivity()).doQueryBankType();
        } else if (position != mLastCoursePosition) {
            // The click checked the new row; restoring the old one keeps the highlight on the
            // current course until the task's markSelected moves it.
            mLVCourses.setItemChecked(mLastCoursePosition, true);
            // true tells the task to show loading through the activity, which must implement
            // ILoading.
            new ActivateAndSelectCourseTask((ILoading) getActivity(), true)
                    .execute(course);
        }
    }
    
    /**
     * Shows the chosen course in the header, remembers its row and closes the picker; the caller
     * saves the course itself.
     */
    private void guestChoose(Course course, int posiotion) {
        changeTextViewSize(course.getTitle());
        mTvCourseName.setText(course.getTitle());
        mTvOrganName.setText(course.getOrganName());
        mLastCoursePosition = posiotion;
        mLVCourses.setItemChecked(mLastCoursePosition, true);
        shrink();
    }

    /**
     * 标记为当前课程
     */
    public void markSelected() {
        // Finds the saved current id in the loaded list by linear search. With id 0 or no match,
        // nothing changes.
        List<Course> courses = ((CourseAdapter) (mLVCourses.getAdapter()))
                .getData();
        int currId = Course.getCurrID();
        if (currId != 0) {
            Course course = null;
            for (int i = 0; i < courses.size(); i++) {
                if (currId == courses.get(i).getId()) {
                    mLastCoursePosition = i;
                    course = courses.get(i);
                    break;
                }
            }

            // On a match, the row is checked, the header updated, the course saved again and the
            // picker shrunk. For example, current id 57 at index 2 sets mLastCoursePosition to 2.
            if (course != null) {
                mLVCourses.setItemChecked(mLastCoursePosition, true);
                String curCourseName = course.getTitle();
                String curOrganName = course.getOrganName();
                changeTextViewSize(curCourseName);
                mTvCourseName.setText(curCourseName);
                mTvOrganName.setText(curOrganName);
                Course.saveCurrentCourse(currId, curCourseName, curOrganName);
                shrink();
            }
        }
    }

    protected void showOauthCourseFailDlg(OnPackageDrawOpenListener listener) {
        // Shown only to a signed-in user whose current course is invalid; the listener goes to the
        // dialog, and the calls here pass null.
        if(!User.isGuest() && !User.getUser().isCurCourseValid()){
            OauthCourseFailDlgFragment.newInstance(listener).show(mFragmentManager, null);
        }
    }

    /**
     * Handed out through getmOnOpenListener so a failure dialog can open the picker; does nothing
     * outside packet mode.
     */
    protected final OnPackageDrawOpenListener mOnOpenListener = new OnPackageDrawOpenListener() {
        @Override
        public void packgeOpenDraw() {
            if (IS_PACKET) {
                expand();
            }
        }
    };

    public OnPackageDrawOpenListener getmOnOpenListener() {
        return mOnOpenListener;
    }

    private void ensureLoader() {
        LoaderManager loaderManager = getActivity().getSupportLoaderManager();
        // An existing loader under mCourseLoaderId is reset and restarted so the list reloads;
        // otherwise initLoader creates one through onCreateLoader, with this fragment as
        // callbacks.
        Loader<List<Course>> tmpLoader = loaderManager.getLoader(mCourseLoaderId);
        mCourseloader = (CourseLoader) tmpLoader;
        if (mCourseloader == null) {
            mCourseloader = (CourseLoader) loaderManager.initLoader(
                    mCourseLoaderId, null, this);
        } else {
            mCourseloader.reset();
            mCourseloader.startLoading();
        }
    }

    @Override
    public Loader<List<Course>> onCreateLoader(int id, Bundle args) {
        // The list view is passed as the loader's root view.
        return new CourseLoader(getActivity(), mLVCourses);
    }

    @Override
    public void onLoadFinished(Loader<List<Course>> loader, List<Course> courses) {
        // A null result leaves the list and header unchanged and skips the bank-type query.
        if (courses != null) {
            mCourseAdapter.setData(courses);
            mCourseAdapter.notifyDataSetChanged();
            mLVCourses.invalidate();
            if (IS_PACKET) {
                // Posted to the list so it runs after the new rows are laid out and the list
                // height is known.
                final Runnable setHeightRunnable = new Runnable(){
                    @Override
                    public void run() {
                        // Guests, packet users with no current course and users whose course is
                        // invalid get the picker forced open; the others see their course marked
                        // and may drag the drawer.
                        if(User.isGuest() || ensureCurrCourse() || !User.getUser().isCurCourseValid()) {
                            CourseSelectFragment.this.expand(); 
                        } else {
                            //treat current-course valid user
                            CourseSelectFragment.this.markSelected();
                            CourseSelectFragment.this.mDirectionSlidingDrawer.unlock();
                        }
                        // Drawer height is the list's laid-out height plus 260 pixels.
                        CourseSelectFragment.this.mDirectionSlidingDrawer.setLayoutParams(
                            new LayoutParams(LayoutParams.MATCH_PARENT, mLVCourses.getHeight() + 260));
                    }
                    
                };
                
                mLVCourses.post(setHeightRunnable);

            } else if (!mCurrCourses.isEmpty()) {
                Course curCourse = mCurrCourses.get(0);
                Course.saveCurrentCourse(curCourse.getId(), curCourse.getTitle(), curCourse.getOrganName());
                changeTextViewSize(Course.getCurrName());
                mTvCourseName.setText(Course.getCurrName());
                mTvOrganName.setText(Course.getCurrOrganName());
                // Sized to the handle alone, so the locked drawer shows only the header area.
                mDirectionSlidingDrawer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mDirectionSlidingDrawer.getHandle().getHeight()));
            }
            startQueryType();
        }
    }
    
    public void startQueryType(){
        //有当前课程时才去获取课程类型
        if(Course.getCurrID() != 0) {
            ((HomeActivity) getActivity()).doQueryBankType();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Course>> loader) {

    }

    /**
     * 课程适配器
     * 
     */
    private class CourseAdapter extends SimpleListAdapter<Course> {

        public CourseAdapter(Context context, List<Course> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag; only a new row inflates the
            // layout and looks up the title view.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.course_list_item, null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_course_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Course course = (Course) getItem(position);
            holder.tvTitle.setText(course.getTitle());

            return convertView;
        }

        private class ViewHolder {
            TextView tvTitle;
        }
    }

    /**
     * 课程数据源
     * 
     */
    private static class CourseLoader extends SimpleLoader<List<Course>> {

        public CourseLoader(Context context, View root) {
            super(context, root);
        }

        @Override
        protected List<Course> loadData() throws Exception {
            // Packet mode lists the package's courses; otherwise the user's courses are also kept
            // in mCurrCourses for onLoadFinished.
            if (IS_PACKET) {
                return com.up91.android.domain.Package.load().getCourses();
            } else {
                mCurrCourses = Course.getCourses();
                return mCurrCourses;
            }
        }

    }
    
    /**
     * <li>第一步：
     * <li>判断是否已加入课程，如果没有加入，先加入；
     * <li>第二步：
     * <li>课程ID和课程信息保存到sharePreferences；
     * 
     */
    private class ActivateAndSelectCourseTask extends SimpleAsyncTask<Course, Void, Void> {

        private Course course;
        
        public ActivateAndSelectCourseTask(ILoading loading, boolean showLoading) {
            super(loading, showLoading);
        }

        @Override
        protected Void onLoad(Course... params) throws Exception {
            // Only the first course passed to execute is used.
            course = params[0];
            // A BizException from the join check leads to activating the course; any other
            // exception leaves onLoad uncaught.
            try {
            	Course.checkJoinStatus(course.getId());
            } catch (BizException be) {
            	course.activateCourse();
            }
            
            // Saved only after the join check or activation finishes without another exception.
            Course.saveCurrentCourse(course.getId(), course.getTitle(), course.getOrganName());      
            
            return null;
        }

        @Override
        protected void onUI(Void result) {
            // markSelected finds the newly saved id in the list, moves the check and closes the
            // picker.
            markSelected();
            startQueryType();
        }
        
        @Override
        protected void onHandleError(String errorMsg) {
            super.onHandleError(errorMsg);
            
            // After the base error handling, the failure dialog appears if the user's current
            // course is invalid.
            CourseSelectFragment.this.showOauthCourseFailDlg(null);
        }
    }

    /***
     * 手动拉动layout时调用
     */
    @Override
    public void onDrawerOpened() {
        // Dragged open while the toggle is unchecked: resize the title, then set mByHandle so
        // checking the toggle only shows the background.
        if (!mBtnCourseIndicator.isChecked()) {
            
            final View title = getView().findViewById(R.id.tv_course_selector_title);
            title.post(new Runnable() {
                @Override
                public void run() {
                    title.getLayoutParams().height = mBtnCourseIndicator.getHeight();
                }
            });
            
            mByHandle = true;
            mBtnCourseIndicator.setChecked(true);
            // Dragged open: the toggle did not tell the listeners, as onDrawerClosed does on close.
            this.notifyOnExpand();
        }
        // While open, the fragment's whole view consumes touches.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onDrawerClosed() {
        // Dragged closed while checked: the flagged uncheck only hides the background.
        if (mBtnCourseIndicator.isChecked()) {
            mByHandle = true;
            mBtnCourseIndicator.setChecked(false);
        }

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        
        // Listeners hear of every close that reaches this callback.
        this.notifyOnShrink();
    }

    // 修改titile字体大小
    private void changeTextViewSize(String title) {

        // Longer titles get smaller text. Over 12 characters uses h4, 9 to 12 uses h3, and 8 or
        // fewer uses h0, so a 10-character title gets h3. A null title keeps the current size.
        if (title != null) {
            if (title.length() > 12) {
                mTvCourseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.h4));
            } else if (title.length() > 8) {
                mTvCourseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.h3));
            } else {
                mTvCourseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.h0));
            }

        }

    }

    // 将课程名称所在布局高度传到HOMEACTIVITY
    public int returnHeight() {
        // Valid only after layout; HomeActivity calls this from a posted runnable to size its
        // placeholder.
        View handleArea = getView().findViewById(R.id.area_course_handle);
        return handleArea.getHeight();

    }

}
