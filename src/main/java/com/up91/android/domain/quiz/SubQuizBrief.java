package com.up91.android.domain.quiz;

import java.util.Arrays;
import java.util.List;

/**
 * A subjective sub-quiz: the user assesses themselves with the two OPTIONS ("I know it" is the
 * expected choice) and reads the reference answer.
 */
public class SubQuizBrief extends SubQuiz {
	/** The self-assessment options; the quiz adapter sets them for the current mode. */
	public static List<String> OPTIONS = Arrays.asList("这题我会", "这题不会");

	@Override
	public List<String> getOptions() {
		// A shared static list: reassigning OPTIONS changes the options of every brief, and the
		// size of SubAnswers created afterwards.
		return OPTIONS;
	}

	@Override
	public boolean isSingleChoice() {
		return true;
	}

	@Override
	public boolean isObjective() {
		return false;
	}

	@Override
	public boolean[] getExpectedAnswer() {
		// Index 0 is the expected choice. A new array on every call, so callers may modify it.
		return new boolean[] {true, false};
	}

	/** The reference answer. */
	@Override
	public String getExpectedAnswerDisp() {
		return getReference();
	}
}
