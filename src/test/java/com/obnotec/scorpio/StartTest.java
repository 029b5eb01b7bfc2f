/*
 * Checks that the splash screen copies a non-empty Scorpio.db into the database path. It also
 * checks that, after its delay, the splash opens ScorpioOptions with the Splash extra set to true
 * and finishes itself.
 */
package com.obnotec.scorpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashCopiesTheDatabaseAndOpensTheHomeScreen() {
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		assertTrue(new File(splash.getDatabasePath("Scorpio.db").getPath()).length() > 0);
		// Idling three seconds lets the splash's delayed start run before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ScorpioOptions.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("Splash", false));
		assertTrue(splash.isFinishing());
	}
}
