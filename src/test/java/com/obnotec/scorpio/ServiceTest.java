/*
 * Tests the service-record screens under Robolectric against the database that Fixtures installs.
 * They cover the service menu, the entry form's checks and saves, and the table's order, totals
 * and long-press actions. The helpers seed tblServiceRecords, read it back as text, and drive the
 * form and table through real clicks and dialogs. The main looper is idled after each action so
 * posted work finishes before anything is checked. Many tests first save or edit through one
 * activity, then build a new activity, so they depend on the database state that the earlier steps
 * left behind.
 */
package com.obnotec.scorpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Before
	public void setUp() throws Exception {
		// This runs before every test, so each test starts from the database that Fixtures
		// installs and not from rows left by another test.
		Fixtures.installDatabase();
	}

	/** Rows of (date YYYYMMDD, km, type, cost), in the table addServiceRecord creates. */
	private static void insert(String[][] rows) {
		SQLiteDatabase db = Fixtures.db();
		db.execSQL("create table if not exists tblServiceRecords(ID INTEGER PRIMARY KEY,CurrentKms Number,Date Text,TypeOfService Text,CostOfService Number,Notes Text)");
		// The column list puts Date before CurrentKms, so each row array binds in the order date,
		// km, type, cost, and Notes is always the empty string.
		for (String[] r : rows)
			db.execSQL("insert into tblServiceRecords(Date,CurrentKms,TypeOfService,CostOfService,Notes) values (?,?,?,?,'')", r);
		db.close();
	}

	/**
	 * Columns are joined with commas and each row ends with a semicolon. For example, IDs 1 and 3
	 * give "1;3;", and an empty result gives "".
	 */
	private static String query(String sql) {
		SQLiteDatabase db = Fixtures.db();
		Cursor c = db.rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++)
				sb.append(i == 0 ? "" : ",").append(c.getString(i));
			sb.append(";");
		}
		c.close();
		db.close();
		return sb.toString();
	}

	/**
	 * The month is zero-based, as in Calendar. For example, pickDate(a, 2024, 0, 5) fills the
	 * field with 05/01/2024.
	 */
	private static void pickDate(ServiceEntryActivity a, int y, int m, int d) {
		a.findViewById(R.id.etDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(y, m, d);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the picker's callback write the date field before the caller types or saves.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(ServiceEntryActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks save and returns the message of the dialog it shows. */
	private static String save(ServiceEntryActivity a) {
		a.findViewById(R.id.btnAddServiceRecord).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This reads the latest alert dialog, so it returns the message of whichever check or
		// success dialog the click just produced.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static TableRow row(ServiceEfficiencyActivity a, int i) {
		// Child 0 of the table is a header row, so record rows start at index 1. Three records
		// give four children.
		return (TableRow) ((TableLayout) a.findViewById(R.id.tableLayout)).getChildAt(i);
	}

	private static String text(TableRow row) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++)
			sb.append(i == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
		return sb.toString();
	}

	/** Long-presses a table row and picks an item of its menu; returns the intent it starts. */
	private static Intent longPress(ServiceEfficiencyActivity a, int rowIndex, int item) {
		row(a, rowIndex).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity takes the intent off the queue, so each call sees only what this
		// menu choice started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void serviceMenuOpensEntryAndRecords() {
		ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		// button1 opens the entry form and button2 opens the record table.
		a.findViewById(R.id.button1).performClick();
		assertEquals(ServiceEntryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.button2).performClick();
		assertEquals(ServiceEfficiencyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addRecordSavesItAndOpensTheTable() {
		ServiceEntryActivity a = Robolectric.buildActivity(ServiceEntryActivity.class).setup().get();
		pickDate(a, 2024, 0, 5);
		// Month 0 is January, and the field shows day/month/year.
		assertEquals("05/01/2024", ((EditText) a.findViewById(R.id.etDate)).getText().toString());
		type(a, R.id.etCurrentkms, "12000");
		((Spinner) a.findViewById(R.id.spnTypeOfService)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		type(a, R.id.etCostOfService, "2500");
		type(a, R.id.etNotes, "oil change");
		assertEquals("Service Record Added Successfully.", save(a));
		// The date is stored as YYYYMMDD, and spinner position 1 is stored as the text Repair.
		assertEquals("12000,20240105,Repair,2500,oil change;",
				query("select CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords"));
		// Pressing OK on the success dialog opens the table and finishes the form.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ServiceEfficiencyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void entryChecksRunInOrder() {
		// These seed a record at 1000 km on 10 Jan 2024 and one at 3000 km on 10 Mar 2024;
		// together they bound any reading dated between them.
		insert(new String[][] { { "20240110", "1000", "Repair", "100" }, { "20240310", "3000", "Repair", "100" } });
		ServiceEntryActivity a = Robolectric.buildActivity(ServiceEntryActivity.class).setup().get();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 1);
		// A date one day ahead of today must fail the date check before any km bound is applied.
		pickDate(a, next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
		type(a, R.id.etCurrentkms, "5000");
		assertEquals("Enter less than Today's Date", save(a));

		// A fresh form has an empty date and km, so the km check shows first, then the date check.
		a = Robolectric.buildActivity(ServiceEntryActivity.class).setup().get();
		assertEquals("Enter KM", save(a));
		type(a, R.id.etCurrentkms, "2000");
		assertEquals("Please select appropriate date", save(a));
		// Month 1 gives 10 Feb, which lies between the two records, so the km must be above 1000
		// and below 3000.
		pickDate(a, 2024, 1, 10);
		type(a, R.id.etCurrentkms, "900");
		assertEquals("Enter greater than 1000 Kms", save(a));
		type(a, R.id.etCurrentkms, "3500");
		assertEquals("Enter less than 3000 Kms", save(a));
		// A later date with no later record lifts the upper bound of the earlier click.
		pickDate(a, 2024, 3, 10);
		// The km checks pass at this point, so the cost check is reached.
		assertEquals("Please enter cost of service.", save(a));
		// None of the failed saves added a row, so only the two seeded records remain.
		assertEquals("2", query("select count(*) from tblServiceRecords").replace(";", ""));
	}

	@Test
	public void tableShowsRecordsNewestFirstWithTotalAndCostPerKm() {
		ServiceEfficiencyActivity empty = Robolectric.buildActivity(ServiceEfficiencyActivity.class).setup().get();
		// With no records, both the total and the cost per km show 0.00.
		assertEquals("0.00", ((TextView) empty.findViewById(R.id.totalCostTxt)).getText().toString());
		assertEquals("0.00", ((TextView) empty.findViewById(R.id.cumEffTxt)).getText().toString());

		// The records are inserted out of date order to show that the table sorts by date, newest
		// first.
		insert(new String[][] { { "20240110", "1000", "Schedule Maintenance", "1500" },
				{ "20240305", "3000", "Repair", "750.5" }, { "20240201", "2000", "Repair", "250" } });
		ServiceEfficiencyActivity a = Robolectric.buildActivity(ServiceEfficiencyActivity.class).setup().get();
		assertEquals(4, ((TableLayout) a.findViewById(R.id.tableLayout)).getChildCount());
		assertEquals("05/03/2024|3000|Repair|750.5", text(row(a, 1)));
		assertEquals("01/02/2024|2000|Repair|250", text(row(a, 2)));
		assertEquals("10/01/2024|1000|Schedule Maintenance|1500", text(row(a, 3)));
		assertEquals("2500.50", ((TextView) a.findViewById(R.id.totalCostTxt)).getText().toString());
		// 0.83 matches the 2500.50 total divided by the highest reading, 3000 km: 2500.5 / 3000 =
		// 0.8335.
		assertEquals("0.83", ((TextView) a.findViewById(R.id.cumEffTxt)).getText().toString());
	}

	@Test
	public void editUpdatesTheRowAndDeleteRemovesRecords() {
		insert(new String[][] { { "20240110", "1000", "Repair", "100" }, { "20240310", "3000", "Schedule Maintenance", "300" },
				{ "20240410", "4000", "Repair", "400" } });
		ServiceEfficiencyActivity table = Robolectric.buildActivity(ServiceEfficiencyActivity.class).setup().get();
		// Row 3 is the oldest record (ID 1, 1000 km). Menu item 0 starts the entry form for it and
		// finishes the table.
		Intent edit = longPress(table, 3, 0);
		assertEquals(ServiceEntryActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(table.isFinishing());

		ServiceEntryActivity a = Robolectric.buildActivity(ServiceEntryActivity.class, edit).setup().get();
		assertEquals("1000", ((EditText) a.findViewById(R.id.etCurrentkms)).getText().toString());
		assertEquals("10/01/2024", ((EditText) a.findViewById(R.id.etDate)).getText().toString());
		assertEquals("Repair", ((Spinner) a.findViewById(R.id.spnTypeOfService)).getSelectedItem());
		type(a, R.id.etCurrentkms, "3200");
		// The edited record's next record is at 3000 km, so 3200 is rejected even when editing.
		assertEquals("Enter less than 3000 Kms", save(a));
		type(a, R.id.etCurrentkms, "1100");
		type(a, R.id.etCostOfService, "150");
		assertEquals("Service Record Added Successfully.", save(a));
		// Editing updates ID 1 in place: the IDs stay 1, 2 and 3, even though the message reads as
		// an add.
		assertEquals("1,1100,20240110,Repair,150;2,3000,20240310,Schedule Maintenance,300;3,4000,20240410,Repair,400;",
				query("select ID,CurrentKms,Date,TypeOfService,CostOfService from tblServiceRecords order by ID"));

		table = Robolectric.buildActivity(ServiceEfficiencyActivity.class).setup().get();
		// Row 2 is the March record (ID 2). Menu item 1 deletes only that record and restarts the
		// table.
		Intent reload = longPress(table, 2, 1);
		assertEquals(ServiceEfficiencyActivity.class.getName(), reload.getComponent().getClassName());
		assertEquals("1;3;", query("select ID from tblServiceRecords order by ID"));

		table = Robolectric.buildActivity(ServiceEfficiencyActivity.class).setup().get();
		// Menu item 2 deletes every record and finishes the table.
		longPress(table, 1, 2);
		assertEquals("", query("select ID from tblServiceRecords"));
		assertTrue(table.isFinishing());
	}
}
