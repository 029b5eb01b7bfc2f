/*
 * Robolectric tests of personal reminders. They cover the list screen PersonalReminderList, the
 * entry screen PersonalReminderEntry, the tblpersonalreminder table, and one AlarmManager alarm
 * per reminder aimed at NotificationReceiverPersonalReminder. Helpers drive the entry screen
 * through its date and time picker dialogs and read rows straight from the database. alarms() maps
 * each scheduled alarm by its request code, and the tests look that code up with the row's _id.
 * Every reminder falls on 5 March of next year, so each moment lies in the future on whatever day
 * the tests run.
 */
package com.obnotec.scorpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalReminderTest {

	/**
	 * One year past the current year keeps every test reminder in the future. Month 2 in the calls
	 * below is March because Calendar months start at 0.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

	@Before
	public void setUp() throws Exception {
		Fixtures.installDatabase();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The intent may be null, as when the entry screen is opened directly in the validation test.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void fill(PersonalReminderEntry e, String subject, String note) {
		((EditText) e.findViewById(R.id.etSubject)).setText(subject);
		((EditText) e.findViewById(R.id.etNote)).setText(note);
	}

	/**
	 * m is zero-based like Calendar. The positive button applies the date, and idle() runs any
	 * posted work so the date display is updated before it is read.
	 */
	private static void pickDate(PersonalReminderEntry e, int y, int m, int d) {
		e.findViewById(R.id.btnSetDate).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m, d);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static Cursor rows() {
		SQLiteDatabase db = Fixtures.db();
		Cursor c = db.rawQuery("select _id,datevar,timevar,Subject,Note from tblpersonalreminder order by _id", null);
		// getCount makes the cursor run its query and fill its window before the database is
		// closed, so callers can still move through the returned rows.
		c.getCount();
		db.close();
		return c;
	}

	/**
	 * Asserts that the latest alert is showing, reads its title and dismisses it before the next
	 * submit raises another one.
	 */
	private static String titleOfShownDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		String title = shadowOf(d).getTitle().toString();
		d.dismiss();
		return title;
	}

	/**
	 * The time is set on the picker and applied with its positive button; idle() then flushes
	 * posted work, as in pickDate.
	 */
	private static void pickTime(PersonalReminderEntry e, int hour, int minute) {
		e.findViewById(R.id.btnSetTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens a new entry from the list, fills it for 5 March next year and saves it. */
	private PersonalReminderEntry add(String subject, String note, int hour, int minute) {
		// The list's Submit button starts a blank entry screen, and next(list) hands that exact
		// intent, extras included, to the new activity.
		PersonalReminderList list = start(PersonalReminderList.class, null);
		list.findViewById(R.id.btnSubmit).performClick();
		PersonalReminderEntry entry = start(PersonalReminderEntry.class, next(list));
		fill(entry, subject, note);
		pickDate(entry, year, 2, 5);
		pickTime(entry, hour, minute);
		// A freshly picked date is shown zero-padded as dd/MM/yyyy, for example "05/03/2027" when
		// year is 2027.
		assertEquals("05/03/" + year, text(entry, R.id.dateDisplay));
		entry.findViewById(R.id.btnSubmit).performClick();
		return entry;
	}

	/** Each scheduled alarm as request code -> trigger second. */
	private static Map<Integer, Long> alarms() {
		// Every alarm must target the personal reminder receiver. The key is the PendingIntent
		// request code and the value is the trigger time in whole seconds. Two alarms with the
		// same code would collapse into one entry, so size() counts distinct codes.
		Map<Integer, Long> byCode = new HashMap<Integer, Long>();
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) Fixtures.app().getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			assertEquals(NotificationReceiverPersonalReminder.class.getName(),
					shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
			byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm.getTriggerAtMs() / 1000);
		}
		return byCode;
	}

	private long at(int hour, int minute) {
		Calendar at = Calendar.getInstance();
		// Builds 5 March of year at hour:minute:00. Milliseconds are left as the current clock's,
		// but dividing by 1000 drops them. For example, at(9, 30) gives the epoch second of
		// 09:30:00 local time on that day.
		at.set(year, 2, 5, hour, minute, 0);
		return at.getTimeInMillis() / 1000;
	}

	@Test
	public void addsListsEditsAndDeletesRemindersEachWithItsOwnAlarmAndDeletesNothingForANewEntry() {
		// Two reminders are saved, so rows() ordered by _id returns Wash first and Oil second.
		add("Wash", "Full wash", 9, 30);
		PersonalReminderEntry entry = add("Oil", "Check oil", 8, 15);

		Cursor c = rows();
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// The date is stored as yyyyMMdd, for example "20270305", and the time as zero-padded
		// HH:mm.
		assertEquals(year + "0305", c.getString(1));
		assertEquals("09:30", c.getString(2));
		int wash = c.getInt(0);
		c.moveToNext();
		int oil = c.getInt(0);
		// Each alarm's request code equals its row _id, which lets a reminder's alarm be found,
		// replaced or cancelled on its own.
		assertEquals(2, alarms().size());
		assertEquals(at(9, 30), (long) alarms().get(wash));
		assertEquals(at(8, 15), (long) alarms().get(oil));
		// After saving, the entry screen starts the list screen again.
		Intent back = next(entry);
		assertEquals(PersonalReminderList.class.getName(), back.getComponent().getClassName());

		PersonalReminderList list = start(PersonalReminderList.class, back);
		ListView lv = list.getListView();
		assertEquals(2, lv.getAdapter().getCount());
		// The list shows Oil (08:15) before Wash (09:30) even though Wash has the lower _id, so
		// the list order is not the insertion order.
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("Oil", ((TextView) first.findViewById(R.id.txtSubject)).getText().toString());
		View second = lv.getAdapter().getView(1, null, lv);
		assertEquals("05/03/" + year, ((TextView) second.findViewById(R.id.txtDate)).getText().toString());
		assertEquals("09:30", ((TextView) second.findViewById(R.id.txtTime)).getText().toString());

		// Clicking Wash at position 1 with its adapter id opens the entry screen in edit mode. The
		// edit intent is kept so the same reminder can be reopened for deletion later.
		lv.performItemClick(second, 1, lv.getAdapter().getItemId(1));
		Intent edit = next(list);
		entry = start(PersonalReminderEntry.class, edit);
		assertEquals("Wash", text(entry, R.id.etSubject));
		// In edit mode the stored date is shown without zero padding, as d/M/yyyy.
		assertEquals("5/3/" + year, text(entry, R.id.dateDisplay));
		assertEquals("Update", text(entry, R.id.btnSubmit));
		((EditText) entry.findViewById(R.id.etNote)).setText("Wash and wax");
		pickTime(entry, 10, 45);
		// Only the note and the time change. Wash's alarm moves to 10:45 under the same request
		// code, so there are still two alarms and Oil's alarm is untouched.
		entry.findViewById(R.id.btnSubmit).performClick();
		c = rows();
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("Wash and wax", c.getString(4));
		assertEquals(year + "0305", c.getString(1));
		assertEquals(2, alarms().size());
		assertEquals(at(10, 45), (long) alarms().get(wash));
		assertEquals(at(8, 15), (long) alarms().get(oil));

		entry = start(PersonalReminderEntry.class, edit);
		// Delete removes Wash's row and cancels only its alarm, then returns to the list.
		entry.findViewById(R.id.btnDelete).performClick();
		c = rows();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Oil", c.getString(3));
		assertEquals(PersonalReminderList.class.getName(), next(entry).getComponent().getClassName());
		assertEquals(1, alarms().size());
		assertTrue(alarms().containsKey(oil));

		// Delete on a new, unsaved entry returns to the list and leaves the rows and Oil's alarm
		// as they were.
		list = start(PersonalReminderList.class, null);
		list.findViewById(R.id.btnSubmit).performClick();
		entry = start(PersonalReminderEntry.class, next(list));
		entry.findViewById(R.id.btnDelete).performClick();
		assertEquals(PersonalReminderList.class.getName(), next(entry).getComponent().getClassName());
		assertEquals(1, rows().getCount());
		assertEquals(at(8, 15), (long) alarms().get(oil));
		assertEquals(1, alarms().size());
	}

	@Test
	public void refusesAMissingSubjectOrNoteAndAPastOrCurrentMoment() {
		start(PersonalReminderList.class, null);
		PersonalReminderEntry entry = start(PersonalReminderEntry.class, null);
		// The checks run in this order: subject, then note, then date/time. Each submit shows only
		// the first failing check.
		entry.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Enter Subject", titleOfShownDialog());
		fill(entry, "Wash", "");
		entry.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Enter Note", titleOfShownDialog());
		fill(entry, "Wash", "Full wash");
		entry.findViewById(R.id.btnSubmit).performClick();
		String now = titleOfShownDialog();
		// With no date or time picked, the dialog title depends on the clock at the moment of
		// submit, so either title is accepted.
		assertTrue(now, now.equals("Current Date/Time") || now.equals("Invalid Date/Time"));
		// A date two years in the past is always refused as invalid.
		pickDate(entry, year - 2, 2, 5);
		entry.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Invalid Date/Time", titleOfShownDialog());
		// A refused submit saves no row, schedules no alarm and starts no activity.
		assertEquals(0, rows().getCount());
		assertNull(shadowOf((AlarmManager) entry.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertNull(next(entry));
	}
}
