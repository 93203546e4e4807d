/*
 * STAND-IN for the exam server of p12 (see ExamServer): the in-memory state and every endpoint.
 */
package com.up91.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's state, seeded from /seed.json, and the endpoints that read and change it. All
 * requests are served one at a time (synchronized).
 */
final class ExamState {
	/** An error answer: status and message. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** A non-JSON answer (HTML page, download). */
	static final class Page {
		final String contentType;
		final byte[] bytes;

		Page(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private static final class User {
		int id;
		String account, password, nickname;
		final Set<Integer> courses = new LinkedHashSet<Integer>();
	}

	/** A stored answer: letters per sub-quiz ("|" between), the server's judgement, time in ms. */
	private static final class Ans {
		String answers;
		boolean right;
		long costTime;
	}

	/** A user's state on a paper: 1 started, 2 handed in. */
	private static final class Result {
		int status;
		int costSeconds;
		float score;
	}

	private static final class NoteRec {
		int userId, quizId;
		String content;
		long time;
	}

	private final JSONObject mSeed;

	private final Map<Integer, User> mUsers = new LinkedHashMap<Integer, User>();
	private final Map<String, Integer> mTokens = new HashMap<String, Integer>();
	private final Map<Integer, JSONObject> mCourses = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> mCatalogs = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> mQuizzes = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> mPapers = new LinkedHashMap<Integer, JSONObject>();
	/** user -> quiz -> latest answer. */
	private final Map<Integer, Map<Integer, Ans>> mLatest = new HashMap<Integer, Map<Integer, Ans>>();
	/** "user:paper" -> quiz -> answer given in that paper. */
	private final Map<String, Map<Integer, Ans>> mPaperAnswers = new HashMap<String, Map<Integer, Ans>>();
	/** "user:paper" -> status, time and score. */
	private final Map<String, Result> mResults = new LinkedHashMap<String, Result>();
	/** user -> favourite quiz ids, in the order they were added. */
	private final Map<Integer, Set<Integer>> mFavors = new HashMap<Integer, Set<Integer>>();
	private final List<NoteRec> mNotes = new ArrayList<NoteRec>();
	private int mNextUserId;
	private int mVersionCode;
	private String mVersionName;
	private String mVersionUrl;

	ExamState() {
		try {
			mSeed = new JSONObject(ExamServer.read(ExamState.class.getResourceAsStream("/seed.json")));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("seed.json not readable", e);
		}
		reset();
	}

	/** Restores the seed state. */
	synchronized void reset() {
		mUsers.clear();
		mTokens.clear();
		mCourses.clear();
		mCatalogs.clear();
		mQuizzes.clear();
		mPapers.clear();
		mLatest.clear();
		mPaperAnswers.clear();
		mResults.clear();
		mFavors.clear();
		mNotes.clear();
		try {
			JSONObject seed = new JSONObject(mSeed.toString());
			for (JSONObject u : list(seed, "users")) {
				User user = new User();
				user.id = u.getInt("id");
				user.account = u.getString("account");
				user.password = u.getString("password");
				user.nickname = u.getString("nickname");
				user.courses.addAll(ints(u.getJSONArray("courses")));
				mUsers.put(user.id, user);
				mNextUserId = Math.max(mNextUserId, user.id + 1);
			}
			index(seed, "courses", mCourses);
			index(seed, "catalogs", mCatalogs);
			index(seed, "quizzes", mQuizzes);
			index(seed, "papers", mPapers);
			for (JSONObject a : list(seed, "answers")) {
				store(latest(a.getInt("user")), quiz(a.getInt("quiz")), a.getString("answers"), 0);
			}
			for (JSONObject p : list(seed, "paperAnswers")) {
				int userId = p.getInt("user");
				int paperId = p.getInt("paper");
				JSONObject answers = p.getJSONObject("answers");
				for (Iterator<String> it = answers.keys(); it.hasNext();) {
					String quizId = it.next();
					JSONObject quiz = quiz(Integer.parseInt(quizId));
					store(latest(userId), quiz, answers.getString(quizId), 0);
					store(paperAnswers(userId, paperId), quiz, answers.getString(quizId), 0);
				}
				Result result = result(userId, paperId);
				result.status = 1;
				if (p.optBoolean("finished")) {
					commit(userId, paper(paperId), p.getInt("costSeconds"));
				}
			}
			for (JSONObject f : list(seed, "favors")) {
				favors(f.getInt("user")).add(f.getInt("quiz"));
			}
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
			for (JSONObject n : list(seed, "notes")) {
				NoteRec note = new NoteRec();
				note.userId = n.getInt("user");
				note.quizId = n.getInt("quiz");
				note.content = n.getString("content");
				note.time = date.parse(n.getString("time")).getTime();
				mNotes.add(note);
			}
			JSONObject version = seed.getJSONObject("version");
			mVersionCode = version.getInt("versionCode");
			mVersionName = version.getString("versionName");
			// The seed names the path; the host is this server, whichever port it listens on.
			mVersionUrl = ExamServer.BASE_URL + version.getString("url");
		} catch (JSONException | ParseException e) {
			throw new IllegalStateException("seed.json is malformed", e);
		}
	}

	/** Serves one request; answers a JSONObject or a Page, or throws Fail. */
	synchronized Object handle(String method, String path, Map<String, String> p, String token) throws JSONException {
		String route = method + " " + path;
		switch (route) {
		case "POST /_test/reset":
			reset();
			return ok();
		case "POST /_test/version":
			mVersionCode = integer(p, "versionCode");
			mVersionName = p.get("versionName");
			return ok();
		case "GET /version":
			return new JSONObject().put("versionCode", mVersionCode).put("versionName", mVersionName).put("url", mVersionUrl);
		case "GET /download/p12.apk":
			return new Page("application/vnd.android.package-archive", new byte[2048]);
		case "GET /communicate":
			return communicatePage(p.get("token"));
		case "GET /recommend":
			return recommendPage();
		case "POST /user/login":
			return login(p);
		case "POST /user/register":
			return register(p);
		case "GET /package":
			return new JSONObject().put("courses", courseList());
		case "GET /course/join": {
			User user = auth(token);
			boolean joined = user.courses.contains(course(integer(p, "courseId")).getInt("id"));
			return new JSONObject().put("joined", joined).put("message", joined ? "" : "尚未加入该课程");
		}
		case "POST /course/join":
			auth(token).courses.add(course(integer(p, "courseId")).getInt("id"));
			return ok();
		case "GET /course/modules":
			return new JSONObject().put("type", course(integer(p, "courseId")).getInt("modules"));
		case "GET /course/banktypes":
			return new JSONObject().put("items", course(integer(p, "courseId")).getJSONArray("bankTypes"));
		case "GET /course/paperfilter": {
			JSONObject course = course(integer(p, "courseId"));
			return new JSONObject().put("bankTypes", course.getJSONArray("paperBankTypes"))
					.put("areas", course.getJSONArray("areas")).put("years", course.getJSONArray("years"));
		}
		case "GET /catalogs":
			return catalogs(optionalUser(token), p);
		case "GET /catalog/quizids":
			return quizIds(optionalUser(token), integer(p, "catalogId"), p.get("scope"));
		case "GET /quiz":
			return quiz(integer(p, "id"));
		case "POST /answer":
			return answer(auth(token), p);
		case "GET /paper/answers":
			return paperAnswerList(auth(token), paper(integer(p, "paperId")));
		case "GET /favor/query": {
			Set<Integer> favors = favors(auth(token).id);
			JSONArray items = new JSONArray();
			for (String id : p.get("ids").split(",")) {
				if (id.length() > 0 && favors.contains(Integer.parseInt(id))) {
					items.put(Integer.parseInt(id));
				}
			}
			return new JSONObject().put("items", items);
		}
		case "POST /favor": {
			int quizId = quiz(integer(p, "quizId")).getInt("id");
			Set<Integer> favors = favors(auth(token).id);
			if (Boolean.parseBoolean(p.get("favor"))) {
				favors.add(quizId);
			} else {
				favors.remove(quizId);
			}
			return ok();
		}
		case "GET /favor/stats":
			return favorStats(auth(token), integer(p, "courseId"));
		case "GET /favor/ids":
			return favorIds(auth(token), integer(p, "catalogId"), integer(p, "n"));
		case "GET /note/mine": {
			User user = auth(token);
			for (NoteRec note : mNotes) {
				if (note.userId == user.id && note.quizId == integer(p, "quizId")) {
					return new JSONObject().put("note", noteJson(note));
				}
			}
			return new JSONObject();
		}
		case "POST /note":
			return note(auth(token), p);
		case "GET /note/others":
			return othersNotes(optionalUser(token), integer(p, "quizId"), integer(p, "n"));
		case "GET /papers":
			return papers(optionalUser(token), p);
		case "POST /paper/commit": {
			User user = auth(token);
			float score = commit(user.id, paper(integer(p, "paperId")), integer(p, "costSeconds"));
			return ok().put("score", score);
		}
		case "POST /paper/reset": {
			User user = auth(token);
			JSONObject paper = paper(integer(p, "paperId"));
			mPaperAnswers.remove(key(user.id, paper.getInt("id")));
			mResults.remove(key(user.id, paper.getInt("id")));
			return paperJson(paper);
		}
		case "GET /paper/statistics":
			return statistics(auth(token), paper(integer(p, "paperId")));
		case "GET /paper/ranking":
			return ranking(paper(integer(p, "paperId")));
		default:
			throw new Fail(HttpURLConnection.HTTP_NOT_FOUND, "没有这个接口: " + route);
		}
	}

	// ---- users

	private JSONObject login(Map<String, String> p) throws JSONException {
		User user = byAccount(p.get("account"));
		if (user == null) {
			throw new Fail(HttpURLConnection.HTTP_BAD_REQUEST, "账号不存在");
		}
		if (!user.password.equals(p.get("password"))) {
			throw new Fail(HttpURLConnection.HTTP_BAD_REQUEST, "密码错误");
		}
		return userJson(user);
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String account = p.get("account");
		if (account == null || account.length() == 0 || p.get("password") == null || p.get("password").length() < 6) {
			throw new Fail(HttpURLConnection.HTTP_BAD_REQUEST, "账号或密码不符合要求");
		}
		if (byAccount(account) != null) {
			throw new Fail(HttpURLConnection.HTTP_BAD_REQUEST, "该账号已被注册");
		}
		User user = new User();
		user.id = mNextUserId++;
		user.account = account;
		user.password = p.get("password");
		user.nickname = p.get("nickname") == null || p.get("nickname").length() == 0 ? account : p.get("nickname");
		mUsers.put(user.id, user);
		return userJson(user);
	}

	private User byAccount(String account) {
		for (User user : mUsers.values()) {
			if (user.account.equals(account)) {
				return user;
			}
		}
		return null;
	}

	/** The user with a new token. */
	private JSONObject userJson(User user) throws JSONException {
		String token = UUID.randomUUID().toString();
		mTokens.put(token, user.id);
		return new JSONObject().put("id", user.id).put("account", user.account).put("nickname", user.nickname)
				.put("token", token).put("courses", new JSONArray(user.courses));
	}

	private User auth(String token) {
		User user = optionalUser(token);
		if (user == null) {
			throw new Fail(HttpURLConnection.HTTP_UNAUTHORIZED, "请先登录");
		}
		return user;
	}

	/** The user of the token, or null for a guest. */
	private User optionalUser(String token) {
		Integer id = token == null ? null : mTokens.get(token);
		return id == null ? null : mUsers.get(id);
	}

	// ---- catalogs and answers

	private JSONObject catalogs(User user, Map<String, String> p) throws JSONException {
		int courseId = integer(p, "courseId");
		int bankType = integer(p, "bankType");
		int parentId = integer(p, "parentId");
		JSONArray items = new JSONArray();
		for (JSONObject catalog : mCatalogs.values()) {
			boolean match = parentId == 0
					? catalog.getInt("parent") == 0 && catalog.getInt("course") == courseId
							&& (bankType == 0 || catalog.getInt("bankType") == bankType)
					: catalog.getInt("parent") == parentId;
			if (!match) {
				continue;
			}
			int right = 0, wrong = 0, total = 0;
			for (int quizId : subtreeQuizzes(catalog.getInt("id"))) {
				total++;
				String scope = scope(user, quizId);
				right += scope.equals("RIGHT") ? 1 : 0;
				wrong += scope.equals("WRONG") ? 1 : 0;
			}
			items.put(new JSONObject().put("id", catalog.getInt("id")).put("name", catalog.getString("name"))
					.put("hasChildren", !children(catalog.getInt("id")).isEmpty()).put("total", total)
					.put("new", total - right - wrong).put("wrong", wrong).put("right", right)
					.put("correctPercent", right + wrong == 0 ? 0 : 100.0 * right / (right + wrong)));
		}
		return new JSONObject().put("items", items);
	}

	private JSONObject quizIds(User user, int catalogId, String scope) throws JSONException {
		catalog(catalogId);
		JSONArray items = new JSONArray();
		for (int quizId : subtreeQuizzes(catalogId)) {
			if (scope(user, quizId).equals(scope)) {
				items.put(quizId);
			}
		}
		return new JSONObject().put("items", items);
	}

	/** NEW, RIGHT or WRONG by the user's latest answer to the quiz (a guest has answered none). */
	private String scope(User user, int quizId) {
		Ans ans = user == null ? null : latest(user.id).get(quizId);
		return ans == null ? "NEW" : ans.right ? "RIGHT" : "WRONG";
	}

	private JSONObject answer(User user, Map<String, String> p) throws JSONException {
		JSONObject quiz = quiz(integer(p, "quizId"));
		int paperId = p.containsKey("paperId") ? integer(p, "paperId") : 0;
		long costTime = p.containsKey("costTime") ? Long.parseLong(p.get("costTime")) : 0;
		Ans ans = store(latest(user.id), quiz, p.get("answers") == null ? "" : p.get("answers"), costTime);
		if (paperId != 0) {
			paper(paperId);
			store(paperAnswers(user.id, paperId), quiz, ans.answers, costTime);
			Result result = result(user.id, paperId);
			if (result.status == 0) {
				result.status = 1;
			}
		}
		return ok().put("right", ans.right);
	}

	private Ans store(Map<Integer, Ans> answers, JSONObject quiz, String letters, long costTime) throws JSONException {
		Ans ans = new Ans();
		ans.answers = letters;
		ans.right = judge(quiz, letters);
		ans.costTime = costTime;
		answers.put(quiz.getInt("id"), ans);
		return ans;
	}

	/** Right when every sub-quiz's letters equal its expected answer. */
	private static boolean judge(JSONObject quiz, String letters) throws JSONException {
		String[] given = letters.split("\\|", -1);
		JSONArray subs = quiz.getJSONArray("subs");
		if (given.length != subs.length()) {
			return false;
		}
		for (int i = 0; i < subs.length(); i++) {
			if (!sorted(given[i]).equals(sorted(subs.getJSONObject(i).getString("answer")))) {
				return false;
			}
		}
		return true;
	}

	private static String sorted(String letters) {
		char[] chars = letters.trim().toUpperCase().toCharArray();
		Arrays.sort(chars);
		return new String(chars);
	}

	private JSONObject paperAnswerList(User user, JSONObject paper) throws JSONException {
		Map<Integer, Ans> answers = paperAnswers(user.id, paper.getInt("id"));
		JSONArray items = new JSONArray();
		for (int quizId : ints(paper.getJSONArray("quizIds"))) {
			Ans ans = answers.get(quizId);
			if (ans != null) {
				items.put(new JSONObject().put("quizId", quizId).put("answers", ans.answers).put("right", ans.right)
						.put("costTime", ans.costTime).put("quiz", quiz(quizId)));
			}
		}
		return new JSONObject().put("items", items);
	}

	// ---- favourites and notes

	private JSONObject favorStats(User user, int courseId) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject catalog : mCatalogs.values()) {
			if (catalog.getInt("parent") != 0 || catalog.getInt("course") != courseId) {
				continue;
			}
			int count = favorIdsOf(user, catalog.getInt("id")).size();
			if (count > 0) {
				items.put(new JSONObject().put("id", catalog.getInt("id")).put("title", catalog.getString("name"))
						.put("count", count));
			}
		}
		return new JSONObject().put("items", items);
	}

