/*
 * Lists personal reminders kept in a local SQLite table, ordered by date and then time, and hands
 * off to an entry screen to add or edit one. onCreate opens Scorpio.db, creates the table if
 * needed, queries every row and binds the cursor to the inner adapter, which reformats the stored
 * date for each row. Tapping a row copies its five columns into the entry screen's extras. The
 * submit button, both menus and the back key each start another activity and then finish this one.
 * The database handle is a field shared by these methods and is closed in onDestroy.
 */
package com.obnotec.scorpio;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

public class PersonalReminderList extends ListActivity{

	private SQLiteDatabase myDatabase;
	private Cursor cursor1 = null;
	TextView txtDate;
	TextView txtSubject;
	String strDate = null;
	String strTime = null;
	String strSubject = null;
	String strNote = null;
	private static int requestCode = 0;
	private static String myPath;
	Button btnSubmit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalreminderlist);
	
		try{
			// The path is the app's data directory plus databases/Scorpio.db. OPEN_READWRITE
			// without a create flag needs the file to exist, and any exception here is swallowed.
			myPath =  getFilesDir().getParentFile().getPath()+"/databases/"+"Scorpio.db";
			myDatabase = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE);
		}catch(Exception e){}
		try{
			// The integer primary key is named _id because Android's CursorAdapter requires a
			// column with exactly that name.
			String strRegQry = "create table if not exists tblpersonalreminder " +
					"(_id integer primary key autoincrement  " +
					",datevar Text" +
					",timevar Text" +
					",Subject Text" +
					",Note Text)";
			myDatabase.execSQL(strRegQry);
		}catch(Exception ec){}
		
		// Ordering by the text datevar is chronological only because dates are stored year first,
		// so text order follows year, then month, then day.
		String sql = "Select _id,datevar,timevar,Subject,Note from tblpersonalreminder order by datevar,timevar";
		cursor1 = myDatabase.rawQuery(sql,null);
		if(cursor1 != null){
			// The adapter is set only when rows exist, so an empty table leaves the list with no
			// adapter and its cursor closed.
			if(cursor1.getCount() > 0){
				cursor1.moveToFirst();
				// A managed cursor follows the activity lifecycle: it is deactivated on stop and
				// requeried on restart.
				startManagingCursor(cursor1);
				setListAdapter(new MyListAdapter(this,cursor1));
			}
			else
				cursor1.close();
		}
		
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener()
	 	{
	 		@Override
			public void onClick(View v) 
	 		{
	 			Intent intent = new Intent(PersonalReminderList.this,PersonalReminderEntry.class);
	 			startActivityForResult(intent, requestCode);
	 			// The list finishes right after launching the entry screen, so that screen
	 			// replaces it rather than returning to it.
	 			finish();
	 		}
	 	});
	}

	/** The managed cursor is requeried on restart, so the database stays open until here. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myDatabase.close();
	}
	
	@Override
	protected void onListItemClick(ListView parent, View v, int position, long id){
		super.onListItemClick(parent, v, position, id);
		
		// The adapter's cursor is moved to the tapped row and its columns are read by index, in
		// the SELECT's order: _id, datevar, timevar, Subject, Note.
		Cursor c = ((CursorAdapter)parent.getAdapter()).getCursor();
		c.moveToPosition(position);
		String p_id = c.getString(0);
		String date = c.getString(1);
		String time = c.getString(2);
		String Subject = c.getString(3);
		String Note = c.getString(4);
		
		Intent intent = new Intent(PersonalReminderList.this,PersonalReminderEntry.class);
		Bundle b = new Bundle();
		// Every value, the id included, is passed as a string. Unlike the submit button, this path
		// leaves the list open underneath.
		b.putString("Id",p_id);
		b.putString("Date", date);
	 	b.putString("Time", time);
	 	b.putString("Subject", Subject);
	 	b.putString("Note",Note);
	 	intent.putExtras(b);
	 	
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	   public boolean onCreateOptionsMenu(Menu menu) 
	   {
	      MenuInflater inflater = getMenuInflater();
	      inflater.inflate(R.menu.scorpiomenu, menu);
	      return true;
	   }
	
	@Override
	   public boolean onOptionsItemSelected(MenuItem item) 
	   {
	   		Intent intent;
		    // Handle item selection
		    switch (item.getItemId()) 
		    {
		    	case R.id.item3:
			 		intent = new Intent(PersonalReminderList.this,ScorpioRegistrationActivity.class);
                    startActivityForResult(intent, requestCode);
                    this.finish();
                    break;
		    	case R.id.item5:
			 		intent = new Intent(PersonalReminderList.this,ScorpioOptions.class);
                    startActivityForResult(intent, requestCode);
                    this.finish();
                    break;
		    }
		     return true;
		 }
	 
	 /**
	  * Offers the same two actions as the options menu, in a popup anchored to the given view.
	  */
	 public void showPopup(View v) 
	 {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
		
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
		{
	    	@Override
			public boolean onMenuItemClick(MenuItem item) 
	    	{
	    		Intent intent;
			    // Handle item selection
			    switch (item.getItemId()) 
			    {
			    	case R.id.item3:
				 		intent = new Intent(PersonalReminderList.this,ScorpioRegistrationActivity.class);
		                startActivityForResult(intent, requestCode);
		                PersonalReminderList.this.finish();
		                break;
			    	case R.id.item5:
				 		intent = new Intent(PersonalReminderList.this,ScorpioOptions.class);
		                startActivityForResult(intent, requestCode);
		                PersonalReminderList.this.finish();
		                break;
			    }
			    return true;
	    	}
	    });
		popup.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back opens ReminderActivity and finishes this screen instead of the default back
	    // behaviour. Returning false reports the key as not handled, even though navigation has
	    // already happened.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	Intent intent = new Intent(PersonalReminderList.this,ReminderActivity.class);
			startActivityForResult(intent, requestCode);
			PersonalReminderList.this.finish();
			return false;
	    } 
	    else
	    {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	/**
	 * Inflates listviewofpersonalreminder for each row and fills its date, subject and time views
	 * in bindView.
	 */
	private class MyListAdapter extends ResourceCursorAdapter
	{

		public MyListAdapter(Context context, Cursor cursor) {
			super(context, R.layout.listviewofpersonalreminder, cursor);
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor){
			
			TextView date = (TextView)view.findViewById(R.id.txtDate);
			cursor.getString(cursor.getColumnIndex("datevar"));
			// datevar is stored as yyyyMMdd; shown as dd/MM/yyyy
			String month = cursor.getString(cursor.getColumnIndex("datevar")).substring(4, 6);
			String year = cursor.getString(cursor.getColumnIndex("datevar")).substring(0, 4);
			String day = cursor.getString(cursor.getColumnIndex("datevar")).substring(6, 8);
			date.setText(day+"/"+month+"/"+year);
			
			TextView subject = (TextView)view.findViewById(R.id.txtSubject);
			subject.setText(cursor.getString(cursor.getColumnIndex("Subject")));
			
			// Time and subject are shown exactly as stored, without any reformatting.
			TextView time = (TextView)view.findViewById(R.id.txtTime);
			time.setText(cursor.getString(cursor.getColumnIndex("timevar")));
		}
           
	}
	
}
