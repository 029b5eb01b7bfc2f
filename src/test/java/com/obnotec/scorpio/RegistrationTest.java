/*
 * Robolectric tests of ScorpioRegistrationActivity. Submitting the form writes the single
 * tblCustomerRegistration row and sets the "firstrun" preference to false. It also returns to the
 * home screen with FLAG_ACTIVITY_CLEAR_TOP and sets or cancels the PUC and insurance alarms
 * according to the ticked check boxes. open() starts the screen and stores it in the screen field,
 * which the helpers use for typing, reading and picking dates. Tests reopen the screen to submit
 * again against the row that is already saved.
 */
package com.obnotec.scorpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/**
	 * Assigned again by every open(), so the helpers always act on the screen opened last.
	 */
	private ScorpioRegistrationActivity screen;

	@Before
	public void setUp() throws Exception {
		Fixtures.installDatabase();
	}

	private void open() {
		screen = Robolectric.setupActivity(ScorpioRegistrationActivity.class);
	}

	private void type(int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private String shown(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * field is the date text view that opens the picker when clicked, and month is zero-based. The
	 * picked date is shown as dd/MM/yyyy and saved as yyyyMMdd, for example "15/03/2027" and
	 * "20270315".
	 */
	private void pick(int field, int year, int month, int day) {
		screen.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The tests read columns by position: 0 Variant, 3 RegNo, 5 PUCExpiry, 6 InsuranceExpiry, 7
	 * NextServiceDate and 8 NextServiceKM.
	 */
	private static Cursor registration(SQLiteDatabase db) {
		return db.rawQuery("select Variant, VIN, Currentkms, RegNo, ServiceAdvisorNo, PUCExpiry, InsuranceExpiry, "
				+ "NextServiceDate, NextServiceKM from tblCustomerRegistration", null);
	}

	@Test
	public void savingANewRegistrationStoresItEndsTheFirstRunAndSetsBothReminders() {
		open();
		((Spinner) screen.findViewById(R.id.spnVariant)).setSelection(1);
		type(R.id.etVIN, "MA1VIN");
		type(R.id.etCurrentkms, "1200");
		type(R.id.etRegistrationNo, "MH01AB1234");
		type(R.id.etServiceAdvisorNo, "9800000000");
		pick(R.id.etPUCExpiryDate, 2027, Calendar.MARCH, 15);
		pick(R.id.etInsuranceExpiryDate, 2027, Calendar.JUNE, 1);
		assertEquals("15/03/2027", shown(R.id.etPUCExpiryDate));
		// Clicking each check box ticks it, which asks for both expiry reminders.
		screen.findViewById(R.id.chkPUCExpiryDate).performClick();
		screen.findViewById(R.id.chkInsuranceExpiryDate).performClick();
		screen.findViewById(R.id.btnSubmit).performClick();

		SQLiteDatabase db = Fixtures.db();
		Cursor row = registration(db);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("S4", row.getString(0));
		assertEquals("MH01AB1234", row.getString(3));
		assertEquals("20270315", row.getString(5));
		assertEquals("20270601", row.getString(6));
		row.close();
		db.close();
		// The default is true, so reading false shows that submitting wrote the preference.
		assertFalse(Fixtures.app().getSharedPreferences("PREFERENCE", 0).getBoolean("firstrun", true));
		assertTrue(screen.isFinishing());
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(ScorpioOptions.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The returned intent rebuilds the home screen, whose header now shows the saved variant.
		ScorpioOptions options = Robolectric.buildActivity(ScorpioOptions.class, home).setup().get();
		assertEquals("Scorpio S4", ((TextView) options.findViewById(R.id.txtHeader)).getText().toString());

		List<ScheduledAlarm> alarms = alarms();
		assertEquals(2, alarms.size());
		// clear() zeroes every field, so each expected trigger is midnight exactly one week before
		// expiry. 15 March gives 8 March, and 1 June gives 25 May.
		Calendar puc = Calendar.getInstance();
		puc.clear();
		puc.set(2027, Calendar.MARCH, 8);
		Calendar insurance = Calendar.getInstance();
		insurance.clear();
		insurance.set(2027, Calendar.MAY, 25);
		for (ScheduledAlarm alarm : alarms) {
			// Both alarms are RTC_WAKEUP. Request code 0 belongs to the PUC receiver and 1 to the
			// insurance receiver, which keeps the two pending intents apart.
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
			String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
			int code = shadowOf(alarm.operation).getRequestCode();
			if (receiver.equals(NotificationReceiverPUC.class.getName())) {
				assertEquals(0, code);
				assertEquals(puc.getTimeInMillis(), alarm.triggerAtTime);
			} else {
				assertEquals(NotificationReceiverInsurance.class.getName(), receiver);
				assertEquals(1, code);
				assertEquals(insurance.getTimeInMillis(), alarm.triggerAtTime);
			}
		}
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) Fixtures.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void savingAgainUpdatesTheRowKeepsTheNextServiceAndCancelsAnUntickedReminder() {
		SQLiteDatabase db = Fixtures.db();
		// Seeds a saved row with both reminders ticked (chkPUC and chkInsurance set to 1). open()
		// loads it into the form and turns the yyyyMMdd dates into dd/MM/yyyy.
		db.execSQL("insert into tblCustomerRegistration(Model, Variant, VIN, Currentkms, RegNo, Country, ServiceAdvisorNo, "
				+ "PUCExpiry, InsuranceExpiry, NextServiceDate, NextServiceKM, chkPUC, chkInsurance) values "
				+ "('SCORPIO', 'S8', 'V1', '500', 'OLD1', 'India', 9811111111, '20270102', '20270601', '20270301', 20000, 1, 1)");
		db.close();
		open();
		assertEquals("S8", ((Spinner) screen.findViewById(R.id.spnVariant)).getSelectedItem().toString());
		assertEquals("OLD1", shown(R.id.etRegistrationNo));
		assertEquals("02/01/2027", shown(R.id.etPUCExpiryDate));
		type(R.id.etRegistrationNo, "NEW2");
		// Submitting again updates the existing row rather than adding one. NextServiceDate and
		// NextServiceKM are not on the form and keep their values.
		screen.findViewById(R.id.btnSubmit).performClick();

		db = Fixtures.db();
		Cursor row = registration(db);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("NEW2", row.getString(3));
		assertEquals("20270102", row.getString(5));
		assertEquals("20270301", row.getString(7));
		assertEquals(20000, row.getInt(8));
		row.close();
		db.close();
		// Both check boxes were loaded as ticked, so this submit sets both alarms.
		assertEquals(2, alarms().size());

		open();
		// The click unticks PUC, so this submit cancels the PUC alarm and leaves only the
		// insurance alarm.
		screen.findViewById(R.id.chkPUCExpiryDate).performClick();
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals(1, alarms().size());
		assertEquals(NotificationReceiverInsurance.class.getName(),
				shadowOf(alarms().get(0).operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aTickedReminderWithoutADateIsRefused() {
		open();
		// The insurance reminder is ticked with no date picked. Submit must show a toast, keep the
		// screen open and write no row.
		screen.findViewById(R.id.chkInsuranceExpiryDate).performClick();
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Pick the insurance expiry date to be reminded of it", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		SQLiteDatabase db = Fixtures.db();
		Cursor row = registration(db);
		assertEquals(0, row.getCount());
		row.close();
		db.close();
	}
}
