/*
 * Runs a login and registration screen on behalf of a host Activity. The static start method
 * stores the caller's Handler and message code and launches LoginActivity; onCreate then moves
 * them into instance fields and shows the login layout. Layouts are kept on a stack: opening
 * registration pushes a layout, and Back or exit pops it. Popping the last layout, a finished
 * login or registration, or any activity result each post one Message holding the
 * LoginCallbackInfo to that Handler before the screen finishes.
 */
package com.obmebex.sdkall.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.LoginActivity;
import com.obmebex.sdkall.sdk.LoginCallbackInfo;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.adapter.PopupWinAdapter;
import com.obmebex.sdkall.sdk.common.executor.AsyncTaskExecInterface;
import com.obmebex.sdkall.sdk.dialog.AutoLoginDialog;
import com.obmebex.sdkall.sdk.entity.BindCheckPojo;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.Print;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.interfaces.IActivity;
import com.obmebex.sdkall.sdk.ui.LoginLayout;
import com.obmebex.sdkall.sdk.ui.RegistLayout;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.LogUtil;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.MyApplication;
import com.obmebex.sdkall.sdk.util.NetworkImpl;
import com.obmebex.sdkall.sdk.util.OtherManager;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.TSession;
import com.obmebex.sdkall.sdk.util.Utils;

import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

public class LoginActivityImpl implements IActivity, View.OnClickListener {

	/**
	 * Tag used for Logger output in this class.
	 */
	private static String CLASS_NAME = LoginActivityImpl.class.getSimpleName();
	
	/**
	 * Set by start and used by the register and login paths to build UserManager, so start must
	 * run before those clicks.
	 */
	public static Context mContext;

	public Activity mActivity;
	
	private View mCurrentView;

	/**
	 * The top of the stack is the layout currently set as the content view; the login layout stays
	 * at the bottom.
	 */
	private Stack<View> mViewStack = new Stack<View>();

	public PopupWindow pWindow;

	public LoginLayout loginLayout;

	public RegistLayout registLayout;

	private PopupWinAdapter adapter;

	public static final int ID_LOGIN_EXIT = 10001;

	private boolean showWindow = true;

	public String mUserAccount;

	public String mPassword;

	public BindCheckPojo bindCheckPojo;
	
	private AutoCountdown autoCountdown;
	
	/**
	 * Message code returned to the caller, read from the "what" extra with a default of 0.
	 */
	private int mWhatCallback;
		
	public AutoLoginDialog autoDialog;
	
	/**
	 * Holds the caller's Handler only between start and onCreate, because an Intent cannot carry a
	 * Handler.
	 */
	private static Handler mCallback;
	
	private Handler mHandlerCallBack;
	
	private AsyncTaskExecInterface mAsyncTaskExecInterface;
	
	/**
	 * Result object sent to the caller; its statusCode tells the caller how the screen ended.
	 */
	private LoginCallbackInfo lbi;
	