	private JSONObject favorIds(User user, int catalogId, int n) throws JSONException {
		catalog(catalogId);
		List<Integer> ids = favorIdsOf(user, catalogId);
		return new JSONObject().put("items", new JSONArray(n > 0 && n < ids.size() ? ids.subList(0, n) : ids));
	}

	private List<Integer> favorIdsOf(User user, int catalogId) {
		List<Integer> ids = new ArrayList<Integer>();
		Set<Integer> favors = favors(user.id);
		for (int quizId : subtreeQuizzes(catalogId)) {
			if (favors.contains(quizId)) {
				ids.add(quizId);
			}
		}
		return ids;
	}

	private JSONObject note(User user, Map<String, String> p) throws JSONException {
		int quizId = quiz(integer(p, "quizId")).getInt("id");
		String content = p.get("content") == null ? "" : p.get("content").trim();
		if (content.length() == 0 || content.length() > 200) {
			throw new Fail(HttpURLConnection.HTTP_BAD_REQUEST, "笔记内容应为1到200个字");
		}
		for (Iterator<NoteRec> it = mNotes.iterator(); it.hasNext();) {
			NoteRec note = it.next();
			if (note.userId == user.id && note.quizId == quizId) {
				it.remove();
			}
		}
		NoteRec note = new NoteRec();
		note.userId = user.id;
		note.quizId = quizId;
		note.content = content;
		note.time = System.currentTimeMillis();
		mNotes.add(note);
		return ok();
	}

