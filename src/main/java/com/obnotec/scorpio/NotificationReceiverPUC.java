package com.obnotec.scorpio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

/**
 * PUC notification receiver
 *
 */
public class NotificationReceiverPUC extends BroadcastReceiver  
{
    String datePUCFromDB;
    String dateRetreive;
	NotificationManager nmObject;
	Notification notifObject;
	@Override    
	public void onReceive(Context context, Intent intent) 
	{    
		
	 nmObject = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
	 Bundle b = intent.getExtras();
		if(b!=null)
		{

			b.getBoolean("PUC");
		}
		
	 CharSequence from="Scorpio";
	 CharSequence message = "PUC Expiring!";   	
	 // The received intent is redirected to ReminderActivity and carries the date extras into the
	 // notification's content intent.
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
	 intent.putExtra("Receiver", "NotificationReceiverPUC");
	 // FLAG_UPDATE_CURRENT gives a matching earlier PendingIntent this firing's extras.
	 PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	 notifObject =new Notification(R.drawable.app_icon,"PUC Expiring!", System.currentTimeMillis());    
	 notifObject.flags |= Notification.FLAG_AUTO_CANCEL;
	 notifObject.setLatestEventInfo(context, from, message, contentIntent);    
	 // Each kind of reminder posts with its own id, so one does not replace another.
	 nmObject.notify(1, notifObject);	    
	}     
}
