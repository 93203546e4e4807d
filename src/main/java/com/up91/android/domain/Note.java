package com.up91.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user's note on a quiz.
 */
public class Note {
	private final int mQuizId;
	private final String mContent;
	private String mNickName;
	private Date mCreateTime;

	public Note(int quizId, String content) {
		mQuizId = quizId;
		mContent = content;
	}

	private static Note fromJson(JSONObject json) {
		Note note = new Note(json.optInt("quizId"), json.optString("content"));
		note.mNickName = json.optString("nickname");
		note.mCreateTime = new Date(json.optLong("time"));
		return note;
	}

	/** Saves this as the user's note on the quiz; true on success. */
	public Boolean submit() {
		return Api.post("/note", "quizId", mQuizId, "content", mContent).optBoolean("ok");
	}

	/** The user's note on the quiz, or null. */
	public static Note getMyNote(int quizId) {
		JSONObject note = Api.get("/note/mine", "quizId", quizId).optJSONObject("note");
		return note == null ? null : fromJson(note);
	}

	/** Other users' notes on the quiz, newest first, at most n (-1 = all). */
	public static List<Note> listOthersNotes(int quizId, int n) {
		JSONArray array = Api.get("/note/others", "quizId", quizId, "n", n).optJSONArray("items");
		List<Note> notes = new ArrayList<Note>();
		for (int i = 0; i < array.length(); i++) {
			notes.add(fromJson(array.optJSONObject(i)));
		}
		return notes;
	}

	public String getContent() {
		return mContent;
	}

	public String getNickName() {
		return mNickName;
	}

	public Date getCreateTime() {
		return mCreateTime;
	}
}
