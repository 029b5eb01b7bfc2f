/*
 * Drives the fuel screens under Robolectric. Tests seed tmfuelentry directly, build the fuel
 * activities, click through their dialogs, and check the started intents, alarms, table cells and
 * stored rows. All dates come from day and fmt relative to local midnight today, so results do not
 * depend on the run date. Each dialog click is followed by idle so posted work runs before the
 * next check.
 */
package com.obnotec.scorpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FuelTest {

	@Before
	public void setUp() throws Exception {
		Fixtures.installDatabase();
	}

	@Test
	public void fuelMenuOpensEntryAndEfficiency() {
		FuelActivity menu = Robolectric.buildActivity(FuelActivity.class).setup().get();
		menu.findViewById(R.id.button1).performClick();
		// started pops intents in start order, so each click's target is checked before the next
		// click.
		assertEquals(FuelEntryActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.button2).performClick();
		assertEquals(FuelEfficiencyActivity.class.getName(), started(menu).getComponent().getClassName());
	}

	@Test
	public void newEntryIsStoredAndShowsTheNextServiceAlert() {
		FuelEntryActivity a = entry(null);
		// A new entry's date field starts at today as dd/MM/yyyy.
		assertEquals(fmt("dd/MM/yyyy", 0), text(a, R.id.editText1).trim());
		type(a, R.id.editText2, "95.5");
		type(a, R.id.editText4, "2.5");
		// The total tracks the fields as they change: 95.5 × 2.5 = 238.75, while an empty price or
		// a lone dot shows -.
		assertEquals("238.75", text(a, R.id.totCost));
		type(a, R.id.editText2, "");
		assertEquals("-", text(a, R.id.totCost));
		type(a, R.id.editText2, ".");
		assertEquals("-", text(a, R.id.totCost));
		type(a, R.id.editText2, "95.5");
		type(a, R.id.editText3, "1200");
		a.findViewById(R.id.helpImg).performClick();
		assertEquals("Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		assertEquals("Do you want to save?", submit(a));
		click(DialogInterface.BUTTON_POSITIVE);
		assertNull(ShadowToast.getTextOfLatestToast());
		// The typed strings are stored unchanged, with today as yyyyMMdd and no for the unticked
		// checkBox1.
		assertEquals(fmt("yyyyMMdd", 0) + "|95.5|1200|2.5|no", rows());
		// At 1200 km the alert names the 5000 km service; dismissing it opens the table and
		// finishes the entry screen.
		assertEquals("Next Service Due On 5000 KM", message());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(FuelEfficiencyActivity.class.getName(), started(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void submitRefusesInTheCodesOrder() {
		// Readings of 1000 km twenty days ago and 2000 km ten days ago bound the km allowed for a
		// date between them.
		insert(-20, "100", "1000", "10", "no");
		insert(-10, "100", "2000", "10", "no");
		FuelEntryActivity a = entry(null);
		// Each refusal appears only after the earlier check passes, so the fields are filled in
		// the code's checking order.
		assertEquals("Enter KM", submit(a));
		type(a, R.id.editText3, "2500");
		// A date two days ahead is refused. Fifteen days ago lies between the readings, so 900 and
		// 2100 fail and 1500 passes.
		pick(a, 2);
		assertEquals("Enter less than Today's Date", submit(a));
		pick(a, -15);
		type(a, R.id.editText3, "900");
		assertEquals("Enter greater than 1000 Kms", submit(a));
		type(a, R.id.editText3, "2100");
		assertEquals("Enter less than 2000 Kms", submit(a));
		type(a, R.id.editText3, "1500");
		assertEquals("Enter Qty", submit(a));
		type(a, R.id.editText4, "20");
		assertEquals("Enter Price", submit(a));
	}

	@Test
	public void efficiencyTableAndTotals() {
		// Four readings from thirty days to five days ago; the one twenty days ago is marked yes.
		insert(-30, "100", "1000", "10", "no");
		insert(-20, "100", "1200", "10", "yes");
		insert(-10, "110", "1600", "20", "no");
		insert(-5, "110", "2000", "25", "no");
		FuelEfficiencyActivity a = Robolectric.buildActivity(FuelEfficiencyActivity.class).setup().get();
		TableLayout table = a.findViewById(R.id.tableLayout);
		assertEquals(5, table.getChildCount());
		// Rows run newest first after the header: (2000 - 1600) / 25 = 16.00, then (1600 - 1200) /
		// 20 = 20.00.
		assertEquals(fmt("dd/MM/yyyy", -5) + "|2000|16.00", cell(table, 1, 0) + "|" + cell(table, 1, 2) + "|" + cell(table, 1, 4));
		assertEquals("1600|20.00", cell(table, 2, 2) + "|" + cell(table, 2, 4));
		// The row marked yes and the oldest row both show 0 efficiency.
		assertEquals("0|0", cell(table, 3, 4) + "|" + cell(table, 4, 4));
		// The sum of price × qty: 1000 + 1000 + 2200 + 2750 = 6950.00.
		assertEquals("6950.00", text(a, R.id.totalCostTxt));
		// Both ratios leave out the first fill: 1000 km / (10 + 20 + 25) = 18.18, and (6950 -
		// 1000) / 1000 km = 5.95.
		assertEquals("18.18", text(a, R.id.cumEffTxt));
		assertEquals("5.95", text(a, R.id.costKMTxt));
	}

	@Test
	public void editDeleteAndDeleteAllFromTheTable() {
		insert(-20, "99.5", "1000", "10.5", "no");
		insert(-10, "99.5", "1500", "10.5", "yes");
		insert(-5, "99.5", "2000", "10.5", "no");
		// Row 2 is the middle reading, because row 0 is the header. Menu item 0 edits it, starting
		// the entry screen and finishing the table.
		FuelEfficiencyActivity table = longPress(2, 0);
		Intent edit = started(table);
		assertTrue(table.isFinishing());
		// The form shows the stored row: its date, 1500 km, 99.5 × 10.5 = 1044.75 and the ticked
		// box.
		FuelEntryActivity a = entry(edit);
		assertEquals(fmt("dd/MM/yyyy", -10), text(a, R.id.editText1));
		assertEquals("1500", text(a, R.id.editText3));
		assertEquals("1044.75", text(a, R.id.totCost));
		assertTrue(((CheckBox) a.findViewById(R.id.checkBox1)).isChecked());
		type(a, R.id.editText3, "1600");
		assertEquals("Do you want to save?", submit(a));
		click(DialogInterface.BUTTON_POSITIVE);
		// Saving rewrites that same row: there are still three rows, and the middle one now reads
		// 1600 km and yes.
		assertEquals(fmt("yyyyMMdd", -20) + "|99.5|1000|10.5|no\n" + fmt("yyyyMMdd", -10) + "|99.5|1600|10.5|yes\n"
				+ fmt("yyyyMMdd", -5) + "|99.5|2000|10.5|no", rows());

		// Menu item 1 on the newest row deletes only that row and hands on to
		// ServiceLogicActivity.
		table = longPress(1, 1);
		assertEquals(2, rows().split("\n").length);
		assertEquals(ServiceLogicActivity.class.getName(), started(table).getComponent().getClassName());
		assertTrue(table.isFinishing());

		// Menu item 2 deletes every row and reopens the table.
		table = longPress(1, 2);
		assertEquals("", rows());
		assertEquals(FuelEfficiencyActivity.class.getName(), started(table).getComponent().getClassName());
	}

	@Test
	public void nextServiceEstimateReachesRegistrationAndAlarm() {
		// The first run's "Later" registers the SCORPIO row.
		Robolectric.buildActivity(ScorpioOptions.class,
				new Intent(Fixtures.app(), ScorpioOptions.class).putExtra("Splash", true)).setup();
		click(DialogInterface.BUTTON_NEGATIVE);
		insert(-30, "100", "1000", "10", "no");
		FuelEntryActivity a = entry(null);
		type(a, R.id.editText2, "100");
		type(a, R.id.editText3, "2500");
		type(a, R.id.editText4, "30");
		submit(a);
		// The first click confirms the save; the second dismisses the service alert and starts
		// ServiceLogicActivity.
		click(DialogInterface.BUTTON_POSITIVE);
		click(DialogInterface.BUTTON_POSITIVE);
		Intent logic = started(a);
		assertEquals(ServiceLogicActivity.class.getName(), logic.getComponent().getClassName());

		// 1500 km in 30 days is 50 a day, so the 2500 km left to 5000 take 50 days.
		ServiceLogicActivity s = Robolectric.buildActivity(ServiceLogicActivity.class, logic).setup().get();
		ScheduledAlarm alarm = shadowOf(s.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The reminder is set for midnight fifty days ahead and goes to
		// NotificationReceiverService.
		assertEquals(day(50).getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(NotificationReceiverService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Intent eff = started(s);
		assertEquals(5000, eff.getIntExtra("NEXTSKM", 0));
		Robolectric.buildActivity(FuelEfficiencyActivity.class, eff).setup();
		SQLiteDatabase db = Fixtures.db();
		Cursor c = db.rawQuery("select NextServiceDate, NextServiceKM from tblCustomerRegistration where Model=?",
				new String[] { "SCORPIO" });
		c.moveToFirst();
		// Building the table from that intent leaves the estimate in the SCORPIO row, with the
		// date in unpadded d/M/yyyy.
		assertEquals(fmt("d/M/yyyy", 50) + "|5000", c.getString(0) + "|" + c.getInt(1));
		c.close();
		db.close();
	}

	@Test
	public void serviceDueBands() {
		FuelEntryActivity a = entry(null);
		type(a, R.id.editText2, "100");
		type(a, R.id.editText3, "25000");
		type(a, R.id.editText4, "10");
		submit(a);
		click(DialogInterface.BUTTON_POSITIVE);
		// 25000 km falls in the 30000 band, just as 1200 km fell in the 5000 band.
		assertEquals("Next Service Due On 30000 KM", message());
		click(DialogInterface.BUTTON_POSITIVE);

		// Past the last band there is no estimate: the table opens without one.
		ServiceLogicActivity s = logic(-10, 99000, 0, 100500);
		assertFalse(started(s).hasExtra("NEXTSD"));
		assertNull(shadowOf(s.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
		// The latest alert is still the dismissed band alert, so not showing means no new dialog
		// was raised.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Neither a last reading dated before the first nor a start without readings gives one.
		s = logic(0, 1000, -10, 2000);
		assertFalse(started(s).hasExtra("NEXTSD"));
		s = Robolectric.buildActivity(ServiceLogicActivity.class).setup().get();
		assertEquals(FuelEfficiencyActivity.class.getName(), started(s).getComponent().getClassName());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// 10 km a day: the 3000 km left to 5000 were due 300 days after a reading 310 days ago.
		s = logic(-410, 1000, -310, 2000);
		// That due date, ten days ago, has passed, so no alarm is set; OK still opens the table
		// with NEXTSKM 5000.
		assertEquals("Service Due Date (Tentive) Passed on " + fmt("d/M/yyyy", -10) + ".", message());
		assertNull(shadowOf(s.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5000, started(s).getIntExtra("NEXTSKM", 0));
	}

	/**
	 * Starts ServiceLogicActivity with the inputs it estimates from: dates as yyyyMMdd, offset in
	 * days from today, and km readings.
	 */
	private static ServiceLogicActivity logic(int startDay, int startKm, int lastDay, int lastKm) {
		Intent i = new Intent(Fixtures.app(), ServiceLogicActivity.class);
		i.putExtra("STARTDATE", fmt("yyyyMMdd", startDay)).putExtra("STARTKM", startKm);
		i.putExtra("LASTDATE", fmt("yyyyMMdd", lastDay)).putExtra("LASTKM", lastKm);
		return Robolectric.buildActivity(ServiceLogicActivity.class, i).setup().get();
	}

	/**
	 * Long-presses a row of a fresh table (row 0 is the header), then picks a menu item by index.
	 * idle lets that action finish.
	 */
	private static FuelEfficiencyActivity longPress(int row, int item) {
		FuelEfficiencyActivity a = Robolectric.buildActivity(FuelEfficiencyActivity.class).setup().get();
		((TableLayout) a.findViewById(R.id.tableLayout)).getChildAt(row).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
		return a;
	}

	/**
	 * A null intent opens a blank entry; the table's edit intent opens that row.
	 */
	private static FuelEntryActivity entry(Intent intent) {
		return Robolectric.buildActivity(FuelEntryActivity.class, intent).setup().get();
	}

	/**
	 * Clicking the date field opens its picker; the date is set offset days from today and
	 * confirmed.
	 */
	private static void pick(FuelEntryActivity a, int offset) {
		a.findViewById(R.id.editText1).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = day(offset);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Returns the message of whichever alert the click raised: the confirmation or a refusal.
	 */
	private static String submit(Activity a) {
		a.findViewById(R.id.button1).performClick();
		return message();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call consumes one intent; null means nothing more was started.
	 */
	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String cell(TableLayout t, int row, int col) {
		return ((TextView) ((TableRow) t.getChildAt(row)).getChildAt(col)).getText().toString();
	}

	/**
	 * Local midnight today, shifted by offset days, which matches the midnight alarm times.
	 */
	private static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, offset);
		return c;
	}

	/**
	 * Pattern yyyyMMdd with offset -10 gives the eight-digit date ten days ago, the form
	 * tmfuelentry holds.
	 */
	private static String fmt(String pattern, int offset) {
		return new SimpleDateFormat(pattern).format(day(offset).getTime());
	}

	/**
	 * Writes a reading directly, bypassing the entry screen's checks; every value is a string.
	 */
	private static void insert(int offset, String price, String km, String qty, String filled) {
		SQLiteDatabase db = Fixtures.db();
		ContentValues v = new ContentValues();
		v.put("date", fmt("yyyyMMdd", offset));
		v.put("price", price);
		v.put("km", km);
		v.put("qty", qty);
		v.put("isfilled", filled);
		db.insert("tmfuelentry", null, v);
		db.close();
	}

	/**
	 * yyyyMMdd text sorts in time order. Fields are joined with | and rows with newlines, giving
	 * "" for an empty table.
	 */
	private static String rows() {
		SQLiteDatabase db = Fixtures.db();
		Cursor c = db.rawQuery("select date, price, km, qty, isfilled from tmfuelentry order by date", null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			s.append(s.length() > 0 ? "\n" : "").append(c.getString(0));
			for (int i = 1; i < 5; i++)
				s.append('|').append(c.getString(i));
		}
		c.close();
		db.close();
		return s.toString();
	}
}
