package com.obnotec.scorpio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Insurance notification receiver
 *
 */
public class NotificationReceiverInsurance extends BroadcastReceiver 
{

    String datePUCFromDB;
    String dateRetreive;
    NotificationManager nm;
    Notification notif;  

	@Override    
	public void onReceive(Context context, Intent intent) 
	{    
		
	 nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);    
	 CharSequence from="Scorpio";
	 CharSequence message = "Insurance Expiring!";    
	 // The received intent itself is redirected to ReminderActivity and becomes the notification's
	 // content intent.
	 intent.setClass(context, ReminderActivity.class);   
	 Calendar objCalendar = Calendar.getInstance();
     int m = objCalendar.get(objCalendar.MINUTE);
     int y = objCalendar.get(objCalendar.YEAR);
     int mo = objCalendar.get(objCalendar.MONTH);
     int d = objCalendar.get(objCalendar.DATE);
     int h = objCalendar.get(objCalendar.HOUR_OF_DAY);
     int mi = objCalendar.get(objCalendar.MINUTE);
     int s= objCalendar.get(objCalendar.SECOND);
     int ml = objCalendar.get(objCalendar.MILLISECOND);
     int am = objCalendar.get(objCalendar.AM_PM);
	 // Month is Calendar.MONTH, so 0 means January. Date is tomorrow's day of the month, e.g.
	 // "14" on the 13th and "1" on the last day of a month. Receiver names the source for the
	 // opened screen.
	 objCalendar.add(Calendar.DATE, 1);
	 intent.putExtra("Year", Integer.toString(y));
	 intent.putExtra("Month", Integer.toString(mo)); 
	 intent.putExtra("Date", Integer.toString(objCalendar.get(Calendar.DATE)));
	 intent.putExtra("Minutes", Integer.toString(m));
	 intent.putExtra("Receiver", "InsuranceNotificationReceiver");
	 // Request code 1 keeps this PendingIntent apart from the ones other receivers create with
	 // code 0 for ReminderActivity.
	 PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	 notif = new Notification(R.drawable.app_icon, "Insurance Expiring!", System.currentTimeMillis());    
	 // Auto cancel removes the notification once it is tapped.
	 notif.flags |= Notification.FLAG_AUTO_CANCEL;
	 notif.setLatestEventInfo(context, from, message, contentIntent);    
	 // Each kind of reminder posts with its own id, so one does not replace another.
	 nm.notify(2, notif);   
	}   
}