	public LoginActivityImpl(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The Handler and Context are kept in static fields for the new instance to pick up.
	 * FLAG_ACTIVITY_NEW_TASK is required when ctx is not an Activity.
	 */
	public static void start(Context ctx, Handler callback, int what) {
		mCallback = callback;

		mContext = ctx;

		Intent intent = new Intent();

		intent.putExtra("what", what);

		intent.addCategory(Intent.CATEGORY_HOME);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setClass(ctx, LoginActivity.class);

		ctx.startActivity(intent);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		MyApplication.getInstance().addActivity(mActivity);
		
		mWhatCallback = mActivity.getIntent().getIntExtra("what", 0);
		
		mHandlerCallBack = mCallback;
		
		// Clearing the static field leaves the Handler with this instance only, so a later start
		// has to supply its own.
		mCallback = null;
		
		lbi = new LoginCallbackInfo();
		
		// -2 is what the caller receives if the screen closes without onPostLogin, which changes
		// it to -1.
		lbi.statusCode = -2;
		
		loginLayout = new LoginLayout(mActivity);
		
		loginLayout.setmButtoClickListener(this);
		
		Utils.inputPswShowDelete(loginLayout.delPassword, loginLayout.editPwd);
		
		pushView2Stack(loginLayout);
	}

	@Override
	public void pushView2Stack(View newView) {

		// Stack.peek throws EmptyStackException on an empty stack, so the first push skips the
		// focus clear.
		if (mViewStack.size() > 0) {
			View peek = mViewStack.peek();

			peek.clearFocus();
		}

		mViewStack.push(newView);

		mCurrentView = newView;

		// setContentView replaces the whole content each time, so only the top layout is attached.
		mActivity.setContentView(mCurrentView);

		mCurrentView.requestFocus();
	}

	@Override
	public void popViewFromStack() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard is hidden first so it does not stay open over the layout shown next.
		if (imm.isActive() && mActivity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Only layouts above the bottom one are popped; with just the login layout left, Back
		// reports to the caller and closes the screen.
		if (mViewStack.size() > 1) {
			View prevView = mViewStack.pop();

			prevView.clearFocus();

			mCurrentView = mViewStack.peek();

			mActivity.setContentView(mCurrentView);

			mCurrentView.requestFocus();
		} else {

			sendCallbackInfo();

			mActivity.finish();
		}
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is consumed here so the view stack decides between going back a page and
			// finishing.
			popViewFromStack();

			return true;
		}

		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (imm.isActive() && mActivity.getCurrentFocus() != null) {
				Logger.d("loginActivityImpl", "onTouchEvent---------");

				imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
			}

		}

		// Every touch event is reported as handled, not only ACTION_DOWN.
		return true;
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	public void onWindowFocusChanged() {
		showWindow = true;
	}
	
	/**
	 * A timer that does nothing on each tick and, when time runs out, runs the given task through
	 * mAsyncTaskExecInterface.
	 */
	class AutoCountdown extends CountDownTimer {
		
		private AsyncTask<Void, ?, ?> task;
		
		private AutoLoginDialog dialog;
		