	private JSONObject othersNotes(User user, int quizId, int n) throws JSONException {
		List<NoteRec> notes = new ArrayList<NoteRec>();
		for (NoteRec note : mNotes) {
			if (note.quizId == quizId && (user == null || note.userId != user.id)) {
				notes.add(note);
			}
		}
		Collections.sort(notes, (a, b) -> Long.compare(b.time, a.time));
		JSONArray items = new JSONArray();
		for (NoteRec note : notes) {
			if (n > 0 && items.length() == n) {
				break;
			}
			items.put(noteJson(note));
		}
		return new JSONObject().put("items", items);
	}

	private JSONObject noteJson(NoteRec note) throws JSONException {
		return new JSONObject().put("quizId", note.quizId).put("content", note.content)
				.put("nickname", mUsers.get(note.userId).nickname).put("time", note.time);
	}

	// ---- papers

	private JSONObject papers(User user, Map<String, String> p) throws JSONException {
		int courseId = integer(p, "courseId");
		int areaId = integer(p, "areaId");
		int year = integer(p, "year");
		int bankId = integer(p, "bankId");
		int pageIndex = integer(p, "pageIndex");
		int pageSize = integer(p, "pageSize");
		List<JSONObject> matches = new ArrayList<JSONObject>();
		for (JSONObject paper : mPapers.values()) {
			if (paper.getInt("course") == courseId && (areaId == 0 || paper.getInt("area") == areaId)
					&& (year == 0 || paper.getInt("year") == year) && (bankId == 0 || paper.getInt("bankType") == bankId)) {
				matches.add(paper);
			}
		}
		JSONArray items = new JSONArray();
		for (int i = pageIndex * pageSize; i < matches.size() && i < (pageIndex + 1) * pageSize; i++) {
			JSONObject paper = matches.get(i);
			Result result = user == null ? null : mResults.get(key(user.id, paper.getInt("id")));
			items.put(paperJson(paper).put("status", result == null ? 0 : result.status));
		}
		return new JSONObject().put("total", matches.size()).put("items", items);
	}

