package com.nd.up91.view.quiz;

/**
 * The entry of the current quiz session, set by QuizActivity from its "quiz_entry" extra.
 */
public class QuizEntryHolder {
    private static QuizEntry sCurrQuizEntry;

    public static QuizEntry getCurrQuizEntry() {
        return sCurrQuizEntry;
    }

    public static void setCurrQuizEntry(QuizEntry quizEntry) {
        sCurrQuizEntry = quizEntry;
    }
}
