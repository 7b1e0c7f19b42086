/*
 * Builds the login page in code. It has an exit button, then a rounded account row with an icon, a
 * field and a drop-down arrow, then a password row with a clear view, then a row of register and
 * login buttons. Sizes are dp values converted for the screen, and images are BitmapCache assets.
 * setmButtoClickListener hands one listener to the exit, register, login and arrow views, which
 * the caller tells apart by id. The static builders are package-private, so RegistLayout builds
 * its rows and buttons the same way.
 */
package com.obmebex.sdkall.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.impl.LoginActivityImpl;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

/**
 * The login page: the account row with the account popup's arrow, the password with its delete
 * view, and the log in, register and exit buttons. LoginActivityImpl tells the buttons apart by
 * their ids.
 */
public class LoginLayout extends LinearLayout {

	/**
	 * These are the ids the shared click listener switches on; the exit button takes
	 * LoginActivityImpl.ID_LOGIN_EXIT instead, so all of these values must stay distinct.
	 */
	public static final int ID_STARTLOGIN = 101;
	public static final int ID_DOWN = 103;
	public static final int ID_TOREGET = 104;

	public LinearLayout layoutAccount;
	public ImageView image_user;
	public ImageView idownView;
	public EditText editAccount;
	public EditText editPwd;
	public TextView delPassword;
	private Button btnExit;
	private Button btnToRegist;
	private Button btnLogin;

	public LoginLayout(Activity activity) {
		super(activity);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		// 20dp serves as the outer padding, its half pads the arrow and clear views, and it is the
		// gap between the bottom buttons; at density 2.0 that is 40px with 20px halves.
		int padding = DimensionUtil.dip2px(activity, 20);
		setPadding(padding, padding, padding, padding);

		btnExit = newButton(activity, LoginActivityImpl.ID_LOGIN_EXIT, "返回", 0xFF757575, 0xFF9E9E9E);
		addView(btnExit, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 账号
		layoutAccount = newRow(activity);
		addView(layoutAccount, rowParams(activity));
		image_user = new ImageView(activity);
		image_user.setBackgroundDrawable(BitmapCache.SampleViewUtil.getCorner(0xFF3F8FD2, 0, GradientDrawable.OVAL));
		int icon = DimensionUtil.dip2px(activity, 24);
		// A 24dp square; the radius 0 passed above makes no difference to an oval.
		layoutAccount.addView(image_user, icon, icon);
		editAccount = newEditText(activity, "请输入账号", false);
		// Width 0 with weight 1 lets the field take whatever width the icon and arrow leave.
		layoutAccount.addView(editAccount, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		idownView = new ImageView(activity);
		idownView.setId(ID_DOWN);
		// Null when the asset is absent, which leaves the arrow blank but still clickable.
		idownView.setImageDrawable(BitmapCache.getInstance().getDrawable(activity, "money_pull_down1.png"));
		idownView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
		layoutAccount.addView(idownView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 密码
		LinearLayout layoutPwd = newRow(activity);
		addView(layoutPwd, rowParams(activity));
		editPwd = newEditText(activity, "请输入密码", true);
		layoutPwd.addView(editPwd, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		delPassword = new TextView(activity);
		delPassword.setText("清除");
		delPassword.setTextColor(0xFF757575);
		delPassword.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
		// Starts hidden; this class never shows it, and its own click only empties the password
		// field.
		delPassword.setVisibility(View.GONE);
		delPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editPwd.setText("");
			}
		});
		layoutPwd.addView(delPassword, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout buttons = new LinearLayout(activity);
		addView(buttons, rowParams(activity));
		btnToRegist = newButton(activity, ID_TOREGET, "注册账号", 0xFFD06F00, 0xFFFF8A00);
		// Both buttons get weight 1 on width 0, so they split the row equally, apart from the
		// login button's left margin.
		buttons.addView(btnToRegist, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		btnLogin = newButton(activity, ID_STARTLOGIN, "登录", 0xFF5A8A00, 0xFF7CB600);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		llp.leftMargin = padding;
		buttons.addView(btnLogin, llp);
	}

	/**
	 * delPassword is left out because it has its own listener.
	 */
	public void setmButtoClickListener(OnClickListener listener) {
		btnExit.setOnClickListener(listener);
		btnToRegist.setOnClickListener(listener);
		btnLogin.setOnClickListener(listener);
		idownView.setOnClickListener(listener);
	}

	public String getUserAccount() {
		// The account is trimmed but the password is not, so spaces around a password are kept.
		return editAccount.getText().toString().trim();
	}

	public String getPassword() {
		return editPwd.getText().toString();
	}

	public void setEditAccount(String account) {
		editAccount.setText(account);
	}

	public void setEditPwd(String password) {
		editPwd.setText(password);
	}

	static LinearLayout newRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundDrawable(BitmapCache.getInstance().getNinePatchDrawable(context, "num_pas_back.9.png"));
		return row;
	}

	static LinearLayout.LayoutParams rowParams(Context context) {
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = DimensionUtil.dip2px(context, 15);
		return llp;
	}

	static EditText newEditText(Context context, String hint, boolean isPassword) {
		EditText editText = new EditText(context);
		editText.setHint(hint);
		editText.setTextColor(Color.BLACK);
		editText.setSingleLine();
		// Removing the field's own background lets the row's nine-patch act as the frame.
		editText.setBackgroundDrawable(null);
		if (isPassword) {
			// Only password fields mask their input; other fields keep the default input type.
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		return editText;
	}

	/**
	 * A button in the normal colour that darkens while pressed.
	 */
	static Button newButton(Context context, int id, String text, int pressedColor, int normalColor) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		// The corner radius is 7dp, which getGradientCornerListDrawable converts for the screen.
		button.setBackgroundDrawable(BitmapCache.getGradientCornerListDrawable(context, pressedColor, normalColor, 7));
		return button;
	}
}
