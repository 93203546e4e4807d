/*
 * Loads the ranking rows of a paper with one GET and wraps each JSON entry as a RankingItemInfo.
 * The list keeps the server's order, so a row's position is its place in the ranking.
 */
package com.up91.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a paper's ranking; the list comes sorted by score (high first), then time (short first).
 */
public class RankingItemInfo {
	private String mNickName;
	private int mCostSeconds;
	private float mScore;

	public static List<RankingItemInfo> load(int paperId) {
		JSONArray array = Api.get("/paper/ranking", "paperId", paperId).optJSONArray("items");
		List<RankingItemInfo> list = new ArrayList<RankingItemInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			RankingItemInfo item = new RankingItemInfo();
			// A missing nickname reads as "", and a missing cost or score as 0, per the org.json
			// opt defaults.
			item.mNickName = json.optString("nickname");
			item.mCostSeconds = json.optInt("costSeconds");
			item.mScore = (float) json.optDouble("score", 0);
			list.add(item);
		}
		return list;
	}

	public String getNickName() {
		return mNickName;
	}

	public int getCostSeconds() {
		return mCostSeconds;
	}

	public float getScore() {
		return mScore;
	}
}
