/*
 * Drives the exam-paper screens end to end under Robolectric, asserting on view text, list rows,
 * dialogs, toasts and what the app stores. setUp resets the exam server and logs tester in before
 * each test. Each test then launches the app through an AppHost and clicks through the paper list,
 * the prepare screen, the quiz pager and the grade screen. The instance helpers all read the
 * current activity through the shared host field. Those that click or scroll call host.settle()
 * afterwards, so the next check sees the finished screen. Two static helpers send AsyncTask work
 * into a list, so a test can choose when background loads finish relative to the clicks.
 */
package com.nd.up91.p12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.up91.view.paper.GradeStatisticsActivity;
import com.nd.up91.view.paper.PaperInfosActivity;
import com.nd.up91.view.paper.PaperResetConfirmDialogFragment;
import com.nd.up91.view.paper.PracticePrepareActivity;
import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.PaperQuitFragment;
import com.nd.up91.view.quiz.QuizActivity;
import com.nd.up91.view.quiz.QuizMode;
import com.up91.android.domain.Course;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.User;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.stub.server.ExamServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Exam papers and grades from the launcher, logged in as tester on course 1, whose 12
 * papers list 10 a page: filtering and paging, starting a paper in TEST, saving and resuming it, handing
 * it in, then its result, capability analysis and ranking, reading and redoing it. Then the empty
 * filter result, the paging boundaries and the refused hand-in. Seed: user "other" (路人甲) handed
 * paper 1 in with 80 points in 1500 s; paper 1 is quizzes 101-105, paper 2 quizzes 102-105 and 107.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {
	/**
	 * Assigned by openPapers or directly by a test; every instance helper dereferences it, so it
	 * must be set before any of them runs.
	 */
	private AppHost host;

	@Before
	public void setUp() {
		// Reset after start so hand-ins and saved answers from an earlier test are not seen by
		// this one.
		ExamServer.start();
		ExamServer.reset();
		Course.saveCurrentCourse(1, null, null);
		User.login("tester", "123456").save(RuntimeEnvironment.getApplication());
	}

	@Test
	public void filtersByEachFieldKeepsTheFilterAndLoadsTheSecondPageOnScrolling() {
		openPapers();
		// The first page shows 10 of the 12 papers, and the one footer view signals that another
		// page can still be loaded.
		assertEquals(10, titles().size());
		assertEquals(1, list().getFooterViewsCount());

		// Selecting the last position pulls page 2, which adds the remaining 2 rows (10 + 2 = 12).
		scrollToEnd();
		List<String> all = titles();
		assertEquals(12, all.size());
		assertEquals("2012年广东会计基础真题卷(十二)", all.get(11));
		// With every paper loaded the footer is removed, so no further page is requested.
		assertEquals(0, list().getFooterViewsCount());

		// Each pair is {filter row, option}; picks made within one dialog session accumulate
		// before the confirm.
		filter(new int[] { 0, 1 }); // 类型: 模拟试卷
		assertEquals(Arrays.asList("2014年全国会计基础模拟卷(一)", "2014年广东会计基础模拟卷(三)", "2013年福建会计基础模拟卷(五)",
				"2013年全国会计基础模拟卷(七)", "2012年广东会计基础模拟卷(九)", "2012年福建会计基础模拟卷(十一)"), titles());
		filter(new int[] { 1, 2 }); // 地区: 福建
		assertEquals(Arrays.asList("2013年福建会计基础模拟卷(五)", "2012年福建会计基础模拟卷(十一)"), titles());
		// Type and area go back to 全部 and year becomes the only active filter, giving the four
		// 2013 papers.
		filter(new int[] { 0, 0 }, new int[] { 1, 0 }, new int[] { 2, 2 }); // 全部, 全部, 年份: 2013
		assertEquals(Arrays.asList("2013年福建会计基础模拟卷(五)", "2013年广东会计基础真题卷(六)", "2013年全国会计基础模拟卷(七)",
				"2013年福建会计基础真题卷(八)"), titles());

		// The confirmed filter is persisted: the year is stored as its value 2013 rather than its
		// option index, and the type that was reset is stored as 0.
		SPrefHelper filterPrefs = new SPrefHelper(RuntimeEnvironment.getApplication(), PaperInfosActivity.PREF_FILTER);
		assertEquals(2013, filterPrefs.getInt(ModuleType.generateKey(PaperInfosActivity.FILTER_YEAR)));
		assertEquals(0, filterPrefs.getInt(ModuleType.generateKey(PaperInfosActivity.FILTER_BANKTYPE)));
		// Leaving and reopening the list reads the stored filter back, so only the four 2013 rows
		// appear again.
		host.back();
		host.click(R.id.area_dashboard_exam);
		assertEquals(4, titles().size());
	}

	@Test
	public void aPaperStartedInTestIsSavedResumedFromTheListAndTheRecordAndHandedIn() {
		openPapers();
		clickRow(1);
		assertTrue(host.current() instanceof PracticePrepareActivity);
		assertEquals("2014年福建会计基础真题卷(二)", text(R.id.tv_test_paper_title));
		// The prepare screen shows the paper's five questions, 100 total points and a 90-minute
		// limit.
		assertEquals("5", text(R.id.tv_prepare_setting_questions_number));
		assertEquals("100", text(R.id.tv_prepare_setting_score));
		assertEquals("90", text(R.id.tv_prepare_setting_test_time));

		host.click(R.id.btn_prepare_test);
		assertTrue(host.current() instanceof QuizActivity);
		// The quiz mode is passed to QuizActivity as the serializable extra "quiz_mode".
		assertEquals(QuizMode.TEST, host.current().getIntent().getSerializableExtra("quiz_mode"));
		assertEquals("交卷", text(R.id.tv_header_right));
		answer(0, 1, 2, 3); // quiz 102: ABCD, right; TEST moves on
		answer(0); // quiz 103: 正确, right
		// Two submitted answers leave the pager on index 2, the third quiz.
		assertEquals(2, pager().getCurrentItem());

		leaveQuiz("还有 3 题未答，确定退出吗？");
		assertTrue(host.current() instanceof PaperInfosActivity);
		// The row's left compound drawable now marks the paper as in progress.
		assertTrue(shows(row(1), R.drawable.paper_infos_doing));
		// The memo for paper 2 records the pager index, the mode and the elapsed time in
		// milliseconds, which is why it is divided by 1000 when compared with the timer.
		PaperMemo memo = new PaperMemo(2);
		assertEquals(2, memo.getLastIndex());
		assertEquals(QuizMode.TEST, memo.getLastMode());
		long savedTime = memo.getLastAccTime();
		assertTrue(savedTime > 0);

		clickRow(1);
		assertEquals(2, pager().getCurrentItem());
		assertEquals("3/5", text(R.id.tv_quiz_navi));
		// The resumed timer starts from the saved time, so it shows at least that many seconds.
		assertTrue(timerSeconds() >= savedTime / 1000);

		leaveQuiz("还有 3 题未答，确定退出吗？");
		host.back();
		// The dashboard's recent-record entry reopens the same paper at the stored index 2, not at
		// the first quiz.
		host.click(R.id.tv_dashboard_recentrec);
		assertTrue(host.current() instanceof QuizActivity);
		assertEquals(2, pager().getCurrentItem());
		answer(0); // quiz 104: A, right

		// In TEST the header's right text is 交卷, so this click asks to hand the paper in.
		host.click(R.id.tv_header_right);
		DialogFragment commit = dialog("PAPER_COMMIT_FRAGMENT_TAG");
		assertEquals("共 5 题，已答 3 题，未答 2 题。确定交卷吗？", text(commit.getView(), R.id.tv_dlg_content));
		commit.getView().findViewById(R.id.btn_quiz_commit).performClick();
		host.settle();
		assertTrue(host.current() instanceof GradeStatisticsActivity);
		// Three right answers of five, each worth 100 / 5 = 20 points, give 60.0.
		assertEquals("60.0", text(R.id.tv_paper_score));
		long usedSeconds = new PaperMemo(2).getLastAccTime() / 1000;
		assertTrue(usedSeconds >= savedTime / 1000);
		// The cost time uses width-2 fields, so for example 65 s reads " 1 分  5 秒".
		assertEquals(String.format("%1$2d 分 %2$2d 秒", usedSeconds / 60, usedSeconds % 60), text(R.id.tv_paper_cost_time));
		// After the hand-in, the second paper on the first page of all papers (filters 0 and page
		// size 10) reports status 2.
		assertEquals(2, PaperInfos.load(0, 0, 0, 0, 10).getUserStatus().get(1).getStatus());
	}

	@Test
	public void gradesShowTheResultTheAnalysisAndTheRankingThenThePaperIsReadAndRedone() {
		// 300 s is passed as the cost, which the grade screen shows as " 5 分  0 秒".
		handIn(1, 300, 101, 102, 103); // right on 101-103: 60 of 100 points
		openPapers();
		assertTrue(shows(row(0), R.drawable.paper_infos_finish));
		clickRow(0);
		assertTrue(host.current() instanceof GradeStatisticsActivity);
		assertEquals("60.0", text(R.id.tv_paper_score));
		assertEquals("100分", text(R.id.tv_paper_total_score));
		assertEquals("70.0%", text(R.id.tv_paper_avg_score)); // (60 + 80) / 2
		assertEquals("60.0%", text(R.id.tv_paper_setting_accurate_rate));
		assertEquals(" 5 分  0 秒", text(R.id.tv_paper_cost_time));
		assertEquals("15分 0秒", text(R.id.tv_paper_avg_cost_time)); // (300 + 1500) / 2 s
		assertEquals("60分钟", text(R.id.tv_paper_complete_time));

		// Each radio button swaps the fragment shown below the grade header; the list is looked up
		// again after every switch.
		host.click(R.id.rb_grade_capability_analysis);
		ListView analysis = (ListView) host.current().findViewById(android.R.id.list);
		assertEquals(1, analysis.getCount());
		assertEquals("第一章 总论", text(analysis.getChildAt(0), R.id.tv_capability_analysis_catalog_title));
		assertEquals("我的正确率 60.0%　平均正确率 70.0%", text(analysis.getChildAt(0), R.id.tv_capability_analysis_catalog_detail));

		host.click(R.id.rb_grade_ranking_list);
		ListView ranking = (ListView) host.current().findViewById(android.R.id.list);
		assertEquals(2, ranking.getCount());
		// The seeded user ranks first with 80 points, and 1500 s reads 25分0秒; the tester ranks
		// second with 60 points and 300 s.
		assertRankingRow(ranking.getChildAt(0), "1", "路人甲", "25分0秒", "80.0");
		assertRankingRow(ranking.getChildAt(1), "2", "测试员", "5分0秒", "60.0");

		host.click(R.id.rb_grade_result);
		host.click(R.id.btn_prepare_reading);
		assertTrue(host.current() instanceof QuizActivity);
		assertEquals(QuizMode.READING, host.current().getIntent().getSerializableExtra("quiz_mode"));
		// READING inflates no header right view at all, so findViewById returns null rather than a
		// hidden view.
		assertNull(host.current().findViewById(R.id.tv_header_right)); // no 交卷
		assertEquals("正确答案: A   您的答案: A", text(currentPage(), R.id.tv_subquiz_answer_result));
		host.back();

		host.click(R.id.btn_prepare_test);
		// Starting TEST on a handed-in paper first asks to reset it. dialogOf is used because that
		// dialog may sit in a child fragment manager, and btn_dlg_1 confirms the reset.
		dialogOf(PaperResetConfirmDialogFragment.class).getView().findViewById(R.id.btn_dlg_1).performClick();
		host.settle();
		assertTrue(host.current() instanceof PracticePrepareActivity);
		// The reset returns the first paper's status to 0 and clears the row's finish icon.
		assertEquals(0, PaperInfos.load(0, 0, 0, 0, 10).getUserStatus().get(0).getStatus());
		host.back();
		assertTrue(host.current() instanceof PaperInfosActivity);
		assertNull(row(0).getCompoundDrawables()[0]);
	}

	@Test
	public void aFilterWithoutResultShowsTheMessageAndTheSameFilterAgainOnlyToasts() {
		openPapers();
		// Type 真题试卷, area 全国 and year 2013 together match no paper.
		filter(new int[] { 0, 2 }, new int[] { 1, 1 }, new int[] { 2, 2 }); // 真题试卷, 全国, 2013
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(View.VISIBLE, host.current().findViewById(R.id.ll_refilter).getVisibility());
		// The message names each active filter after the empty-result line.
		assertEquals("没有找到符合条件的试卷\n年份：2013　地区：全国　类型：真题试卷", text(R.id.tv_paperinfos_msg));

		ShadowToast.reset();
		// Confirming with no picks submits the same filter again: the app only toasts and keeps
		// the empty state.
		filter();
		assertEquals("筛选条件与上次相同", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list().getVisibility());

		host.click(R.id.btn_paperinfos_refilter);
		DialogFragment filter = dialog("TAG_MODULE_TYPE_FRAGMENT");
		assertTrue(filter.isVisible());
		filter.getView().findViewById(R.id.tv_module_header_left).performClick();
		host.settle();

		// The all-papers button replaces the empty state with the full first page of 10.
		host.click(R.id.btn_paperinfos_all_papers);
		assertEquals(View.VISIBLE, list().getVisibility());
		assertEquals(10, titles().size());
	}

	@Test
	public void aListOfOnePageHasNoFooterAndTheLastPageLoadsNoMore() {
		openPapers();
		// Six papers fit in one page of 10, so no footer is added and scrolling loads nothing
		// more.
		filter(new int[] { 0, 1 }); // 6 papers
		assertEquals(0, list().getFooterViewsCount());
		scrollToEnd();
		assertEquals(6, titles().size());

		filter(new int[] { 0, 0 }); // all 12
		assertEquals(10, titles().size());
		scrollToEnd();
		assertEquals(12, titles().size());
		assertEquals(0, list().getFooterViewsCount());
		// A scroll after the last page is loaded requests nothing, so the count stays at 12.
		scrollToEnd();
		assertEquals(12, titles().size());
	}

	@Test
	public void handingInIsRefusedUntilAnAnswerIsStored() {
		openPapers();
		clickRow(2);
		host.click(R.id.btn_prepare_test);
		host.click(R.id.tv_header_right);
		// With no stored answer the hand-in is refused by a toast and the commit dialog is never
		// added.
		assertEquals("您还没有作答，不能交卷哦!", ShadowToast.getTextOfLatestToast());
		assertNull(dialog("PAPER_COMMIT_FRAGMENT_TAG"));

		answer(0); // quiz 103
		host.click(R.id.tv_header_right);
		// One stored answer is enough: the dialog counts 1 answered and 4 unanswered of 5.
		assertEquals("共 5 题，已答 1 题，未答 4 题。确定交卷吗？", text(dialog("PAPER_COMMIT_FRAGMENT_TAG").getView(), R.id.tv_dlg_content));
	}

	@Test
	public void aReCreatedGradeScreenShowsOnePage() {
		handIn(1, 300, 101, 102, 103);
		openPapers();
		clickRow(0);
		host.click(R.id.rb_grade_capability_analysis);
		// Recreating the activity with the analysis tab checked must not stack a restored fragment
		// on top of a newly added one.
		host.current().recreate();
		host.settle();

		assertEquals(1, ((ViewGroup) host.current().findViewById(R.id.lv_grade_fragment_container)).getChildCount());
		assertEquals("60.0", text(R.id.tv_paper_score));
	}

	@Test
	public void theFilterDialogWaitsForItsListAndDropsASavedChoiceThatIsGone() {
		SPrefHelper filterPrefs = new SPrefHelper(RuntimeEnvironment.getApplication(), PaperInfosActivity.PREF_FILTER);
		// SP_KEY_1 is written before launch, so the filter dialog reads this stale index when it
		// opens.
		filterPrefs.put(ModuleType.generateKey("SP_KEY_1"), 5); // an area index of a longer list
		host = new AppHost().launch();
		// Held from here, the loads of the filter lists stay pending while the reset row is
		// clicked.
		List<Runnable> held = holdBackgroundWork();
		host.click(R.id.area_dashboard_exam);
		host.click(R.id.tv_header_right);
		ListView rows = (ListView) dialog("TAG_MODULE_TYPE_FRAGMENT").getView().findViewById(R.id.lv_catalog_module_type);
		assertEquals("重置筛选条件", ((TextView) rows.getChildAt(0)).getText().toString());
		rows.getChildAt(0).performClick(); // before the filter lists have loaded
		runHeld(host, held);

		// After the lists load, the out-of-range saved choice is dropped and the area row falls
		// back to 全部.
		assertEquals("全部", text(rows.getChildAt(1), R.id.tv_item_middle));
	}

	@Test
	public void aFilterAndAScrollLoadDoNotMixTheirPages() {
		openPapers();
		host.click(R.id.tv_header_right);
		// The type option is picked but not yet confirmed, so no filter load starts here.
		clickItem((ListView) dialog("TAG_MODULE_TYPE_FRAGMENT").getView().findViewById(R.id.lv_catalog_module_type), 0);
		clickItem((ListView) dialog("TAG_MODULE_TYPE_FRAGMENT_DETAIL").getView().findViewById(R.id.lv_catalog_module_type), 1);
		List<Runnable> held = holdBackgroundWork();
		// With the executor held, this scroll's page-2 request is queued first; the confirm below
		// queues the filter request second.
		scrollToEnd(); // page 2 of all papers is still loading when the filter 类型: 模拟试卷 is confirmed
		dialog("TAG_MODULE_TYPE_FRAGMENT").getView().findViewById(R.id.tv_module_header_right).performClick();
		// Idling runs the clicks on the main thread; the background loads stay in held until the
		// loop runs them.
		shadowOf(Looper.getMainLooper()).idle();
		// Running the tasks in queue order posts the scroll's result to the main looper before the
		// filter's.
		for (Runnable task : held) {
			task.run();
		}
		shadowOf(Looper.getMainLooper()).runOneTask(); // the scroll's page comes first
		assertEquals(12, titles().size());
		shadowOf(Looper.getMainLooper()).idle();
		// The filter's result replaces the 12 rows with its 6 rather than adding to them.
		assertEquals(6, titles().size());
	}

	/** From now on the app's background tasks wait in the returned list until runHeld. */
	static List<Runnable> holdBackgroundWork() {
		// Every AsyncTask the app executes afterwards is appended here instead of running.
		List<Runnable> held = new ArrayList<Runnable>();
		// The method reference is the executor, so tasks queue in submission order.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the held tasks in order, then lets the app go on as usual. */
	static void runHeld(AppHost host, List<Runnable> held) {
		// The override is cleared first, so any task started while the held ones run executes
		// normally instead of joining the list.
		ShadowPausedAsyncTask.overrideExecutor(null);
		while (!held.isEmpty()) {
			// Removing from the head runs the tasks first in, first out.
			held.remove(0).run();
		}
		// Settling afterwards delivers the results the tasks posted to the main thread.
		host.settle();
	}

	/** Tester answers the quizzes (their expected answer, option A for each sub-quiz but 102's ABCD) and hands the paper in. */
	private static void handIn(int paperId, int costSeconds, int... quizIds) {
		// Each answer is built and submitted directly through the domain classes, bypassing the
		// UI, before Paper.commit records the cost seconds.
		for (int quizId : quizIds) {
			Answer answer = new Answer(Quiz.loadQuiz(quizId));
			// Quiz 102 gets options 0 to 3 checked and every other quiz only option 0.
			for (int option = 0; option < (quizId == 102 ? 4 : 1); option++) {
				answer.getSubAnswer(0).check(option, true);
			}
			// The actual answer is generated from the checked options before submit sends it for
			// the paper.
			answer.genActualAnswer();
			answer.submit(paperId);
		}
		Paper.commit(paperId, costSeconds);
	}

	private void openPapers() {
		host = new AppHost().launch();
		host.click(R.id.area_dashboard_exam);
		assertTrue(host.current() instanceof PaperInfosActivity);
	}

	private String text(int id) {
		// Searches the whole decor view of the current activity, so views in its content and
		// header are found alike.
		return text(host.current().getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return (ListView) host.current().findViewById(R.id.lv_paper_infos);
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		// Items that read as null, such as a footer row added without data, are skipped, so only
		// papers are counted.
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			Object item = list().getAdapter().getItem(i);
			if (item != null) {
				titles.add(((Paper) item).getTitle());
			}
		}
		return titles;
	}

	private TextView row(int position) {
		// Child views exist only for visible rows, so the position is offset by the first visible
		// one; a row off screen yields null.
		return (TextView) list().getChildAt(position - list().getFirstVisiblePosition());
	}

	private void clickRow(int position) {
		// The position doubles as the item id.
		list().performItemClick(row(position), position, position);
		host.settle();
	}

	private void scrollToEnd() {
		// The count includes the footer view, so this selects the footer and triggers the
		// next-page load.
		list().setSelection(list().getCount() - 1);
		host.settle();
	}

	private static boolean shows(TextView row, int iconId) {
		Drawable icon = row.getCompoundDrawables()[0];
		// Drawables loaded from the same resource share one ConstantState, so comparing the states
		// identifies the icon; no drawable means false.
		return icon != null && icon.getConstantState() == row.getResources().getDrawable(iconId).getConstantState();
	}

	/** Opens the filter, picks {row, option} pairs (row 0 type, 1 area, 2 year; option 0 is 全部) and confirms. */
	private void filter(int[]... picks) {
		// With no picks, the dialog is opened and confirmed unchanged.
		host.click(R.id.tv_header_right);
		DialogFragment filter = dialog("TAG_MODULE_TYPE_FRAGMENT");
		for (int[] pick : picks) {
			clickItem((ListView) filter.getView().findViewById(R.id.lv_catalog_module_type), pick[0]);
			// Each row click opens a detail dialog under its own tag, whose list holds that row's
			// options.
			clickItem((ListView) dialog("TAG_MODULE_TYPE_FRAGMENT_DETAIL").getView().findViewById(R.id.lv_catalog_module_type), pick[1]);
		}
		filter.getView().findViewById(R.id.tv_module_header_right).performClick();
		host.settle();
	}

	private void clickItem(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		host.settle();
	}

	private DialogFragment dialog(String tag) {
		return (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag);
	}

	private DialogFragment dialogOf(Class<? extends DialogFragment> cls) {
		return dialogOf(cls, ((FragmentActivity) host.current()).getSupportFragmentManager());
	}

	/** The visible dialog of the class among the fragments of the manager and of their children. */
	private static DialogFragment dialogOf(Class<? extends DialogFragment> cls, FragmentManager manager) {
		// getFragments can return null, and its list can hold null entries, so both are guarded
		// before the search.
		for (Fragment fragment : manager.getFragments() == null ? new ArrayList<Fragment>() : manager.getFragments()) {
			if (cls.isInstance(fragment) && fragment.isVisible()) {
				return (DialogFragment) fragment;
			}
			// The search is depth-first into child managers, which only added fragments have.
			DialogFragment child = fragment != null && fragment.isAdded() ? dialogOf(cls, fragment.getChildFragmentManager()) : null;
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	private ViewPager pager() {
		return (ViewPager) host.current().findViewById(R.id.vp_quiz_body);
	}

	private View currentPage() {
		for (int i = 0; i < pager().getChildCount(); i++) {
			View page = pager().getChildAt(i);
			// ViewPager children are not kept in page order, so the shown page is found by its
			// left edge, currentItem × width; it is null before layout.
			if (page.getLeft() == pager().getCurrentItem() * pager().getWidth()) {
				return page;
			}
		}
		return null;
	}

	/** Checks the options of the current quiz's first sub-quiz and submits. */
	private void answer(int... options) {
		View page = currentPage();
		RadioGroup group = (RadioGroup) page.findViewById(R.id.area_subquiz_options);
		for (int option : options) {
			// Option numbers are used as view ids inside the options group.
			group.findViewById(option).performClick();
		}
		page.findViewById(R.id.btn_quiz_submit).performClick();
		host.settle();
	}

	/** Back on the paper's quiz screen, then the quit dialog's OK (save and leave). */
	private void leaveQuiz(String message) {
		host.back();
		// Back on a paper's quiz screen opens the quit dialog instead of leaving.
		DialogFragment quit = dialogOf(PaperQuitFragment.class);
		assertNotNull(quit);
		assertEquals(message, text(quit.getView(), R.id.tv_dlg_content));
		quit.getView().findViewById(R.id.btn_dlg_1).performClick();
		host.settle();
	}

	/** The seconds the header's timer shows ("MM:SS"). */
	private long timerSeconds() {
		View timer = ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag("timer").getView();
		// The Chronometer is the first child of the "timer" fragment's root view; for example
		// "02:05" gives 2 × 60 + 5 = 125.
		String[] parts = ((Chronometer) ((ViewGroup) timer).getChildAt(0)).getText().toString().split(":");
		return Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
	}

	private void assertRankingRow(View row, String rank, String nickname, String time, String score) {
		assertEquals(rank, text(row, R.id.tv_ranking_list_order));
		assertEquals(nickname, text(row, R.id.tv_ranking_list_user_name));
		assertEquals(time, text(row, R.id.tv_ranking_list_cost_time));
		assertEquals(score, text(row, R.id.tv_ranking_list_last_score));
		// Both ranking rows are expected to carry the light badge background on the order number.
		assertEquals(row.getResources().getDrawable(R.drawable.bg_paper_ranking_light).getConstantState(),
				row.findViewById(R.id.tv_ranking_list_order).getBackground().getConstantState());
	}
}
