package com.nd.up91.view.quiz;

import java.util.List;

/**
 * Called once the session's quiz ids are known.
 */
public interface OnQuizIdsLoadedListener {
    /**
     * @param quizIds the quiz ids of the session, in order
     * @param currIndex the index to start at
     */
    void onQuizIdsLoaded(List<Integer> quizIds, int currIndex);
}
