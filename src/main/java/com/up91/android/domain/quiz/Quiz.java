/*
 * Builds a Quiz from JSON, either passed in or fetched by id through loadQuiz, and parses each
 * entry of "subs" with SubQuiz.fromJson in order. isObjective asks every sub-quiz, so a single
 * SubQuizBrief makes the whole quiz subjective.
 */
package com.up91.android.domain.quiz;

import com.up91.android.domain.Api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A quiz: one or more sub-quizzes; base type 50 shares a complex body (a case) among them.
 */
public class Quiz {
	private int mId;
	private int mBaseQuizType;
	private String mComplexBody;
	private String mExplanation;
	private final List<SubQuiz> mSubQuizzes = new ArrayList<SubQuiz>();

	public static Quiz fromJson(JSONObject json) {
		Quiz quiz = new Quiz();
		quiz.mId = json.optInt("id");
		quiz.mBaseQuizType = json.optInt("baseType");
		// A missing complexBody or explanation reads as "", not null.
		quiz.mComplexBody = json.optString("complexBody");
		quiz.mExplanation = json.optString("explanation");
		JSONArray subs = json.optJSONArray("subs");
		// Order follows the array; Answer pairs its sub-answers with these sub-quizzes by index.
		for (int i = 0; i < subs.length(); i++) {
			quiz.mSubQuizzes.add(SubQuiz.fromJson(subs.optJSONObject(i)));
		}
		return quiz;
	}

	public static Quiz loadQuiz(int quizId) {
		return fromJson(Api.get("/quiz", "id", quizId));
	}

	public int getId() {
		return mId;
	}

	public int getBaseQuizType() {
		return mBaseQuizType;
	}

	public String getComplexBody() {
		return mComplexBody;
	}

	public String getExplanation() {
		return mExplanation;
	}

	/** False when any sub-quiz is subjective. */
	public boolean isObjective() {
		// An empty sub-quiz list counts as objective, since the loop then never returns false.
		for (SubQuiz subQuiz : mSubQuizzes) {
			if (!subQuiz.isObjective()) {
				return false;
			}
		}
		return true;
	}

	public List<SubQuiz> getSubQuizzes() {
		return mSubQuizzes;
	}
}
