/*
 * Checks the rules behind the screens one by one: Validator messages, judging and counting through
 * AnswerManager.Instance, what QuizPresentationPolicy shows per QuizMode, two custom widgets and
 * the persistence of PaperMemo. AnswerManager.Instance and QuizModeHolder are global, so setUp
 * re-initialises the manager and each policy test sets the held mode before asking. quiz builds a
 * one-sub-quiz Quiz from JSON. submit then checks options, prepares the answer, generates the
 * actual answer and judges it, in that order, because judging works from the generated answer.
 */
package com.nd.up91.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.nd.up91.view.helper.Validator;
import com.nd.up91.view.quiz.AnswerManager;
import com.nd.up91.view.quiz.AnswerSpecDAO;
import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.QuizModeHolder;
import com.nd.up91.view.quiz.QuizPresentationPolicy;
import com.nd.up91.view.widget.CustomImageButton;
import com.nd.up91.view.widget.CustomScope;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.quiz.Quiz;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The rules the login, quiz and paper screens rest on: validation messages, judging and counting
 * answers, what each mode shows, and the paper memo kept across instances.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	@Before
	public void setUp() {
		// The exact counts in judgesSingleAndMultipleChoiceAndCountsRightAndWrong, 4 answered and
		// 2 wrong, assume the shared store starts empty after this.
		AnswerManager.Instance.init(new AnswerSpecDAO());
	}

	/** A quiz of one objective sub-quiz with four options. */
	private static Quiz quiz(int id, boolean single, String expected) throws Exception {
		// Type 10 with single true makes a single choice and 15 makes a multiple choice. The
		// expected answer is given in letters, with options indexed 0 to 3 as A to D, so "B" is
		// option 1 and "AC" is options 0 and 2.
		JSONObject sub = new JSONObject().put("type", single ? 10 : 15).put("typeName", single ? "单选题" : "多选题")
				.put("body", "题干").put("single", single).put("answer", expected)
				.put("options", new JSONArray(Arrays.asList("甲", "乙", "丙", "丁")));
		return Quiz.fromJson(new JSONObject().put("id", id).put("baseType", 10).put("explanation", "解析")
				.put("subs", new JSONArray().put(sub)));
	}

	/** Checks the options and submits as QuizBodyPageFragment does. */
	private static Answer submit(Quiz quiz, int... options) {
		for (int option : options) {
			// Every option is checked on sub-quiz 0 only, because quiz builds exactly one
			// sub-quiz.
			AnswerManager.Instance.getSubAnswer(quiz, quiz.getSubQuizzes().get(0)).check(option, true);
		}
		Answer answer = AnswerManager.Instance.prepareAnswer(quiz);
		answer.genActualAnswer();
		answer.judge(AnswerManager.Instance, quiz);
		return answer;
	}

	@Test
	public void validatorKeepsTheMessageOfTheFailedCheck() {
		Validator validator = new Validator();
		assertFalse(validator.validateUsername(""));
		assertEquals("请输入帐号", validator.getResult());

		validator = new Validator();
		assertFalse(validator.validateUsername("tester") && validator.validatePassword("12345")
				&& validator.validateNickName("测试员"));
		assertEquals("密码长度不能少于六位", validator.getResult());

		assertTrue(new Validator().validatePassword("123456"));
	}

	@Test
	public void judgesSingleAndMultipleChoiceAndCountsRightAndWrong() throws Exception {
		// Option 1 is B, so quiz 1 is right. Option 0 is A, so quiz 2 is wrong.
		assertTrue(submit(quiz(1, true, "B"), 1).getLastestJudge());
		assertFalse(submit(quiz(2, true, "B"), 0).getLastestJudge());
		assertTrue(submit(quiz(3, false, "AC"), 0, 2).getLastestJudge());
		// A missed option makes a multiple choice wrong.
		assertFalse(submit(quiz(4, false, "AC"), 0).getLastestJudge());

		// Quizzes 1 to 4 were answered and 2 and 4 were wrong, which gives the counts 4 and 2 and
		// the ids in answer order.
		assertEquals(4, AnswerManager.Instance.getAnsweredCount());
		assertEquals(2, AnswerManager.Instance.getWrongCount());
		List<Integer> wrongQuizIds = AnswerManager.Instance.getWrongQuizIds();
		// "Practise the wrong ones" clears the store and still uses the list.
		AnswerManager.Instance.clear();
		assertEquals(Arrays.asList(2, 4), wrongQuizIds);
		assertFalse(AnswerManager.Instance.hasAnsweredLocal());
	}

	@Test
	public void policyAnswersPerMode() throws Exception {
		Quiz single = quiz(1, true, "B");
		Quiz multiple = quiz(2, false, "AC");

		QuizModeHolder.setCurrQuizMode(QuizMode.PRACTICE);
		QuizPresentationPolicy practice = new QuizPresentationPolicy(QuizEntry.Spec, QuizMode.PRACTICE);
		// In practice a single choice submits directly, while a multiple choice waits for its
		// submit button.
		assertTrue(practice.isSubmitDirectly(single));
		assertFalse(practice.isSubmitDirectly(multiple));
		assertTrue(practice.isSubmitVisible(multiple));
		assertTrue(practice.isOptionEditable(multiple));
		assertFalse(practice.isExplanationVisible(multiple));
		// Once the multiple choice is answered (wrongly, with A only), practice locks the options
		// and reveals the explanation and both answers.
		submit(multiple, 0);
		assertFalse(practice.isSubmitVisible(multiple));
		assertFalse(practice.isOptionEditable(multiple));
		assertTrue(practice.isExplanationVisible(multiple));
		assertTrue(practice.isExceptedAnswerVisible(multiple));
		assertTrue(practice.isActualAnswerVisible(multiple));

		QuizModeHolder.setCurrQuizMode(QuizMode.TEST);
		// Test mode never submits directly and hides everything that would give the answer away.
		QuizPresentationPolicy test = new QuizPresentationPolicy(QuizEntry.Paper, QuizMode.TEST);
		assertTrue(test.isTestMode());
		assertFalse(test.isSubmitDirectly(single));
		assertTrue(test.isSubmitVisible(multiple));
		assertTrue(test.isOptionEditable(multiple));
		assertFalse(test.isExplanationVisible(multiple));
		assertFalse(test.isExceptedAnswerVisible(multiple));
		assertFalse(test.isActualAnswerVisible(multiple));

		QuizModeHolder.setCurrQuizMode(QuizMode.READING);
		// Reading shows the expected answer and the explanation but offers no submit and no
		// editable options.
		QuizPresentationPolicy reading = new QuizPresentationPolicy(QuizEntry.Spec, QuizMode.READING);
		assertFalse(reading.isSubmitVisible(single));
		assertFalse(reading.isOptionEditable(single));
		assertTrue(reading.isExplanationVisible(single));
		assertTrue(reading.isExceptedAnswerVisible(single));
		assertFalse(reading.isActualAnswerVisible(single));

		// Every policy follows the held mode, which the settings dialog and "practise the wrong ones" set.
		QuizModeHolder.setCurrQuizMode(QuizMode.PRACTICE);
		assertTrue(reading.isSubmitDirectly(single));
		assertTrue(reading.isOptionEditable(single));
	}

	@Test
	public void aCustomImageButtonShowsItsXmlTextOnItsBackgroundColour() {
		// textContent becomes the text of the button's second child. background is parsed as an
		// ARGB colour, so "#ff336699" reads back as 0xff336699.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.textContent, "收藏")
				.addAttribute(R.attr.background, "#ff336699").build();
		CustomImageButton button = new CustomImageButton(RuntimeEnvironment.getApplication(), attrs);
		assertEquals("收藏", ((TextView) button.getChildAt(1)).getText().toString());
		assertEquals(0xff336699, ((ColorDrawable) button.getBackground()).getColor());
	}

	@Test
	public void eachScopeBarMovesItsOwnIndicatorUnderTheTab() {
		CustomScope first = new CustomScope(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		// A second bar is built and left unused, so the assertions on first show that it moves its
		// own indicator child and not one shared with the other bar.
		new CustomScope(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		View from = new View(RuntimeEnvironment.getApplication());
		View to = new View(RuntimeEnvironment.getApplication());
		// from spans x 0 to 120 and to spans 240 to 360. indicate lays the indicator out at to's
		// left edge, 240.
		from.layout(0, 0, 120, 40);
		to.layout(240, 0, 360, 40);

		first.indicate(from, to);
		ImageView indicator = (ImageView) first.getChildAt(0);
		assertEquals(240, indicator.getLeft());
		Animation move = indicator.getAnimation();
		Transformation end = new Transformation();
		// The animation is given the indicator's and the parent's sizes and then sampled at time
		// 0, which starts it, so the sample at getDuration reads its end state.
		move.initialize(120, 40, 360, 40);
		move.getTransformation(0, end);
		move.getTransformation(move.getDuration(), end);
		float[] matrix = new float[9];
		end.getMatrix().getValues(matrix);
		assertEquals(0f, matrix[Matrix.MTRANS_X], 0.5f); // it comes to rest where it was laid out
	}

	@Test
	public void paperMemoSurvivesANewInstance() {
		PaperMemo memo = new PaperMemo(7);
		// 125000 and the other values are written through memo for paper 7 and read back through a
		// separate instance.
		memo.setLastAccTime(125000);
		memo.setLastIndex(3);
		memo.setLastMode(QuizMode.TEST);
		memo.setUserStatus(2);

		PaperMemo again = new PaperMemo(7);
		assertEquals(125000, again.getLastAccTime());
		assertEquals(3, again.getLastIndex());
		assertEquals(QuizMode.TEST, again.getLastMode());
		assertEquals(7, again.getUserStatus().getPaperId());
		assertEquals(2, again.getUserStatus().getStatus());

		// Paper 8 starts at 0, so the memo is kept per paper id, not per object.
		PaperMemo other = new PaperMemo(8);
		assertEquals(0, other.getLastAccTime());
		assertEquals(0, other.getUserStatus().getStatus());
	}
}
