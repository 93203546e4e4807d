package com.nd.up91.view.quiz;

/**
 * The mode of the current quiz session. Starts in PRACTICE, because several screens open
 * QuizActivity without a "quiz_mode" extra; QuizActivity resets it to PRACTICE when it finishes.
 */
public class QuizModeHolder {
    private static QuizMode sCurrQuizMode = QuizMode.PRACTICE;

    public static QuizMode getCurrQuizMode() {
        return sCurrQuizMode;
    }

    public static void setCurrQuizMode(QuizMode quizMode) {
        sCurrQuizMode = quizMode;
    }
}
