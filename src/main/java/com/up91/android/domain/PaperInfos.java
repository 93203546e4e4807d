package com.up91.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the paper list, with the user's status per paper; plus the pages loaded so far.
 */
public class PaperInfos {
	/** The loaded pages, in order. */
	public static List<PaperInfos> paperInfos = new ArrayList<PaperInfos>();

	private final List<Paper> mItems = new ArrayList<Paper>();
	private final List<UserStatus> mUserStatus = new ArrayList<UserStatus>();
	private int mTotalCount;

	/**
	 * One page (pageIndex from 0) of the current course's papers; a filter value of 0 means
	 * no limit.
	 */
	public static PaperInfos load(int areaId, int year, int bankId, int pageIndex, int pageSize) {
		// The course is not a parameter. The current course id is read at call time, so a course
		// switch changes which papers later pages return.
		JSONObject json = Api.get("/papers", "courseId", Course.getCurrID(), "areaId", areaId,
				"year", year, "bankId", bankId, "pageIndex", pageIndex, "pageSize", pageSize);
		PaperInfos infos = new PaperInfos();
		// The server total for the filter, not this page's size. Compare it with the items loaded
		// so far to tell whether more pages remain.
		infos.mTotalCount = json.optInt("total");
		JSONArray items = json.optJSONArray("items");
		// One status per paper, added in the same order, so index i of both lists is the same
		// paper.
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			Paper paper = Paper.fromJson(item);
			infos.mItems.add(paper);
			infos.mUserStatus.add(new UserStatus(paper.getId(), item.optInt("status")));
		}
		return infos;
	}

	/**
	 * addInfos only appends, so clear before loading page 0 of a new filter.
	 */
	public static void resetPaperInfos() {
		paperInfos.clear();
	}

	public static void addInfos(PaperInfos infos) {
		paperInfos.add(infos);
	}

	public List<Paper> getItems() {
		return mItems;
	}

	/** The number of papers on the server for this filter. */
	public int getTotalCount() {
		return mTotalCount;
	}

	/** Parallel to getItems(). */
	public List<UserStatus> getUserStatus() {
		return mUserStatus;
	}

	/** The user's status on a paper: 0 not started, 1 started, 2 handed in. */
	public static class UserStatus implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int mPaperId;
		private final int mStatus;

		public UserStatus(int paperId, int status) {
			mPaperId = paperId;
			mStatus = status;
		}

		public int getPaperId() {
			return mPaperId;
		}

		public int getStatus() {
			return mStatus;
		}
	}
}
