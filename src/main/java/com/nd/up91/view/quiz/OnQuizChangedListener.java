package com.nd.up91.view.quiz;

/**
 * Called each time another quiz of the session is shown.
 */
public interface OnQuizChangedListener {
    /**
     * @param currIndex index of the quiz now shown
     * @param quizId its id
     */
    void onQuizChanged(int currIndex, int quizId);
}
