/*
 * Drives the app end to end through AppHost against the stub exam server and checks favourites and
 * notes by what the screens show. Each test begins from setUp's state, then launches from the
 * LAUNCHER activity. Steps tap views by id or list rows by their text, settle the host so
 * background calls and started activities finish, and then read texts, the star's drawable level,
 * toasts and intent extras. Helpers at the end find the star, tap buttons in favourite rows and
 * read the favourites list into a map of title to count.
 */
package com.nd.up91.p12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.view.FavorActivity;
import com.nd.up91.view.quiz.QuizActivity;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.QuizModeHolder;
import com.nd.up91.view.quiz.QuizNoteActivity;
import com.nd.up91.view.quiz.QuizStatisticsFragment;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.Course;
import com.up91.android.domain.Favor;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.Note;
import com.up91.android.domain.User;
import com.up91.stub.server.ExamServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * From the launcher, logged in as tester on course 1: starring a quiz while practising
 * fills the favourites list, whose catalogs open the quiz screen; a note on a quiz is kept and others'
 * notes are listed. Then unstarring, a failed star call, an emptied favourite catalog and the note
 * editor's rules. Seed: tester's favourites are quizzes 101 and 107 (chapter 1) and 110 (chapter 2);
 * other (路人甲) has a note on quiz 101.
 */
@RunWith(RobolectricTestRunner.class)
public class FavorAndNoteTest {
	/** Level of the star's level-list when the quiz is a favourite; 1 when it is not. */
	private static final int FAVORED = 2;

	@Before
	public void setUp() {
		// The server is reset before the login below, so the session belongs to the reset server;
		// a later reset drops that session, which aFailedStarCallLeavesTheState relies on.
		ExamServer.start();
		ExamServer.reset();
		// The bank type, catalog scope and current course are static settings that outlive a test,
		// so each test sets them again.
		ModuleType.setCurBankType(null);
		Catalog.sCurrScope = Catalog.CatalogScope.NEW;
		Course.saveCurrentCourse(1, null, null);
		User.login("tester", "123456").save(RuntimeEnvironment.getApplication());
	}

