package com.up91.android.domain.answer;

import com.up91.android.domain.quiz.SubQuiz;

/**
 * Judges one sub-answer against its sub-quiz (the quiz views' AnswerManager implements it).
 */
public interface AnswerJudger {
	/**
	 * Called once per sub-quiz, with the sub-answer at the same index.
	 */
	boolean judgeSub(SubAnswer subAnswer, SubQuiz subQuiz);
}
