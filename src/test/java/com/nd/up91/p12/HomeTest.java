package com.nd.up91.p12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.view.FavorActivity;
import com.nd.up91.view.LoginActivity;
import com.nd.up91.view.MoreActivity;
import com.nd.up91.view.RecommendActivity;
import com.nd.up91.view.catalog.NonRootCatalogActivity;
import com.nd.up91.view.catalog.RootCatalogActivity;
import com.nd.up91.view.home.HomeActivity;
import com.nd.up91.view.home.HomeQuitConfirmDialog;
import com.nd.up91.view.home.OauthCourseFailDlgFragment;
import com.nd.up91.view.home.PromptLoginDlgFragment;
import com.nd.up91.view.paper.PaperInfosActivity;
import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.QuizActivity;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.widget.CustomEditText;
import com.nd.up91.view.widget.MultiDirectionSlidingDrawer;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.Course;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.RecentRec;
import com.up91.android.domain.User;
import com.up91.stub.server.ExamServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * From the launcher: picking a course in the home drawer (as a guest and as a user), the
 * dashboard's tiles and quitting, continuing from the recent record; then the invalid-course fallback
 * and the tile layouts per module type. Seed: course 1 both modules, 2 exam only, 3 practice only;
 * tester has joined course 1.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Every test begins from the seed described above, whatever an earlier test changed on the
	 * server.
	 */
	@Before
	public void setUp() {
		ExamServer.start();
		ExamServer.reset();
		// Each test starts as a guest; tests that need tester save the login themselves first.
		User.generateGuestUser();
		// Bank type and catalog scope are static and outlive a test, so they are put back to no
		// type and NEW here.
		ModuleType.setCurBankType(null);
		Catalog.sCurrScope = Catalog.CatalogScope.NEW;
	}

	private static AppHost launch() {
		return new AppHost().launch();
	}

	/** Saves tester as the logged-in user on the given current course, as a past login would. */
	private static void savedTesterOn(int courseId) {
		Course.saveCurrentCourse(courseId, null, null);
		User.login("tester", "123456").save(RuntimeEnvironment.getApplication());
	}

	/** Opens the drawer with the toggle on the handle. */
	private static void openDrawer(AppHost host) {
		host.click(R.id.btn_home_select_course);
		assertTrue(drawer(host.current()).isOpened());
	}

	/** Taps the course at the position in the drawer's list. */
	private static void pick(AppHost host, int position) {
		ListView list = (ListView) host.current().findViewById(R.id.lv_home_courseList);
		// The row view, position and id are passed as the list would pass them on a real tap.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		// The pick's server work and view updates must finish before anything is asserted.
		host.settle();
	}

	private static MultiDirectionSlidingDrawer drawer(Activity home) {
		return (MultiDirectionSlidingDrawer) home.findViewById(R.id.sd_course_select);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends DialogFragment> T dialog(HomeActivity home, Class<T> type) {
		// Null entries in the list are skipped because isInstance(null) is false; isAdded drops
		// fragments already removed.
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isAdded()) {
				return (T) fragment;
			}
		}
		// Null when no such dialog is added; callers either assert on it or dereference it
		// straight away.
		return null;
	}

	/** Closes the screen on top and settles back. */
	private static void back(AppHost host) {
		// finish() goes past onBackPressed, which on home would ask to quit instead of closing.
		host.current().finish();
		host.settle();
	}

	/** Logs tester in from the prompt on home. */
	private static void logInFromPrompt(AppHost host, HomeActivity home) {
		dialog(home, PromptLoginDlgFragment.class).getDialog().findViewById(R.id.btn_dlg_login).performClick();
		host.settle();
		logIn(host, "tester");
	}

	/** Fills the login screen on top with the account and its password 123456, and logs in. */
	private static void logIn(AppHost host, String account) {
		Activity login = host.current();
		assertTrue(login instanceof LoginActivity);
		((CustomEditText) login.findViewById(R.id.login_input_username)).getEditText().setText(account);
		((CustomEditText) login.findViewById(R.id.login_input_password)).getEditText().setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		host.settle();
	}

	/** From home: More › 注销 › 是, then the account logs in on the login screen that opens. */
	private static void switchUser(AppHost host, String account) {
		host.click(R.id.area_dashboard_more);
		host.click(R.id.btn_more_logout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		host.settle();
		logIn(host, account);
		assertTrue(host.current() instanceof HomeActivity);
	}

	@Test
	public void guestPicksEachCourseFromTheDrawer() {
		// The record is left under course 1, then the current course is cleared to 0 so a guest
		// launches with no course.
		Course.saveCurrentCourse(1, null, null);
		RecentRec.cacheRootCatalogName("第一章 总论");
		RecentRec.markRootCatalogName();
		Course.saveCurrentCourse(0, null, null);
		AppHost host = launch();
		HomeActivity home = (HomeActivity) host.current();

		// A guest gets the drawer open on the package's courses, the toggle locked.
		ListView list = (ListView) home.findViewById(R.id.lv_home_courseList);
		assertTrue(drawer(home).isOpened());
		// The seed has three courses, in the order 1, 2, 3.
		assertEquals(3, list.getCount());
		assertEquals("财经法规与职业道德", ((TextView) list.getChildAt(2)).getText().toString());
		assertFalse(home.findViewById(R.id.btn_home_select_course).isEnabled());

		pick(host, 0);
		assertEquals(1, Course.getCurrID());
		assertFalse(drawer(home).isOpened());
		assertEquals("会计从业资格", text(home, R.id.home_tv_course));
		assertEquals("省会计资格评价中心", text(home, R.id.home_tv_organ));
		// Delta 0: the size must be exactly the h0 dimension; "会计从业资格" has 6 characters.
		assertEquals(home.getResources().getDimension(R.dimen.h0), ((TextView) home.findViewById(R.id.home_tv_course)).getTextSize(), 0);
		assertEquals("继续学习\n第一章 总论", text(home, R.id.tv_dashboard_recentrec));

		// The toggle slides the drawer open again; a name of 9 characters takes the h3 size.
		openDrawer(host);
		pick(host, 2);
		assertEquals(3, Course.getCurrID());
		assertFalse(drawer(home).isOpened());
		assertEquals("财经法规与职业道德", text(home, R.id.home_tv_course));
		assertEquals(home.getResources().getDimension(R.dimen.h3), ((TextView) home.findViewById(R.id.home_tv_course)).getTextSize(), 0);
		// Course 3 has no record of its own, so only the label shows.
		assertEquals("继续学习", text(home, R.id.tv_dashboard_recentrec));
	}

	@Test
	public void userPicksACourseNotJoinedAndOneJoined() {
		savedTesterOn(1);
		AppHost host = launch();
		HomeActivity home = (HomeActivity) host.current();
		assertFalse(drawer(home).isOpened());
		assertEquals("会计从业资格", text(home, R.id.home_tv_course));

		// Course 2 is not joined: picking it activates it on the server before it becomes current.
		openDrawer(host);
		pick(host, 1);
		assertEquals(2, Course.getCurrID());
		assertEquals("会计电算化", text(home, R.id.home_tv_course));
		Course.checkJoinStatus(2);
		host.click(R.id.area_dashboard_exam);
		assertTrue(host.current() instanceof PaperInfosActivity);
		back(host);

		openDrawer(host);
		pick(host, 0);
		assertEquals(1, Course.getCurrID());
		assertFalse(drawer(home).isOpened());
		host.click(R.id.area_dashboard_spec);
		assertTrue(host.current() instanceof RootCatalogActivity);
	}

	@Test
	public void dashboardTilesAsGuestThenUserAndQuit() {
		AppHost host = launch();
		HomeActivity home = (HomeActivity) host.current();
		// No course yet, so the module types were not asked: a tap only says to wait.
		host.click(R.id.area_dashboard_more);
		assertEquals(home.getString(R.string.homePage_msg), ShadowToast.getTextOfLatestToast());
		assertSame(home, host.current());

		// No openDrawer here, since a guest starts with the drawer already open.
		pick(host, 0);
		// Each tile that needs a login shows the prompt.
		for (int tile : new int[] { R.id.area_dashboard_spec, R.id.area_dashboard_exam, R.id.tv_dashboard_recentrec }) {
			host.click(tile);
			DialogFragment prompt = dialog(home, PromptLoginDlgFragment.class);
			assertNotNull(prompt);
			// The prompt is dismissed and settled before the next tap so that dialog() finds the
			// new prompt rather than this one.
			prompt.dismiss();
			host.settle();
		}
		// The recommend tile opens without a login.
		host.click(R.id.area_dashboard_recommend);
		assertTrue(host.current() instanceof RecommendActivity);
		back(host);

		// Logging in from the favourites' prompt verifies the course and opens the favourites.
		host.click(R.id.area_dashboard_favor);
		logInFromPrompt(host, home);
		assertTrue(host.current() instanceof FavorActivity);
		assertFalse(User.isGuest());
		back(host);
		// Pairs of tile id and the exact screen class it must open; assertSame rejects subclasses.
		Object[][] tiles = { { R.id.area_dashboard_spec, RootCatalogActivity.class },
				{ R.id.area_dashboard_exam, PaperInfosActivity.class }, { R.id.area_dashboard_favor, FavorActivity.class },
				{ R.id.area_dashboard_recommend, RecommendActivity.class }, { R.id.area_dashboard_more, MoreActivity.class } };
		for (Object[] tile : tiles) {
			host.click((Integer) tile[0]);
			assertSame(tile[1], host.current().getClass());
			back(host);
		}

		home.onBackPressed();
		host.settle();
		HomeQuitConfirmDialog quit = dialog(home, HomeQuitConfirmDialog.class);
		assertEquals(home.getString(R.string.home_quit), ((TextView) quit.getDialog().findViewById(R.id.tv_dlg_content)).getText().toString());
		// btn_dlg_1 confirms the quit; with no screen left, current() is null.
		quit.getDialog().findViewById(R.id.btn_dlg_1).performClick();
		host.settle();
		assertNull(host.current());
	}

	@Test
	public void continuesFromTheRecentRecord() {
		// The record a spec quiz leaves: root catalog 1, parent 11 at level 2, leaf 111, its bank
		// type and the wrong scope (tester answered quiz 102 of 111 wrongly).
		savedTesterOn(1);
		// The first practice bank type; its code, 1, is checked after the tap.
		ModuleType.BankType bankType = ModuleType.loadPracitice().get(0);
		ModuleType.setCurBankType(bankType);
		RecentRec.cacheRootCatalogName("第一章 总论");
		RecentRec.markParentCatalog(Catalog.loadChildren(1).get(0));
		RecentRec.markCatalogLevel(2);
		RecentRec.markBankType(bankType);
		RecentRec.markQuizEntry(QuizEntry.Spec.name());
		RecentRec.markRootCatalogName();
		RecentRec.markCatalogScope(Catalog.CatalogScope.WRONG);
		RecentRec.markCatalogId(111);
		// Cleared so that the check after the tap shows the record brought the bank type back.
		ModuleType.setCurBankType(null);

		AppHost host = launch();
		HomeActivity home = (HomeActivity) host.current();
		assertEquals("继续学习\n第一章 总论", text(home, R.id.tv_dashboard_recentrec));

		home.findViewById(R.id.tv_dashboard_recentrec).performClick();
		// The intent is peeked before settling, so its extras are read before the quiz starts.
		Intent quiz = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals(QuizEntry.Spec, quiz.getSerializableExtra("quiz_entry"));
		assertEquals(111, quiz.getIntExtra("catalog_id", 0));
		assertEquals(1, ModuleType.getCurBankType().getCode());
		assertEquals(Catalog.CatalogScope.WRONG, Catalog.sCurrScope);
		host.settle();
		assertTrue(host.current() instanceof QuizActivity);

		// Leaving the quiz opens the catalog level it was started from.
		back(host);
		assertTrue(host.current() instanceof NonRootCatalogActivity);
		assertEquals(11, ((Catalog) host.current().getIntent().getSerializableExtra("catalog")).getId());
		assertEquals(2, host.current().getIntent().getIntExtra("catalog_level", 0));
		ViewPager pager = (ViewPager) host.current().findViewById(R.id.area_non_root_catalog);
		Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0); // level 2 is the first page
		View shown = page.getView();
		host.pickRow("一、会计的职能");
		assertTrue(host.current() instanceof QuizActivity);
		assertSame(shown, page.getView()); // kept, not rebuilt
	}

	@Test
	public void theLoginPromptOfAReCreatedHomeLogsIn() {
		Course.saveCurrentCourse(1, null, null);
		AppHost host = launch();
		HomeActivity home = (HomeActivity) host.current();
		pick(host, 0);
		host.click(R.id.area_dashboard_spec);
		dialog(home, PromptLoginDlgFragment.class).getDialog().findViewById(R.id.btn_dlg_login).performClick();
		host.settle();
		assertTrue(host.current() instanceof LoginActivity);
		home.recreate(); // e.g. turned while the login screen is on top

		((CustomEditText) host.current().findViewById(R.id.login_input_username)).getEditText().setText("tester");
		((CustomEditText) host.current().findViewById(R.id.login_input_password)).getEditText().setText("123456");
		host.click(R.id.login_btn_login);
		assertTrue(host.current() instanceof HomeActivity);
		assertFalse(User.isGuest());
	}

	@Test
	public void theRecordAndThePaperMemosBelongToTheUserWhoMadeThem() {
		Course.saveCurrentCourse(1, null, null);
		User.login("other", "123456").save(RuntimeEnvironment.getApplication());
		AppHost host = launch();
		host.click(R.id.area_dashboard_spec);
		host.pickRow("第二章 会计科目与账户");
		host.pickRow("第一节 会计科目");
		assertTrue(host.current() instanceof QuizActivity);
		new PaperMemo(2).setLastIndex(2);
		// Goes back however deep the catalog screens went.
		while (!(host.current() instanceof HomeActivity)) {
			back(host);
		}
		// The root catalog name is cut to 7 characters, "第二章 会计科", followed by "...".
		String othersRecord = "继续学习\n第二章 会计科...";
		assertEquals(othersRecord, text(host.current(), R.id.tv_dashboard_recentrec));

		switchUser(host, "tester");
		assertEquals("继续学习", text(host.current(), R.id.tv_dashboard_recentrec));
		// A user with no memo of this paper reads 0.
		assertEquals(0, new PaperMemo(2).getLastIndex());

		switchUser(host, "other");
		assertEquals(othersRecord, text(host.current(), R.id.tv_dashboard_recentrec));
		assertEquals(2, new PaperMemo(2).getLastIndex());
	}

	@Test
	public void invalidCourseFallsBackToGuestAndAPickMakesItValid() {
		// tester has not joined the saved course 3: the fail dialog, then a guest.
		savedTesterOn(3);
		AppHost host = launch();
		HomeActivity home = (HomeActivity) host.current();
		// The fail dialog is up and the user has already been made a guest.
		assertNotNull(dialog(home, OauthCourseFailDlgFragment.class));
		assertTrue(User.isGuest());
		dialog(home, OauthCourseFailDlgFragment.class).getDialog().findViewById(R.id.btn_dlg_confirm).performClick();
		host.settle();

		// Logging in again on course 3 from a tile: the check fails, the dialog reopens the drawer.
		pick(host, 2);
		host.click(R.id.area_dashboard_spec);
		// The login goes through, but course 3 is still not joined, so home stays on top.
		logInFromPrompt(host, home);
		assertSame(home, host.current());
		assertEquals(home.getString(R.string.home_warining), ShadowToast.getTextOfLatestToast());
		assertFalse(User.getUser().isCurCourseValid());
		dialog(home, OauthCourseFailDlgFragment.class).getDialog().findViewById(R.id.btn_dlg_confirm).performClick();
		host.settle();
		assertTrue(drawer(home).isOpened());

		// A course picked then (activated on the server) may be used.
		pick(host, 1);
		assertTrue(User.getUser().isCurCourseValid());
		host.click(R.id.area_dashboard_exam);
		assertTrue(host.current() instanceof PaperInfosActivity);
	}

	@Test
	public void tilesFollowTheModuleTypesOfEachCourse() {
		AppHost host = launch();
		HomeActivity home = (HomeActivity) host.current();
		View practice = home.findViewById(R.id.area_dashboard_spec);
		View exam = home.findViewById(R.id.area_dashboard_exam);
		View left = home.findViewById(R.id.area_dashboard_recommend);
		View right = home.findViewById(R.id.area_dashboard_more);
		// The width a lone tile takes: from the left edge of the recommend tile to the right edge
		// of the more tile.
		int both = right.getRight() - left.getLeft();

		// Pairs of drawer position and expected layout: -1 both tiles, -2 exam only, -3 practice
		// only; the last row returns to course 1 to show removed tiles come back.
		int[][] courses = { { 0, -1 }, { 1, -2 }, { 2, -3 }, { 0, -1 } };
		for (int i = 0; i < courses.length; i++) {
			// The first pick uses the drawer a guest already has open.
			if (i > 0) {
				openDrawer(host);
			}
			pick(host, courses[i][0]);
			switch (courses[i][1]) {
			case -1:
				assertNotNull(practice.getParent());
				assertNotNull(exam.getParent());
				assertEquals(left.getLeft(), practice.getLeft());
				assertEquals(right.getLeft(), exam.getLeft());
				assertEquals(left.getWidth(), exam.getWidth());
				assertEquals(left.getWidth(), practice.getWidth());
				break;
			case -2:
				assertNull(practice.getParent());
				assertNotNull(exam.getParent());
				assertEquals(left.getLeft(), exam.getLeft());
				assertEquals(both, exam.getWidth());
				break;
			case -3:
				assertNull(exam.getParent());
				assertNotNull(practice.getParent());
				assertEquals(left.getLeft(), practice.getLeft());
				assertEquals(both, practice.getWidth());
				break;
			}
		}
	}
}
