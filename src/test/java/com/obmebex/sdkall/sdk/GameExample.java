/*
 * Plays the game's side under Robolectric. It opens the login screen through
 * LoginActivityImpl.start, prints the view tree, and presses back. It then prints the message the
 * game's Handler receives and whether the screen is finishing. Nothing is asserted; the output is
 * there to be read.
 */
package com.obmebex.sdkall.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.impl.LoginActivityImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's part: open the login screen, look at it, leave it with the back key and print what
 * the game's Handler gets. Run with
 * mvn -B -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() {
		Application app = RuntimeEnvironment.getApplication();
		Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				System.out.println("game got: what=" + msg.what + " " + msg.obj);
			}
		};
		// Under Robolectric, start only records an Intent; the next line takes that Intent and
		// builds the Activity through create, start and resume.
		LoginActivityImpl.start(app, handler, 1);

		Intent intent = shadowOf(app).getNextStartedActivity();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		System.out.println("the screen shows:");
		print(activity.findViewById(android.R.id.content), "  ");

		System.out.println("back key");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idling the main looper delivers the pending message, which makes the Handler print its
		// line.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen closed: " + activity.isFinishing());
	}

	private static void print(View view, String indent) {
		// Buttons and EditTexts are TextViews too, so they print here with their text and hint;
		// views that are neither, such as ImageViews, print nothing.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
					+ (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : ""));
		} else if (view instanceof ViewGroup) {
			// Framework containers are walked but not named, so only SDK layouts such as
			// LoginLayout appear as headings.
			if (!view.getClass().getName().startsWith("android.")) {
				System.out.println(indent + view.getClass().getSimpleName());
			}
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
