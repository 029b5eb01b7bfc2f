/*
 * Robolectric tests of the home screen activity ScorpioOptions. Each test first calls
 * Fixtures.installDatabase. It then builds the screen through home(), which sets the "Splash"
 * extra; the test that reads the first-run registration prompt passes true. One test clicks every
 * home icon and menu item and checks which activity each one starts. The other test presses each
 * button of the prompt and checks what follows. started() takes the next launch from the shadow's
 * queue, so the assertions must follow the same order as the clicks.
 */
package com.obnotec.scorpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.obnotec.scorpio.cluster.AirBagActivity;
import com.obnotec.scorpio.cluster.ClusterMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		Fixtures.installDatabase();
	}

	/**
	 * Creates, starts and resumes ScorpioOptions with an explicit intent whose boolean "Splash"
	 * extra is the given value.
	 */
	private static ScorpioOptions home(boolean splash) {
		return Robolectric.buildActivity(ScorpioOptions.class,
				new Intent(Fixtures.app(), ScorpioOptions.class).putExtra("Splash", splash)).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call reads the following
	 * launch. If nothing was started it returns null, and getComponent then throws
	 * NullPointerException.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeIconsAndMenusOpenTheirScreens() {
		ScorpioOptions home = home(false);
		home.findViewById(R.id.cluster).performClick();
		Intent cluster = shadowOf(home).getNextStartedActivity();
		assertEquals(ClusterMainActivity.class.getName(), cluster.getComponent().getClassName());
		// The variant travels to the cluster screen as the "CUSVAR" extra. "S10" is the same
		// variant the other test sees in the header as "Scorpio S10".
		assertEquals("S10", cluster.getStringExtra("CUSVAR"));
		// icons and screens are parallel arrays: clicking icons[i] must start screens[i], so the
		// two arrays have to be extended together.
		int[] icons = { R.id.fuel, R.id.service, R.id.myreminder, R.id.contact };
		Class<?>[] screens = { FuelActivity.class, ServiceActivity.class, ReminderActivity.class, ContactActivity.class };
		for (int i = 0; i < icons.length; i++) {
			home.findViewById(icons[i]).performClick();
			assertEquals(screens[i].getName(), started(home));
		}
		// The menu items are passed straight to onOptionsItemSelected as RoboMenuItem objects; no
		// menu is inflated.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.item1));
		assertEquals(AboutActivity.class.getName(), started(home));
		home.onOptionsItemSelected(new RoboMenuItem(R.id.item3));
		assertEquals(ScorpioRegistrationActivity.class.getName(), started(home));
		// item2 starts an intent in the HOME category and finishes the activity, which the next
		// assertion confirms.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.item2));
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(home.isFinishing());

		// The same menu ids are checked on a cluster page. There item5 returns to ScorpioOptions
		// and item3 opens registration.
		AirBagActivity page = Robolectric.setupActivity(AirBagActivity.class);
		page.onOptionsItemSelected(new RoboMenuItem(R.id.item5));
		assertEquals(ScorpioOptions.class.getName(), started(page));
		page.onOptionsItemSelected(new RoboMenuItem(R.id.item3));
		assertEquals(ScorpioRegistrationActivity.class.getName(), started(page));
	}

	@Test
	public void firstRunPromptOffersRegistrationNowOrLater() {
		ScorpioOptions home = home(true);
		assertEquals("Scorpio S10", ((TextView) home.findViewById(R.id.txtHeader)).getText().toString());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to register", shadowOf(prompt).getMessage().toString());
		// Idling the main looper runs whatever the click posted before the started activity is
		// read.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ScorpioRegistrationActivity.class.getName(), started(home));

		// A second home screen is built, so the latest dialog is now its prompt. Pressing its
		// negative button writes a registration row for Model 'SCORPIO' with Variant S10 and
		// Country India.
		home(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SQLiteDatabase db = Fixtures.db();
		Cursor row = db.rawQuery("select Variant, Country from tblCustomerRegistration where Model='SCORPIO'", null);
		assertTrue(row.moveToFirst());
		assertEquals("S10", row.getString(0));
		assertEquals("India", row.getString(1));
		row.close();
		db.close();
	}
}
