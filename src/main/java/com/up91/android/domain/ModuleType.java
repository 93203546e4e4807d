package com.up91.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The question-bank modules of the current course: which modules exist, the practice bank types,
 * and the paper filter (bank types, areas, years, in the server's stable order).
 */
public class ModuleType {
	private static BankType sCurBankType;

	private final List<BankType> mBankTypes;
	private final List<AreaType> mAreaTypes;
	private final List<Integer> mYears;

	private ModuleType(List<BankType> bankTypes, List<AreaType> areaTypes, List<Integer> years) {
		mBankTypes = bankTypes;
		mAreaTypes = areaTypes;
		mYears = years;
	}

	/** -1 practice and exam papers, -2 exam papers only, -3 practice only. */
	public static int loadModuleTypes() {
		return Api.get("/course/modules", "courseId", Course.getCurrID()).optInt("type");
	}

	/** The practice bank types of the current course. */
	public static List<BankType> loadPracitice() {
		return BankType.listFromJson(Api.get("/course/banktypes", "courseId", Course.getCurrID()).optJSONArray("items"));
	}

	/** The paper filter of the current course. */
	public static ModuleType loadPaperExamModuleType() {
		JSONObject json = Api.get("/course/paperfilter", "courseId", Course.getCurrID());
		List<AreaType> areas = new ArrayList<AreaType>();
		JSONArray array = json.optJSONArray("areas");
		for (int i = 0; i < array.length(); i++) {
			JSONObject area = array.optJSONObject(i);
			areas.add(new AreaType(area.optInt("id"), area.optString("name")));
		}
		return new ModuleType(BankType.listFromJson(json.optJSONArray("bankTypes")), areas,
				Api.ints(json.optJSONArray("years")));
	}

	/** A preference key scoped to the current course. */
	public static String generateKey(String name) {
		return Course.getCurrID() + "_" + name;
	}

	public static void setCurBankType(BankType bankType) {
		sCurBankType = bankType;
	}

	/** The current practice bank type; may be null. */
	public static BankType getCurBankType() {
		return sCurBankType;
	}

	public List<BankType> getBankTypes() {
		return mBankTypes;
	}

	public List<AreaType> getFilterAreasTypes() {
		return mAreaTypes;
	}

	public List<Integer> getFilterYears() {
		return mYears;
	}

	/** A question bank type; its code is never 0. */
	public static class BankType implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int mCode;
		private final String mTitle;

		BankType(int code, String title) {
			mCode = code;
			mTitle = title;
		}

		static List<BankType> listFromJson(JSONArray array) {
			List<BankType> list = new ArrayList<BankType>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				list.add(new BankType(json.optInt("code"), json.optString("title")));
			}
			return list;
		}

		public int getCode() {
			return mCode;
		}

		public String getTitle() {
			return mTitle;
		}
	}

	/** An area of the paper filter; id 0 means all areas. */
	public static class AreaType {
		private final int mAreaId;
		private final String mAreaName;

		AreaType(int areaId, String areaName) {
			mAreaId = areaId;
			mAreaName = areaName;
		}

		public int getAreaId() {
			return mAreaId;
		}

		public String getAreaName() {
			return mAreaName;
		}
	}
}
