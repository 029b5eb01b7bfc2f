/*
 * Lists the stored service records as a table, newest first, with the total cost of all services
 * and that total divided by the highest odometer reading. onCreate reads every row through
 * getVehicleEfficiency and sums the costs. It then asks for the highest CurrentKms and builds one
 * TableRow per record. A long press on a row opens a dialog to edit the record, delete it or
 * delete all records; the row's id and formatted date travel on the view itself. Each of these
 * actions, like the menu entries, starts another activity and finishes this one, so the list is
 * rebuilt by a fresh onCreate.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ServiceEfficiencyActivity extends Activity {
	
	TableLayout tableLayout;
	
	TextView txtDate,txtKM,txtTypeOfService,txtCost,txtCostPerKm,txtTotalCost;
	/**
	 * The same request code 0 is used for every activity started from this screen.
	 */
	private static int requestCode=0;
	private DataBaseHelper myDbHelper = null;
	private Cursor cursor=null;
	private Cursor newCursor=null;
	int Id;
	String strDate=null;
	String strKms=null;
	String strTypeOfService=null;
	String strCost=null;
	private double totalServiceCost=0.0,lastKm=0.0,prevKm=0.0;
	/**
	 * highestKm stays 0 when the max query fails or finds nothing. mainId and selectionArgs hold
	 * the row chosen by the last long press, for the dialog that follows it.
	 */
	private int highestKm,mainId=0;
	private String[] selectionArgs = null;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serviceefficency);
        DecimalFormat dec=new DecimalFormat("#0.00");
        tableLayout=(TableLayout) findViewById(R.id.tableLayout);
        txtTotalCost=(TextView) findViewById(R.id.totalCostTxt);
        txtCostPerKm=(TextView) findViewById(R.id.cumEffTxt);
        myDbHelper = new DataBaseHelper(this);
		// Failures of both the create and the open step are swallowed, so the query below runs
		// whatever happened here.
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {

		}
		try {
			myDbHelper.openDataBase("OPEN_READWRITE");
		} catch (SQLException sqle) {
			
		}
		myDbHelper.close();
		// Null here because we need to get all records
		cursor = getVehicleEfficiency(null);
		ArrayList<ServiceRecord> ServiceRecordArray1 = new ArrayList<ServiceRecord>();
		if (cursor != null) {
				// Rows come ordered by date and then CurrentKms, so the list ends with the newest
				// record.
				while (cursor.moveToNext()) {
				Id = cursor.getInt(0);
				strKms=cursor.getString(1);
				strDate=cursor.getString(2);
				strTypeOfService=cursor.getString(3);
				strCost=cursor.getString(4);
				
				ServiceRecord servicerecord=new ServiceRecord();
				servicerecord.setCost(strCost);
				servicerecord.setDate(strDate);
				servicerecord.setKms(strKms);
				servicerecord.setTypeofservice(strTypeOfService);
				servicerecord.setId(Id);
				// Cost is stored as text; a value that does not parse as a number throws here,
				// outside any try.
				totalServiceCost=totalServiceCost+(Float.parseFloat(strCost));
				if(cursor.isFirst())
				{
				prevKm=Double.parseDouble(strKms);
				}
				if(cursor.isLast())
				lastKm=Double.parseDouble(strKms);
				ServiceRecordArray1.add(servicerecord);
			}
			cursor.close();
		}
		// The total is shown with two decimals; for example, costs of 1200 and 850.5 give 2050.50.
		String strFuelCost = dec.format(totalServiceCost);
		txtTotalCost.setText(strFuelCost);
		txtTotalCost.setGravity(Gravity.CENTER);
		txtTotalCost.setTextColor(Color.WHITE);
		
		try {    	       
	            // The subquery keeps only the rows at the largest CurrentKms. Ties all carry the
	            // same value, so keeping the last one read changes nothing.
	            String sql = "select CurrentKms from tblServiceRecords where  currentkms = (select max(CurrentKms) from tblServiceRecords)";
	            newCursor = myDbHelper.select(sql);

	            if (newCursor != null) {
	                while (newCursor.moveToNext()) {
	                	  // A value that is not a whole number throws, is caught below, and leaves
	                	  // highestKm at its earlier value.
	                	  highestKm= Integer.parseInt(newCursor.getString(0));
	                }
	                newCursor.close();
	            }
	        } catch (Exception e) {
	        }
	     finally {
	    	 // This also closes the connection that getVehicleEfficiency opened and left open.
	    	 myDbHelper.close();
	     }
		
		// Cost per km: a total of 2050.50 over a highest reading of 10000 km shows 0.21. With no
		// records, 0.0 over a highestKm of 0 gives NaN, and a formatted result equal to NaN is
		// shown as 0.00.
		String strCostKm = dec.format(totalServiceCost/highestKm);
		if(strCostKm.equals("NaN"))
			txtCostPerKm.setText("0.00");
		else
			txtCostPerKm.setText(strCostKm);
		txtCostPerKm.setGravity(Gravity.CENTER);
		txtCostPerKm.setTextColor(Color.WHITE);
		
		int size=ServiceRecordArray1.size()-1;
		// Walks the list from its end, so the newest record sits in the first row of the table.
		for(int i=size;i>=0;i--)
		{
			final ServiceRecord record=ServiceRecordArray1.get(i);
			TableRow row1=new TableRow(this);
			row1.setGravity(Gravity.CENTER);
			row1.setBackgroundResource(R.drawable.cellshape);
			txtDate=new TextView(this);
			txtDate.setHeight(40);
			// Dates are stored as YYYYMMDD and shown as DD/MM/YYYY.
			txtDate.setText(DateValidator.ChangeDateFormat(record.getDate(),"YYYYMMDD", "DD/MM/YYYY"));
			txtDate.setGravity(Gravity.CENTER);
			txtDate.setTextColor(Color.BLACK);
			row1.addView(txtDate);
			txtKM=new TextView(this);
			txtKM.setHeight(40);
			txtKM.setText(record.getKms());
			txtKM.setTextColor(Color.BLACK);
			txtKM.setGravity(Gravity.CENTER);
			row1.addView(txtKM);
			txtTypeOfService=new TextView(this);
			txtTypeOfService.setHeight(40);
			txtTypeOfService.setText(record.getTypeofservice());
			txtTypeOfService.setTextColor(Color.BLACK);
			txtTypeOfService.setGravity(Gravity.CENTER);
			row1.addView(txtTypeOfService);
			txtCost=new TextView(this);
			txtCost.setHeight(40);
			txtCost.setText(record.getCost());
			txtCost.setTextColor(Color.BLACK);
			txtCost.setGravity(Gravity.CENTER);
			row1.addView(txtCost);
			// The record id stored as the view id is read back by the long-click handler to find
			// the row to edit or delete.
			row1.setId(record.getId());
			
			// The shown date becomes the content description, which the long-click handler uses as
			// the dialog title.
			row1.setContentDescription(txtDate.getText());
			row1.setLongClickable(true);
			
			row1.setOnLongClickListener(new View.OnLongClickListener() {
				
				

				public boolean onLongClick(View arg0) {

					// Writes the shared fields rather than locals, so the dialog's click handler
					// reads this row's id when an item is chosen.
					mainId = arg0.getId();
					selectionArgs = new String[] {Integer.toString(mainId) };
					final String title = arg0.getContentDescription().toString();
					final CharSequence[] items = {"Edit","Delete","Delete all records" };
					AlertDialog.Builder builder = new AlertDialog.Builder(ServiceEfficiencyActivity.this,AlertDialog.THEME_HOLO_DARK);
					builder.setTitle(title);
					builder.setItems(items,new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,int item) {

				// Edit passes the id, an edit flag of 1 and the stored, unformatted date to the
				// entry screen, then finishes this list.
				if (item == 0) {
				Intent intent = new Intent(ServiceEfficiencyActivity.this,ServiceEntryActivity.class);
				intent.putExtra("id", Integer.toString(mainId));
				intent.putExtra("edit", Integer.toString(1));
				intent.putExtra("edit2", record.getDate());
				startActivityForResult(intent, requestCode);
				finish();
				} else if (item == 1) {
					try {
					myDbHelper.openDataBase("OPEN_READWRITE");
					// Deletes only the row whose id was long-pressed, then restarts this activity
					// so the table is built again without it.
					myDbHelper.delete("tblServiceRecords", "id=?", selectionArgs);

					Intent intent = new Intent(ServiceEfficiencyActivity.this,ServiceEfficiencyActivity.class);
					startActivityForResult(intent, requestCode);
					finish();
					} catch (Exception e) {
					
					} finally {
					if (myDbHelper != null)myDbHelper.close();
					}

				} else if (item == 2) {
					try {
			
				myDbHelper.openDataBase("OPEN_READWRITE");
				// With a null where clause and no arguments, the call targets every row of
				// tblServiceRecords, matching the Delete all records choice.
				myDbHelper.delete("tblServiceRecords", null, null);

				Intent intent = new Intent(ServiceEfficiencyActivity.this,ServiceEfficiencyActivity.class);
				startActivityForResult(intent, requestCode);
				finish();
					} catch (Exception e) {
						
					} finally {
					myDbHelper.close();
				if (myDbHelper != null)myDbHelper.close();
				}
				}

				}
				}).show();
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;

				}

				});
            tableLayout.addView(row1);
				}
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
   		  // Menu item3 opens registration and item5 opens the options screen, and either way this
   		  // screen is finished. Any other item does nothing but is still reported as handled.
   		  if (item.getItemId() == R.id.item3) {
   			Intent intent = new Intent(this, ScorpioRegistrationActivity.class);
   		    startActivityForResult(intent,requestCode);
   		    finish();
   		  } 
   		else if (item.getItemId() == R.id.item5){   		  
   		    Intent intent = new Intent(this, ScorpioOptions.class);
	        startActivityForResult(intent,requestCode);
	        finish();
   			 }    
   		  return true;
      }
	
	/**
	 * Builds the query for all service records, or for one id when given, ordered by date and then
	 * CurrentKms. The id is placed into the SQL text as a quoted literal. The database is opened
	 * and left open for the caller to close; if opening or the query throws, null is returned.
	 */
	public Cursor getVehicleEfficiency(String LastServiceR_Id) {
        Cursor cursor = null;
        String sql = "select ID,CurrentKms,Date,TypeOfService,CostOfService from tblServiceRecords";

        if (LastServiceR_Id != null) {
            sql += " where id='" + LastServiceR_Id + "' ";
        }
        sql += " order by date,CurrentKms ";

        try {
	            
             myDbHelper.openDataBase("OPEN_READWRITE");
             cursor = myDbHelper.select(sql); 
        } catch (Exception e) {
            
        }
        return cursor;
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent pData)
    {
    	// Passes the child's result code on to whoever started this screen; code 2222 also
    	// finishes this activity.
    	setResult(resultCode);
    	
    	switch (resultCode)
    	{
    		case RESULT_CANCELED:
    		    	
    		    break;
    		    
    		case 2222:
    			
    			finish();
    			break;
    			
    		default:
    		    break;
    	}
    }
	
	/**
	 * Shows the same menu as a popup anchored to v, handled the same way as onOptionsItemSelected.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		public boolean onMenuItemClick(MenuItem item) {
		
		 if (item.getItemId() == R.id.item3) {
	   			Intent intent = new Intent(ServiceEfficiencyActivity.this, ScorpioRegistrationActivity.class);
	   		    startActivityForResult(intent,requestCode);
	   		    finish();
	   		  } 
	   		else if (item.getItemId() == R.id.item5){   		  
	   		    Intent intent = new Intent(ServiceEfficiencyActivity.this, ScorpioOptions.class);
		        startActivityForResult(intent,requestCode);
		        finish();
	   			 }    
		  return true;
		}
		});
		popup.show();
	}
}
