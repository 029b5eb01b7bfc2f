/*
 * Lets the user enter a new vehicle service record, or edit an existing one, in the
 * tblServiceRecords table of Scorpio.db. onCreate reads the "id", "edit" and "edit2" extras and,
 * when an id is given, loads that row into the form. The date field opens a date picker whose
 * listener fills both the display text and the YYYYMMDD value used for storage. On save,
 * getPreviousServiceDetails finds the neighbouring records around the chosen date to bound the
 * kms, and a chain of checks runs. When every check passes, addServiceRecord updates or inserts
 * the row and a success dialog moves on to ServiceEfficiencyActivity. Each database method works
 * through the shared myDataBase field and closes it in its finally block.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class ServiceEntryActivity extends Activity {
	TextView txtHeader;
	LinearLayout llBaseLinearLayout;
	/**
	 * Shared by every startActivityForResult call in this activity; it stays 0.
	 */
	private static int requestCode = 0;

	/**
	 * alertDialog is reused for every validation message, so each check resets its message and
	 * button before showing it; alertDialog1 is kept for the success message.
	 */
	AlertDialog alertDialog;
	AlertDialog alertDialog1;
	private SQLiteDatabase myDataBase;
	/**
	 * Set in onCreate and read by every method that opens the database.
	 */
	private static String myPath;

	TextView txtCurrentkms, txtDate, txtTypeOfService, txtCostOfService,
			txtNotes;
	EditText etCurrentkms, etDate, etCostOfService, etNotes;
	Spinner spnTypeOfService;
	DatePicker date;
	int Lastkm;
	/**
	 * etDateForDB holds the chosen date as YYYYMMDD and is the value saved; etDateForDB1 holds the
	 * edited record's original date from "edit2", which the upper-bound query excludes.
	 */
	String etDateForDB, etDateForDB1;
	String etDateRegister, etDateRegister1;
	boolean boolTypeOfServiceSelected = true;
	/**
	 * Matches the adapter's first entry, so this is the value used until the listener reports
	 * another choice.
	 */
	String strSpnTypeOfServiceSelectedItem = "Schedule Maintenance";
	/**
	 * Months here are zero-based, as Calendar and DatePicker use them, so 8 means the ninth month.
	 */
	int mYear = 2011;
	int mMonth = 8;
	int mDay = 20;
	int editYear = 2011;
	int editMonth = 8;
	int editDay = 20;
	int editYear1 = 2011;
	int editMonth1 = 8;
	int editDay1 = 20;
	static final int DATE_DIALOG_ID = 0;
	private String todayDate;
	/**
	 * Seed the picker when the date field already has text; set from "edit2", with the month kept
	 * zero-based.
	 */
	String strYear = "2011", strMonth = "8", strDay = "20";
	/**
	 * Only the value "1" makes the save button re-read the date from the text field.
	 */
	private String dateText = null, kmText = null, serviceID = null, editID="0";
	Button btnAddServiceRecord;
	Cursor intentCursor;
	/**
	 * Dates held as YYYYMMDD integers, so a later date is always numerically larger.
	 */
	private int icurrDate = 0, iTodayDate = 0;
	boolean boolFirstElement = false, inEditMode = false;
	/**
	 * A bound of 0 means that side is not checked.
	 */
	int maximumKm = 0, minimumKm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceentry);
		llBaseLinearLayout = (LinearLayout) findViewById(R.id.llBaseLinearLayout);
		Typeface font1 = Typeface.createFromAsset(this.getAssets(),
				"fonts/segoe_semibold.ttf");
		// Builds the app's standard databases directory from the parent of the files directory.
		myPath = this.getFilesDir().getParentFile().getPath() + "/databases/"
				+ "Scorpio.db";
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		alertDialog = new AlertDialog.Builder(ServiceEntryActivity.this,
				AlertDialog.THEME_HOLO_DARK).create();
		alertDialog1 = new AlertDialog.Builder(ServiceEntryActivity.this,
				AlertDialog.THEME_HOLO_DARK).create();
		txtCurrentkms = (TextView) findViewById(R.id.txtCurrentkms);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtTypeOfService = (TextView) findViewById(R.id.txtTypeOfService);
		txtCostOfService = (TextView) findViewById(R.id.txtCostOfService);
		txtNotes = (TextView) findViewById(R.id.txtNotes);
		etCurrentkms = (EditText) findViewById(R.id.etCurrentkms);
		etDate = (EditText) findViewById(R.id.etDate);
		// Not focusable, so tapping does not open the keyboard and the date can only come from the
		// picker.
		etDate.setFocusable(false);
		spnTypeOfService = (Spinner) findViewById(R.id.spnTypeOfService);
		etCostOfService = (EditText) findViewById(R.id.etCostOfService);
		etNotes = (EditText) findViewById(R.id.etNotes);
		txtCurrentkms.setTypeface(font1);
		txtDate.setTypeface(font1);
		txtTypeOfService.setTypeface(font1);
		txtCostOfService.setTypeface(font1);
		txtNotes.setTypeface(font1);
		spnTypeOfService = (Spinner) findViewById(R.id.spnTypeOfService);
		spnTypeOfService.setPrompt("Select Type Of Service");
		String[] spnTypeOfServiceString = { "Schedule Maintenance", "Repair" };
		ArrayAdapter<String> spnTypeOfServiceAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				spnTypeOfServiceString);
		spnTypeOfServiceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spnTypeOfService.setAdapter(spnTypeOfServiceAdapter);

		// An extra counts as absent when it is null, empty or the text "null" in any case.
		if (getIntent().getStringExtra("id") != null
				&& !getIntent().getStringExtra("id").equalsIgnoreCase("null")
				&& !getIntent().getStringExtra("id").equalsIgnoreCase("")) {
			serviceID = getIntent().getStringExtra("id");
		}
		
		if (getIntent().getStringExtra("edit") != null
				&& !getIntent().getStringExtra("edit").equalsIgnoreCase(
						"null")
				&& !getIntent().getStringExtra("edit").equalsIgnoreCase("")) {
			editID = getIntent().getStringExtra("edit");	
				inEditMode=true;
			if (getIntent().getStringExtra("edit2") != null
					&& !getIntent().getStringExtra("edit2").equalsIgnoreCase(
							"null")
					&& !getIntent().getStringExtra("edit2")
							.equalsIgnoreCase("")) {
				// Expected as YYYYMMDD; for example "20110905" gives year 2011, month index 8 and
				// day 5.
				String editDate = getIntent().getStringExtra("edit2");

				editYear1 = Integer.parseInt(editDate.substring(0, 4));
				editMonth1 = Integer.parseInt(editDate.substring(4, 6)) - 1;
				editDay1 = Integer.parseInt(editDate.substring(6, 8));
				etDateRegister1 = editDate.toString();

				strDay = Integer.toString(editDay1);
				strMonth = Integer.toString(editMonth1);
				strYear = Integer.toString(editYear1);

				// Zero-pads the month and day below 10; month index 8 and day 5 give "2011" + "0"
				// + 9 + "0" + 5 = "20110905".
				if (editMonth1 < 9 && editDay1 < 10) {

					etDateForDB1 = editYear1 + "0" + (editMonth1 + 1) + "0"
							+ (editDay1);

				} else if (editMonth1 < 9 && editDay1 >= 10) {

					etDateForDB1 = editYear1 + "0" + (editMonth1 + 1)
							+ (editDay1);

				}

				else if (editDay1 < 10 && editMonth1 >= 9) {

					etDateForDB1 = "" + editYear1 + (editMonth1 + 1) + "0"
							+ (editDay1);

				} else {

					etDateForDB1 = "" + editYear1 + (editMonth1 + 1) + (editDay1);

				}

			}
		}
		

		if (serviceID != null) {
			try {

				// Opened here because getVehicleEfficiency queries the field without opening it.
				myDataBase = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
				intentCursor = getVehicleEfficiency(serviceID);
				if (intentCursor != null || intentCursor.moveToNext()) {

					String kms = "", date = "", service_type = "", cost = "", notes = "";
					// Copies each row in turn, so the form shows the last row returned; filtering
					// by id normally returns one row.
					if (intentCursor.moveToFirst()) {
						do {
							kms = intentCursor.getString(1);
							date = intentCursor.getString(2);
							service_type = intentCursor.getString(3);
							cost = intentCursor.getString(4);
							notes = intentCursor.getString(5);

						} while (intentCursor.moveToNext());

					}
					this.etCurrentkms.setText(kms);
					// Stored dates are YYYYMMDD; the form shows DD/MM/YYYY.
					String dateDB = DateValidator.ChangeDateFormat(date, "YYYYMMDD",
							"DD/MM/YYYY");
					this.etDate.setText(dateDB.toString());
					this.etCostOfService.setText(cost);
					this.etNotes.setText(notes);
					String myString2 = service_type; // the value you want the
														// position for
					ArrayAdapter<String> myAdap2 = (ArrayAdapter) spnTypeOfService
							.getAdapter(); // cast to an ArrayAdapter
					// Finds the stored service type among the adapter's entries so that entry is
					// preselected.
					int spinnerPosition2 = myAdap2.getPosition(myString2);
					spnTypeOfService.setSelection(spinnerPosition2);

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even after an exception, so the cursor and the database are released on
				// every path.
				if (intentCursor != null)
					intentCursor.close();
				myDataBase.close();
			}

		}

		spnTypeOfService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView cust_adapter, View v,
					int i, long lng) {
				boolTypeOfServiceSelected = true;
				// Keeps the chosen label text; this text is what gets saved.
				strSpnTypeOfServiceSelectedItem = cust_adapter.getItemAtPosition(
						i).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		etCostOfService = (EditText) findViewById(R.id.etCostOfService);
		etNotes = (EditText) findViewById(R.id.etNotes);
		btnAddServiceRecord = (Button) findViewById(R.id.btnAddServiceRecord);

		etDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Seeds the picker with today, but onCreateDialog uses these values only while the
				// date field is empty. A managed dialog is built once, so later taps reuse it.
				Calendar c = Calendar.getInstance();

				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				showDialog(DATE_DIALOG_ID);
			}

		});

		btnAddServiceRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Outside edit mode the date comes from the picker. When editID is "1", the
				// DD/MM/YYYY text is re-parsed, so "05/09/2011" gives year 2011, month index 8 and
				// day 5, which becomes "20110905".
				if (!(editID.equals("1"))) {
					dateText = etDateForDB;
					
				} else {
					String editDate = etDate.getText().toString();

					editYear = Integer.parseInt(editDate.substring(6, 10));
					editMonth = Integer.parseInt(editDate.substring(3, 5)) - 1;
					editDay = Integer.parseInt(editDate.substring(0, 2));
					etDateRegister = editDate.toString();

					if (editMonth < 9 && editDay < 10) {

						etDateForDB = editYear + "0" + (editMonth + 1) + "0"
								+ (editDay);

					} else if (editMonth < 9 && editDay >= 10) {

						etDateForDB = editYear + "0" + (editMonth + 1)
								+ (editDay);

					}

					else if (editDay < 10 && editMonth >= 9) {

						etDateForDB = "" + editYear + (editMonth + 1) + "0"
								+ (editDay);

					} else {

						etDateForDB = "" + editYear + (editMonth + 1) + (editDay);

					}
					
					dateText = etDateForDB;
				}
				

				kmText = etCurrentkms.getText().toString().trim();

				// Element 0 is the earlier record with the most kms, or a placeholder; element 1,
				// when present, is the later record with the fewest kms.
				ArrayList<ServiceRecord> arl = getPreviousServiceDetails(dateText);
				minimumKm = 0;
				maximumKm = 0;
				if (arl != null && arl.size() > 0) {
					// A kms of "0" comes from the placeholder and sets no minimum.
					if (arl.get(0).getKms() != "0"
							&& !arl.get(0).getKms().equalsIgnoreCase("0"))
						minimumKm = Integer.parseInt(arl.get(0).getKms());
					// An upper bound exists only when a later record was found.
					if (arl.size() > 1)
						maximumKm = Integer.parseInt(arl.get(1).getKms());
				}

				todayDate = DateValidator.getTodayDate();

				// Today arrives as DD/MM/YYYY and becomes an integer such as 20110905 for a
				// numeric comparison.
				iTodayDate = Integer.parseInt(DateValidator.ChangeDateFormat(
						todayDate, "DD/MM/YYYY", "YYYYMMDD"));
				// Converted only when a date is shown; otherwise icurrDate keeps its earlier
				// value, which starts at 0.
				if(!((etDate.getText().toString().toString()).equals("")))
				icurrDate = Integer.parseInt(DateValidator.ChangeDateFormat(dateText, "DD/MM/YYYY", "YYYYMMDD"));
				
				
				// The checks run in order and only the first failure is reported. The empty-kms
				// check comes before the bound checks, so parseInt is never reached with empty
				// text.
				if (icurrDate > iTodayDate)
				// if date of entry is greater than current data
				{
					String text3 = "Enter less than Today's Date";
					alertDialog.setMessage(text3);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									alertDialog.dismiss();

								}
							});
					alertDialog.show();

				}

				else if (kmText.equalsIgnoreCase("")) {
					String text3 = "Enter KM";
					alertDialog.setMessage(text3);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									alertDialog.dismiss();

								}
							});
					alertDialog.show();

				}

				else if (((etDate.getText().toString().toString()).equals(""))) {
					alertDialog.setTitle("Select Date");
					alertDialog.setMessage("Please select appropriate date");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									alertDialog.dismiss();

								}
							});
					alertDialog.show();

				}
				// here for km
				else if (minimumKm != 0
						&& Integer.parseInt(kmText) < minimumKm) {
					String text2 = "Enter greater than " + minimumKm + " Kms";
					alertDialog.setMessage(text2);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									alertDialog.dismiss();

								}
							});
					alertDialog.show();

				}

				else if (maximumKm != 0
						&& Integer.parseInt(kmText) > maximumKm) {
					String text2 = "Enter less than " + maximumKm + " Kms";
					alertDialog.setMessage(text2);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									alertDialog.dismiss();

								}
							});
					alertDialog.show();

				}

				else if (((etCurrentkms.getText().toString().toString())
						.equals(""))) {
					alertDialog.setTitle("Enter Current Kms");
					alertDialog.setMessage("Please enter Current Kms");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									alertDialog.dismiss();

								}
							});
					alertDialog.show();

				} else if (boolTypeOfServiceSelected == false) {
					alertDialog.setTitle("Select Service Type");
					alertDialog.setMessage("Please One of the Type of Service.");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									alertDialog.dismiss();

								}
							});

					alertDialog.show();

				}

				else if (((etCostOfService.getText().toString().toString())
						.equals(""))) {
					alertDialog.setTitle("Enter Cost Of Service");
					alertDialog.setMessage("Please enter cost of service.");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									alertDialog.dismiss();

								}
							});

					alertDialog.show();

				}

				else {
					// A null serviceID leads to an insert, a non-null one to an update of that
					// row.
					addServiceRecord(etCurrentkms.getText().toString(),
							etDateForDB, strSpnTypeOfServiceSelectedItem,
							etCostOfService.getText().toString(), etNotes
									.getText().toString(), serviceID);

					alertDialog1.setTitle("Success");
					alertDialog1.setMessage("Service Record Added Successfully.");
					alertDialog1.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Opens the efficiency screen and finishes this one, so Back
									// does not return to the filled form.
									Intent intent = new Intent(
											ServiceEntryActivity.this,
											ServiceEfficiencyActivity.class);
									startActivityForResult(intent, requestCode);
									finish();
									alertDialog1.dismiss();

								}
							});

					alertDialog1.show();

				}

			}
		});

	}

	/**
	 * Builds the kms bounds list for the given YYYYMMDD date. Dates are compared as fixed-width
	 * text, which orders them like the dates themselves. The first query takes only its first row;
	 * when it has none, an all-"0" placeholder stands in so the list always has an element 0. If
	 * an exception occurs, the list collected so far is returned.
	 */
	public ArrayList<ServiceRecord> getPreviousServiceDetails(
			String date) {
		String strQry, strQry1;
		ArrayList<ServiceRecord> arl = new ArrayList<ServiceRecord>();
		boolean firsteditmode = false;

		try {
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

			if (date != null) {
				if (inEditMode) {
					strQry = "select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from "
							+ "tblServiceRecords where date < '"
							+ date
							+ "' order by CurrentKms desc";
				} else {
					strQry = "select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from "
							+ "tblServiceRecords where date < '"
							+ date
							+ "' order by CurrentKms desc";
				}

			} else
				strQry = "select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords order by id desc";

			Cursor cursor = myDataBase.rawQuery(strQry, null);

			if (cursor.moveToNext() && cursor != null) {

				ServiceRecord f = new ServiceRecord();
				f.setId(Integer.parseInt(cursor.getString(0)));
				f.setKms(cursor.getString(1));
				f.setDate(cursor.getString(2));
				f.setTypeofservice(cursor.getString(3));
				f.setCost(cursor.getString(4));
				f.setNotes(cursor.getString(5));
				arl.add(f);

			}

			else {
				// Marks that the placeholder was used; both edit-mode branches below build the
				// same query.
				firsteditmode = true;
				ServiceRecord f = new ServiceRecord();
				f.setId(0);
				f.setKms("0");
				f.setDate("0");
				f.setTypeofservice("0");
				f.setCost("0");
				f.setNotes("0");
				arl.add(f);

			}
			cursor.close();

			if (date != null) {

				if (inEditMode && firsteditmode) {

					// In edit mode, rows on the record's original date are skipped so the record
					// being edited does not bound itself.
					strQry1 = "Select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from "
							+ "tblServiceRecords where date > '"
							+ date + "' and date <> '" + etDateForDB1
							+ "' order by currentkms";
				} else if (inEditMode && !firsteditmode) {
					strQry1 = "Select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from "
							+ "tblServiceRecords where date > '"
							+ date
							+ "' and date <> '"
							+ etDateForDB1
							+ "' order by currentkms ";
				}

				else {

					// Outside edit mode, the upper neighbour is the later record with the lowest
					// kms.
					strQry1 = "Select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords where date > '"
							+ date + "'order by currentkms ";
				}

				Cursor cursor1 = myDataBase.rawQuery(strQry1, null);
				if (cursor1.moveToNext()) {

					ServiceRecord f = new ServiceRecord();
					f.setId(Integer.parseInt(cursor1.getString(0)));
					f.setKms(cursor1.getString(1));
					f.setDate(cursor1.getString(2));
					f.setTypeofservice(cursor1.getString(3));
					f.setCost(cursor1.getString(4));
					f.setNotes(cursor1.getString(5));

					arl.add(f);
				}

				cursor1.close();
			}

		}

		catch (Exception e) {
			return arl;
		} finally {
			// Runs even when the catch returns early, so the database is always closed.
			myDataBase.close();

		}

		return arl;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.scorpiomenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case R.id.item3:
			intent = new Intent(ServiceEntryActivity.this,
					ScorpioRegistrationActivity.class);
			startActivityForResult(intent, requestCode);
			ServiceEntryActivity.this.finish();
			break;
		case R.id.item5:
			intent = new Intent(ServiceEntryActivity.this,
					ScorpioOptions.class);
			startActivityForResult(intent, requestCode);
			ServiceEntryActivity.this.finish();
			break;
		}
		return true;
	}

	/**
	 * Runs the select with the id bound as a ? argument, or over every row when id is null. It
	 * expects myDataBase already open and closes it in finally. The loop leaves the cursor past
	 * its last row, so the caller repositions it with moveToFirst.
	 */
	public Cursor getVehicleEfficiency(String id) {

		Cursor cursor = null;
		try {
			String sql = "select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords ";
			if (id != null) {
				sql += " where id=? ";
			}

			cursor = myDataBase.rawQuery(sql, id != null ? new String[] { id } : null);

			if (cursor.moveToFirst()) {
				do {
					cursor.getString(cursor.getColumnIndex("ID"));

				} while (cursor.moveToNext());

			}

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			myDataBase.close();
		}

		return cursor;
	}

	public void methodforkm(int x) {
		this.Lastkm = x;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:

			if ((etDate.getText().toString().toString()).equals("")) {
				dialog = new DatePickerDialog(this,
						android.R.style.Theme_Holo_Dialog_MinWidth,
						mDateSetListener, mYear, mMonth, mDay);

			} else {
				dialog = new DatePickerDialog(this,
						android.R.style.Theme_Holo_Dialog_MinWidth,
						mDateSetListener, Integer.parseInt(strYear),
						Integer.parseInt(strMonth), Integer.parseInt(strDay));
			}

			return dialog;
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			if (((mMonth < 9) && (mDay < 10))) {
				etDate.setText(new StringBuilder().append("0").append(mDay).append("/").append("0")
						.append(mMonth + 1).append("/").append(mYear));

				etDateRegister = "0" + mDay + "/0" + (mMonth + 1) + "/" + mYear;

				etDateForDB = mYear + "0" + (mMonth + 1) + "0" + mDay;
			}

			else if (((mMonth < 9) && mDay >= 10)) {
				etDate.setText(new StringBuilder().append(mDay).append("/").append("0")
						.append(mMonth + 1).append("/").append(mYear));

				etDateRegister = mDay + "/0" + (mMonth + 1) + "/" + mYear;

				etDateForDB = mYear + "0" + (mMonth + 1) + mDay;
			}

			else if (((mDay < 10) && mMonth >= 9)) {
				etDate.setText(new StringBuilder().append("0").append(mDay).append("/")
						.append(mMonth + 1).append("/").append(mYear));

				etDateRegister = "0" + mDay + "/" + (mMonth + 1) + "/" + mYear;

				etDateForDB = "" + mYear + (mMonth + 1) + "0" + mDay;
			}

			else {
				etDate.setText(new StringBuilder().append(mDay).append("/")
						.append(mMonth + 1).append("/").append(mYear));

				etDateRegister = mDay + "/" + (mMonth + 1) + "/" + mYear;

				etDateForDB = "" + mYear + (mMonth + 1) + mDay;

			}

		}
	};

	/**
	 * Resets mYear/mMonth/mDay to today and initialises the date field's DatePicker with them,
	 * with no change listener.
	 */
	public void setCurrentDateOnView() {

		final StringBuilder tvDisplayDate = new StringBuilder();
		date = new DatePicker(this);

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// build current date as display text
		tvDisplayDate.append(mMonth + 1).append("-").append(mDay).append("-")
				.append(mYear).append(" ");
		// set current date into date picker
		date.init(mYear, mMonth, mDay, null);

	}

	
	/**
	 * Opens the database and creates the table if it is absent, so the first save works on a new
	 * file. With a ServiceID it updates the row whose ID matches and returns "Updated
	 * Successfully" or "Error" depending on the rows changed. Without one it inserts and returns
	 * "Inserted Successfully" or "Error" from the row id.
	 */
	public String addServiceRecord(String Currentkms, String Date,
			String TypeOfService, String CostOfService, String Notes,
			String ServiceID) {
		String strWhere = "ID=?";
		String[] serviceIds = { ServiceID };
		String msg = "";
		ContentValues values = new ContentValues();
		// ID INTEGER PRIMARY KEY is SQLite's rowid alias, so a null ID on insert makes SQLite
		// assign the next id.
		values.putNull("ID");
		values.put("Currentkms", Currentkms);
		values.put("Date", Date.trim().toUpperCase());
		values.put("TypeOfService", TypeOfService.trim());
		values.put("CostOfService", CostOfService.trim());
		values.put("Notes", Notes.trim());
		// Database and Table Creation
		int iStatus = 0;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		String strRegQry = "create table if not exists tblServiceRecords(ID INTEGER PRIMARY KEY,CurrentKms Number,Date Text,TypeOfService Text,CostOfService Number,Notes Text)";
		myDataBase.execSQL(strRegQry);

		if (ServiceID != null) {
			ContentValues values3 = new ContentValues();
			values3.put("ID", ServiceID);
			values3.put("CurrentKms", Currentkms);
			values3.put("Date", Date);
			values3.put("TypeOfService", TypeOfService);
			values3.put("CostOfService", CostOfService);
			values3.put("Notes", Notes);
			// The ID is bound through the where argument, so only that record changes.
			iStatus = myDataBase.update("tblServiceRecords", values3, strWhere,
					serviceIds);
			if (iStatus != 0)

				msg = "Updated Successfully";

			else
				msg = "Error";
			myDataBase.close();

		} else {
			ContentValues values3 = new ContentValues();
			values3.put("ID", ServiceID);
			values3.put("CurrentKms", Currentkms);
			values3.put("Date", Date);
			values3.put("TypeOfService", TypeOfService);
			values3.put("CostOfService", CostOfService);
			values3.put("Notes", Notes);
			// Inserts values, where the date text is trimmed and upper-cased and the other text
			// fields are trimmed.
			long lRowId = myDataBase.insert("tblServiceRecords", null, values);

			if (lRowId != -1L)

				msg = "Inserted Successfully";

			else
				msg = "Error";
			myDataBase.close();

		}

		return msg;
	}

	/**
	 * Shows the same menu as the options menu as a popup anchored on v, with the same two
	 * destinations.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = null;
				switch (item.getItemId()) {
				case R.id.item3:
					intent = new Intent(ServiceEntryActivity.this,
							ScorpioRegistrationActivity.class);
					startActivityForResult(intent, requestCode);
					ServiceEntryActivity.this.finish();
					break;
				case R.id.item5:
					intent = new Intent(ServiceEntryActivity.this,
							ScorpioOptions.class);
					startActivityForResult(intent, requestCode);
					ServiceEntryActivity.this.finish();
					break;
				}
				return true;
			}
		});
		popup.show();
	}

}
