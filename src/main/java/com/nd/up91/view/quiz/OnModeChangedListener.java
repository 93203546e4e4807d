/*
 * Callback that OnModeChangedListenable calls with the quiz mode now in use.
 */
package com.nd.up91.view.quiz;

public interface OnModeChangedListener {
    void onModeChanged(QuizMode currQuizMode);
}
