package com.up91.android.domain;

import com.up91.common.android.exception.NullDataException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A catalog (chapter) of the practice bank, with the current user's counts per scope over its
 * subtree.
 */
public class Catalog implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The scope chosen on the catalog screens; read implicitly when quiz ids are loaded. */
	public static CatalogScope sCurrScope = CatalogScope.NEW;

	private int mId;
	private String mName;
	private boolean mHasChildren;
	private int mTotalCount;
	private int[] mScopeCounts = new int[CatalogScope.values().length];
	private float mCorrectInPercent;

	/** 0 = the root catalogs of the current bank type, else the children of the catalog. */
	public static List<Catalog> loadChildren(int catalogId) {
		ModuleType.BankType bankType = ModuleType.getCurBankType();
		JSONArray array = Api.get("/catalogs", "courseId", Course.getCurrID(),
				"bankType", bankType == null ? 0 : bankType.getCode(), "parentId", catalogId).optJSONArray("items");
		List<Catalog> list = new ArrayList<Catalog>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			Catalog catalog = new Catalog();
			catalog.mId = json.optInt("id");
			catalog.mName = json.optString("name");
			catalog.mHasChildren = json.optBoolean("hasChildren");
			catalog.mTotalCount = json.optInt("total");
			for (CatalogScope scope : CatalogScope.values()) {
				catalog.mScopeCounts[scope.ordinal()] = json.optInt(scope.name().toLowerCase());
			}
			catalog.mCorrectInPercent = (float) json.optDouble("correctPercent", 0);
			list.add(catalog);
		}
		return list;
	}

	/** Quiz ids of the catalog's subtree in the current scope; NullDataException when none. */
	public static List<Integer> getQuizIdsByCatalogScope(int catalogId) {
		return nonEmptyIds(Api.get("/catalog/quizids", "catalogId", catalogId, "scope", sCurrScope.name()),
				"no quiz in scope " + sCurrScope);
	}

	/** Favourite quiz ids of the catalog's subtree, at most n (-1 = all); NullDataException when none. */
	public static List<Integer> getFavorQuizIds(int catalogId, int n) {
		return nonEmptyIds(Api.get("/favor/ids", "catalogId", catalogId, "n", n), "no favourite quiz");
	}

	/** The "items" ids of an answer; NullDataException with the message when there are none. */
	private static List<Integer> nonEmptyIds(JSONObject json, String message) {
		List<Integer> ids = Api.ints(json.optJSONArray("items"));
		if (ids.isEmpty()) {
			throw new NullDataException(message);
		}
		return ids;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public boolean hasChildren() {
		return mHasChildren;
	}

	/** The count of the current scope (sCurrScope). */
	public int getTotleCountByScope() {
		return mScopeCounts[sCurrScope.ordinal()];
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	/** Right answers as a percent of the answered quizzes (0-100). */
	public float getCorrectInPercent() {
		return mCorrectInPercent;
	}

	/** New (never answered), wrong and right (by the latest answer). */
	public enum CatalogScope {
		NEW("新题"), WRONG("错题"), RIGHT("对题");

		private final String mName;

		CatalogScope(String name) {
			mName = name;
		}

		public String getName() {
			return mName;
		}
	}
}
