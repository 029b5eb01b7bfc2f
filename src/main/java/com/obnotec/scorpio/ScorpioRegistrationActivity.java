/*
 * Edits the single SCORPIO row of tblCustomerRegistration. onCreate fills the form from that row,
 * the expiry fields open date pickers, and submit writes the row, ends the first-run prompt, sets
 * or cancels both reminder alarms and returns home. Each expiry date is held twice: as yyyyMMdd in
 * a string field for storage and alarms, and as dd/MM/yyyy in its text field for display. Only the
 * strings are saved.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Vehicle registration: edits the SCORPIO row of tblCustomerRegistration, ends the first-run prompt
 * and sets the PUC and insurance expiry reminders that are ticked.
 */
public class ScorpioRegistrationActivity extends Activity {

	private Spinner spnVariant, spnCountry;
	private EditText etVIN, etCurrentkms, etRegistrationNo, etServiceAdvisorNo, etPUCExpiryDate,
			etInsuranceExpiryDate;
	private CheckBox chkPUCExpiryDate, chkInsuranceExpiryDate;
	/** The picked expiry dates as yyyyMMdd, the form ReminderActivity parses; "" when none. */
	private String strPUCExpiry = "", strInsuranceExpiry = "";
	/**
	 * Path of Scorpio.db beside the files directory; each read and write opens the file here
	 * afresh and closes it.
	 */
	private String myPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorpio_registration);
		myPath = getFilesDir().getParentFile().getPath() + "/databases/" + "Scorpio.db";

		spnVariant = (Spinner) findViewById(R.id.spnVariant);
		spnCountry = (Spinner) findViewById(R.id.spnCountry);
		etVIN = (EditText) findViewById(R.id.etVIN);
		etCurrentkms = (EditText) findViewById(R.id.etCurrentkms);
		etRegistrationNo = (EditText) findViewById(R.id.etRegistrationNo);
		etServiceAdvisorNo = (EditText) findViewById(R.id.etServiceAdvisorNo);
		etPUCExpiryDate = (EditText) findViewById(R.id.etPUCExpiryDate);
		etInsuranceExpiryDate = (EditText) findViewById(R.id.etInsuranceExpiryDate);
		chkPUCExpiryDate = (CheckBox) findViewById(R.id.chkPUCExpiryDate);
		chkInsuranceExpiryDate = (CheckBox) findViewById(R.id.chkInsuranceExpiryDate);
		spnVariant.setAdapter(adapter(R.array.variants));
		spnCountry.setAdapter(adapter(R.array.countries));
		// Must run after both adapters are attached, because select compares the stored text with
		// the spinner items.
		showStoredRegistration();

		etPUCExpiryDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(true);
			}
		});
		etInsuranceExpiryDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(false);
			}
		});
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Spinner adapter over a string-array resource with the platform's plain item and drop-down
	 * rows.
	 */
	private ArrayAdapter<CharSequence> adapter(int array) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private void showStoredRegistration() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.query("tblCustomerRegistration", new String[] { "Variant", "VIN",
					"Currentkms", "RegNo", "Country", "ServiceAdvisorNo", "PUCExpiry", "InsuranceExpiry",
					"chkPUC", "chkInsurance" }, "Model=?", new String[] { "SCORPIO" }, null, null, null);
			// With no SCORPIO row the form keeps its defaults and both date strings stay empty.
			if (cursor.moveToFirst()) {
				select(spnVariant, cursor.getString(0));
				etVIN.setText(cursor.getString(1));
				etCurrentkms.setText(cursor.getString(2));
				etRegistrationNo.setText(cursor.getString(3));
				select(spnCountry, cursor.getString(4));
				etServiceAdvisorNo.setText(cursor.getString(5));
				// A null column becomes an empty string, so the length checks in submit never see
				// null.
				strPUCExpiry = cursor.getString(6) == null ? "" : cursor.getString(6);
				strInsuranceExpiry = cursor.getString(7) == null ? "" : cursor.getString(7);
				// Only the shown text is reformatted; the string fields keep yyyyMMdd, so an
				// untouched date is saved unchanged.
				etPUCExpiryDate.setText(DateValidator.ChangeDateFormat(strPUCExpiry, "YYYYMMDD", "DD/MM/YYYY"));
				etInsuranceExpiryDate.setText(DateValidator.ChangeDateFormat(strInsuranceExpiry, "YYYYMMDD", "DD/MM/YYYY"));
				// submit stores 1 or 0, and any value other than 1 leaves the box unticked.
				chkPUCExpiryDate.setChecked(cursor.getInt(8) == 1);
				chkInsuranceExpiryDate.setChecked(cursor.getInt(9) == 1);
			}
			cursor.close();
		} finally {
			db.close();
		}
	}

	/**
	 * Selects every item whose text equals value, so with duplicates the last one wins. A null or
	 * unknown value leaves the current item.
	 */
	private static void select(Spinner spinner, String value) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(value)) {
				spinner.setSelection(i);
			}
		}
	}

	/**
	 * The picker always opens on today, not on the stored date; puc picks which string and text
	 * field receive the date.
	 */
	private void pickDate(final boolean puc) {
		Calendar today = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at 0. Picking 15 March 2026 gives month 2, stored as
				// 20260315 and shown as 15/03/2026.
				String date = String.format("%04d%02d%02d", year, month + 1, day);
				String shown = String.format("%02d/%02d/%04d", day, month + 1, year);
				if (puc) {
					strPUCExpiry = date;
					etPUCExpiryDate.setText(shown);
				} else {
					strInsuranceExpiry = date;
					etInsuranceExpiryDate.setText(shown);
				}
			}
		}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void submit() {
		// A ticked reminder needs a date before anything is written, because remindBefore parses
		// its first eight characters.
		if (chkPUCExpiryDate.isChecked() && strPUCExpiry.length() == 0) {
			Toast.makeText(this, "Pick the PUC expiry date to be reminded of it", Toast.LENGTH_SHORT).show();
			return;
		}
		if (chkInsuranceExpiryDate.isChecked() && strInsuranceExpiry.length() == 0) {
			Toast.makeText(this, "Pick the insurance expiry date to be reminded of it", Toast.LENGTH_SHORT).show();
			return;
		}
		ContentValues values = new ContentValues();
		values.put("Model", "SCORPIO");
		values.put("Variant", spnVariant.getSelectedItem().toString());
		values.put("VIN", etVIN.getText().toString().trim());
		values.put("Currentkms", etCurrentkms.getText().toString().trim());
		values.put("RegNo", etRegistrationNo.getText().toString().trim());
		values.put("Country", spnCountry.getSelectedItem().toString());
		values.put("ServiceAdvisorNo", etServiceAdvisorNo.getText().toString().trim());
		values.put("PUCExpiry", strPUCExpiry);
		values.put("InsuranceExpiry", strInsuranceExpiry);
		// SQLite stores these booleans as 1 or 0, matching the == 1 test in
		// showStoredRegistration.
		values.put("chkPUC", chkPUCExpiryDate.isChecked());
		values.put("chkInsurance", chkInsuranceExpiryDate.isChecked());

		SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		try {
			// The update leaves NextServiceDate and NextServiceKM as they were. Only when no
			// SCORPIO row exists is one inserted, with those columns starting at "" and 0.
			if (db.update("tblCustomerRegistration", values, "Model=?", new String[] { "SCORPIO" }) == 0) {
				values.put("NextServiceDate", "");
				values.put("NextServiceKM", 0);
				db.insert("tblCustomerRegistration", null, values);
			}
		} finally {
			db.close();
		}
		// commit writes the flag synchronously, before the home screen starts.
		getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();

		// Request codes 0 and 1 keep the two reminders apart. An unticked box cancels any alarm
		// set earlier.
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (chkPUCExpiryDate.isChecked())
			remindBefore(strPUCExpiry, NotificationReceiverPUC.class, 0);
		else
			alarmManager.cancel(reminder(NotificationReceiverPUC.class, 0));
		if (chkInsuranceExpiryDate.isChecked())
			remindBefore(strInsuranceExpiry, NotificationReceiverInsurance.class, 1);
		else
			alarmManager.cancel(reminder(NotificationReceiverInsurance.class, 1));
		// The home screen below is made afresh, so that it reads the variant just saved.
		startActivity(new Intent(this, ScorpioOptions.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/**
	 * remindBefore and the cancel calls pass the same receiver and code, so a cancel matches the
	 * alarm that was set.
	 */
	private PendingIntent reminder(Class<?> receiver, int requestCode) {
		return PendingIntent.getBroadcast(this, requestCode, new Intent(this, receiver), PendingIntent.FLAG_ONE_SHOT);
	}

	/** A one-shot alarm at 00:00 seven days before the yyyyMMdd expiry date. */
	private void remindBefore(String expiry, Class<?> receiver, int requestCode) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, so the time becomes local midnight.
		calendar.clear();
		// Needs eight yyyyMMdd digits, with the month shifted to start at 0; 20260305 gives 5
		// March 2026.
		calendar.set(Integer.parseInt(expiry.substring(0, 4)), Integer.parseInt(expiry.substring(4, 6)) - 1,
				Integer.parseInt(expiry.substring(6, 8)));
		// Rolls over months: 5 March 2026 becomes 26 February 2026. A time already past is
		// delivered by AlarmManager at once.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), reminder(receiver, requestCode));
	}
}
