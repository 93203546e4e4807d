/*
 * Drives the practice screens under Robolectric on a tall screen, asserting on row text, result
 * marks, toasts, dialogs and window state. setUp resets the exam server and the static bank type,
 * catalog scope and quiz mode, then logs tester in on course 1. Each test launches the app through
 * an AppHost and walks the bank-type chooser, the catalog levels and QuizActivity's pager. The
 * catalog levels run from RootCatalogActivity into the ViewPager of NonRootCatalogActivity. The
 * static helpers find the current catalog list or quiz page through the pager's adapter and scroll
 * sub-quiz rows into view before reading them. Every helper that clicks calls host.settle(), so
 * posted work has run before the next check.
 */
package com.nd.up91.p12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.up91.view.catalog.NonRootCatalogActivity;
import com.nd.up91.view.catalog.RootCatalogActivity;
import com.nd.up91.view.quiz.QuizActivity;
import com.nd.up91.view.quiz.QuizBodyTestActivity;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.QuizModeHolder;
import com.nd.up91.view.quiz.QuizStatisticsFragment;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.Course;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.User;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.stub.server.ExamServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * From the launcher, logged in as tester on course 1: the bank type and the catalog levels
 * down to a leaf, answering its quizzes and the scope counts that move on the stand-in, the night theme of an open
 * quiz screen, and the settings dialog of QuizBodyTestActivity. Then the rules they rest on: the remembered bank
 * type, a course without practice bank types, stepping back two levels and then into a quiz, the empty scope tip,
 * a leaf emptied meanwhile, the kinds of quizzes with the unanswered submit, and the statistics dialog's branches.
 * Seed: tester answered 101 right and 102 wrong (一、会计的职能); 二、会计的目标 holds 103 (true/false, answer
 * 正确) and 104 (single choice with image options, answer A); 第二节 会计要素 holds 105, 106 (subjective) and
 * 107 (a case of three).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // a tall phone: a page's footer and most of its sub-quizzes are on the screen
public class PracticeTest {
	/**
	 * Drawable levels of the sub-quiz result mark, compared with the value indicatorLevel returns.
	 */
	private static final int WRONG = 1;
	private static final int RIGHT = 2;

	@Before
	public void setUp() {
		ExamServer.start();
		ExamServer.reset();
		// These settings live in static members that outlive one test's app. Resetting them makes
		// each test start with no bank type, the new-quiz scope and PRACTICE mode.
		ModuleType.setCurBankType(null);
		Catalog.sCurrScope = Catalog.CatalogScope.NEW;
		QuizModeHolder.setCurrQuizMode(QuizMode.PRACTICE);
		Course.saveCurrentCourse(1, null, null);
		User.login("tester", "123456").save(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aBankTypeAndTwoLevelsLeadToTheQuizzesOfALeaf() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_spec);
		assertTrue(host.current() instanceof RootCatalogActivity);
		assertEquals("章节练习", text(host, R.id.tv_header_center));
		// The bank type's name becomes the header title, and the catalog list is reloaded for it.
		pickBankType(host, 1);
		assertEquals("历年真题", text(host, R.id.tv_header_center));
		assertNotNull(host.find("2013年会计基础真题"));
		pickBankType(host, 0);
		assertEquals("章节练习", text(host, R.id.tv_header_center));

		host.pickRow("第一章 总论");
		assertTrue(host.current() instanceof NonRootCatalogActivity);
		// Only the new-scope count is in the title map: section one has 2 unanswered of its 4
		// quizzes.
		assertEquals(rows("第一节 会计的概念与目标", "2题", "第二节 会计要素", "3题"), catalogRows(host));
		// The row detail covers all 4 quizzes, and one right and one wrong give 50%.
		assertEquals("正确率 50% 共 4 题", text(catalogRow(host, 0), R.id.tv_catalog_detail));
		host.pickRow("第一节 会计的概念与目标");
		assertEquals("第一节 会计的概念与目标", text(host, R.id.tv_header_center));
		// 一、会计的职能 is missing because both of its quizzes are already answered, leaving nothing
		// new.
		assertEquals(rows("二、会计的目标", "2题"), catalogRows(host));

		host.pickRow("二、会计的目标");
		assertTrue(host.current() instanceof QuizActivity);
		assertEquals(QuizEntry.Spec, host.current().getIntent().getSerializableExtra("quiz_entry"));
		// Picking a leaf starts QuizActivity with the catalog's id and the Spec entry as extras.
		assertEquals(112, host.current().getIntent().getIntExtra("catalog_id", 0));
		assertEquals("1/2", text(host, R.id.tv_quiz_navi));
		assertEquals("[判断题]", text(row(host, 0), R.id.tv_subquiz_type));
		assertEquals("正确", option(host, 0, 0).getText().toString());
		assertEquals("错误", option(host, 0, 1).getText().toString());
	}