	@Test
	public void starringAQuizWhilePractisingAddsItToTheFavourites() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_spec);
		host.pickRow("第二章 会计科目与账户");
		host.pickRow("第一节 会计科目");
		// The quiz screen records in its intent that it was opened through the spec entry.
		assertEquals(QuizEntry.Spec, host.current().getIntent().getSerializableExtra("quiz_entry"));
		assertEquals(1, star(host).getDrawable().getLevel());

		// The star's change goes through a background server call, so the level is read only after
		// settle.
		star(host).performClick();
		host.settle();
		assertEquals(FAVORED, star(host).getDrawable().getLevel());
		assertEquals("已经加入我的收藏", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

		// After the quiz closes, two backs undo the two rows picked and return to the dashboard,
		// whose favourites area is tapped next.
		quitQuiz(host);
		host.back();
		host.back();
		host.click(R.id.area_dashboard_favor);
		assertTrue(host.current() instanceof FavorActivity);
		// Chapter 2 counts 2: the seed's quiz 110 plus the one just starred; chapter 1 keeps its 2
		// (101 and 107).
		assertEquals(rows("第一章 总论", "2题", "第二章 会计科目与账户", "2题"), favorRows(host));

		// Row 1 is chapter 2; "1/2" means the first of its two favourite quizzes.
		tapFavorButton(host, 1, R.id.btn_favor_list_item_practise);
		assertQuizOfFavor(host, QuizMode.PRACTICE);
		assertEquals("1/2", text(host, R.id.tv_quiz_navi));
		assertEquals(FAVORED, star(host).getDrawable().getLevel());
		quitQuiz(host);
		tapFavorButton(host, 1, R.id.btn_favor_list_item_reading);
		assertQuizOfFavor(host, QuizMode.READING);
		assertEquals("1/2", text(host, R.id.tv_quiz_navi));
		PracticeTest.toggleSetting(host, R.id.quiz_setting_mode); // PRACTICE, kept when the night theme re-creates the screen
		PracticeTest.toggleSetting(host, R.id.quiz_setting_theme);
		assertEquals(QuizMode.PRACTICE, QuizModeHolder.getCurrQuizMode());
		// In practice mode the answer and explanation stay hidden until the quiz is answered.
		assertFalse(host.current().findViewById(R.id.area_quiz_answer_and_explanation).isShown());
		// A second toggle returns the theme to where the test found it.
		PracticeTest.toggleSetting(host, R.id.quiz_setting_theme);
	}

	@Test
	public void aNoteIsKeptAndOthersNotesAreListed() {
		AppHost host = openFavorites();
		// Row 0 is chapter 1, whose first favourite is quiz 101, the quiz with the seeded note.
		tapFavorButton(host, 0, R.id.btn_favor_list_item_reading);
		host.click(R.id.btn_quiz_note);
		assertTrue(host.current() instanceof QuizNoteActivity);
		assertEquals("", text(host, R.id.et_quiz_note_input));
		assertEquals("0/200", text(host, R.id.tv_quiz_note_word_left));
		ListView others = (ListView) host.current().findViewById(R.id.lv_quiz_notes);
		// Only the other user's seeded note is listed.
		assertEquals(1, others.getChildCount());
		assertEquals("路人甲", text(others.getChildAt(0), R.id.tv_quiz_note_name));
		assertEquals("2014-05-06", text(others.getChildAt(0), R.id.tv_quiz_note_date));
		assertEquals("核算是基础，监督是保障。", text(others.getChildAt(0), R.id.tv_quiz_note_content));

		((TextView) host.current().findViewById(R.id.et_quiz_note_input)).setText("职能：核算与监督");
		// The counter counts characters: the eight characters typed give "8/200".
		assertEquals("8/200", text(host, R.id.tv_quiz_note_word_left));
		host.click(R.id.tv_header_right);
		assertEquals("笔记已提交", ShadowToast.getTextOfLatestToast());

		// Reopening the editor loads the submitted note back, and the list still holds one row, so
		// the user's own note is not listed among the others.
		host.back();
		host.click(R.id.btn_quiz_note);
		assertEquals("职能：核算与监督", text(host, R.id.et_quiz_note_input));
		assertEquals("8/200", text(host, R.id.tv_quiz_note_word_left));
		assertEquals(1, ((ListView) host.current().findViewById(R.id.lv_quiz_notes)).getChildCount());
	}

	// ---- the rules the flows above rest on

	@Test
	public void unstarringTheLastFavouriteOfACatalogDropsItFromTheList() {
		AppHost host = openFavorites();
		// Row 1 is chapter 2, which in the seed holds only quiz 110; unstarring it leaves the
		// chapter with no favourites.
		tapFavorButton(host, 1, R.id.btn_favor_list_item_reading);
		assertEquals(FAVORED, star(host).getDrawable().getLevel());

		star(host).performClick();
		host.settle();
		assertEquals(1, star(host).getDrawable().getLevel());
		assertEquals("已经从我的收藏中删除", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

		quitQuiz(host);
		assertTrue(host.current() instanceof FavorActivity);
		// Back on the favourites screen, only chapter 1 remains.
		assertEquals(rows("第一章 总论", "2题"), favorRows(host));
	}

	@Test
	public void aFailedStarCallLeavesTheState() {
		AppHost host = openFavorites();
		tapFavorButton(host, 0, R.id.btn_favor_list_item_reading);
		ExamServer.reset(); // drops the session: the server refuses the call

		star(host).performClick();
		host.settle();
		// The refused call leaves the star set and toasts the refusal's message.
		assertEquals(FAVORED, star(host).getDrawable().getLevel());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStarWaitsForTheFavouriteStates() {
		AppHost host = openFavorites();
		List<Runnable> held = PaperTest.holdBackgroundWork();
		tapFavorButton(host, 0, R.id.btn_favor_list_item_reading);
		// Only the first held item runs, so the tap below lands while the favourite states are
		// still pending.
		held.remove(0).run(); // the quiz ids
		shadowOf(Looper.getMainLooper()).idle();
		star(host).performClick(); // the favourite states are still loading

		PaperTest.runHeld(host, held);
		// After the held work runs, quiz 101 still shows as a favourite, so the early tap changed
		// nothing.
		assertEquals(FAVORED, star(host).getDrawable().getLevel());
	}

	@Test
	public void aCatalogWithoutFavouritesLeftShowsTheEmptyTip() {
		AppHost host = openFavorites();
		Favor.setFavor(110, false); // meanwhile, on another device

		// The list was loaded before the change, so row 1 still shows; tapping it finds no
		// favourites, toasts the empty tip and stays on the favourites screen.
		tapFavorButton(host, 1, R.id.btn_favor_list_item_practise);
		assertEquals(host.current().getString(R.string.quiz_empty_from_favor), ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof FavorActivity);
	}

	@Test
	public void anEmptyNoteIsRefusedAndANoteIsCappedAt200Characters() {
		AppHost host = openFavorites();
		tapFavorButton(host, 0, R.id.btn_favor_list_item_reading);
		host.click(R.id.btn_quiz_note);
		TextView input = (TextView) host.current().findViewById(R.id.et_quiz_note_input);

		// Input that is only spaces counts as empty, and no note is stored for quiz 101.
		input.setText("   ");
		host.click(R.id.tv_header_right);
		assertEquals("请填写笔记内容再提交", ShadowToast.getTextOfLatestToast());
		assertNull(Note.getMyNote(101));

		// Of 250 characters typed, the field keeps 200 and the counter reads "200/200".
		char[] longNote = new char[250];
		Arrays.fill(longNote, '记');
		input.setText(new String(longNote));
		assertEquals(200, input.getText().length());
		assertEquals("200/200", text(host, R.id.tv_quiz_note_word_left));
	}

	// ---- helpers

	private static AppHost openFavorites() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_favor);
		return host;
	}

	/** Leaves the quiz screen by back and the confirm of its statistics dialog (nothing answered). */
	private static void quitQuiz(AppHost host) {
		// Back opens the statistics dialog; its first button confirms leaving, and settle then
		// closes the quiz screen.
		host.back();
		for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof QuizStatisticsFragment && f.isAdded()) {
				((QuizStatisticsFragment) f).getDialog().findViewById(R.id.btn_dlg_1).performClick();
			}
		}
		host.settle();
	}

	/**
	 * The star is the first child of the quiz's favourite area.
	 */
	private static ImageButton star(AppHost host) {
		return (ImageButton) ((ViewGroup) host.current().findViewById(R.id.area_quiz_favor)).getChildAt(0);
	}

	/** Taps the practise or read button of the favourite catalog at the position. */
	private static void tapFavorButton(AppHost host, int position, int buttonId) {
		ListView list = (ListView) host.current().findViewById(android.R.id.list);
		// getChildAt counts rows on screen, so the position matches the adapter position only
		// while the list is scrolled to its top.
		list.getChildAt(position).findViewById(buttonId).performClick();
		host.settle();
	}

	/** Title and count of each row of the favourites list. */
	private static Map<String, String> favorRows(AppHost host) {
		ListView list = (ListView) host.current().findViewById(android.R.id.list);
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.put(text(list.getChildAt(i), R.id.tv_favor_list_item_title),
					text(list.getChildAt(i), R.id.tv_favor_list_item_subtitle));
		}
		return rows;
	}

	private static Map<String, String> rows(String... titlesAndCounts) {
		Map<String, String> rows = new LinkedHashMap<String, String>();
		// The arguments are consumed in title and count pairs, e.g. rows("第一章 总论", "2题") gives one
		// entry; an odd count of arguments throws.
		for (int i = 0; i < titlesAndCounts.length; i += 2) {
			rows.put(titlesAndCounts[i], titlesAndCounts[i + 1]);
		}
		return rows;
	}

	private static void assertQuizOfFavor(AppHost host, QuizMode mode) {
		Activity quiz = host.current();
		assertTrue(quiz instanceof QuizActivity);
		// The favourites entry and the chosen mode are read back from the quiz screen's intent
		// extras.
		assertEquals(QuizEntry.Favor, quiz.getIntent().getSerializableExtra("quiz_entry"));
		assertEquals(mode, quiz.getIntent().getSerializableExtra("quiz_mode"));
	}

	private static String text(AppHost host, int id) {
		return text(host.current().getWindow().getDecorView(), id);
	}

	/**
	 * The lookup is scoped to root, so a row's own title or count is read rather than the first
	 * match on the screen.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
