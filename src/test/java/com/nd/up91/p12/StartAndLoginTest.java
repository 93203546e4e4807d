/*
 * Drives the app from launch with an AppHost and checks which activities were started, the user
 * state and the toasts shown. setUp starts and resets the exam server and turns the current user
 * into a guest, so a login or a registered account from one test does not carry into the next. The
 * static helpers write preferences and a saved user, and they are called before launch() so the
 * start path finds that data already in place. Network loss is set up through the
 * ConnectivityManager shadow, and the alarm dialog is reached through the support fragment manager
 * of the current activity.
 */
package com.nd.up91.p12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.nd.up91.view.LoginActivity;
import com.nd.up91.view.MoreActivity;
import com.nd.up91.view.NetStateAlarmDlgFragment;
import com.nd.up91.view.RegisterActivity;
import com.nd.up91.view.helper.VersionChecker;
import com.nd.up91.view.home.HomeActivity;
import com.nd.up91.view.widget.CustomEditText;
import com.up91.android.domain.Course;
import com.up91.android.domain.User;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.stub.server.ExamServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * From the launcher: the start (first run, later runs, saved user, no network), logging in,
 * registering, and logging out and in again from More, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	@Before
	public void setUp() {
		ExamServer.start();
		// Resetting after start brings back the seeded accounts, so "newbie" from the registration
		// test does not exist when another test runs.
		ExamServer.reset();
		// This replaces any user left logged in by an earlier test, so the User.isGuest assertions
		// start from a guest.
		User.generateGuestUser();
	}

	/** Marks the installed version as already started once, so the splash goes on to LoadLoginActivity. */
	private static void startedBefore() {
		// The key and the file match what firstStartShowsSplashThenHomeAndStoresVersion reads back
		// after a first launch, so this fakes exactly what a first run leaves behind.
		new SPrefHelper(RuntimeEnvironment.getApplication(), "app_info").put("Version", VersionChecker.getCurrVersion());
	}

	/** The course picked on an earlier run (with none, home opens its course drawer first). */
	private static void coursePicked() {
		Course.saveCurrentCourse(1, "会计从业资格", "省会计资格评价中心");
	}

	/** The user saved by a login on an earlier run, with savedPassword as the stored password. */
	private static void savedLogin(String account, String savedPassword) {
		coursePicked();
		// The login uses the server's right password so that a real user object is saved. The put
		// comes after save, so the user_info file holds savedPassword under password whatever save
		// wrote there. With "changed", the auto-login at launch fails.
		User.login(account, "123456").save(RuntimeEnvironment.getApplication());
		new SPrefHelper(RuntimeEnvironment.getApplication(), "user_info").put("password", savedPassword);
	}

	private static EditText field(Activity activity, int id) {
		// Login and register inputs are CustomEditText wrappers, and the inner EditText holds the
		// text. The cast throws ClassCastException if the id names some other view.
		return ((CustomEditText) activity.findViewById(id)).getEditText();
	}

	private static void logIn(AppHost host, String account, String password) {
		field(host.current(), R.id.login_input_username).setText(account);
		field(host.current(), R.id.login_input_password).setText(password);
		// After a successful login, host.current() is the next screen, and callers assert on that
		// screen.
		host.click(R.id.login_btn_login);
	}

	/** A later start as a guest, then More's button, which opens the login screen for a guest. */
	private static AppHost loginScreenFromMore() {
		startedBefore();
		coursePicked();
		AppHost host = new AppHost().launch();
		host.click(R.id.area_dashboard_more);
		// For a guest, More's logout button leads to the login screen. The assertion below fails
		// here, not later on a confusing cast, if it leads somewhere else.
		host.click(R.id.btn_more_logout);
		assertTrue(host.current() instanceof LoginActivity);
		return host;
	}

	private static NetworkInfo noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept before it is cleared so the caller can restore it.
		// noNetworkAlarmRetriesOnceTheNetworkIsBack passes this value back to the shadow.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		return network;
	}

	private static DialogFragment netAlarm(AppHost host) {
		// This takes fragment 0 on the assumption that the alarm is the only fragment added. The
		// cast fails if that fragment is not a DialogFragment.
		return (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments().get(0);
	}

	@Test
	public void firstStartShowsSplashThenHomeAndStoresVersion() {
		AppHost host = new AppHost().launch();

		// With no Version stored, the splash goes straight to home and skips LoadLoginActivity.
		// The launch then stores the version, so the next start takes the other path.
		assertEquals(Arrays.asList("SplashActivity", "HomeActivity"), host.chain);
		assertTrue(User.isGuest());
		assertEquals(VersionChecker.getCurrVersion(),
				new SPrefHelper(RuntimeEnvironment.getApplication(), "app_info").getInt("Version"));
	}

	@Test
	public void laterStartGoesThroughLoadLoginAsGuest() {
		startedBefore();
		AppHost host = new AppHost().launch();

		assertEquals(Arrays.asList("SplashActivity", "LoadLoginActivity", "HomeActivity"), host.chain);
		assertTrue(User.isGuest());
	}

	@Test
	public void anUnreadableSavedUserStillGoesThroughLoadLoginAsGuest() {
		startedBefore();
		// An int stored under username, where a string is expected, makes the saved user
		// unreadable. The start must still end on home with a guest.
		new SPrefHelper(RuntimeEnvironment.getApplication(), "user_info").put("username", 7);
		AppHost host = new AppHost().launch();

		assertEquals(Arrays.asList("SplashActivity", "LoadLoginActivity", "HomeActivity"), host.chain);
		assertTrue(User.isGuest());
	}

	@Test
	public void failedAutoLoginOpensLoginWithTheAccount() {
		startedBefore();
		savedLogin("tester", "changed");
		AppHost host = new AppHost().launch();

		// The saved password differs from the server's, so the auto-login fails with the server's
		// message. The login screen then opens with the saved account filled in.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("tester", field(host.current(), R.id.login_input_username).getText().toString());
		logIn(host, "tester", "123456");
		assertTrue(host.current() instanceof HomeActivity);
		assertEquals("tester", User.getUser().getUserName());
	}

	@Test
	public void noNetworkAlarmRetriesOnceTheNetworkIsBack() {
		NetworkInfo network = noNetwork();
		AppHost host = new AppHost().launch();
		DialogFragment alarm = netAlarm(host);
		assertTrue(alarm instanceof NetStateAlarmDlgFragment);

		alarm.getDialog().findViewById(R.id.btn_dlg_login).performClick();
		host.settle();
		// While the network is still gone, the retry button leaves the alarm showing.
		assertTrue(alarm.getDialog().isShowing());

		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		// With the saved network info restored, the same button now gets past the alarm to home.
		alarm.getDialog().findViewById(R.id.btn_dlg_login).performClick();
		host.settle();
		assertTrue(host.current() instanceof HomeActivity);
	}

	@Test
	public void noNetworkAlarmCancelClosesTheApp() {
		noNetwork();
		AppHost host = new AppHost().launch();

		netAlarm(host).getDialog().findViewById(R.id.btn_dlg_cancel).performClick();
		host.settle();
		// Cancel closes the app, so no activity is left current.
		assertNull(host.current());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndKeepsAccount() {
		AppHost host = loginScreenFromMore();
		Activity login = host.current();

		logIn(host, "tester", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// assertSame shows that no new screen was started and the same login activity is still on
		// top.
		assertSame(login, host.current());
		assertEquals("tester", field(login, R.id.login_input_username).getText().toString());
		assertTrue(User.isGuest());
	}

	@Test
	public void loginScreenChecksAccountAndPasswordBeforeLoggingIn() {
		AppHost host = loginScreenFromMore();
		// This counts the activities started so far. Neither failed check below may add one.
		int started = host.chain.size();

		logIn(host, "", "123456");
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		logIn(host, "tester", "12345");
		// This text is not the one ViewRulesTest expects from Validator.getResult for a
		// five-character password.
		assertEquals("密码长度应大于六位", ShadowToast.getTextOfLatestToast());
		assertEquals(started, host.chain.size());
	}

	@Test
	public void registrationCreatesAndLogsInTheNewUser() {
		AppHost host = loginScreenFromMore();
		// The right header button of the login screen opens registration.
		host.click(R.id.tv_header_right);
		assertTrue(host.current() instanceof RegisterActivity);

		field(host.current(), R.id.register_input_username).setText("newbie");
		field(host.current(), R.id.register_input_password).setText("abcdef");
		field(host.current(), R.id.register_input_nickname).setText("新人");
		host.click(R.id.register_btn_register);
		// The success toast ends with the new account name.
		assertEquals("注册成功!您的帐号为：newbie", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof HomeActivity);
		assertFalse(User.isGuest());
		assertEquals("newbie", User.getUser().getUserName());
	}

	@Test
	public void logoutFromMoreOpensLoginAndLogsInAgain() {
		startedBefore();
		savedLogin("tester", "123456");
		AppHost host = new AppHost().launch();
		assertEquals("tester", User.getUser().getUserName());
		host.click(R.id.area_dashboard_more);
		assertTrue(host.current() instanceof MoreActivity);

		host.click(R.id.btn_more_logout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		host.settle();
		assertTrue(host.current() instanceof LoginActivity);
		assertTrue(User.isGuest());
		// The logout is recorded, and the login screen is still filled in with the former user's
		// account.
		assertTrue(User.UserInfo.isLogout(host.current()));
		assertEquals("tester", field(host.current(), R.id.login_input_username).getText().toString());

		logIn(host, "tester", "123456");
		assertTrue(host.current() instanceof HomeActivity);
		assertEquals("tester", User.getUser().getUserName());
		// After logging in again, the course picked before logout is still valid for the user.
		assertTrue(User.getUser().isCurCourseValid());
	}
}
