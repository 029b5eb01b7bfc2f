/*
 * Robolectric tests for the contact and about screens. Each test starts from a freshly installed
 * database and seeds a registration row with a chosen ServiceAdvisorNo. It then clicks a button
 * and checks which intent was started, or which toast appeared when none was.
 */
package com.obnotec.scorpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@Before
	public void setUp() throws Exception {
		Fixtures.installDatabase();
	}

	@Test
	public void callAndTextDialTheStoredServiceAdvisor() {
		SQLiteDatabase db = Fixtures.db();
		// The number goes in as an integer literal and is read back as the string 9822334455, so
		// both URIs carry those digits.
		db.execSQL("insert into tblCustomerRegistration(Model, Variant, ServiceAdvisorNo) values ('SCORPIO', 'S10', 9822334455)");
		db.close();
		ContactActivity contact = Robolectric.setupActivity(ContactActivity.class);
		contact.findViewById(R.id.call).performClick();
		// getNextStartedActivity pops intents in order, so the first click's intent is read before
		// the second click.
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:9822334455", dial.getDataString());
		contact.findViewById(R.id.sms).performClick();
		Intent text = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, text.getAction());
		assertEquals("smsto:9822334455", text.getDataString());
	}

	@Test
	public void withoutANumberNothingIsStarted() {
		SQLiteDatabase db = Fixtures.db();
		// A stored 0 is what contact treats as unregistered, so the call button only raises the
		// toast.
		db.execSQL("insert into tblCustomerRegistration(Model, Variant, ServiceAdvisorNo) values ('SCORPIO', 'S10', 0)");
		db.close();
		ContactActivity contact = Robolectric.setupActivity(ContactActivity.class);
		contact.findViewById(R.id.call).performClick();
		assertEquals("No service advisor number is registered", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(contact).getNextStartedActivity());
	}

	@Test
	public void aboutShowsTheAppAndWhatItDoes() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		ArrayList<View> found = new ArrayList<View>();
		// Exactly one view carries the about header text, showing that the about layout is the
		// content.
		about.getWindow().getDecorView().findViewsWithText(found, about.getString(R.string.aboutUsHeader),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}
}
