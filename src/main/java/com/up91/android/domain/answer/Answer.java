package com.up91.android.domain.answer;

import com.up91.android.domain.Api;
import com.up91.android.domain.exception.IllegalAnswerException;
import com.up91.android.domain.quiz.Quiz;
import com.up91.android.domain.quiz.SubQuiz;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's answer to a quiz: one SubAnswer per sub-quiz, the latest judgement and the time spent.
 */
public class Answer {
	private final int mQuizId;
	private final List<SubAnswer> mSubAnswers = new ArrayList<SubAnswer>();
	private boolean mAnswered;
	private boolean mLastestJudge;
	private long mCostTime;

	public Answer(Quiz quiz) {
		mQuizId = quiz.getId();
		for (SubQuiz subQuiz : quiz.getSubQuizzes()) {
			mSubAnswers.add(new SubAnswer(subQuiz));
		}
	}

	public int getQuizId() {
		return mQuizId;
	}

	/**
	 * subIndex follows the order of quiz.getSubQuizzes(), as built in the constructor.
	 */
	public SubAnswer getSubAnswer(int subIndex) {
		return mSubAnswers.get(subIndex);
	}

	/** Turns the drafts into the actual answer; IllegalAnswerException when nothing is checked. */
	public void genActualAnswer() {
		// Every sub is checked before any is converted, so the exception leaves all actual answers
		// unchanged.
		boolean any = false;
		for (SubAnswer subAnswer : mSubAnswers) {
			any |= subAnswer.hasChecked();
		}
		if (!any) {
			throw new IllegalAnswerException("作答后才可提交");
		}
		for (SubAnswer subAnswer : mSubAnswers) {
			subAnswer.genActualAnswer();
		}
		mAnswered = true;
	}

	public boolean hasAnswered() {
		return mAnswered;
	}

	/** Right when every sub-answer is right. */
	public void judge(AnswerJudger judger, Quiz quiz) {
		boolean right = true;
		for (int i = 0; i < mSubAnswers.size(); i++) {
			// &= does not short-circuit: judgeSub runs for every sub, even after a wrong one.
			right &= judger.judgeSub(mSubAnswers.get(i), quiz.getSubQuizzes().get(i));
		}
		mLastestJudge = right;
	}

	public boolean getLastestJudge() {
		return mLastestJudge;
	}

	/**
	 * Adds up across visits to the quiz.
	 */
	public void appendCostTime(long ms) {
		mCostTime += ms;
	}

	/** Milliseconds. */
	public long getCostTime() {
		return mCostTime;
	}

	/**
	 * Sends the actual answer (the letters of each sub-quiz, "|"-separated) and the cost time;
	 * paperId 0 outside a paper. True on success.
	 */
	public boolean submit(int paperId) {
		StringBuilder answers = new StringBuilder();
		for (int i = 0; i < mSubAnswers.size(); i++) {
			// Subs checked [A,C], [none], [B] give "AC||B". An unchecked sub still takes its slot.
			answers.append(i > 0 ? "|" : "").append(SubQuiz.toLetters(mSubAnswers.get(i).getActualAnswer()));
		}
		return Api.post("/answer", "quizId", mQuizId, "paperId", paperId, "answers", answers,
				"costTime", mCostTime).optBoolean("ok");
	}

	/** The user's stored answers to the paper's quizzes. */
	public static List<Answer> loadPaperAnswers(int paperId) {
		JSONArray items = Api.get("/paper/answers", "paperId", paperId).optJSONArray("items");
		List<Answer> answers = new ArrayList<Answer>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			Answer answer = new Answer(Quiz.fromJson(item.optJSONObject("quiz")));
			// The -1 limit keeps trailing empty parts, so "AC|" still gives two entries and the
			// indexes stay aligned.
			String[] letters = item.optString("answers").split("\\|", -1);
			// Stops at the shorter of subs and parts; subs with no part stay unchecked.
			for (int s = 0; s < answer.mSubAnswers.size() && s < letters.length; s++) {
				SubAnswer subAnswer = answer.mSubAnswers.get(s);
				boolean[] checked = SubQuiz.toBooleans(letters[s], subAnswer.getDraftAnswer().length);
				for (int o = 0; o < checked.length; o++) {
					subAnswer.check(o, checked[o]);
				}
				subAnswer.genActualAnswer();
			}
			// Marked answered even when some sub has no letters; the checked-option rule of
			// genActualAnswer is not applied here.
			answer.mAnswered = true;
			answer.mLastestJudge = item.optBoolean("right");
			answer.mCostTime = item.optLong("costTime");
			answers.add(answer);
		}
		return answers;
	}
}