	@Test
	public void answeringMovesTheQuizzesBetweenTheScopes() {
		AppHost host = openLeaf("第一节 会计的概念与目标", "二、会计的目标");
		// Tapping a true/false option submits at once in PRACTICE, without the submit button.
		tap(host, option(host, 0, 1)); // 103: 错误 submits at once
		assertEquals("正确答案: 正确   您的答案: 错误", text(row(host, 0), R.id.tv_subquiz_answer_result));
		assertEquals(WRONG, indicatorLevel(host, 0));
		assertTrue(page(host).findViewById(R.id.area_quiz_answer_and_explanation).isShown());

		tap(host, host.current().findViewById(R.id.btn_quiz_next));
		assertEquals("2/2", text(host, R.id.tv_quiz_navi));
		WebView image = (WebView) ((ViewGroup) option(host, 0, 0).getParent()).getChildAt(1);
		// The image option renders its text and image HTML in the WebView next to its button.
		assertTrue(shadowOf(image).getLastLoadDataWithBaseURL().data.startsWith("A.左侧 <img"));
		tap(host, option(host, 0, 0)); // 104: A
		assertEquals("正确答案: A   您的答案: A", text(row(host, 0), R.id.tv_subquiz_answer_result));
		assertEquals(RIGHT, indicatorLevel(host, 0));
		toggleSetting(host, R.id.quiz_setting_fullscreen);
		assertTrue((host.current().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		toggleSetting(host, R.id.quiz_setting_fullscreen);
		assertEquals(0, host.current().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Switching to READING changes the static mode and makes the options no longer clickable.
		toggleSetting(host, R.id.quiz_setting_mode);
		assertEquals(QuizMode.READING, QuizModeHolder.getCurrQuizMode());
		assertFalse(option(host, 0, 0).isClickable());

		tap(host, host.current().findViewById(R.id.btn_header_left));
		// The header's left button opens the statistics: 2 answered and 1 right give 50.0%.
		assertEquals("本次共 2 题，已答 2 题，答对 1 题，正确率 50.0%", text(statistics(host), R.id.tv_dlg_content));
		// btn_dlg_2 restarts with only the wrongly answered quiz, so the navigator reads 1/1 and
		// the options are clickable again.
		tap(host, statistics(host).findViewById(R.id.btn_dlg_2)); // practise the wrong one, in PRACTICE again
		assertEquals("1/1", text(host, R.id.tv_quiz_navi));
		assertFalse(row(host, 0).findViewById(R.id.tv_subquiz_answer_result).isShown());
		assertTrue(option(host, 0, 0).isClickable());
		tap(host, option(host, 0, 0));
		assertEquals(RIGHT, indicatorLevel(host, 0));
		host.back();
		// The counts cover only this restarted round: 1 of 1 right, 100.0%.
		assertEquals("本次共 1 题，已答 1 题，答对 1 题，正确率 100.0%", text(statistics(host), R.id.tv_dlg_content));
		statistics(host).findViewById(R.id.btn_dlg_3).performClick();
		host.settle();

		assertTrue(host.current() instanceof NonRootCatalogActivity);
		// Both quizzes of the leaf are answered now, so the new scope lists no rows and shows its
		// toast.
		assertEquals(rows(), catalogRows(host));
		assertTrue(ShadowToast.showedToast("这里已经没有新题了"));
		pickScope(host, 1);
		// The wrong scope keeps 102, the only quiz still answered wrongly.
		assertEquals(rows("一、会计的职能", "1题"), catalogRows(host));
		pickScope(host, 2);
		// The right scope now holds 101 in one leaf and both 103 and 104 in the other.
		assertEquals(rows("一、会计的职能", "1题", "二、会计的目标", "2题"), catalogRows(host));
		assertEquals("正确率 100% 共 2 题", text(catalogRow(host, 1), R.id.tv_catalog_detail));
	}

	@Test
	public void theNightThemeKeepsTheQuizzesAndAnswersOfTheOpenScreen() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_spec);
		host.pickRow("第二章 会计科目与账户");
		host.pickRow("第一节 会计科目");
		// This leaf opens directly from the chapter's list, because its section row is itself a
		// leaf.
		tap(host, host.current().findViewById(R.id.btn_quiz_next));
		tap(host, option(host, 0, 1)); // 109: 否, right; it leaves the new scope
		Activity day = host.current();
		assertEquals(Color.WHITE, background(host));

		toggleSetting(host, R.id.quiz_setting_theme);
		// The theme switch recreates the activity, yet the page and the answered mark survive.
		assertNotSame(day, host.current());
		assertEquals(Color.BLACK, background(host));
		assertEquals("2/2", text(host, R.id.tv_quiz_navi));
		assertEquals(RIGHT, indicatorLevel(host, 0));
		tap(host, host.current().findViewById(R.id.btn_quiz_setting));
		// The recreated screen's settings dialog shows the theme toggle as checked.
		assertTrue(((CompoundButton) dialog(host, "setting").findViewById(R.id.quiz_setting_theme)).isChecked());
		tap(host, dialog(host, "setting").findViewById(R.id.quiz_setting_theme));
		assertEquals(Color.WHITE, background(host));
		assertEquals("2/2", text(host, R.id.tv_quiz_navi));
	}

	@Test
	public void quizBodyTestActivityOpensTheSettingsDialogItself() {
		AppHost host = new AppHost().launch();
		host.current().startActivity(new Intent(host.current(), QuizBodyTestActivity.class));
		host.settle();
		assertTrue(host.current() instanceof QuizBodyTestActivity);
		// The dialog is found under the tag "" and is showing without any click.
		Dialog settings = dialog(host, "");
		assertTrue(settings.isShowing());
		CompoundButton mode = (CompoundButton) settings.findViewById(R.id.quiz_setting_mode);
		assertTrue(mode.isShown());
		assertTrue(mode.isChecked());
		assertTrue(settings.findViewById(R.id.quiz_setting_fullscreen).isShown());
		assertTrue(settings.findViewById(R.id.quiz_setting_theme).isShown());
		assertTrue(settings.findViewById(R.id.quiz_setting_brightness).isShown());

		// After the re-creation the popup is shown again, so the dialog is looked up anew before
		// every use.
		tap(host, settings.findViewById(R.id.quiz_setting_theme)); // night: the screen is re-created with its popup
		assertTrue(((CompoundButton) dialog(host, "").findViewById(R.id.quiz_setting_theme)).isChecked());
		tap(host, dialog(host, "").findViewById(R.id.quiz_setting_theme));
		// The dialog found before the second theme switch is stale, so the settings are looked up
		// once more.
		settings = dialog(host, "");
		mode = (CompoundButton) settings.findViewById(R.id.quiz_setting_mode);
		mode.performClick();
		host.settle();
		assertEquals(QuizMode.READING, QuizModeHolder.getCurrQuizMode());
		// Changing the mode dismisses the settings dialog.
		assertFalse(settings.isShowing());
	}

	// ---- the rules the flows above rest on

	@Test
	public void theBankTypeIsRememberedPerCourseAndUser() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_spec);
		// Picking 历年真题 stores it, so reopening practice for the same course and user restores it.
		pickBankType(host, 1);
		host.back();
		host.click(R.id.area_dashboard_spec);
		assertEquals("历年真题", text(host, R.id.tv_header_center));
		host.back();

