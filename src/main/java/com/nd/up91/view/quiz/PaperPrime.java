package com.nd.up91.view.quiz;

import android.text.TextUtils;

import com.up91.android.domain.User;
import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixed data of one paper (time limit, total score, quiz count and ids), stored per user when the
 * paper is picked from the list, so later screens can read it by paper id, even after a restart.
 */
public class PaperPrime {
    private static final String PREF_NAME = "paper_prime";

    private final int mPaperId;
    private final SPrefHelper mPref;

    public PaperPrime(int paperId) {
        mPaperId = paperId;
        mPref = new SPrefHelper(App.getApplication(), PREF_NAME);
    }

    private String key(String name) {
        // Uses the same per-paper, per-user key as PaperMemo, but in its own preference file.
        return mPaperId + "_" + User.getUser().getUserId() + "_" + name;
    }

    /**
     * @return 考试的最长时间(秒)
     */
    public int getCompletionSeconds() {
        return mPref.getInt(key("completion_seconds"));
    }

    public void setCompletionSeconds(int completionSeconds) {
        mPref.put(key("completion_seconds"), completionSeconds);
    }

    public float getTotalScore() {
        String totalScore = mPref.getString(key("total_score"));
        // Kept as a string and parsed back, e.g. 100.5 is stored as "100.5".
        return totalScore == null ? 0 : Float.parseFloat(totalScore);
    }

    public void setTotalScore(float totalScore) {
        mPref.put(key("total_score"), String.valueOf(totalScore));
    }

    public int getQuizCount() {
        return mPref.getInt(key("quiz_count"));
    }

    public void setQuizCount(int quizCount) {
        mPref.put(key("quiz_count"), quizCount);
    }

    /**
     * @return the quiz ids in paper order, empty when none are stored
     */
    public List<Integer> getQuizIds() {
        List<Integer> quizIds = new ArrayList<Integer>();
        String ids = mPref.getString(key("quiz_ids"));
        if (!TextUtils.isEmpty(ids)) {
            // setQuizIds stores the ids joined by commas, e.g. [3, 5, 8] becomes "3,5,8". An empty
            // list stores "", which reads back as an empty list.
            for (String id : ids.split(",")) {
                // Integer.valueOf throws on a part that is not a number.
                quizIds.add(Integer.valueOf(id));
            }
        }
        return quizIds;
    }

    public void setQuizIds(List<Integer> quizIds) {
        mPref.put(key("quiz_ids"), TextUtils.join(",", quizIds));
    }
}