		public AutoCountdown(long millisInFuture, long countDownInterval,AsyncTask<Void, ?, ?> task ,AutoLoginDialog dialog) {
			super(millisInFuture, countDownInterval);
			this.task = task;
			this.dialog = dialog;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			mAsyncTaskExecInterface.execute(task, new Void[0]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// register
		case RegistLayout.ID_REGIST: {
			
			LogUtil.log("------- ID_REGIST ------");
			// Registration needs the boolean stored under "isReadService" in the "service"
			// preferences; without it a message is shown and nothing else happens.
			boolean isCheck = SharedPreferencesUtils.getBoolean(mActivity, "service", "isReadService");
			if(!isCheck){
				Toast.makeText(mActivity, "\ufffd\ube74\u0461\ufffd\ufffd\ufffd\ufffd\u042d\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (!NetworkImpl.isNetworkConnected(mActivity)) {
				Utils.toastInfo(mActivity, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"); 
				return;
			}

			// registLayout is only created by the ID_TOREGET case, so this button is reachable
			// only after the register page has been pushed.
			String account = registLayout.getUserAccount();

			String password = registLayout.getPassword();

			// Because of short-circuiting, the password is not checked once the account fails, so
			// the user sees one toast at a time.
			if (!checkRegisteAndAccount(account) || !checkPassword(password)) {
				return;
			}

			final UserManager manager = new UserManager(mContext, new Handler());

			// No request is sent here: the entered account and password become JSON, are parsed
			// into currentUser, then saved to XML, remembered as the last user name, flagged for
			// auto login and stored through UserDeclare.
			JSONObject rgeJson = UserManager.toJSON(account, password);

			User user = UserManager.currentUser = manager.parseJSON(rgeJson);

			manager.saveDataToXML(rgeJson, user.getUsername());
			
			OtherManager.rememberCurrentUserName(mContext, user.getUsername());
			
			OtherManager.setAuto(mContext, true);
			
			UserDeclare.setUser(user);
			
			UserDeclare.saveUserToSP(mContext, rgeJson);

			LogUtil.log("------- ID_REGIST ------end ");

			onPostLogin(true);

			break;
		}

		// switch to the register page
		case LoginLayout.ID_TOREGET: {
			
			LogUtil.log("------- ID_TOREGET ------");
			
			loginLayout.clearFocus();

			registLayout = new RegistLayout(mActivity);
			
			registLayout.setMbtnListener(this);
			//得到一个本地账号
			
			UserManager um = new UserManager(mActivity, new Handler());
			// quickLogin supplies a local account as JSON; it is parsed into currentUser and
			// prefilled in the register fields so the user can edit it before confirming.
			JSONObject rgeJson = um.quickLogin();
			Print.out("rgeJson---->>>>" + rgeJson);
			User user = UserManager.currentUser = um.parseJSON(rgeJson);
			Print.out("User---->>" + user.toString());
			//展示到界面上
			registLayout.editAccount.setText(user.getUsername());
			registLayout.editPwd.setText(user.getPassword());
			
			pushView2Stack(registLayout);

			break;
		}

		// start login
		case LoginLayout.ID_STARTLOGIN: {
			LogUtil.log("------- ID_STARTLOGIN ------");
			
			String username = loginLayout.getUserAccount();
			String password = loginLayout.getPassword();
			
			if (!checkAccountAndPwd(username, password)) {
				break;
			}

			UserManager manager = new UserManager(mContext, new Handler());

			// A null result means the login failed; the screen stays open for another try.
			JSONObject userJson = manager.login(username, password);
			Print.out("userJson---->>" + userJson);
			if (userJson == null) {
				toast("账号或密码错误");
				break;
			}
			// On success the parsed user becomes the shared currentUser before the screen reports
			// and closes.
			User user = UserManager.currentUser = manager.parseJSON(userJson);
			Print.out("User---->>" + user.toString());

			onPostLogin(true);

			break;
		}

		// open the account popup
		case LoginLayout.ID_DOWN: {
			showPopupwindow();

			break;
		}

		case 102: {
			if (TextUtils.isEmpty(loginLayout.getUserAccount())) {
				Toast.makeText(mContext, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02ba\ufffd", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!NetworkImpl.isNetworkConnected(mActivity)) {
				Utils.toastInfo(mActivity, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				return;
			}

			break;
		}

		// From the register page this returns to login; from the login page it closes the screen
		// and reports the -2 status.
		case RegistLayout.ID_BACK:
		case ID_LOGIN_EXIT: {

			popViewFromStack();

			break;
		}

		default:
			break;
		}

	}

	/**
	 * The popup width is the account row minus the user icon and the drop-down arrow; for example
	 * a row of 600 px, an icon of 80 px and an arrow of 60 px give 460 px. It is shifted right by
	 * the icon width plus 15 dp and up 2 px. If there are no saved sessions, no popup is shown.
	 */
	public void showPopupwindow() {

		ListView listView = new ListView(mActivity);
		
		if (getallaccount() != null) {
			
			adapter = new PopupWinAdapter(getallaccount(), this, loginLayout);
			
			listView.setAdapter(adapter);

			listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
			
			listView.setDivider(BitmapCache.getInstance().getDrawable(mActivity, "login_listview_divide.jpg"));
			
			listView.setOnItemClickListener(new Selectaccount(getallaccount()));
			
			pWindow = new PopupWindow(listView, loginLayout.layoutAccount.getWidth() - loginLayout.image_user.getWidth() - loginLayout.idownView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			
			pWindow.setOutsideTouchable(true);
			
			// On older platform versions, setOutsideTouchable only takes effect once a background
			// drawable is set.
			pWindow.setBackgroundDrawable(new BitmapDrawable());
			
			pWindow.showAsDropDown(loginLayout.layoutAccount, loginLayout.image_user.getWidth() + DimensionUtil.dip2px(mActivity, 15), -2);
			
			// Any key on the list, Back included, closes the popup and is consumed.
			listView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					dismissPopupWin();

					return true;
				}
			});

		}

	}

	/**
	 * The clicked position indexes into the list passed in, so that list must be in the same order
	 * as the adapter's list.
	 */
	class Selectaccount implements AdapterView.OnItemClickListener {

		List<Session> list;

		public Selectaccount(List<Session> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Session s = list.get(position);

			loginLayout.setEditAccount(s.userAccount);

			loginLayout.setEditPwd(s.password);

			dismissPopupWin();

		}
	}

	public void dismissPopupWin() {
		if (pWindow != null && pWindow.isShowing()) {
			// Focus is dropped before dismissing so the popup releases key input.
			pWindow.setFocusable(false);
			pWindow.dismiss();
		}
		showWindow = true;
	}

	/**
	 * Saved sessions come from TSession and may be null, which showPopupwindow checks.
	 */
	public List<Session> getallaccount() {

		return TSession.getInstance(mActivity).getListAllSessions();
	}

	

	/**
	 * Checks run in order: empty account, empty password, the rule in Utils.validPassWord, then
	 * network. The first failure shows its toast and returns false.
	 */
	public boolean checkAccountAndPwd(String username, String password) {

		if (username == null || username.length() == 0) {
			toast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02ba\ufffd");
			return false;
		}

		if (password == null || password.length() == 0) {
			toast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return false;
		}

		Pair<Boolean, String> resultPW = Utils.validPassWord(password);

		if (!resultPW.first) {
			toast(resultPW.second);
			return false;
		}

		if (!NetworkImpl.isNetworkConnected(mActivity)) {
			toast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return false;
		}

		return true;
	}

	/**
	 * After Utils.validUserName passes, names that are only digits once trimmed are rejected;
	 * "12345" fails while "a12345" passes.
	 */
	public boolean checkRegisteAndAccount(String username) {

		Pair<Boolean, String> resultUser = Utils.validUserName(username);

		if (!resultUser.first) {
			toast(resultUser.second);
			return false;
		}

		if (username.trim().matches("^[0-9]+$")) {
			toast("\ufffd\u02ba\u0172\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return false;
		}

		return true;
	}

	public boolean checkPassword(String password) {
		Pair<Boolean, String> resultPW = Utils.validPassWord(password);
		if (!resultPW.first) {
			toast(resultPW.second);
			return false;
		}
		return true;
	}

	private void toast(String info) {
		Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
	}

	public void hideDialog() {
		// Only a dialog that is showing is cancelled; a null dialog is ignored.
		if (autoDialog != null && autoDialog.isShowing()) {
			autoDialog.cancel();
		}
	}

	private void showDialog() {
		if (autoDialog != null) {
			autoDialog.show();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from a child activity, whatever its code, reports the current status and
		// closes this screen.
		Logger.d(CLASS_NAME, "resultCode------------->" + resultCode);
		sendCallbackInfo();
		mActivity.finish();
	}
	
	/**
	 * Reports the login to the caller and closes the screen.
	 */
	public void onPostLogin(boolean isLogin) {
		// -1 replaces the -2 set in onCreate; only the register and login success paths call this
		// method.
		lbi.statusCode = -1;
		sendCallbackInfo();
		mActivity.finish();
	}
	
	/**
	 * 发送授权回调信息
	 */
	private void sendCallbackInfo() {
		// Nothing is sent if the caller gave no Handler. what carries the caller's own code so it
		// can match the reply to its request.
		if (lbi != null && mHandlerCallBack != null) {
			Message message = Message.obtain();
			message.obj = lbi;
			message.what = mWhatCallback;
			Logger.d(CLASS_NAME, "lbi---->" + lbi);
			mHandlerCallBack.sendMessage(message);
		}
	}

	@Override
	public Activity getActivity() {
		return mActivity;
	}
}
