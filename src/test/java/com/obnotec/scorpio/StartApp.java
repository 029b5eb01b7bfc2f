/*
 * Starts the app the way a launcher would, by resolving the package's launch intent and building
 * that activity. It waits out the splash delay on the main looper, then builds whatever activity
 * the splash started, using the same intent. It prints the header text of that activity and, if a
 * dialog is showing, the dialog's message and button labels.
 */
package com.obnotec.scorpio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a launcher would, under Robolectric, and prints what the home screen shows.
 * Run by the README's start command only (its name is not one that the test run picks up).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The launch intent comes from the package manager, so the splash activity is found from
		// the manifest and not named in code.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obnotec.scorpio");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + splash.getClass().getSimpleName());
		// Three seconds of looper time lets the splash's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Opened " + home.getClass().getSimpleName());
		System.out.println("Header: " + ((TextView) home.findViewById(R.id.txtHeader)).getText());
		// This prints a dialog only if one is still showing after the home screen's setup.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		if (prompt != null && prompt.isShowing())
			System.out.println("Prompt: " + shadowOf(prompt).getMessage() + " [" + prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ "] [" + prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
	}
}
