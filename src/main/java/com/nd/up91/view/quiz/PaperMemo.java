package com.nd.up91.view.quiz;

import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.User;
import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

/**
 * What the user did with one paper on this device: the time used, the index and mode to resume at,
 * and the answering status (0 not started, 1 started, 2 handed in). Kept in preferences per user, so a new
 * instance, even after a restart, reads the same values.
 */
public class PaperMemo {
    private static final String PREF_NAME = "paper_memo";

    private final int mPaperId;
    private final SPrefHelper mPref;

    public PaperMemo(int paperId) {
        mPaperId = paperId;
        mPref = new SPrefHelper(App.getApplication(), PREF_NAME);
    }

    private String key(String name) {
        // Keyed by paper and current user, so users on one device stay apart, e.g. paper 7 and
        // user 42 give "7_42_last_index". User.getUser() has to be set.
        return mPaperId + "_" + User.getUser().getUserId() + "_" + name;
    }

    /**
     * @return the answering time used so far, in ms (0 when none is stored)
     */
    public long getLastAccTime() {
        return mPref.getLong(key("last_acc_time"));
    }

    public void setLastAccTime(long lastAccTime) {
        mPref.put(key("last_acc_time"), lastAccTime);
    }

    public int getLastIndex() {
        return mPref.getInt(key("last_index"));
    }

    public void setLastIndex(int lastIndex) {
        mPref.put(key("last_index"), lastIndex);
    }

    /**
     * @return the mode the paper was last opened in, PRACTICE when none is stored
     */
    public QuizMode getLastMode() {
        String mode = mPref.getString(key("last_mode"));
        // valueOf throws on a stored name that QuizMode no longer has.
        return mode == null ? QuizMode.PRACTICE : QuizMode.valueOf(mode);
    }

    public void setLastMode(QuizMode mode) {
        mPref.put(key("last_mode"), mode.name());
    }

    public PaperInfos.UserStatus getUserStatus() {
        return new PaperInfos.UserStatus(mPaperId, mPref.getInt(key("user_status")));
    }

    public void setUserStatus(int status) {
        mPref.put(key("user_status"), status);
    }
}
