/*
 * Runs a quiz session. It reads the catalog, paper, entry and mode from the intent into the shared
 * QuizEntryHolder and QuizModeHolder, then wires together the header, an optional timer, and the
 * navigation, body, favor and answer-sheet fragments. The navigation fragment supplies the quiz id
 * list, which goes to favor, body and timer through OnQuizIdsLoadedListener; the body then reports
 * each page change back to navi, favor and timer. onAfterCreate relies on the flags and fragments
 * that setFieldValues fills in. A paper with a timer stores its elapsed time and index in a
 * PaperMemo whenever a quit or commit dialog shows, and finish() reports refresh flags to the
 * caller and resets the shared answer and mode state.
 */
package com.nd.up91.view.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.RecentRec;
import com.up91.common.android.dialog.SimpleDialogFragment;
import com.up91.common.android.helper.L;
import com.up91.common.android.helper.ToastHelper;

import java.util.ArrayList;

public class QuizActivity extends BaseActivity implements View.OnClickListener,
        QuizFavorFragment.OnTipsShowListener {
    private static final String TAG = "QuizActivity";

    private static final String QUIZ_ANSWER_SHEET_FRAGMENT_TAG = "QUIZ_ANSWER_SHEET_FRAGMENT_TAG";
    private static final String QUIZ_STATISTICS_FRAGMENT_TAG = "statistics";
    private static final String QUIZ_SETTING_FRAGMENT_TAG = "setting";
    private static final String QUIZ_TIMER_FRAGMENT_TAG = "timer";
    private static final String PAPER_COMMIT_FRAGMENT_TAG = "PAPER_COMMIT_FRAGMENT_TAG";
    /**
     * Keys under which onSaveInstanceState keeps the quiz ids, current index, elapsed time and
     * mode for a re-created screen.
     */
    private static final String KEPT_QUIZ_IDS = "kept_quiz_ids";
    private static final String KEPT_INDEX = "kept_index";
    private static final String KEPT_TIME = "kept_time";
    private static final String KEPT_MODE = "kept_mode";

    private boolean mIsPaper;
    /**
     * Every non-paper entry has a timer, and a paper has one unless it is in READING mode; with no
     * timer, mIsQuitDirectly makes the back key leave at once.
     */
    private boolean mHasTimer;
    private boolean mIsQuitDirectly;
    /**
     * Only non-paper quizzes let the setting dialog change the mode.
     */
    private boolean mCanModeChange;
    private int mPaperId;
    private int mCatalogId;

    /** 公用对象 */
    private CustomHeaderFragment mFgHeader;
    private QuizTimerFragment mFgTimer;
    private QuizNaviFragment mFgNavi;
    private QuizBodyFragment mFgBody;
    private QuizFavorFragment mFgFavor;
    private AnswerSheetFragment mFgSheet;
    /**
     * Built in parseIntentData from the entry and mode, then handed to the body and each page it
     * creates; when the mode may change, the setting dialog also notifies it.
     */
    private QuizPresentationPolicy mQuizPresentationPolicy;

    /** 仅用于普通试卷 */
    private PaperMemo mPaperMemo;

    /** UI对象 */
    private View mBtnQuizSetting;
    private View mBtnQuizNext;
    private View mBtnQuizNote;
    /**
     * The divider's window position gives the footer's distance from the window bottom, which is
     * used to place the setting and answer-sheet dialogs and returned by getHeight.
     */
    private View mDivider;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // A screen re-created for a new theme keeps the held mode instead of its extra's.
        if (null != savedInstanceState) {
            getIntent().putExtra("quiz_mode", savedInstanceState.getSerializable(KEPT_MODE));
        }
        // The theme must be set before setContentView so that the inflated views pick it up.
        setTheme(QuizSettingFragment.getCurrTheme());
        setContentView(R.layout.quiz);
    }

    @Override
    protected void initViews() {
        mBtnQuizSetting = findViewById(R.id.btn_quiz_setting);
        mBtnQuizNext = findViewById(R.id.btn_quiz_next);
        mBtnQuizNote = findViewById(R.id.btn_quiz_note);
        mDivider = findViewById(R.id.divider_between_body_and_footer);
    }

    @Override
    protected void setFieldValues() {
        // This must come first, because the mode, entry, flags and policy it sets decide which
        // header buttons, timer and listeners follow.
        parseIntentData();

        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
        // In READING mode the header's left button is left as it is, instead of opening the quit
        // dialog.
        if(QuizMode.READING != QuizModeHolder.getCurrQuizMode()){
            mFgHeader.setDefaultLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quit(true);
                }
            });
        }

        // Only papers outside READING mode get a commit button on the right of the header.
        if (mIsPaper && QuizMode.READING != QuizModeHolder.getCurrQuizMode()) {
            mFgHeader.setRightText("交卷");
            mFgHeader.setDefaultRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitPaper();
                }
            });
        }

        // The timer is placed in the header's centre. Tapping it opens the quit dialog with
        // shouldQuit false, except in READING mode.
        if (mHasTimer) {
            mFgTimer = QuizTimerFragment.newInstance();
            mFgTimer.setChronometerOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QuizMode.READING != QuizModeHolder.getCurrQuizMode()) {
                        quit(false);
                    }
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mFgHeader.getCenterRoot().getId(), mFgTimer, QUIZ_TIMER_FRAGMENT_TAG)
                    .commit();
        }

        mFgNavi = (QuizNaviFragment) getSupportFragmentManager().findFragmentById(R.id.area_quiz_navi);
        mFgBody = (QuizBodyFragment) getSupportFragmentManager().findFragmentById(R.id.area_quiz_body);
        mFgBody.setQuizPresentationPolicy(mQuizPresentationPolicy);

        mFgFavor = (QuizFavorFragment) getSupportFragmentManager().findFragmentById(R.id.area_quiz_favor);
        mFgFavor.setOnTipsShowListener(this);

        // The answer sheet is added and then dismissed straight away so that it exists while
        // hidden; toggleAnswerSheet shows it later. Its item callbacks go to the body and its icon
        // callbacks to the navigation fragment.
        mFgSheet = new AnswerSheetFragment();
        getSupportFragmentManager().beginTransaction()
                .add(mFgSheet, QUIZ_ANSWER_SHEET_FRAGMENT_TAG).commit();
        mFgSheet.dismiss();
        mFgSheet.setItemCallback(mFgBody);
        mFgSheet.setIconCallback(mFgNavi);
    }

    private void parseIntentData() {
        Bundle extras = getIntent().getExtras();
        // A missing id reads as 0.
        mCatalogId = extras.getInt("catalog_id");
        mPaperId = extras.getInt("paper_id");

        // The entry and mode overwrite the holders only when present, so a missing extra keeps the
        // holder's earlier value.
        QuizEntry quizEntry = (QuizEntry) extras.get("quiz_entry");
        if (quizEntry != null) {
            QuizEntryHolder.setCurrQuizEntry(quizEntry);
        }

        QuizMode quizMode = (QuizMode) extras.get("quiz_mode");
        if (quizMode != null) {
            QuizModeHolder.setCurrQuizMode(quizMode);
        }

        mQuizPresentationPolicy = new QuizPresentationPolicy(quizEntry, QuizModeHolder.getCurrQuizMode());
        // mIsPaper uses the entry from the extras, not the holder.
        mIsPaper = QuizEntry.Paper == quizEntry;
        mCanModeChange = !mIsPaper;
        // For example, a paper in READING mode gets no timer, so back closes it directly. A paper
        // in any other mode, and every non-paper quiz, gets a timer and a quit dialog.
        mHasTimer = !mIsPaper || QuizMode.READING != QuizModeHolder.getCurrQuizMode();
        mIsQuitDirectly = !mHasTimer;
    }

    @Override
    public int getHeight() {
        // The distance from the divider's top to the bottom of the window.
        return getFooterTop();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
        markRecentRec();
        setListener();
        // Non-paper ids load asynchronously by catalog; paper ids arrive in the intent and resume
        // at the stored index and elapsed time. A screen re-created for a new theme goes on with
        // the quizzes, index and time that it kept.
        if (null != savedInstanceStat && savedInstanceStat.containsKey(KEPT_QUIZ_IDS)) {
            if (mIsPaper) {
                // The memo is needed even on restore, because the dialog listener for a paper
                // writes the time and index into it.
                mPaperMemo = new PaperMemo(mPaperId);
            }
            if (mHasTimer) {
                // Restores the kept elapsed time, the same kind of value that PaperMemo stores and
                // that getElapsedTime returns.
                mFgTimer.setBase(savedInstanceStat.getLong(KEPT_TIME));
            }
            mFgNavi.setQuizIds(savedInstanceStat.getIntegerArrayList(KEPT_QUIZ_IDS),
                    savedInstanceStat.getInt(KEPT_INDEX));
        } else if (!mIsPaper) {
            mFgNavi.loadQuizIds(QuizEntryHolder.getCurrQuizEntry(), mCatalogId);
        } else {
            L.i(getClass(), "isPaper");
            mPaperMemo = new PaperMemo(mPaperId);
            if (mHasTimer) {
                mFgTimer.setBase(mPaperMemo.getLastAccTime());
            }
            // Paper ids come in the "quiz_ids" extra, and the paper resumes at the memo's last
            // index.
            ArrayList<Integer> quizIds = getIntent().getIntegerArrayListExtra("quiz_ids");
            mFgNavi.setQuizIds(quizIds, mPaperMemo.getLastIndex());
        }
    }

    /**
     * No super: the fragments are not restored (a re-created page would have no policy), so the
     * re-created screen starts them afresh from what is kept here, in the mode kept here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEPT_MODE, QuizModeHolder.getCurrQuizMode());
        // Ids stay null until they are loaded; in that case only the mode is kept, and
        // onAfterCreate loads afresh or reads the memo.
        if (null != mFgNavi.getQuizIds()) {
            // Copied into an ArrayList because putIntegerArrayList only takes that type.
            outState.putIntegerArrayList(KEPT_QUIZ_IDS, new ArrayList<Integer>(mFgNavi.getQuizIds()));
            outState.putInt(KEPT_INDEX, mFgNavi.getCurrIndex());
            if (mHasTimer) {
                outState.putLong(KEPT_TIME, mFgTimer.getElapsedTime());
            }
        }
    }

    private void markRecentRec() {
        RecentRec.markBankType(ModuleType.getCurBankType());
        QuizEntry quizEntry = QuizEntryHolder.getCurrQuizEntry();
        RecentRec.markQuizEntry(quizEntry.name());
        // The root catalog name is recorded only when the screen was not opened from a recent
        // record; the extra key is used as it stands.
        boolean isFromRecentRec = getIntent().getBooleanExtra("is_fomr_recent_rec", false);
        if (!isFromRecentRec) {
            RecentRec.markRootCatalogName();
        }
        // Spec records the scope and catalog id, Favor only the catalog id, and Paper the paper id
        // before falling through to default's break.
        switch (quizEntry) {
            case Spec:
                RecentRec.markCatalogScope(Catalog.sCurrScope);
                RecentRec.markCatalogId(mCatalogId);
                break;
            case Favor:
                RecentRec.markCatalogId(mCatalogId);
                break;
            case Paper:
                RecentRec.markPaperId(mPaperId);
            default:
                break;
        }
    }

    private void setListener() {
        mBtnQuizSetting.setOnClickListener(this);
        mBtnQuizNext.setOnClickListener(this);
        mBtnQuizNote.setOnClickListener(this);

        // A tap on the navigation area reaches onClick as area_quiz_navi.
        mFgNavi.getView().setOnClickListener(this);
        // Once loaded, the ids go to favor, body and, when present, the timer.
        mFgNavi.registerOnQuizIdsLoadedListener(mFgFavor);
        mFgNavi.registerOnQuizIdsLoadedListener(mFgBody);
        if (mHasTimer) {
            mFgNavi.registerOnQuizIdsLoadedListener(mFgTimer);
        }

        // notifyOnQuizChanged calls these in the order they are registered: navi, favor, then the
        // timer.
        mFgBody.registerOnQuizChangedListener(mFgNavi);
        mFgBody.registerOnQuizChangedListener(mFgFavor);
        if (mHasTimer) {
            mFgBody.registerOnQuizChangedListener(mFgTimer);
        }
        if (mHasTimer) {
            // The body hands the timer to whichever page is selected.
            mFgBody.setQuizTimer(mFgTimer);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_quiz_note:
            navi2Note();
            break;
        case R.id.area_quiz_navi:
            // The answer sheet opens only for paper entries.
            if(QuizEntryHolder.getCurrQuizEntry().equals(QuizEntry.Paper)){
                toggleAnswerSheet();
            }
            break;
        case R.id.btn_quiz_setting:
            showSettingDlg();
            break;
        case R.id.btn_quiz_next:
            // next() returns false on the last page, which brings up the toast.
            boolean isOK = mFgBody.next();
            if (!isOK) {
                ToastHelper.toast(this, "已是最后一题");
            }
            break;
        }
    }

    private void toggleAnswerSheet() {
        if (!mFgSheet.isVisible()) {
            // Anchors the sheet at the left bottom, raised by the footer's height measured from
            // below the divider.
            int[] coordinate = new int[] {0, getFooterBottom()};

            Bundle args = new Bundle();
            args.putInt("GRAVITY", Gravity.LEFT | Gravity.BOTTOM);
            args.putIntArray("COORDINATE", coordinate);
            // The sheet receives the current index and the full id list so it can mark the
            // position.
            args.putInt("index", mFgNavi.getCurrIndex());
            args.putIntegerArrayList("total", (ArrayList<Integer>) mFgNavi.getQuizIds());
            mFgSheet.setArguments(args);

            mFgSheet.show(getSupportFragmentManager(), QUIZ_ANSWER_SHEET_FRAGMENT_TAG);
        } else {
            mFgSheet.dismiss();
        }
    }

    private int getFooterBottom(){
        int[] coordinate = new int[]{0, 0};
        mDivider.getLocationInWindow(coordinate);

        // For example, with a decor height of 1920, a divider top of 1700 and a divider height of
        // 2, the result is 218, while getFooterTop would give 220.
        return getWindow().getDecorView().getHeight() - coordinate[1] - getDividerHeight();
    }

    public int getDividerHeight(){
        return mDivider.getHeight();
    }

    private void navi2Note() {
        Intent intent = new Intent();
        // Opens the note for the quiz now shown in the navigation.
        intent.putExtra("quiz_id", mFgNavi.getCurrQuizId());
        intent.setClass(this, QuizNoteActivity.class);
        startActivity(intent);
    }

    private int getFooterTop() {
        int[] coordinate = new int[2];
        mDivider.getLocationInWindow(coordinate);
        return getWindow().getDecorView().getHeight() - coordinate[1];
    }

    private void showSettingDlg() {
        int[] coordinate = new int[2];
        coordinate[0] = 0;
        coordinate[1] = getFooterTop();
        // The dialog is anchored at the footer top. The policy and body receive mode changes only
        // when the mode may change; the timer receives them whenever it exists.
        QuizSettingFragment fg = QuizSettingFragment.newInstance(Gravity.BOTTOM, coordinate, mCanModeChange);
        if (mCanModeChange) {
            fg.registerOnModeChangedListener(mQuizPresentationPolicy);
            fg.registerOnModeChangedListener(mFgBody);
        }
        if (mHasTimer) {
            fg.registerOnModeChangedListener(mFgTimer);
        }
        fg.show(getSupportFragmentManager(), QUIZ_SETTING_FRAGMENT_TAG);
    }

    public void onBackPressed() {
        // When a timer exists, back opens the quit dialog instead of closing.
        if (!mIsQuitDirectly) {
            quit(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * shouldQuit is true from back and the header, and false from a tap on the timer. A paper gets
     * a PaperQuitFragment carrying its id; any other quiz gets a statistics dialog whose id loads
     * are passed to navi.
     */
    private void quit(boolean shouldQuit) {
        SimpleDialogFragment fg;
        if(mIsPaper){
            fg = PaperQuitFragment.newInstance(mFgNavi.getQuizIds().size(), mPaperId, shouldQuit);
        }else{
            fg = QuizStatisticsFragment.newInstance(mFgNavi.getQuizIds().size(), shouldQuit);
            ((QuizStatisticsFragment) fg).registerOnQuizIdsLoadedListener(mFgNavi);
        }
        registerDlgListenerForTimer(fg);
        fg.show(getSupportFragmentManager(), null);
    }

    private void commitPaper() {
        // A paper can be committed only once something has been answered locally.
        if (AnswerManager.Instance.hasAnsweredLocal()) {
            PaperCommitFragment fg = PaperCommitFragment.newInstance(mFgNavi.getQuizIds().size(), mPaperId);
            registerDlgListenerForTimer(fg);
            fg.show(getSupportFragmentManager(), PAPER_COMMIT_FRAGMENT_TAG);
        } else {
            ToastHelper.toast(this, "您还没有作答，不能交卷哦!");
        }
    }

    /**
     * 为Timer注册对话框的两个监听事件：
     * 1.对话框消失时，要继续走表
     * 2.对话框显示时，要停止走表；若为试卷，还要更新做题时间和当前的题号，以便于下次重新从此位置开始做题
     */
    private void registerDlgListenerForTimer(SimpleDialogFragment fg) {
        if (mHasTimer) {
            fg.registerOnDismissListener(mFgTimer);
            fg.registerOnShowListener(mFgTimer);

            if (mIsPaper) {
                // The memo's time and index are what onAfterCreate reads back when the paper is
                // next opened without kept state.
                fg.registerOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        long currAccTime = mFgTimer.getElapsedTime();
                        int currIndex = mFgBody.getCurrIndex();
                        mPaperMemo.setLastAccTime(currAccTime);
                        mPaperMemo.setLastIndex(currIndex);
                    }
                });
            }
        }
    }

    private void setSrcRefreshFlag() {
        // A paper sets no result. Spec reports whether any submit ever succeeded, Favor reports
        // whether a favor state changed, and any other entry sets nothing.
        if (QuizEntry.Paper != QuizEntryHolder.getCurrQuizEntry()) {
            Intent data = new Intent();
            switch (QuizEntryHolder.getCurrQuizEntry()) {
            case Spec:
                data.putExtra("catalog_refresh", AnswerManager.Instance.hasEverSuccInSubmit);
                setResult(RESULT_OK, data);
                break;
            case Favor:
                data.putExtra("favor_catalog_refresh", mFgFavor.isFavorStateChanged());
                setResult(RESULT_OK, data);
                break;
            }
        }
    }

    private void reset(){
        AnswerManager.Instance.clear();
        // The next quiz screen starts in PRACTICE unless its intent names a mode.
        QuizModeHolder.setCurrQuizMode(QuizMode.PRACTICE);
    }

    @Override
    public void finish() {
        // Failures while setting the result or resetting are printed and swallowed, so
        // super.finish always runs.
        try {
            setSrcRefreshFlag();
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

}
