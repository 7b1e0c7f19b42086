/*
 * Builds the register page with LoginLayout's row and button builders: a back button, account and
 * password rows, the agreement box and a full-width register button. setMbtnListener sends both
 * buttons' clicks to one listener, which tells them apart by ID_REGIST and ID_BACK. The box writes
 * its state to preferences on every change.
 */
package com.obmebex.sdkall.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;

/**
 * The register page: account, password, the service agreement box and the register and back
 * buttons. The box's state is kept as "isReadService" in the preferences file "service", where
 * the register click reads it.
 */
public class RegistLayout extends LinearLayout {

	public static final int ID_REGIST = 121;
	public static final int ID_BACK = 123;

	public EditText editAccount;
	public EditText editPwd;
	public CheckBox checkService;
	private Button btnBack;
	private Button btnRegist;

	public RegistLayout(final Activity activity) {
		super(activity);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = DimensionUtil.dip2px(activity, 20);
		setPadding(padding, padding, padding, padding);

		btnBack = LoginLayout.newButton(activity, ID_BACK, "返回", 0xFF757575, 0xFF9E9E9E);
		addView(btnBack, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		editAccount = LoginLayout.newEditText(activity, "请输入账号", false);
		LinearLayout row = LoginLayout.newRow(activity);
		row.addView(editAccount, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(row, LoginLayout.rowParams(activity));

		// Made with isPassword false, so the password shows as plain text.
		editPwd = LoginLayout.newEditText(activity, "请输入密码", false);
		row = LoginLayout.newRow(activity);
		row.addView(editPwd, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(row, LoginLayout.rowParams(activity));

		checkService = new CheckBox(activity);
		checkService.setText("我已阅读并同意用户服务协议");
		checkService.setTextColor(Color.BLACK);
		// The state is read before the listener is attached, so restoring it writes nothing back;
		// an unset key reads as false.
		checkService.setChecked(SharedPreferencesUtils.getBoolean(activity, "service", "isReadService"));
		checkService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each change is committed at once, so the box's state carries over to the next
				// time this page is built.
				SharedPreferencesUtils.setBoolean(activity, "service", "isReadService", isChecked);
			}
		});
		addView(checkService, LoginLayout.rowParams(activity));

		btnRegist = LoginLayout.newButton(activity, ID_REGIST, "注册", 0xFF5A8A00, 0xFF7CB600);
		addView(btnRegist, LoginLayout.rowParams(activity));
	}

	/**
	 * The box is not included here; its own listener handles it.
	 */
	public void setMbtnListener(OnClickListener listener) {
		btnBack.setOnClickListener(listener);
		btnRegist.setOnClickListener(listener);
	}

	public String getUserAccount() {
		// As in LoginLayout, only the account is trimmed.
		return editAccount.getText().toString().trim();
	}

	public String getPassword() {
		return editPwd.getText().toString();
	}
}