		// The bank type is not shared with another user, who gets the default 章节练习 again.
		User.login("other", "123456").save(RuntimeEnvironment.getApplication());
		host.click(R.id.area_dashboard_spec);
		assertEquals("章节练习", text(host, R.id.tv_header_center));
	}

	@Test
	public void aCourseWithoutPracticeBankTypesOpensTheCatalogsWithNone() {
		// Course 2 defines no practice bank types; opening the catalog directly must still work
		// and leaves the bank type null.
		Course.saveCurrentCourse(2, null, null); // exam papers only
		User.login("other", "123456").save(RuntimeEnvironment.getApplication());
		AppHost host = new AppHost().launch();
		host.current().startActivity(new Intent(host.current(), RootCatalogActivity.class));
		host.settle();
		assertTrue(host.current() instanceof RootCatalogActivity);
		assertNull(ModuleType.getCurBankType());
	}

	@Test
	public void steppingBackTwoLevelsThenIntoAQuizKeepsTheFirstLevel() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_spec);
		pickBankType(host, 1);
		host.pickRow("2013年会计基础真题");
		host.pickRow("多项选择题与判断题");
		host.pickRow("多项选择题");
		ViewPager pager = (ViewPager) host.current().findViewById(R.id.area_non_root_catalog);
		// Every level picked adds a page to the pager: paper, section and question type make 3.
		assertEquals(3, pager.getAdapter().getCount());

		pager.setCurrentItem(0);
		host.settle();
		// Picking again from the first page drops the pages after it, leaving 2.
		host.pickRow("多项选择题与判断题");
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(0);
		host.settle();
		host.pickRow("单项选择题");
		assertTrue(host.current() instanceof QuizActivity);
		// The pager read here belongs to the catalog activity still below the quiz screen; picking
		// a leaf from page 0 leaves it with 1 page.
		assertEquals(1, pager.getAdapter().getCount());
	}

	@Test
	public void anEmptyScopeShowsItsTip() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_spec);
		host.pickRow("第二章 会计科目与账户");
		// Chapter 2 starts with no answers, so each section counts all 2 of its quizzes as new.
		assertEquals(rows("第一节 会计科目", "2题", "第二节 账户", "2题"), catalogRows(host));

		pickScope(host, 1);
		assertEquals(rows(), catalogRows(host));
		// Each empty scope shows its own toast, one for the wrong scope and one for the right
		// scope.
		assertTrue(ShadowToast.showedToast("这里还没有做错的题"));
		pickScope(host, 2);
		assertEquals(rows(), catalogRows(host));
		assertTrue(ShadowToast.showedToast("这里还没有做对的题"));
	}

	@Test
	public void aLeafEmptiedMeanwhileShowsTheEntryTipAndCloses() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_spec);
		host.pickRow("第一章 总论");
		host.pickRow("第一节 会计的概念与目标");
		// Answers are submitted straight to the server after the section's list is showing, so the
		// list on the screen still shows 2 new quizzes.
		for (int quizId : new int[] {103, 104}) { // meanwhile, on another device
			Answer answer = new Answer(Quiz.loadQuiz(quizId));
			answer.getSubAnswer(0).check(0, true);
			answer.genActualAnswer();
			answer.submit(0);
		}

		host.pickRow("二、会计的目标");
		// Opening the leaf finds no new quiz, so the app toasts and stays on the catalog screen.
		assertEquals("“新题”里没有题目", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof NonRootCatalogActivity);
	}

	@Test
	public void subjectiveAndCaseQuizzesAreJudgedPerSubQuizAndNeedAnAnswer() {
		AppHost host = openLeaf("第二节 会计要素");
		assertEquals("[判断题]", text(row(host, 0), R.id.tv_subquiz_type));
		assertEquals("对", option(host, 0, 0).getText().toString());
		tap(host, host.current().findViewById(R.id.btn_quiz_next));

		assertEquals("[简答题]", text(row(host, 0), R.id.tv_subquiz_type));
		assertEquals("A.这题我会,对下答案", option(host, 0, 0).getText().toString());
		// Submitting the subjective quiz with nothing checked is refused by a toast, and no result
		// is shown.
		tap(host, page(host).findViewById(R.id.btn_quiz_submit));
		assertEquals("作答后才可提交", ShadowToast.getTextOfLatestToast());
		assertFalse(row(host, 0).findViewById(R.id.tv_subquiz_answer_result).isShown());
		// Option A, the self-judged "这题我会" choice, counts the subjective answer as right.
		tap(host, option(host, 0, 0));
		tap(host, page(host).findViewById(R.id.btn_quiz_submit));
		assertTrue(text(row(host, 0), R.id.tv_subquiz_answer_result).startsWith("正确答案: 会计要素分为资产、负债、所有者权益"));
		assertEquals(RIGHT, indicatorLevel(host, 0));
		tap(host, host.current().findViewById(R.id.btn_quiz_next));

		assertTrue(page(host).findViewById(R.id.wv_quiz_complexbody).isShown());
		assertEquals(Arrays.asList("[单选题]", "[多选题]", "[判断题]"), Arrays.asList(text(row(host, 0), R.id.tv_subquiz_type),
				text(row(host, 1), R.id.tv_subquiz_type), text(row(host, 2), R.id.tv_subquiz_type)));
		// The case quiz is answered per sub-quiz: A for the single choice, A and C (options 0 and
		// 2) for the multiple choice, and 错误 for the judgement.
		tap(host, option(host, 0, 0));
		tap(host, option(host, 1, 0));
		tap(host, option(host, 1, 2));
		tap(host, option(host, 2, 1));
		tap(host, page(host).findViewById(R.id.btn_quiz_submit));
		assertEquals("正确答案: A   您的答案: A", text(row(host, 0), R.id.tv_subquiz_answer_result));
		assertEquals("正确答案: AC   您的答案: AC", text(row(host, 1), R.id.tv_subquiz_answer_result));
		assertEquals("正确答案: 正确   您的答案: 错误", text(row(host, 2), R.id.tv_subquiz_answer_result));
		// Each sub-quiz gets its own mark, so one wrong judgement sits beside two right marks.
		assertEquals(Arrays.asList(RIGHT, RIGHT, WRONG),
				Arrays.asList(indicatorLevel(host, 0), indicatorLevel(host, 1), indicatorLevel(host, 2)));

		host.back();
		// 105 was skipped, 106 is right and 107 counts as wrong because of one sub-quiz: 1 right
		// of 2 answered gives 50.0%.
		assertEquals("本次共 3 题，已答 2 题，答对 1 题，正确率 50.0%", text(statistics(host), R.id.tv_dlg_content));
	}

	@Test
	public void theStatisticsDialogFollowsWhatWasAnswered() {
		AppHost host = openLeaf("第一节 会计的概念与目标", "二、会计的目标");
		host.back();
		// Leaving with nothing answered shows a plain confirmation instead of the counts.
		assertEquals("你还没有答题，确定要离开吗？", text(statistics(host), R.id.tv_dlg_content));
		// btn_dlg_3 is the cancel button here, so the quiz screen stays open and the dialog is
		// gone.
		tap(host, statistics(host).findViewById(R.id.btn_dlg_3)); // 取消
		assertTrue(host.current() instanceof QuizActivity);
		assertNull(statistics(host));

		tap(host, option(host, 0, 1));
		host.back();
		Dialog stat = statistics(host);
		// One wrong answer of the two quizzes gives 0 right and 0.0%.
		assertEquals("本次共 2 题，已答 1 题，答对 0 题，正确率 0.0%", text(stat, R.id.tv_dlg_content));
		assertTrue(stat.findViewById(R.id.btn_dlg_1).isShown()); // 继续答题
		assertTrue(stat.findViewById(R.id.btn_dlg_2).isShown()); // 练习错题
		tap(host, stat.findViewById(R.id.btn_dlg_1));
		assertNull(statistics(host));

		tap(host, clock(host)); // the clock pauses the session
		// The clock opens a pause dialog that shows the remaining count in place of the accuracy.
		assertEquals("共 2 题，已答 1 题，剩余 1 题", text(statistics(host), R.id.tv_dlg_content));
	}

	// ---- helpers

	/** Logs in, opens practice and the first chapter, and taps the catalogs down to a leaf's quizzes. */
	private static AppHost openLeaf(String... catalogs) {
		// Catalog names are picked in order below 第一章 总论; the last must be a leaf, or the
		// assertion fails.
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_spec);
		host.pickRow("第一章 总论");
		for (String catalog : catalogs) {
			host.pickRow(catalog);
		}
		assertTrue(host.current() instanceof QuizActivity);
		return host;
	}

	private static void tap(AppHost host, View view) {
		view.performClick();
		host.settle();
	}

	/** Picks the bank type at the position in the chooser the header's right button opens. */
	private static void pickBankType(AppHost host, int position) {
		host.click(R.id.tv_header_right);
		ListView list = (ListView) dialog(host, "TAG_BANK_TYPE_FRAGMENT").findViewById(R.id.lv_catalog_bank_type);
		// The adapter's item id at the position is passed along, so the chooser sees the row's
		// real id.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		host.settle();
	}

	/** Checks the scope tab at the position: 0 new, 1 wrong, 2 right. */
	private static void pickScope(AppHost host, int position) {
		((RadioGroup) host.current().findViewById(R.id.area_catalog_scopes)).getChildAt(position).performClick();
		// The scope tab's click reloads the current level for that scope.
		host.settle();
	}

	/** The list of the catalog level on the screen. */
	private static ListView catalogList(AppHost host) {
		ViewPager pager = (ViewPager) host.current().findViewById(R.id.area_non_root_catalog);
		// The list is read from the fragment getItem returns for the current page, so getItem must
		// hand back the fragment already on screen.
		Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		return ((ListFragment) page).getListView();
	}

	private static View catalogRow(AppHost host, int position) {
		return catalogList(host).getChildAt(position);
	}

	/** Title and count in the current scope of each row of the catalog level on the screen. */
	private static Map<String, String> catalogRows(AppHost host) {
		ListView list = catalogList(host);
		Map<String, String> rows = new LinkedHashMap<String, String>();
		// Only child views are read, so rows scrolled off screen are not included.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Compared with rows(...) by Map equality, which matches titles and counts regardless
			// of their order; a repeated title keeps only its last count.
			rows.put(text(row, R.id.tv_catalog_title), text(row, R.id.tv_catalog_total_count));
		}
		return rows;
	}

	private static Map<String, String> rows(String... titlesAndCounts) {
		Map<String, String> rows = new LinkedHashMap<String, String>();
		// Arguments are read as title and count pairs; no arguments give an empty map for an empty
		// level.
		for (int i = 0; i < titlesAndCounts.length; i += 2) {
			rows.put(titlesAndCounts[i], titlesAndCounts[i + 1]);
		}
		return rows;
	}

	/** The quiz page on the screen. */
	private static View page(AppHost host) {
		ViewPager pager = (ViewPager) host.current().findViewById(R.id.vp_quiz_body);
		// Like catalogList, this relies on getItem returning the page fragment that is already
		// shown.
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	/** The row of the sub-quiz on the quiz page (the list's header holds the case text), scrolled into view. */
	private static View row(AppHost host, int subQuiz) {
		ListView list = (ListView) page(host).findViewById(R.id.lv_quiz_body_page);
		// Position 0 is the list header, so sub-quiz n sits at n + 1.
		int position = subQuiz + 1;
		while (position > list.getLastVisiblePosition() || position < list.getFirstVisiblePosition()) {
			// The list is scrolled by half its height toward the row, and the main looper is idled
			// so the new rows are laid out, until the row is visible.
			list.scrollListBy(position > list.getLastVisiblePosition() ? list.getHeight() / 2 : -list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The check button of an option: options sit between dividers, one with an image beside its web view. */
	private static CompoundButton option(AppHost host, int subQuiz, int option) {
		// Options alternate with dividers, so option k is child 2k + 1; for example option 2 is
		// child 5.
		View item = ((ViewGroup) row(host, subQuiz).findViewById(R.id.area_subquiz_options)).getChildAt(2 * option + 1);
		// An image option is a group whose first child is the button, with the WebView beside it.
		return (CompoundButton) (item instanceof CompoundButton ? item : ((ViewGroup) item).getChildAt(0));
	}

	/** Level of the right/wrong mark of the sub-quiz: 1 wrong, 2 right. */
	private static int indicatorLevel(AppHost host, int subQuiz) {
		ImageView mark = (ImageView) row(host, subQuiz).findViewById(R.id.iv_subquiz_result_indicator);
		// The mark must be visible, so this fails before any answer is shown.
		assertTrue(mark.isShown());
		return mark.getDrawable().getLevel();
	}

	/** Switches a toggle of the settings dialog the footer's button opens. */
	static void toggleSetting(AppHost host, int id) {
		tap(host, host.current().findViewById(R.id.btn_quiz_setting));
		// The dialog fragment is tagged "setting" once the footer's button has opened it.
		tap(host, dialog(host, "setting").findViewById(id));
	}

	/** The colour of the quiz screen's background. */
	private static int background(AppHost host) {
		ViewGroup content = (ViewGroup) host.current().findViewById(android.R.id.content);
		// The first child of the content frame carries the theme's background, read as a
		// ColorDrawable.
		return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
	}

	private static Chronometer clock(AppHost host) {
		ViewGroup center = (ViewGroup) host.current().findViewById(R.id.area_header_center);
		View view = center.getChildAt(0);
		// The first child is followed downwards until a Chronometer is reached.
		while (!(view instanceof Chronometer)) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return (Chronometer) view;
	}

	/** The statistics dialog on the quiz screen, or null. */
	private static Dialog statistics(AppHost host) {
		for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
			// Only an added statistics fragment whose dialog is showing counts, so a dismissed one
			// reads as null.
			if (f instanceof QuizStatisticsFragment && f.isAdded() && ((DialogFragment) f).getDialog().isShowing()) {
				return ((DialogFragment) f).getDialog();
			}
		}
		return null;
	}

	private static Dialog dialog(AppHost host, String tag) {
		FragmentActivity activity = (FragmentActivity) host.current();
		// Fails with a null pointer if no fragment has the tag.
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private static String text(AppHost host, int id) {
		return text(host.current().getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
