package com.nd.up91.view.quiz;

/**
 * How quizzes are presented. Passed as the "quiz_mode" extra and held by QuizModeHolder.
 */
public enum QuizMode {
    /** 练习: answers are judged as soon as they are submitted; the expected answer and explanation follow. */
    PRACTICE,
    /** 阅读: expected answer and explanation are shown at once, nothing is answered or timed. */
    READING,
    /** 测试: answers are only recorded, right or wrong and the explanation stay hidden; always timed. */
    TEST
}