	private JSONObject paperJson(JSONObject paper) throws JSONException {
		return new JSONObject().put("id", paper.getInt("id")).put("title", paper.getString("title"))
				.put("completionSeconds", paper.getInt("completionSeconds")).put("totalScore", paper.getDouble("totalScore"))
				.put("quizIds", paper.getJSONArray("quizIds"));
	}

	/** Scores the paper from the answers stored for it; the paper is handed in (status 2). */
	private float commit(int userId, JSONObject paper, int costSeconds) throws JSONException {
		List<Integer> quizIds = ints(paper.getJSONArray("quizIds"));
		int right = correctCount(userId, paper.getInt("id"), quizIds);
		Result result = result(userId, paper.getInt("id"));
		result.status = 2;
		result.costSeconds = costSeconds;
		result.score = Math.round(10 * paper.getDouble("totalScore") * right / quizIds.size()) / 10f;
		return result.score;
	}

	private JSONObject statistics(User user, JSONObject paper) throws JSONException {
		int paperId = paper.getInt("id");
		Result mine = mResults.get(key(user.id, paperId));
		if (mine == null || mine.status != 2) {
			throw new Fail(HttpURLConnection.HTTP_BAD_REQUEST, "尚未交卷");
		}
		List<Integer> finishers = finishers(paperId);
		float scoreSum = 0;
		int timeSum = 0;
		for (int userId : finishers) {
			Result result = mResults.get(key(userId, paperId));
			scoreSum += result.score;
			timeSum += result.costSeconds;
		}
		// The paper's quizzes grouped by their root catalog, in paper order.
		Map<Integer, List<Integer>> groups = new LinkedHashMap<Integer, List<Integer>>();
		for (int quizId : ints(paper.getJSONArray("quizIds"))) {
			int root = root(quiz(quizId).getInt("catalog"));
			if (!groups.containsKey(root)) {
				groups.put(root, new ArrayList<Integer>());
			}
			groups.get(root).add(quizId);
		}
		JSONArray catalogs = new JSONArray();
		for (Map.Entry<Integer, List<Integer>> group : groups.entrySet()) {
			int size = group.getValue().size();
			int userCorrect = correctCount(user.id, paperId, group.getValue());
			float rateSum = 0;
			for (int userId : finishers) {
				rateSum += (float) correctCount(userId, paperId, group.getValue()) / size;
			}
			catalogs.put(new JSONObject().put("title", catalog(group.getKey()).getString("name"))
					.put("userCorrectCount", userCorrect).put("userCorrectRate", (double) userCorrect / size)
					.put("averageCorrectRate", rateSum / finishers.size()));
		}
		return new JSONObject().put("paperId", paperId).put("userScore", mine.score).put("userCostSeconds", mine.costSeconds)
				.put("avgScore", Math.round(10 * scoreSum / finishers.size()) / 10.0)
				.put("avgCostSeconds", timeSum / finishers.size()).put("catalogs", catalogs);
	}

