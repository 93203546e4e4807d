package com.up91.android.domain.quiz;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One question inside a quiz: type, body and options (HTML), and the expected answer.
 */
public class SubQuiz {
	private int mType;
	private String mTypeName;
	private String mBody;
	private List<String> mOptions = new ArrayList<String>();
	private boolean mSingleChoice;
	private boolean[] mExpectedAnswer;
	private String mReference;

	/** An objective sub-quiz, or a SubQuizBrief for a subjective one. */
	public static SubQuiz fromJson(JSONObject json) {
		// A missing "objective" flag means objective, and a missing "single" means single choice.
		SubQuiz subQuiz = json.optBoolean("objective", true) ? new SubQuiz() : new SubQuizBrief();
		subQuiz.mType = json.optInt("type");
		subQuiz.mTypeName = json.optString("typeName");
		subQuiz.mBody = json.optString("body");
		subQuiz.mSingleChoice = json.optBoolean("single", true);
		subQuiz.mReference = json.optString("reference");
		JSONArray options = json.optJSONArray("options");
		for (int i = 0; options != null && i < options.length(); i++) {
			subQuiz.mOptions.add(options.optString(i));
		}
		// getOptions() is overridden by SubQuizBrief, so a brief's expected answer is sized to
		// OPTIONS, not to the JSON options.
		subQuiz.mExpectedAnswer = toBooleans(json.optString("answer"), subQuiz.getOptions().size());
		return subQuiz;
	}

	/** "AC" with 4 options -> {true, false, true, false}. */
	public static boolean[] toBooleans(String letters, int size) {
		boolean[] result = new boolean[size];
		for (int i = 0; i < letters.length(); i++) {
			// Characters outside A up to the option count are skipped; "AE" with 4 options sets
			// only index 0.
			int index = letters.charAt(i) - 'A';
			if (index >= 0 && index < size) {
				result[index] = true;
			}
		}
		return result;
	}

	/** {true, false, true} -> "AC". */
	public static String toLetters(boolean[] checked) {
		StringBuilder sb = new StringBuilder();
		// A null array gives "".
		for (int i = 0; checked != null && i < checked.length; i++) {
			if (checked[i]) {
				sb.append((char) ('A' + i));
			}
		}
		return sb.toString();
	}

	/** Types 20, 25 and 30 (true/false style) show the option text instead of a letter. */
	private boolean hasLetterPrefix() {
		return mType != 20 && mType != 25 && mType != 30;
	}

	/** The checked options as shown to the user: letters ("AC"), or the option text for true/false types. */
	public String display(boolean[] checked) {
		if (hasLetterPrefix()) {
			return toLetters(checked);
		}
		StringBuilder sb = new StringBuilder();
		// Stops at the shorter of checked and options. {false, true} with options "Right" and
		// "Wrong" gives "Wrong"; several are joined with commas.
		for (int i = 0; checked != null && i < checked.length && i < mOptions.size(); i++) {
			if (checked[i]) {
				sb.append(sb.length() > 0 ? "," : "").append(mOptions.get(i));
			}
		}
		return sb.toString();
	}

	public int getType() {
		return mType;
	}

	public String getTypeName() {
		return mTypeName;
	}

	public String getBody() {
		return mBody;
	}

	public List<String> getOptions() {
		return mOptions;
	}

	public boolean isSingleChoice() {
		return mSingleChoice;
	}

	public boolean isObjective() {
		return true;
	}

	public boolean[] getExpectedAnswer() {
		return mExpectedAnswer;
	}

	public String getExpectedAnswerDisp() {
		return display(mExpectedAnswer);
	}

	/** The reference answer (HTML) of a subjective sub-quiz. */
	protected String getReference() {
		return mReference;
	}
}
