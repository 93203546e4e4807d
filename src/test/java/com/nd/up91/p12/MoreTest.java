/*
 * Drives the app from launch through AppHost, with ExamServer serving courses, versions and pages,
 * to check the More screen's rows, the recommend tile, the guide screen and the in-app guides.
 * Each test starts from a reset server, a guest user and course 1 saved as current. Tests that
 * need an account call loginTester before launching. The helpers find what is on screen: the
 * showing update offer, the body of a served page, or a showing guide dialog. The tests check
 * started intents, WebView URLs, toasts and dialogs.
 */
package com.nd.up91.p12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.up91.view.AboutActivity;
import com.nd.up91.view.CommunicateActivity;
import com.nd.up91.view.GuideActivity;
import com.nd.up91.view.MoreActivity;
import com.nd.up91.view.RecommendActivity;
import com.nd.up91.view.home.HomeActivity;
import com.nd.up91.view.paper.PaperInfosActivity;
import com.nd.up91.view.widget.GuideDlgFragment;
import com.nd.up91.view.widget.GuideInfo;
import com.up91.android.connect.OnHandleHeaderParamsListenerImpl;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.android.domain.config.Config;
import com.up91.stub.server.ExamServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * From the launcher: More's share, communicate, update, about and help rows, the recommend
 * tile, the guide screen; then a guest's rows and a first-visit guide shown once. The stand-in
 * answers version 1 (the installed one) unless a test sets a newer one.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * The server is started before it is reset, so each test sees fresh data. Course 1 is saved
	 * with its name and organ because the share text is built from that name.
	 */
	@Before
	public void setUp() {
		ExamServer.start();
		ExamServer.reset();
		User.generateGuestUser();
		Course.saveCurrentCourse(1, "会计从业资格", "省会计资格评价中心");
	}

	/**
	 * Logs in against the server and saves the user to the application before launch, so home
	 * starts as tester rather than as the guest made in setUp.
	 */
	private static void loginTester() {
		User.login("tester", "123456").save(RuntimeEnvironment.getApplication());
	}

	/** The showing update offer ("发现新版本"), or null. */
	private static AlertDialog offer() {
		// The shown-dialogs list keeps dialogs that have since closed, so isShowing filters them
		// out. The title test is needed because the download progress dialog is also an
		// AlertDialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog && RuntimeEnvironment.getApplication()
					.getString(R.string.update_app_dlg_title1).equals(shadowOf((AlertDialog) dialog).getTitle())) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/** The page the stand-in serves at the URL; fails unless it answers 200. */
	private static String fetch(String url) throws IOException {
		// The status is asserted before reading, so a missing page fails on the status code. For
		// an error status, getInputStream would throw instead.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(HttpURLConnection.HTTP_OK, conn.getResponseCode());
		try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// body as one token. An empty body would throw NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}

	/** The showing GuideDlgFragment of the screen, or null. */
	private static GuideDlgFragment guide(Activity activity) {
		// A fragment stays in the manager after its dialog is dismissed. Only one whose dialog is
		// still showing counts.
		for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (f instanceof GuideDlgFragment && ((GuideDlgFragment) f).getDialog().isShowing()) {
				return (GuideDlgFragment) f;
			}
		}
		return null;
	}

	@Test
	public void shareSendsTheCourseNameThroughAChooser() {
		AppHost host = new AppHost().launch();
		// click returns the host, so current() is the screen on top once the click has settled.
		Activity more = host.click(R.id.area_dashboard_more).current();
		more.findViewById(R.id.setting_recommend_layout).performClick();

		// The share row wraps its ACTION_SEND intent in a chooser. The inner intent is read back
		// from EXTRA_INTENT.
		Intent chooser = shadowOf(more).peekNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(more.getString(R.string.choose_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("会计从业资格android客户端"));
	}

	@Test
	public void communicatePageOfTheUserIsServed() throws Exception {
		loginTester();
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_more);
		Activity communicate = host.click(R.id.tv_setting_communicate).current();
		assertTrue(communicate instanceof CommunicateActivity);

		// The loaded URL must equal the one initCommunicateUrl builds and carry the logged-in
		// user's token. The fetched page must also contain that user's name.
		String url = shadowOf((WebView) communicate.findViewById(R.id.wb_communicate)).getLastLoadedUrl();
		assertEquals(OnHandleHeaderParamsListenerImpl.initCommunicateUrl(), url);
		assertTrue(url.contains("token=" + User.getUser().getToken()));
		assertTrue(fetch(url).contains("测试员"));
	}

	@Test
	public void recommendTileLoadsTheRecommendPage() throws Exception {
		AppHost host = new AppHost().launch();
		Activity recommend = host.click(R.id.area_dashboard_recommend).current();
		assertTrue(recommend instanceof RecommendActivity);

		String url = shadowOf((WebView) recommend.findViewById(R.id.wb_recommend)).getLastLoadedUrl();
		// Expected form: the recommend base, then appid, source and hideHeader=1, in that order.
		assertEquals(Config.RECOMMEND_URI + "?appid=" + Config.APP_ID + "&source=" + Config.ORIGIN + "&hideHeader=1", url);
		assertTrue(fetch(url).contains("会计电算化题库"));
	}

	@Test
	public void updateAtTheSameVersionIsSilentAtHomeAndLatestFromMore() {
		AppHost host = new AppHost().launch();
		assertTrue(host.current() instanceof HomeActivity);
		// The server answers with the installed version, so the check at home shows neither an
		// offer nor a toast. Only the explicit check from More reports that the app is up to date.
		assertNull(offer());
		assertNull(ShadowToast.getTextOfLatestToast());

		Activity more = host.click(R.id.area_dashboard_more).current();
		host.click(R.id.tv_setting_update);
		assertNull(offer());
		assertEquals(more.getString(R.string.update_app_dlg_msg2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsOfferedAtHomeAndFromMoreAndDownloaded() {
		// Version 2 is newer than the installed 1, so launch shows the offer. The negative button
		// dismisses it without downloading.
		ExamServer.setLatestVersion(2, "2.0");
		AppHost host = new AppHost().launch();
		offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle();
		assertNull(offer());

		host.click(R.id.area_dashboard_more);
		host.click(R.id.tv_setting_update);
		offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper shows the progress dialog before it is read as the latest dialog.
		// The later settle lets the download finish, which closes that dialog and starts the
		// install intent.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(progress.findViewById(R.id.pb));
		host.settle();

		assertFalse(progress.isShowing());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(host.current() instanceof MoreActivity);
	}

	@Test
	public void aboutShowsTheVersionAndItsLeftButtonReturnsToMore() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_more);
		Activity about = host.click(R.id.tv_setting_about).current();
		assertTrue(about instanceof AboutActivity);
		// The version name is shown with a leading v.
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.txtContent_about)).getText().toString().contains("http://c.example/"));

		assertTrue(host.click(R.id.btn_header_left).current() instanceof MoreActivity);
	}

	@Test
	public void helpOpensTheGuidePagesAndBackReturnsToMore() {
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_more);
		Activity guide = host.click(R.id.tv_setting_help).current();
		assertTrue(guide instanceof GuideActivity);
		assertTrue(((ViewPager) guide.findViewById(R.id.guide_pager)).getAdapter().getCount() > 1);

		assertTrue(host.back().current() instanceof MoreActivity);
	}

	@Test
	public void guideScreenClosesOrOpensHomeWhenStartedFromLoad() {
		AppHost host = new AppHost().launch();
		Activity home = host.current();
		home.startActivity(new Intent(home, GuideActivity.class));
		host.settle();
		ViewPager pager = (ViewPager) host.current().findViewById(R.id.guide_pager);
		// Moving to the second-to-last page makes the pager lay out the last page as a child. The
		// child with a click listener is taken as that last page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 2);
		host.settle();
		View lastPage = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				lastPage = pager.getChildAt(i);
			}
		}
		// When not started from load, the last page's click closes the guide, so the same home
		// instance is on top again.
		lastPage.performClick();
		host.settle();
		assertSame(home, host.current());

		// With from_load set, back leaves the guide by opening a new HomeActivity. That is why the
		// screen on top is a different instance.
		home.startActivity(new Intent(home, GuideActivity.class).putExtra("from_load", true));
		host.settle();
		host.current().onBackPressed();
		host.settle();
		assertTrue(host.current() instanceof HomeActivity);
		assertNotSame(home, host.current());
	}

	@Test
	public void guestSeesLoginAndNoCommunicateRow() {
		AppHost host = new AppHost().launch();
		Activity more = host.click(R.id.area_dashboard_more).current();
		// For a guest, the communicate row and the line below it are gone, and the logout button
		// reads as login.
		assertEquals(View.GONE, more.findViewById(R.id.tv_setting_communicate).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.listitem_line).getVisibility());
		assertEquals(more.getString(R.string.txt_btn_login), ((TextView) more.findViewById(R.id.btn_more_logout)).getText().toString());
	}

	/** A guide seen in an earlier version shows again once after the new version starts, then no more. */
	@Test
	public void guideShowsOnceAgainOnANewVersion() {
		// The paper-list guide is marked seen before launch, yet the test expects it on the first
		// visit. Tapping its element closes it, and a second visit shows none.
		GuideInfo.PaperList.changShow(true);
		loginTester();
		AppHost host = new AppHost().launch();

		Activity papers = host.click(R.id.area_dashboard_exam).current();
		assertTrue(papers instanceof PaperInfosActivity);
		guide(papers).getView().findViewById(R.id.iv_guide_element).performClick();
		host.settle();
		assertNull(guide(papers));
		papers.onBackPressed();
		host.settle();

		papers = host.click(R.id.area_dashboard_exam).current();
		assertTrue(papers instanceof PaperInfosActivity);
		assertNull(guide(papers));
	}

	@Test
	public void eachGuideKeepsItsOwnSeenFlag() {
		// Marking one guide seen turns off shouldShow for that guide only. The loop checks every
		// other guide still reports true.
		GuideInfo.PaperPracticePrepare.changShow(true);
		assertFalse(GuideInfo.PaperPracticePrepare.shouldShow());
		for (GuideInfo info : GuideInfo.values()) {
			assertEquals(info != GuideInfo.PaperPracticePrepare, info.shouldShow());
		}
	}
}
