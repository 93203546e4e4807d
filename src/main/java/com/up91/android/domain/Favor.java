package com.up91.android.domain;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import java.util.List;

/**
 * The current user's favourite quizzes.
 */
public class Favor {
	private Favor() {
	}

	/** Which of the quizzes are favourites, keyed by quiz id. */
	public static SparseBooleanArray isFavored(List<Integer> quizIds) {
		List<Integer> favored = Api.ints(Api.get("/favor/query", "ids", TextUtils.join(",", quizIds)).optJSONArray("items"));
		SparseBooleanArray result = new SparseBooleanArray();
		for (Integer id : quizIds) {
			result.put(id, favored.contains(id));
		}
		return result;
	}

	/** Adds or removes a favourite; true on success. */
	public static Boolean setFavor(int quizId, boolean isFav) {
		return Api.post("/favor", "quizId", quizId, "favor", isFav).optBoolean("ok");
	}
}
