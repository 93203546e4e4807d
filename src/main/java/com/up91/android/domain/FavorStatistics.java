package com.up91.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A root catalog of the current course that holds favourites, with their count.
 */
public class FavorStatistics {
	private int mId;
	private String mTitle;
	private int mCount;

	public static List<FavorStatistics> load() {
		JSONArray array = Api.get("/favor/stats", "courseId", Course.getCurrID()).optJSONArray("items");
		List<FavorStatistics> list = new ArrayList<FavorStatistics>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			FavorStatistics stat = new FavorStatistics();
			stat.mId = json.optInt("id");
			stat.mTitle = json.optString("title");
			stat.mCount = json.optInt("count");
			list.add(stat);
		}
		return list;
	}

	/** The catalog id. */
	public int getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getCount() {
		return mCount;
	}
}
