package com.nd.up91.view.quiz;

import com.up91.android.domain.quiz.Quiz;

/**
 * Times the answering of each quiz; the time is charged to the quiz's Answer.
 */
public interface QuizTimer {
    void start(Quiz quiz);

    /**
     * @return the time spent on the quiz so far, in ms
     */
    long stop(Quiz quiz);

    /**
     * Like stop, but the timer keeps running (test mode).
     *
     * @return the time spent on the quiz so far, in ms
     */
    long getCostTime(Quiz quiz);
}
