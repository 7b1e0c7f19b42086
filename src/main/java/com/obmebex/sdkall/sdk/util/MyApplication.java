/*
 * Lazily creates one shared instance that holds a list of activities; this class only appends, so
 * an added activity stays referenced.
 */
package com.obmebex.sdkall.sdk.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the SDK's open activities.
 */
public class MyApplication {

	private static MyApplication instance;

	private List<Activity> mActivities = new LinkedList<Activity>();

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}
}
