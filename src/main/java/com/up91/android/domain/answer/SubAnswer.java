package com.up91.android.domain.answer;

import com.up91.android.domain.quiz.SubQuiz;

/**
 * The answer to one sub-quiz: the draft being checked, and the actual answer generated from it.
 */
public class SubAnswer {
	private final SubQuiz mSubQuiz;
	private final boolean[] mDraftAnswer;
	private boolean[] mActualAnswer;

	/** Sized to the sub-quiz's options. */
	public SubAnswer(SubQuiz subQuiz) {
		mSubQuiz = subQuiz;
		// For a SubQuizBrief this is the size of OPTIONS at construction.
		mDraftAnswer = new boolean[subQuiz.getOptions().size()];
		// Starts all false, so an answer never generated shows no letters.
		mActualAnswer = new boolean[mDraftAnswer.length];
	}

	public boolean[] getDraftAnswer() {
		return mDraftAnswer;
	}

	/** Records one option in the draft; single-choice callers uncheck the others themselves. */
	public void check(int optionIndex, boolean checked) {
		mDraftAnswer[optionIndex] = checked;
	}

	boolean hasChecked() {
		for (boolean checked : mDraftAnswer) {
			if (checked) {
				return true;
			}
		}
		return false;
	}

	void genActualAnswer() {
		// A copy: later draft checks do not change the actual answer until this runs again.
		mActualAnswer = mDraftAnswer.clone();
	}

	public boolean[] getActualAnswer() {
		return mActualAnswer;
	}

	/** "A", "AC", ... (the option text for true/false types). */
	public String getActualAnswerDisp() {
		return mSubQuiz.display(mActualAnswer);
	}
}
