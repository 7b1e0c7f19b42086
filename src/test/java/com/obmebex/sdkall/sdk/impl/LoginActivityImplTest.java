/*
 * Drives the login screen through its views under Robolectric and checks what the game's Handler
 * receives. It expects -2 on leaving, -1 after a login or registration, and nothing while input is
 * rejected. Each test opens the screen with open() and clicks controls by id in the current
 * layout. It then reads toasts, stored preferences and UserManager.currentUser. Network loss is
 * simulated by removing the active network before a click.
 */
package com.obmebex.sdkall.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.LoginActivity;
import com.obmebex.sdkall.sdk.LoginCallbackInfo;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.ui.LoginLayout;
import com.obmebex.sdkall.sdk.ui.RegistLayout;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.TSession;
import com.obmebex.sdkall.sdk.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityImplTest {

	/**
	 * The expected text of the no-network toast, compared exactly.
	 */
	private static final String NO_NETWORK = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";

	private Application app;
	private LoginActivity activity;
	/**
	 * Stays null until the Handler gets a message; a copy is kept because the Looper recycles the
	 * original after dispatch.
	 */
	private Message reported;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// currentUser is static, so it is cleared to keep one test's login from satisfying another
		// test's assertions.
		UserManager.currentUser = null;
	}

	private void open() {
		LoginActivityImpl.start(app, new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				reported = Message.obtain(msg);
			}
		}, 7);
		// setup() takes the Activity through create, start and resume, so the impl has built its
		// first screen.
		activity = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private View screen() {
		// The first child of the content frame is the layout the impl currently shows, LoginLayout
		// or RegistLayout.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private LoginLayout login() {
		return (LoginLayout) screen();
	}

	private void click(int id) {
		// Ids are looked up in the current screen only, so 101 or 121 work only while their page
		// is shown.
		screen().findViewById(id).performClick();
	}

	private void backKey() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private int statusReported() {
		// Idling delivers the pending message before its fields are read; if no message came,
		// reported is null and this line throws.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, reported.what);
		return ((LoginCallbackInfo) reported.obj).statusCode;
	}

	private void noNetwork() {
		// With no active network info, NetworkImpl.isNetworkConnected returns false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private void store(String account, String password) {
		// Stores the account straight into USERS_FILE under its name, which is where login and
		// TSession read it.
		new UserManager(app, null).saveDataToXML(UserManager.toJSON(account, password), account);
	}

	private void tryLogin(String account, String password, String toast) {
		login().setEditAccount(account);
		login().setEditPwd(password);
		click(101);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void startOpensTheLoginScreen() {
		open();
		Intent intent = activity.getIntent();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(7, intent.getIntExtra("what", 0));
		assertTrue(screen() instanceof LoginLayout);
	}

	@Test
	public void leavingReportsMinusTwoAndCloses() {
		open();
		backKey();
		assertEquals(-2, statusReported());
		assertTrue(activity.isFinishing());

		open();
		click(LoginActivityImpl.ID_LOGIN_EXIT);
		assertEquals(-2, statusReported());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginChecksItsInputThenLogsInAStoredAccount() {
		store("player1", "secret1");
		open();
		// The checks run in this order: empty account, empty password, password length, then the
		// stored match. An unknown name gets the same message as a wrong password.
		tryLogin("", "secret1", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02ba\ufffd");
		tryLogin("player1", "", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		tryLogin("player1", "abc", "密码不能少于6位且不能大于32位");
		tryLogin("player1", "secret2", "账号或密码错误");
		tryLogin("nobody1", "secret1", "账号或密码错误");
		assertNull(reported);

		login().setEditAccount("player1");
		login().setEditPwd("secret1");
		click(101);
		// The click itself sets currentUser, before the looper is idled to deliver -1.
		assertEquals("player1", UserManager.currentUser.getUsername());
		assertEquals(-1, statusReported());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginNeedsTheNetwork() {
		store("player1", "secret1");
		open();
		noNetwork();
		// Even a correct stored login is refused without a network.
		tryLogin("player1", "secret1", NO_NETWORK);
	}

	@Test
	public void toRegisterOpensANewLocalAccountAndBackReturns() {
		open();
		click(104);
		RegistLayout regist = (RegistLayout) screen();
		// The register page arrives prefilled with a generated name and password that pass
		// validation, yet nothing is stored until register is clicked.
		assertTrue(Utils.validUserName(regist.getUserAccount()).first);
		assertTrue(Utils.validPassWord(regist.getPassword()).first);
		assertNull(TSession.getInstance(app).getListAllSessions());

		click(123);
		assertTrue(screen() instanceof LoginLayout);
		click(104);
		// The back key on the register page returns to login rather than closing the screen.
		backKey();
		assertTrue(screen() instanceof LoginLayout);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void registerStopsOnEachCheckThenStoresTheAccount() {
		open();
		click(104);
		RegistLayout regist = (RegistLayout) screen();
		click(121);
		// With the generated fields valid and the agreement box unticked, this is the toast the
		// first click stops on.
		assertEquals("\ufffd\ube74\u0461\ufffd\ufffd\ufffd\ufffd\u042d\ufffd\ufffd", ShadowToast.getTextOfLatestToast());

		regist.checkService.performClick();
		// Once the box is ticked, a name that starts with a digit fails the account rule.
		regist.editAccount.setText("123456");
		click(121);
		assertEquals("请输入账号6-20字母或数字，并以字母开头", ShadowToast.getTextOfLatestToast());
		regist.editAccount.setText("hero01");
		regist.editPwd.setText("abc");
		click(121);
		assertEquals("密码不能少于6位且不能大于32位", ShadowToast.getTextOfLatestToast());
		assertNull(TSession.getInstance(app).getListAllSessions());
		assertFalse(activity.isFinishing());

		regist.editPwd.setText("secret9");
		click(121);
		// Only after every check passes is the account stored, remembered as current with auto
		// login on, declared under "userJson" and reported as -1.
		assertEquals("secret9", TSession.getInstance(app).getListAllSessions().get(0).password);
		assertEquals("hero01", SharedPreferencesUtils.getString(app, "other", "currentUserName"));
		assertTrue(SharedPreferencesUtils.getBoolean(app, "other", "auto"));
		assertTrue(SharedPreferencesUtils.getString(app, "user", "userJson").contains("hero01"));
		assertEquals("hero01", UserManager.currentUser.getUsername());
		assertEquals(-1, statusReported());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void registerNeedsTheNetwork() {
		open();
		click(104);
		((RegistLayout) screen()).checkService.performClick();
		noNetwork();
		click(121);
		assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
		assertNull(TSession.getInstance(app).getListAllSessions());
	}

	@Test
	public void accountPopupListsStoredAccountsAndFillsThePickedOne() {
		open();
		click(103);
		// With no stored accounts, the arrow opens no popup.
		assertNull(shadowOf(app).getLatestPopupWindow());

		store("player1", "secret1");
		store("player2", "secret2");
		click(103);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		assertEquals(2, list.getAdapter().getCount());
		// getAll gives no set order, so the test picks row 1 and derives its password from its
		// name, for example player2 to secret2.
		Session picked = (Session) list.getAdapter().getItem(1);
		assertEquals(picked.userAccount, ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		// Picking a row fills both fields and closes the popup.
		list.performItemClick(null, 1, 1);
		assertEquals(picked.userAccount, login().getUserAccount());
		assertEquals(picked.userAccount.replace("player", "secret"), login().getPassword());
		assertFalse(popup.isShowing());

		click(103);
		popup = shadowOf(app).getLatestPopupWindow();
		shadowOf(Looper.getMainLooper()).idle();
		popup.getContentView().requestFocus();
		// Any key pressed while the list has focus is expected to close the popup.
		popup.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(popup.isShowing());
	}

	@Test
	public void passwordDeleteViewFollowsTheTextAndFilterDropsSymbols() {
		open();
		LoginLayout login = login();
		login.editPwd.requestFocus();
		login.editPwd.append("a");
		login.editPwd.append("#");
		// The password field's filter drops "#" and keeps "a".
		assertEquals("a", login.getPassword());
		// The delete view shows while the focused password field has text, hides once the field is
		// cleared, and stays hidden when text is set while another field has focus.
		assertEquals(View.VISIBLE, login.delPassword.getVisibility());

		login.delPassword.performClick();
		assertEquals("", login.getPassword());
		assertEquals(View.GONE, login.delPassword.getVisibility());

		login.editAccount.requestFocus();
		login.setEditPwd("b");
		assertEquals(View.GONE, login.delPassword.getVisibility());
	}
}
