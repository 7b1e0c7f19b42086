/*
 * A bare Dialog subclass that adds no content or behaviour of its own.
 */
package com.obmebex.sdkall.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Shown while the auto-login countdown runs.
 */
public class AutoLoginDialog extends Dialog {

	public AutoLoginDialog(Context context) {
		super(context);
	}
}
