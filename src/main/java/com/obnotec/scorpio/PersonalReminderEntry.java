/*
 * Runs a screen for creating, editing or deleting one personal reminder that is kept in the SQLite
 * table tblpersonalreminder and fired through AlarmManager. Started with extras (Id, Date, Time,
 * Subject, Note), it loads that reminder and relabels the buttons; started without extras, it
 * begins at the current date and time. The picker dialogs write mYear, mMonth, mDay, mHour and
 * mMinute, and updateDisplay and the date listener derive the shown text and yyyyMMdd strings from
 * those fields. Submit validates the input, saves through personalReminder, which also fills pid
 * for a new row, and then schedules a one-shot broadcast keyed by pid. Delete removes the row and
 * cancels that broadcast.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersonalReminderEntry extends Activity  {

	/**
	 * Opened at the start of personalReminder and deletePersonalReminder and closed before each
	 * returns, so no connection is kept between calls.
	 */
	private SQLiteDatabase myDatabase;
	private static int requestCode = 0;
	TextView txtHeader,txtNote,txtDate,txtSubject,txtTime;
	AlarmManager am;
	AlertDialog alertDialog,alertDialog1;
	private TextView dateDisplay;
	private TextView timeDisplay;
	/**
	 * dateForReminderRegistration holds a yyyyMMdd string and is set only by the date picker.
	 * While it is empty, submit takes its date from strDateValueForCurrentDate instead.
	 */
	String dateForReminderTextview,dateForReminderRegistration;
	
	Button btnDelete,btnSubmit,btnSetTime,btnSetDate;
	EditText etDate,etSubject,etNote;
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Working date and time that the pickers edit and submit schedules from. The month is 0-based,
	 * as Calendar uses it.
	 */
	int mHour;
	int mMinute;
	int mYear = 2013;
	int mMonth = 0;
	int mDay = 11;
	int mYearForValidation = 2013;
	int mMonthForValidation = 0;
	int mDayForValidation = 11;
	DatePicker datePicker;
	TimePicker timePicker;
	String retrieveDate;
	/**
	 * yyyyMMdd form of mYear/mMonth/mDay, rebuilt on every updateDisplay call.
	 */
	String strDateValueForCurrentDate;
	/**
	 * Null means a new reminder. Otherwise it is the row's _id as text, which also serves as the
	 * alarm's PendingIntent request code.
	 */
	String pid=null;
	String TimeForRegister;
	String DateForRegister;
	PendingIntent pendingInt;
	Intent intent;
	Cursor cur1;
	String myPath;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalreminderentry);
		txtHeader = (TextView)findViewById(R.id.txtHeader);
		// Cleared so that submit uses strDateValueForCurrentDate unless the user picks a date on
		// this screen.
		dateForReminderRegistration = "";
		txtNote = (TextView)findViewById(R.id.txtNote);
		txtDate = (TextView)findViewById(R.id.txtDate);
		txtSubject = (TextView)findViewById(R.id.txtSubject);
		txtTime = (TextView)findViewById(R.id.txtTime);
		etSubject = (EditText)findViewById(R.id.etSubject);
		etNote = (EditText)findViewById(R.id.etNote);
		am = (AlarmManager) this.getSystemService(ALARM_SERVICE);

		dateDisplay = (TextView) findViewById(R.id.dateDisplay);

		alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK).create();
		alertDialog1 = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK).create();

		timeDisplay = (TextView) findViewById(R.id.timeDisplay);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnSetTime = (Button)findViewById(R.id.btnSetTime);
		btnSetDate = (Button)findViewById(R.id.btnSetDate);
		btnDelete = (Button)findViewById(R.id.btnDelete);

		// Extras present means edit mode for the row with _id "Id".
		if(getIntent().getExtras()!= null)
		{
			Bundle b = getIntent().getExtras();
			pid= b.getString("Id");
			String date = b.getString("Date"); 
			String time = b.getString("Time");
			String subject = b.getString("Subject");
			String note = b.getString("Note");
			Calendar objectCalendar = Calendar.getInstance();



			String fulDate = date + " " + time;
			// stored times are 24-hour values built from the time picker
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm"); 
			// Defaults to now, so if parsing fails, mHour and mMinute take the current clock time.
			Date date1 = objectCalendar.getTime();
			try 
			{
				date1 = formatter.parse(fulDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			mHour = date1.getHours();
			mMinute = date1.getMinutes();
			// Date must be yyyyMMdd with at least 8 characters. For example, "20130215" gives
			// mYear 2013, mMonth 1 and mDay 15.
			mMonth = Integer.parseInt(date.substring(4,6))-1;
			mYear = Integer.parseInt(date.substring(0,4));
			mDay =Integer.parseInt(date.substring(6,8));

			etSubject.setText(subject);
			etNote.setText(note);
			// Shown without zero padding here, e.g. 15/2/2013. updateDisplay is not called, so
			// timeDisplay keeps the stored time string as it is.
			dateDisplay.setText(new StringBuilder().append(mDay).append("/").append(mMonth+1).append("/").append(mYear));
			timeDisplay.setText(time);
			
			btnSubmit.setText("Update");
			btnDelete.setText("Delete");
			
			

		}else
		{
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
			updateDisplay();
		}	

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				if(deletePersonalReminder(dateDisplay.getText().toString(), timeDisplay.getText().toString(), etSubject.getText().toString(), etNote.getText().toString()).equals("success"))
				{
					// Builds a PendingIntent with the same receiver class and the same request
					// code pid that submit used, so AlarmManager.cancel matches and drops that
					// reminder's pending alarm.
					if(pid != null)
						am.cancel(PendingIntent.getBroadcast(PersonalReminderEntry.this, Integer.parseInt(pid),
								new Intent(PersonalReminderEntry.this, NotificationReceiverPersonalReminder.class), PendingIntent.FLAG_ONE_SHOT));
					Intent intent=new Intent(PersonalReminderEntry.this,PersonalReminderList.class);
					startActivityForResult(intent, requestCode);
					finish();
				}
				else
				{
					Toast.makeText(PersonalReminderEntry.this, "Delete Not successful", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				// Checks run in order, subject first and then note. Only one alert shows, and
				// nothing is saved until both fields are non-empty.
				if(etSubject.getText().toString().toString().equals("")){
					alertDialog.setTitle("Enter Subject");
					alertDialog.setMessage("Enter Subject for the reminder.");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
					alertDialog.show();
				}
				else if(etNote.getText().toString().equals(""))
				{
					alertDialog.setTitle("Enter Note");
					alertDialog.setMessage("Enter note for the reminder");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
					alertDialog.show();
				}
				else
				{
					// objCalendar is the chosen moment and curCalendar is now. Both have their
					// seconds set to 0 so that the comparison works at minute resolution.
					Calendar objCalendar = Calendar.getInstance();
					Calendar curCalendar = Calendar.getInstance();
					curCalendar.set(Calendar.SECOND, 00);
					objCalendar.set(Calendar.YEAR, mYear);

					objCalendar.set(Calendar.MONTH, mMonth); // Month is from 0 to 11

					objCalendar.set(Calendar.DATE, mDay); // dateofMonth 

					objCalendar.set(Calendar.HOUR_OF_DAY, mHour); // set hrs
					objCalendar.set(Calendar.MINUTE, mMinute); // set minutes

					objCalendar.set(Calendar.SECOND, 00); // set seconds to 0
					if(objCalendar.after(curCalendar))
					{ 
						
						String strMsg="";
						Log.i("Reminder Value", "Isss :" + dateForReminderRegistration);
						// The date picker was not used on this screen. updateDisplay recomputes
						// strDateValueForCurrentDate from the current fields, which hold either
						// today or the loaded reminder's date.
						if(dateForReminderRegistration.equals("") || dateForReminderRegistration.length() == 0)
						{
							updateDisplay();
							Log.i("Current Value", "Isss :"+strDateValueForCurrentDate);
							strMsg=personalReminder(strDateValueForCurrentDate, timeDisplay.getText().toString(), etSubject.getText().toString(), etNote.getText().toString());

						}
						else
						{
							Log.i("Reminder Value else", "Isss :" + dateForReminderRegistration);
							strMsg=personalReminder(dateForReminderRegistration, timeDisplay.getText().toString(), etSubject.getText().toString(), etNote.getText().toString());
						}
						if(strMsg.equals("success")){
							intent = new Intent(PersonalReminderEntry.this,NotificationReceiverPersonalReminder.class);



							// A one-shot broadcast to NotificationReceiverPersonalReminder. The
							// intent carries no extras, so the receiver gets no reminder data from
							// it. The row's _id is the request code, so each reminder has its own
							// alarm and an edit moves only its own.
							pendingInt = PendingIntent.getBroadcast(PersonalReminderEntry.this, Integer.parseInt(pid),
									intent,
									PendingIntent.FLAG_ONE_SHOT);

							// Schedules a wall-clock alarm that wakes the device. pid already
							// holds a value here, because personalReminder sets it after a
							// successful insert.
							am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(),pendingInt);
							Intent intent=new Intent(PersonalReminderEntry.this,PersonalReminderList.class);
							startActivityForResult(intent, requestCode);
							finish();
							
						}
						else
						{
							Toast.makeText(PersonalReminderEntry.this, "Not successful", Toast.LENGTH_LONG).show();
						}

					}
					else
					{
						// Reached when the target is not after now. The title and message depend
						// on whether it is earlier than now or the same minute.
						if(objCalendar.before(curCalendar))
						{
							alertDialog.setTitle("Invalid Date/Time");
							alertDialog.setMessage("Past Date/Time reminder can not be set.");
						}
						else if(objCalendar.equals(curCalendar))
						{
							alertDialog.setTitle("Current Date/Time");
							alertDialog.setMessage("Current Date/Time reminder can not be set.");
						}
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
							}
						});
						alertDialog.show();
					}
				}

			}
		});

		btnSetTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				showDialog(TIME_DIALOG_ID);
			}
		});
		btnSetDate.setFocusable(true);
		btnSetDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);


			}
		});
		
		// Points at the app's databases folder (…/databases/Scorpio.db). It is set here, before
		// any button can be clicked, and openDatabase is called without a create flag, so the file
		// must already exist.
		myPath = this.getFilesDir().getParentFile().getPath() + "/databases/" + "Scorpio.db";



	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater=getMenuInflater();
		menuInflater.inflate(R.menu.scorpiomenu, menu);
		return true;
	}

	/**
	 * Each item starts another screen and finishes this one. Every selection returns true,
	 * including ids that are not handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{


		case R.id.item3:
			Intent intent4=new Intent(PersonalReminderEntry.this,ScorpioRegistrationActivity.class);
			startActivityForResult(intent4, requestCode);
			finish();

			break;


		case R.id.item5:
			Intent intent3=new Intent(PersonalReminderEntry.this,ScorpioOptions.class);
			startActivityForResult(intent3, requestCode);
			finish();
			break;

		}
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens PersonalReminderList instead of only closing. Returning false stops the
		// default back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)   
		{
			Intent intent=new Intent(PersonalReminderEntry.this,PersonalReminderList.class);
			startActivityForResult(intent, requestCode);
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * showDialog creates each dialog once per id through this method and caches it, and
	 * onPrepareDialog then resets it to the current fields each time it is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_ID:
			// The last argument false asks for a 12-hour picker, while onTimeSet still reports
			// hourOfDay from 0 to 23.
			return new TimePickerDialog(this,
					mTimeSetListener, mHour, mMinute, false);
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this,
					mDateSetListener,
					mYear, mMonth, mDay);

		}
		return null;
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Stores the picked date and builds the yyyyMMdd registration string. The four branches add a
	 * leading "0" to the month (when mMonth < 9, i.e. months 1–9) and to the day (days below 10)
	 * as needed.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			if(mMonth < 9 && mDay < 10){
				dateDisplay.setText(new StringBuilder().append("0").append(mDay).append("/").append("0").append(mMonth+1)
						.append("/").append(mYear)); 
				dateForReminderTextview=("0" + mDay + "/" + "0" + (mMonth+1)+ "/" + mYear);
				// For example, year 2013, monthOfYear 0 and day 5 give "2013" + "0" + "1" + "0" +
				// "5" = "20130105". String concatenation begins at the first "0", so the numbers
				// are joined and not added together.
				dateForReminderRegistration=((mYear + "0" + (mMonth+1) + "0" + mDay));
			}
			else if( mMonth < 9 && mDay >= 10){
				dateDisplay.setText(new StringBuilder().append(mDay).append("/").append("0").append(mMonth+1)
						.append("/").append(mYear)); 
				dateForReminderTextview=(mDay + "/" + "0" + (mMonth+1)+ "/" + mYear);
				
				dateForReminderRegistration=(mYear + "0" + (mMonth+1) + mDay);
			}
			else if(mDay < 10 && mMonth >= 9 )
			{
				dateDisplay.setText(new StringBuilder().append("0").append(mDay).append("/").append(mMonth+1)
						.append("/").append(mYear)); 
				dateForReminderTextview=("0" + mDay + "/" + (mMonth+1)+ "/" + mYear);
				dateForReminderRegistration=(""+ mYear + (mMonth+1) + "0" + mDay);
			}
			else
			{
				dateDisplay.setText(new StringBuilder().append(mDay).append("/").append(mMonth+1)
						.append("/").append(mYear)); 
				dateForReminderTextview=(mDay + "/" + (mMonth+1)+ "/" + mYear);
				dateForReminderRegistration=(""+ mYear + (mMonth+1) + mDay);
				
			}


			// updateDisplay writes the same dd/MM/yyyy text again and also refreshes
			// strDateValueForCurrentDate and timeDisplay.
			updateDisplay();
		}
	};
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay();
		}
	};
	/**
	 * Derives the dd/MM/yyyy label and the yyyyMMdd strDateValueForCurrentDate from the working
	 * fields, using the same padding cases as the date listener. For example, day 20 and mMonth 10
	 * give "20/11/2013" and "20131120".
	 */
	private void updateDisplay() 
	{


		if(mMonth < 9 && mDay < 10){
			dateDisplay.setText(new StringBuilder().append("0").append(mDay).append("/").append("0").append(mMonth+1)
					.append("/").append(mYear));
			
			Log.i("Year 1", "isss :"+ mYear);
			Log.i("Month 1", "isss :"+ mMonth);
			Log.i("Day 1", "isss :"+ mDay);
			 strDateValueForCurrentDate = mYear + "0" + (mMonth+1) + "0"+mDay;
			Log.i("Date 1", "isss :"+strDateValueForCurrentDate);
		}
		else if( mMonth < 9 && mDay >= 10){
			dateDisplay.setText(new StringBuilder().append(mDay).append("/").append("0").append(mMonth+1)
					.append("/").append(mYear));
			Log.i("Year 2", "isss :"+ mYear);
			Log.i("Month 2", "isss :"+ mMonth);
			Log.i("Day 2", "isss :"+ mDay);
			 strDateValueForCurrentDate = mYear + "0" + (mMonth+1) + mDay;
			Log.i("Date 2", "isss :"+strDateValueForCurrentDate);
		}
		else if(mDay < 10 && mMonth >= 9 )
		{
			dateDisplay.setText(new StringBuilder().append("0").append(mDay).append("/").append(mMonth+1)
					.append("/").append(mYear));
			Log.i("Year 3", "isss :"+ mYear);
			Log.i("Month 3", "isss :"+ mMonth);
			Log.i("Day 3", "isss :"+ mDay);
			 strDateValueForCurrentDate =""+ mYear + (mMonth+1) + "0" + mDay;
			Log.i("Date 3", "isss :"+strDateValueForCurrentDate);
		}
		else
		{
			dateDisplay.setText(new StringBuilder().append(mDay).append("/").append(mMonth+1)
					.append("/").append(mYear));
			Log.i("Year 4", "isss :"+ mYear);
			Log.i("Month 4", "isss :"+ mMonth);
			Log.i("Day 4", "isss :"+ mDay);
			 strDateValueForCurrentDate =""+ mYear + (mMonth+1) + mDay;
			Log.i("Date 4", "isss :"+strDateValueForCurrentDate);
		}

		// Writes a zero-padded 24-hour HH:mm value, e.g. hour 9 and minute 5 give "09:05". This
		// matches the "yyyyMMdd HH:mm" pattern that onCreate parses back.
		timeDisplay.setText(
				new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));


	}
	/**
	 * Adds a leading zero to values below 10, e.g. 7 becomes "07" and 12 stays "12".
	 */
	private static String pad(int number)
	{
		return number >= 10 ? String.valueOf(number) : "0" + String.valueOf(number);
	}

	/**
	 * Trims all four values, then inserts when pid is null (pid then holds the new _id) or updates
	 * the row with _id = pid. The database is opened and closed on each call, and insert returns
	 * -1 on failure.
	 */
	public String personalReminder(final String datevar, final String timevar,final String Subject, final String Note)
	{
		String strmsg;
		ContentValues objcontentvalues=new ContentValues();

		Log.i("Date ", "Isssss :" + datevar);
		objcontentvalues.put("datevar", datevar.trim().toString());
		objcontentvalues.put("timevar", timevar.trim().toString());
		objcontentvalues.put("Subject", Subject.trim().toString());
		objcontentvalues.put("Note", Note.trim().toString());
		myDatabase =SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		long status ;
		// A null pid means an insert, and the new row's _id then becomes pid. After that, a later
		// submit on the same screen updates the row it just made.
		if(pid ==null){
			status = myDatabase.insert("tblpersonalreminder", null, objcontentvalues);
			// The new row's _id is the request code of its alarm.
			if(status!=-1)
				pid = String.valueOf(status);
		}
		else{
			String[] id = { pid };
			status = myDatabase.update("tblpersonalreminder", objcontentvalues,"_id=? " , id);
		}
			 

		if(status!=-1)
		{
			strmsg="success";
		}
		else
			strmsg="fail";

		myDatabase.close();
		return strmsg;
	}
	/**
	 * Deletes the row whose _id equals pid. The database is opened and closed within this call,
	 * and the caller only acts when "success" comes back.
	 */
	public String deletePersonalReminder(String datevar, String timevar,String Subject, String Note)
	{
		String strmsg;
		String id[] = { pid };
		myDatabase =SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		long status = myDatabase.delete("tblpersonalreminder", "_id=?",id);
		if(status!=-1)
		{
			strmsg="success";
			myDatabase.close();
		}
		else
		{
			strmsg="fail";
			myDatabase.close();
		}


		return strmsg;
	}


	/**
	 * Shows scorpiomenu as a popup anchored to v, with the same two destinations as
	 * onOptionsItemSelected. Each one opens its screen and finishes this one.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.scorpiomenu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch(item.getItemId())
				{
				case R.id.item3:
					Intent intent4=new Intent(PersonalReminderEntry.this,ScorpioRegistrationActivity.class);
					startActivityForResult(intent4, requestCode);
					finish();

					break;


				case R.id.item5:
					Intent intent3=new Intent(PersonalReminderEntry.this,ScorpioOptions.class);
					startActivityForResult(intent3, requestCode);
					finish();
					break;

				}

				return true;

			}
		});

		popup.show();



	}

}
