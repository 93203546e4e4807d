package com.nd.up91.view.quiz;

import com.up91.android.domain.quiz.Quiz;
import com.up91.android.domain.quiz.SubQuiz;

import java.util.List;

/**
 * Decides what a quiz page shows and allows, from the current mode and whether the quiz has been
 * answered:
 * <ul>
 * <li>PRACTICE: options are editable until the quiz is answered; then the expected and the actual
 * answer (right or wrong) and the explanation are shown. A quiz made of one objective single-choice
 * question is submitted as soon as an option is checked.</li>
 * <li>READING: nothing is answered; the expected answer and the explanation are shown at once, and
 * an answer given earlier is shown with its result.</li>
 * <li>TEST: answers can be changed and submitted again; right or wrong, the expected answer and the
 * explanation stay hidden.</li>
 * </ul>
 * The rules are the same for every entry; papers differ only in the modes they are opened in.
 */
public class QuizPresentationPolicy implements OnModeChangedListener {
    /**
     * The mode is not copied: every question reads the held mode (QuizModeHolder), which the caller
     * passes here too. "Practise the wrong ones" sets it to PRACTICE without telling listeners.
     */
    public QuizPresentationPolicy(QuizEntry quizEntry, QuizMode quizMode) {
    }

    /**
     * The settings dialog has already set the held mode.
     */
    @Override
    public void onModeChanged(QuizMode currQuizMode) {
    }

    public boolean isTestMode() {
        return QuizMode.TEST == QuizModeHolder.getCurrQuizMode();
    }

    private boolean isReadingMode() {
        return QuizMode.READING == QuizModeHolder.getCurrQuizMode();
    }

    private boolean hasAnswered(Quiz quiz) {
        return AnswerManager.Instance.hasAnswered(quiz.getId());
    }

    /**
     * @return true in PRACTICE for a quiz of one objective single-choice question
     */
    public boolean isSubmitDirectly(Quiz quiz) {
        if (QuizMode.PRACTICE != QuizModeHolder.getCurrQuizMode()) {
            return false;
        }
        List<SubQuiz> subQuizzes = quiz.getSubQuizzes();
        return subQuizzes.size() == 1 && subQuizzes.get(0).isObjective() && subQuizzes.get(0).isSingleChoice();
    }

    public boolean isSubmitVisible(Quiz quiz) {
        if (isReadingMode() || isSubmitDirectly(quiz)) {
            return false;
        }
        return isTestMode() || !hasAnswered(quiz);
    }

    public boolean isExplanationVisible(Quiz quiz) {
        if (isTestMode()) {
            return false;
        }
        return isReadingMode() || hasAnswered(quiz);
    }

    public boolean isExceptedAnswerVisible(Quiz quiz) {
        return isExplanationVisible(quiz);
    }

    /**
     * @return true when the user's own answer and whether it is right are shown
     */
    public boolean isActualAnswerVisible(Quiz quiz) {
        return !isTestMode() && hasAnswered(quiz);
    }

    public boolean isOptionEditable(Quiz quiz) {
        if (isReadingMode()) {
            return false;
        }
        return isTestMode() || !hasAnswered(quiz);
    }
}
