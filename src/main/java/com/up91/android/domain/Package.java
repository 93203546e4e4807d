package com.up91.android.domain;

import java.util.List;

/**
 * The package of this build: the courses it offers.
 */
public class Package {
	private final List<Course> mCourses;

	private Package(List<Course> courses) {
		mCourses = courses;
	}

	/** The courses of the package. */
	public static Package load() {
		// Every call fetches the package again; nothing here caches it.
		return new Package(Course.listFromJson(Api.get("/package").optJSONArray("courses")));
	}

	public List<Course> getCourses() {
		return mCourses;
	}
}