	private int correctCount(int userId, int paperId, List<Integer> quizIds) {
		Map<Integer, Ans> answers = paperAnswers(userId, paperId);
		int count = 0;
		for (int quizId : quizIds) {
			if (answers.containsKey(quizId) && answers.get(quizId).right) {
				count++;
			}
		}
		return count;
	}

	/** Everyone who handed the paper in: score high to low, then time short to long. */
	private JSONObject ranking(JSONObject paper) throws JSONException {
		final int paperId = paper.getInt("id");
		List<Integer> finishers = finishers(paperId);
		Collections.sort(finishers, (a, b) -> {
			Result ra = mResults.get(key(a, paperId));
			Result rb = mResults.get(key(b, paperId));
			int byScore = Float.compare(rb.score, ra.score);
			return byScore != 0 ? byScore : Integer.compare(ra.costSeconds, rb.costSeconds);
		});
		JSONArray items = new JSONArray();
		for (int userId : finishers) {
			Result result = mResults.get(key(userId, paperId));
			items.put(new JSONObject().put("nickname", mUsers.get(userId).nickname).put("score", result.score)
					.put("costSeconds", result.costSeconds));
		}
		return new JSONObject().put("items", items);
	}

	private List<Integer> finishers(int paperId) {
		List<Integer> users = new ArrayList<Integer>();
		for (User user : mUsers.values()) {
			Result result = mResults.get(key(user.id, paperId));
			if (result != null && result.status == 2) {
				users.add(user.id);
			}
		}
		return users;
	}

