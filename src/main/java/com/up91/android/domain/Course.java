package com.up91.android.domain;

import com.up91.common.android.App;
import com.up91.common.android.exception.BizException;
import com.up91.common.android.helper.SPrefHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A course, and the current course kept in preferences (id 0 = none).
 */
public class Course {
	private static final String PREFS = "course";
	private static final String KEY_ID = "curr_id";
	private static final String KEY_NAME = "curr_name";
	private static final String KEY_ORGAN = "curr_organ";

	private final int mId;
	private final String mTitle;
	private final String mOrganName;

	Course(int id, String title, String organName) {
		mId = id;
		mTitle = title;
		mOrganName = organName;
	}

	static Course fromJson(JSONObject json) {
		return new Course(json.optInt("id"), json.optString("title"), json.optString("organ"));
	}

	static List<Course> listFromJson(JSONArray array) {
		List<Course> courses = new ArrayList<Course>();
		for (int i = 0; i < array.length(); i++) {
			courses.add(fromJson(array.optJSONObject(i)));
		}
		return courses;
	}

	public int getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getOrganName() {
		return mOrganName;
	}

	private static SPrefHelper prefs() {
		return new SPrefHelper(App.getApplication(), PREFS);
	}

	public static int getCurrID() {
		return prefs().getInt(KEY_ID);
	}

	public static String getCurrName() {
		return prefs().getString(KEY_NAME);
	}

	public static String getCurrOrganName() {
		return prefs().getString(KEY_ORGAN);
	}

	public static void saveCurrentCourse(int id, String title, String organName) {
		SPrefHelper prefs = prefs();
		prefs.put(KEY_ID, id);
		prefs.put(KEY_NAME, title);
		prefs.put(KEY_ORGAN, organName);
	}

	/** The course(s) bundled with a single-course build (res/raw/course). */
	public static List<Course> getCourses() {
		try {
			return listFromJson(new JSONArray(Api.readRaw(R.raw.course)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Throws BizException when the current user has not joined the course. When joined,
	 * the user is marked valid for it (the callers check the course that is or becomes current).
	 */
	public static void checkJoinStatus(int courseId) {
		JSONObject json = Api.get("/course/join", "courseId", courseId);
		if (!json.optBoolean("joined")) {
			throw new BizException(json.optString("message", "尚未加入该课程"));
		}
		User.getUser().setCurCourseValid(true);
	}

	/** Joins (activates) this course for the current user, who is then valid for it. */
	public void activateCourse() {
		Api.post("/course/join", "courseId", mId);
		User.getUser().setCurCourseValid(true);
	}
}
