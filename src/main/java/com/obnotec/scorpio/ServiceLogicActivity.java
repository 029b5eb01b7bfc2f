/*
 * Estimates when a vehicle's next service falls due from two odometer readings and their dates,
 * then hands over to FuelEfficiencyActivity. The daily distance is the km driven between the
 * readings divided by the days between them. The days still needed to reach the next service
 * mileage are added to the last date. A future due date sets a one-shot alarm broadcast for that
 * day, while a past one is reported in a dialog first. Both pass the date and mileage on as NEXTSD
 * and NEXTSKM, and cases with no usable estimate move on without them.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ServiceLogicActivity extends Activity {
	private String startDate = "1/1/2012";
	private String lastDate = "26/1/2012";
	private Date startD,lastD,curDate;
	private Date nextSD;
	private Calendar cal;
	String nextSDate ;

	private Integer nextServiceKM = 3000, lastKM = 2000,startKM = 0;
	private Integer noOfDays = 0;

	private Integer perDayKM = 0;
	private Integer totalKM = 0;
	
	private Integer leftKM = 0;
	private Calendar objCalendar;
	private PendingIntent pendingIntent;
	private Intent intent;
	private AlarmManager am;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// When extras are present they replace the defaults, and any missing key reads as null for
		// the dates and 0 for the kilometres.
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			startDate = b.getString("STARTDATE");
			lastDate = b.getString("LASTDATE");
			lastKM = b.getInt("LASTKM");
			startKM = b.getInt("STARTKM");
		}
		// Equal readings leave totalKM at 0, which later gives a zero daily rate and the early
		// exit.
		if (!lastKM.equals(startKM)) {
			totalKM = lastKM - startKM;
		}

		// The next service mark is 5000 below that mileage, and otherwise the next multiple of
		// 10000 above it: 12000 km gives 20000 and exactly 10000 km gives 20000. From 100000 km no
		// mark is set and the screen moves on.
		if (lastKM < 5000)
			nextServiceKM = 5000;
		else if (lastKM >= 5000 && lastKM < 10000)
			nextServiceKM = 10000;
		else if (lastKM >= 10000 && lastKM < 20000)
			nextServiceKM = 20000;
		else if (lastKM >= 20000 && lastKM < 30000)
			nextServiceKM = 30000;
		else if (lastKM >= 30000 && lastKM < 40000)
			nextServiceKM = 40000;
		else if (lastKM >= 40000 && lastKM < 50000)
			nextServiceKM = 50000;
		else if (lastKM >= 50000 && lastKM < 60000)
			nextServiceKM = 60000;
		else if (lastKM >= 60000 && lastKM < 70000)
			nextServiceKM = 70000;
		else if (lastKM >= 70000 && lastKM < 80000)
			nextServiceKM = 80000;
		else if (lastKM >= 80000 && lastKM < 90000)
			nextServiceKM = 90000;
		else if (lastKM >= 90000 && lastKM < 100000)
			nextServiceKM = 100000;
		else if (lastKM >= 100000) {
			Intent intent = new Intent(this, FuelEfficiencyActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		cal = Calendar.getInstance();
		startD = convertStringDate(startDate);
		lastD = convertStringDate(lastDate);
		curDate = cal.getTime();

		// A date that does not parse counts no days, so perDayKM stays 0 below. Readings on the
		// same day count as one day, which keeps the divisor above zero.
		if (startD == null || lastD == null) {
			noOfDays = 0;
		} else if (startD.equals(lastD)) {
			noOfDays = 1;
		} else {
			noOfDays = daysBetween(startD, lastD);
		}
		if (noOfDays != 0) {
			// This is integer division: 3000 km over 31 days gives 96 a day, and less than one km
			// a day gives 0.
			perDayKM = totalKM / noOfDays;
		}
		// A zero daily rate, a last date before the start date or a date that does not parse
		// gives no estimate, and would make the division below fail.
		if(perDayKM==0)
		{
			Intent intent = new Intent(this, FuelEfficiencyActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		// Worked example: readings of 1000 and 4000 km thirty days apart give 100 km a day. The
		// mark is 5000, so 1000 km remain, which takes 10 days, and the due date is the last date
		// plus 10 days.
		leftKM = nextServiceKM - lastKM;
		if (noOfDays != 0)
			noOfDays = leftKM / perDayKM;
		cal.setTime(lastD);
		cal.add(Calendar.DATE, noOfDays);
		nextSD = cal.getTime();

		// getMonth counts from 0 and getYear from 1900, hence the additions; the text is
		// day/month/year without leading zeros.
		nextSDate = nextSD.getDate() + "/" + (nextSD.getMonth() + 1) + "/" + (nextSD.getYear() + 1900);
		// Only a due date after now gets an alarm. Since the parsed last date has no time, the
		// alarm is set for midnight of that day and may wake the device.
		if (nextSD.after(curDate)) {
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			objCalendar = Calendar.getInstance();
			objCalendar.setTime(nextSD);
			intent = new Intent(this, NotificationReceiverService.class);
			pendingIntent = PendingIntent.getBroadcast(this, 0, intent,PendingIntent.FLAG_ONE_SHOT);
			am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(),pendingIntent);
			Intent intent2 = new Intent(this, FuelEfficiencyActivity.class);
			Bundle b = new Bundle();
			b.putString("NEXTSD", nextSDate);
			Log.i("Date passing", "Issss" + nextSDate);
			b.putInt("NEXTSKM", nextServiceKM);
			Log.i("Month passing", "Issss" + nextServiceKM);
			intent2.putExtras(b);
			startActivity(intent2);
			finish();
		} else {
			// A past due date is shown first, and the same extras are passed on only after Ok is
			// pressed.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Vehicle Service");
			alertDialog.setMessage("Service Due Date (Tentive)"+" Passed on " + nextSDate + ".");
			alertDialog.setButton("Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.cancel();
					Intent intent2 = new Intent(ServiceLogicActivity.this, FuelEfficiencyActivity.class);
					Bundle b = new Bundle();
					b.putString("NEXTSD", nextSDate);
					Log.i("Date alert", "Issss" + nextSDate);
					b.putInt("NEXTSKM", nextServiceKM);
					Log.i("Month alert", "Issss" + nextServiceKM);
					intent2.putExtras(b);
					startActivity(intent2);
					finish();

				}
			});
			alertDialog.show();

		}

	}

	/**
	 * Expects dates as yyyyMMdd; text that does not parse is logged and gives null.
	 */
	public Date convertStringDate(String date1) {
		SimpleDateFormat form = new SimpleDateFormat("yyyyMMdd");
		Date d1 = null;
		try {
			d1 = form.parse(date1);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d1;
	}

	/**
	 * Counts whole days by stepping the start forward one day at a time until it is no longer
	 * before the end, so an end on or before the start gives 0. With times cleared, the 1st to the
	 * 31st of a month counts 30.
	 */
	public static int daysBetween(Date startDate, Date endDate) {
		Calendar sDate = getDatePart(startDate);
		Calendar eDate = getDatePart(endDate);

		int daysBetween = 0;
		while (sDate.before(eDate)) {
			sDate.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	/**
	 * Clears the time of day, so readings taken at different hours of the same day compare equal.
	 */
	private static Calendar getDatePart(Date startDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
}
