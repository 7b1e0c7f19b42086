/*
 * Declares the callbacks a hosting Activity forwards to the screen it runs, a push and a pop for
 * the views that screen shows, and access to the host Activity.
 */
package com.obmebex.sdkall.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The callbacks that an Activity hands to the screen it hosts, plus the screen's view stack.
 */
public interface IActivity {

	void pushView2Stack(View newView);

	void popViewFromStack();

	void onCreate(Bundle savedInstanceState);

	void onDestroy();

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);

	void onNewIntent(Intent intent);

	void onPause();

	void onResume();

	Activity getActivity();
}
