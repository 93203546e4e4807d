/*
 * Fetches the statistics of a handed-in paper with one GET and copies them into a serializable
 * value object. Each entry of the "catalogs" array becomes one CatalogStat, in the server's order.
 * load is the only code that sets the fields; the getters only read them.
 */
package com.up91.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a handed-in paper: the user's score and time against the average of everyone who
 * handed it in, and the correct rates per catalog.
 */
public class PaperStatistics implements Serializable {
	private static final long serialVersionUID = 1L;

	private int mPaperId;
	private float mUserScore;
	private float mAvgScore;
	private int mUserCostSeconds;
	private int mAvgCostSeconds;
	private final ArrayList<CatalogStat> mCatalogStats = new ArrayList<CatalogStat>();

	/**
	 * The org.json opt methods never fail on a missing key. A missing number reads as 0, so a
	 * paper with no avgScore shows an average of 0.
	 */
	public static PaperStatistics load(int paperId) {
		JSONObject json = Api.get("/paper/statistics", "paperId", paperId);
		PaperStatistics stat = new PaperStatistics();
		stat.mPaperId = json.optInt("paperId");
		// Scores arrive as doubles and are narrowed to float; for example, 87.5 stays 87.5.
		stat.mUserScore = (float) json.optDouble("userScore", 0);
		stat.mAvgScore = (float) json.optDouble("avgScore", 0);
		// Both times are whole seconds. A missing value reads as 0.
		stat.mUserCostSeconds = json.optInt("userCostSeconds");
		stat.mAvgCostSeconds = json.optInt("avgCostSeconds");
		JSONArray array = json.optJSONArray("catalogs");
		// Each array entry yields one CatalogStat, appended in array order.
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			CatalogStat catalogStat = new CatalogStat();
			catalogStat.mCatalogTitle = item.optString("title");
			catalogStat.mUserCorrectCount = item.optInt("userCorrectCount");
			// A catalog that has no rate gets 0, so it reads as 0%.
			catalogStat.mUserCorrectRate = (float) item.optDouble("userCorrectRate", 0);
			catalogStat.mAverageCorrectRate = (float) item.optDouble("averageCorrectRate", 0);
			stat.mCatalogStats.add(catalogStat);
		}
		return stat;
	}

	public int getPaperId() {
		return mPaperId;
	}

	public float getUserScore() {
		return mUserScore;
	}

	public float getAvgScore() {
		return mAvgScore;
	}

	public int getUserCostSeconds() {
		return mUserCostSeconds;
	}

	public int getAvgCostSeconds() {
		return mAvgCostSeconds;
	}

	/**
	 * Returns the live list, not a copy, so a caller that edits it changes this object.
	 */
	public List<CatalogStat> getCatalogStats() {
		return mCatalogStats;
	}

	/** One root catalog of the paper's quizzes; rates are fractions (0.75 = 75%). */
	public static class CatalogStat implements Serializable {
		/**
		 * CatalogStat has no setters or value constructor. Only the enclosing load fills it, which
		 * it can do because nested private fields are visible to the enclosing class.
		 */
		private static final long serialVersionUID = 1L;
		private String mCatalogTitle;
		private int mUserCorrectCount;
		private float mUserCorrectRate;
		private float mAverageCorrectRate;

		public String getCatalogTitle() {
			return mCatalogTitle;
		}

		public int getUserCorrectCount() {
			return mUserCorrectCount;
		}

		public float getUserCorrectRate() {
			return mUserCorrectRate;
		}

		public float getAverageCorrectRate() {
			return mAverageCorrectRate;
		}
	}
}