	// ---- pages

	private Page communicatePage(String token) throws JSONException {
		User user = optionalUser(token);
		String who = user == null ? "游客" : user.nickname;
		return html("建议交流", "<p>" + who + "，您好！欢迎提出您对本应用的建议。</p>");
	}

	private Page recommendPage() throws JSONException {
		StringBuilder list = new StringBuilder("<ul>");
		for (JSONObject course : mCourses.values()) {
			list.append("<li>").append(course.getString("title")).append("题库 - ").append(course.getString("organ")).append("</li>");
		}
		return html("精品推荐", list.append("</ul>").toString());
	}

	private static Page html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
		try {
			return new Page("text/html; charset=UTF-8", page.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- lookups

	private JSONArray courseList() throws JSONException {
		JSONArray courses = new JSONArray();
		for (JSONObject course : mCourses.values()) {
			courses.put(new JSONObject().put("id", course.getInt("id")).put("title", course.getString("title"))
					.put("organ", course.getString("organ")));
		}
		return courses;
	}

	private JSONObject course(int id) {
		return found(mCourses.get(id), "课程不存在");
	}

	private JSONObject catalog(int id) {
		return found(mCatalogs.get(id), "目录不存在");
	}

	private JSONObject quiz(int id) {
		return found(mQuizzes.get(id), "题目不存在");
	}

	private JSONObject paper(int id) {
		return found(mPapers.get(id), "试卷不存在");
	}

	private static JSONObject found(JSONObject json, String message) {
		if (json == null) {
			throw new Fail(HttpURLConnection.HTTP_NOT_FOUND, message);
		}
		return json;
	}

	private List<Integer> children(int catalogId) throws JSONException {
		List<Integer> ids = new ArrayList<Integer>();
		for (JSONObject catalog : mCatalogs.values()) {
			if (catalog.getInt("parent") == catalogId) {
				ids.add(catalog.getInt("id"));
			}
		}
		return ids;
	}

	/** The quizzes of the catalog and all its descendants, in quiz order. */
	private List<Integer> subtreeQuizzes(int catalogId) {
		List<Integer> ids = new ArrayList<Integer>();
		try {
			for (JSONObject quiz : mQuizzes.values()) {
				for (int c = quiz.getInt("catalog"); c != 0; c = catalog(c).getInt("parent")) {
					if (c == catalogId) {
						ids.add(quiz.getInt("id"));
						break;
					}
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return ids;
	}

	private int root(int catalogId) throws JSONException {
		int c = catalogId;
		while (catalog(c).getInt("parent") != 0) {
			c = catalog(c).getInt("parent");
		}
		return c;
	}

	private Map<Integer, Ans> latest(int userId) {
		return mLatest.computeIfAbsent(userId, k -> new HashMap<Integer, Ans>());
	}

	private Map<Integer, Ans> paperAnswers(int userId, int paperId) {
		return mPaperAnswers.computeIfAbsent(key(userId, paperId), k -> new HashMap<Integer, Ans>());
	}

	private Result result(int userId, int paperId) {
		return mResults.computeIfAbsent(key(userId, paperId), k -> new Result());
	}

	private Set<Integer> favors(int userId) {
		return mFavors.computeIfAbsent(userId, k -> new LinkedHashSet<Integer>());
	}

	private static String key(int userId, int paperId) {
		return userId + ":" + paperId;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("ok", true);
	}

	private static int integer(Map<String, String> p, String name) {
		String value = p.get(name);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new Fail(HttpURLConnection.HTTP_BAD_REQUEST, "参数错误: " + name + "=" + value);
		}
	}

	private static List<JSONObject> list(JSONObject json, String name) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = ExamServer.array(json, name);
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static void index(JSONObject seed, String name, Map<Integer, JSONObject> map) throws JSONException {
		for (JSONObject item : list(seed, name)) {
			map.put(item.getInt("id"), item);
		}
	}

	private static List<Integer> ints(JSONArray array) throws JSONException {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getInt(i));
		}
		return list;
	}
}
