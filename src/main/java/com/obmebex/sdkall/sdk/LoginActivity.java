/*
 * Hosts one LoginActivityImpl, made in onCreate, and passes it every lifecycle, key, touch,
 * new-intent, result and focus callback. The framework's own work runs first, except in onDestroy,
 * where the impl cleans up before the Activity is torn down. Every forward assumes onCreate has
 * already set mImpl.
 */
package com.obmebex.sdkall.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obmebex.sdkall.sdk.impl.LoginActivityImpl;

/**
 * The Activity that LoginActivityImpl.start() opens. It only hosts the impl and hands it every
 * callback.
 */
public class LoginActivity extends Activity {

	private LoginActivityImpl mImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImpl = new LoginActivityImpl(this);
		mImpl.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The impl sees the key first; Activity's default handling runs only for a key the impl
		// does not consume.
		return mImpl.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go only to the impl; Activity's own onTouchEvent is never consulted.
		return mImpl.onTouchEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mImpl.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mImpl.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImpl.onResume();
	}

	@Override
	protected void onDestroy() {
		mImpl.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mImpl.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mImpl.onWindowFocusChanged();
	}
}
