package com.up91.android.domain;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An exam paper.
 */
public class Paper implements Serializable {
	private static final long serialVersionUID = 1L;

	private int mId;
	private String mTitle;
	private int mCompletionSeconds;
	private float mTotalScore;
	private ArrayList<Integer> mQuizIds;

	/**
	 * A missing key reads as 0, or as an empty title.
	 */
	static Paper fromJson(JSONObject json) {
		Paper paper = new Paper();
		paper.mId = json.optInt("id");
		paper.mTitle = json.optString("title");
		paper.mCompletionSeconds = json.optInt("completionSeconds");
		paper.mTotalScore = (float) json.optDouble("totalScore", 0);
		// Kept as the ArrayList itself, because callers of getQuizIds cast it.
		paper.mQuizIds = Api.ints(json.optJSONArray("quizIds"));
		return paper;
	}

	/** Hands the paper in; the server scores it from the stored answers. */
	public static boolean commit(int paperId, int costSeconds) {
		// False when the response has no "ok" or it is not true.
		return Api.post("/paper/commit", "paperId", paperId, "costSeconds", costSeconds).optBoolean("ok");
	}

	/** Drops the user's answers and status for the paper and returns the paper. */
	public static Paper reset(int paperId) {
		// The response is parsed as a paper, so it must carry the same keys as a list item.
		return fromJson(Api.post("/paper/reset", "paperId", paperId));
	}

	public int getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	/** The longest time allowed, in seconds. */
	public int getCompletionSeconds() {
		return mCompletionSeconds;
	}

	public float getTotalScore() {
		return mTotalScore;
	}

	public int getQuizCount() {
		return mQuizIds.size();
	}

	/** An ArrayList at runtime (callers cast it). */
	public List<Integer> getQuizIds() {
		return mQuizIds;
	}
}
