/*
 * Shows the vehicle's fuel records as a table, newest row first, with the efficiency of each fill,
 * total fuel cost, cumulative efficiency and cost per km. onCreate reads every record through
 * DataBaseHelper in one pass, filling a list of FuelRecord objects and running totals kept in
 * fields, then builds one TableRow per record. A long press on a row opens a dialog with three
 * choices: edit the record in FuelEntryActivity, delete it and hand the remaining first and last
 * entries to ServiceLogicActivity through getServiceParameters, or delete all records and restart
 * this screen. The options menu and showPopup inflate the same menu, and each handled entry opens
 * another screen and finishes this one.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
* Activity with menu. Provides fuel statistics in tabular format. Also allows the edit 
* or deletion of any record 
*
*/

public class FuelEfficiencyActivity extends Activity 
{
	private TextView date1,totalCostTxt,cumEFFTxt,costKMTxt;
	private String date = null, price = null, km = null, qty = null;
	private Cursor cursor = null;
	private int id = 0;
	/**
	 * Running totals filled by the cursor loop in onCreate. fuelCost sums price times quantity
	 * over every record, and qtys sums quantity over every record but the first. totalQty carries
	 * quantity across rows whose flag column is not "no", and prevKm holds the km of the last row
	 * where efficiency was computed.
	 */
	private double fuelCost = 0.00, qtys = 0.00, firstKm = 0, lastKm = 0,  cumEff = 0.00, prevKm = 0,totalQty = 0, fuelEff = 0.00, firstCost, costKM;
	private int mainId = 0;
	/**
	 * Static and left at 0, so every activity this screen starts uses the same request code.
	 */
	private static int requestCode = 0;
	/**
	 * Set by the row long-press handler to the pressed row's record id, then used as the argument
	 * of the "id=?" delete.
	 */
	private String[] selectionArgs = null;
	private DataBaseHelper myDbHelper = null;
	private SQLiteDatabase myDataBase;
	TableRow tablerowDataRow;
	private static final int SPINNER_DIALOG_ID = 0;
	/**
	 * True only when the starting intent carried extras, in which case onCreate records the next
	 * service before reading fuel records.
	 */
	private boolean serviceFlag = false;
	private String nextSDate;
	private int nextSKM;
	/**
	 * Filled by getServiceParameters from the earliest and latest entries by date and passed on to
	 * ServiceLogicActivity.
	 */
	String startDate = "", lastDate = "";
	Integer lastKM = 0, startKM = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuelefficency);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setTitle(R.string.fuel_record);
		
	/*
	 * Extras carry the next service date and km */		
		if(getIntent().getExtras()!=null)
		{
			Bundle b = getIntent().getExtras();
			nextSDate = b.getString("NEXTSD");
			Log.i("Date getIntent", "Issss" + nextSDate);
		
			// Bundle.getInt gives 0 when the key is absent, so extras without "NEXTSKM" still set
			// the flag, with a km of 0.
			nextSKM = b.getInt("NEXTSKM");
			Log.i("KM getIntent", "Issss" + nextSKM);
			
			serviceFlag = true;
			Log.i("Flag", "Is... "+serviceFlag);
		}
		
	/*
	 * Select the fuel records */
		try
		{
			// Any exception from here on skips the rest of the set-up, and the finally block below
			// still runs. Failures of createDataBase and openDataBase are caught and ignored, so
			// the steps after them run regardless.
			myDbHelper = new DataBaseHelper(this);
			try 
			{		
				myDbHelper.createDataBase();
			}
			catch (IOException ioe)
			{			
			}
			try 
			{			
				myDbHelper.openDataBase("OPEN_READWRITE");
			} 
			catch (SQLException sqle) 
			{			
			}
		
			if(serviceFlag)
			{
				myDbHelper.nextService(nextSDate,nextSKM);
			}
			// Each row is read by position: 0 date, 1 price, 2 km, 3 quantity, 4 a yes/no flag, 5
			// record id. All but the id come back as strings and are parsed as doubles below.
			cursor = myDbHelper.getFuelEfficiency(null);
			TableLayout layout = (TableLayout) findViewById (R.id.tableLayout);
			TextView textView = (TextView)findViewById(R.id.text1);  
			textView.setHeight(30); 
			final DecimalFormat decimalFormat = new DecimalFormat("#0.00");
			final ArrayList<FuelRecord> arl = new ArrayList<FuelRecord>();
		
			if(cursor != null)
			{
				while (cursor.moveToNext())
				{ 
					date =  cursor.getString(0);
					price =  cursor.getString(1);
					km = cursor.getString(2);
					qty =  cursor.getString(3);
					id = cursor.getInt(5);
			
					// The first record only sets the starting km; its efficiency stays at the
					// field's initial 0 and is shown as "0".
					if(cursor.isFirst())
					{
						prevKm = Double.parseDouble(km);
					}
					else
					{
						// Efficiency is the distance since the last "no" row divided by all fuel
						// added since then. Example: first km 1000; a row with km 1400, qty 40 and
						// flag "no" gives 400/40 = 10.00. A row with km 1700, qty 20 and any other
						// flag shows 0 and carries 20. Then km 2000, qty 30, "no" gives
						// (2000-1400)/50 = 6.00.
						if(cursor.getString(4).equalsIgnoreCase("no"))
						{
							totalQty = totalQty + Double.parseDouble(qty);
							fuelEff = (Double.parseDouble(km) - prevKm) / totalQty;
							prevKm = Double.parseDouble(km);
							totalQty = 0.00;
						}
						else
						{
							fuelEff = 0;
							totalQty = totalQty + Double.parseDouble(qty);
						}
					}
				
					
					FuelRecord fuel = new FuelRecord();
			
					fuel.setDate(date);
					fuel.setPrice(price);
					fuel.setKm(km);
					fuel.setQty(qty);
					fuel.setId(id);
					// Only an exact zero is written as "0"; every other value uses the two-decimal
					// format, such as "6.00".
					if(fuelEff == 0.00)
					{
						fuel.setFuelEff ("0");
					}
					else
					{
						fuel.setFuelEff(decimalFormat.format(fuelEff));
					}
					
					fuelCost = fuelCost + (Double.parseDouble(price) * Double.parseDouble(qty));
					// The first record's quantity is left out of qtys, so cumulative efficiency
					// divides only the fuel added after the starting km reading.
					if(!(cursor.isFirst()))
					{
						qtys = qtys + Double.parseDouble(qty);
					}
					if(cursor.isFirst())
					{
						firstKm = Double.parseDouble(km);
						firstCost = (Double.parseDouble(price) * Double.parseDouble(qty));
					}
					
					// lastKm stays 0 until the last row, so the block below runs only on that row.
					// It also needs a nonzero first km and some quantity after the first record;
					// otherwise both totals stay 0 and show as "0.00". Example: km 1000 to 2000
					// with 90 units after the first gives 1000/90 = 11.11, and at price 100 gives
					// 9000/1000 = 9.00 per km.
					if(cursor.isLast())
					{
						lastKm = Double.parseDouble(km);
					}
					if((firstKm != 0.00)&&(lastKm != 0.00)&&(qtys != 0.00))
					{
						// (last record distance - first record distance) / quantity after the first record
						cumEff = ((lastKm - firstKm)/qtys);
						
						// (total fuel cost - first fuel cost)/(last record distance - first record distance)
						costKM = ((fuelCost - firstCost)/(lastKm - firstKm));
					}
					// Add fuel object in arraylist
					arl.add(fuel);				
				}
			}
		
		/*
		 *Shows records on Table Rows dynamically, newest first */
			for (int i = (arl.size()-1); i >= 0; i--) 
			{
				// Walking the list backwards puts the cursor's last record in the top table row.
				final FuelRecord f = arl.get(i);
				// Create the table row  
				TableRow row1 = new TableRow(this);
				row1.setGravity(Gravity.CENTER); 
				row1.setBackgroundResource(R.drawable.cellshape);    

				// Create for date  
				date1 = new TextView(this);      
				// The stored date is converted from YYYYMMDD to DD/MM/YYYY for display, as the
				// call's arguments name; the raw value is still what the edit screen receives.
				date1.setText(DateValidator.ChangeDateFormat(f.getDate(),"YYYYMMDD","DD/MM/YYYY"));    
				date1.setGravity(Gravity.CENTER); 
				date1.setHeight(40);
				date1.setTextColor(Color.BLACK);
				// Add the TextView to the new TableRow  
				row1.addView(date1); 
				// Create for price  
				TextView price1 = new TextView(this); 
				price1.setText(f.getPrice());               
				price1.setGravity(Gravity.CENTER);
				price1.setTextColor(Color.BLACK);
				price1.setHeight(40);
				// Add the TextView to the new TableRow  
				row1.addView(price1);       
				TextView km1 = new TextView(this);      
				km1.setText(f.getKm());               
				km1.setGravity(Gravity.CENTER);
				km1.setTextColor(Color.BLACK);
				km1.setHeight(40);
				// Add the TextView to the new TableRow  
				row1.addView(km1);        
				TextView qty1 = new TextView(this);      
				qty1.setText(f.getQty());               
				qty1.setGravity(Gravity.CENTER);
				qty1.setTextColor(Color.BLACK);
				qty1.setHeight(40);
				// Add the TextView to the new TableRow  
				row1.addView(qty1);
				TextView fuel1 = new TextView(this);      
				fuel1.setText(f.getFuelEff()); 
				fuel1.setGravity(Gravity.CENTER);
				fuel1.setTextColor(Color.BLACK);
				fuel1.setHeight(40);
				// Add the TextView to the new TableRow  
				row1.addView(fuel1);  
				/*
				 * Helps in showing pop up message having different options Edit/Delete/DeleteAll
				 *  */
				row1.setId(f.getId());
				// The row's view id holds the record id and its content description holds the
				// shown date, so the long-press handler can find the record and title its dialog
				// from the view alone.
				row1.setContentDescription(date1.getText());
				row1.setLongClickable(true);
				row1.setOnLongClickListener(new View.OnLongClickListener() 
				{

					@Override
					public boolean onLongClick(View v) 
					{
						// mainId and selectionArgs are fields, overwritten on every long press and
						// read later by the dialog's click handler.
						mainId = v.getId();
						selectionArgs = new String[] {Integer.toString(mainId)};
						String title = v.getContentDescription().toString();

						   final CharSequence[] items = { "Edit", "Delete", "Delete all records"} ;
						   AlertDialog.Builder builder = new AlertDialog.Builder(FuelEfficiencyActivity.this,AlertDialog.THEME_HOLO_DARK);
						   builder.setTitle(title);
						   builder.setItems(items, new DialogInterface.OnClickListener()
						   {
					      		@Override
					    		public void onClick(DialogInterface dialog1, int item1)
					    		{
					    			// Item positions follow the items array: 0 edit, 1 delete this
					    			// record, 2 delete all records.
					    			if(item1==0)
					    			{
					    				// The edit screen gets the record id and the "edit" marker
					    				// as strings, plus the stored date. This screen finishes,
					    				// so the list is rebuilt the next time it is opened.
					    				Intent intent = new Intent(FuelEfficiencyActivity.this,FuelEntryActivity.class);
					    				intent.putExtra("id", Integer.toString(mainId));
					    				intent.putExtra("edit", Integer.toString(1));
					    				intent.putExtra("edit2", f.getDate());
					    				startActivityForResult(intent, requestCode);
					    				finish();
					    			}
					    			else if(item1==1)
					    			{
					    				try		
					    				{
					    					// A new helper replaces the field's helper, which was
					    					// closed at the end of onCreate, and is opened
					    					// read-write before the delete.
					    					myDbHelper = new DataBaseHelper(FuelEfficiencyActivity.this);
					    					try 
					    					{		
					    						myDbHelper.createDataBase();
					    					}
					    					catch (IOException ioe)
					    					{
					    					}
					    					try 
					    					{			
					    						myDbHelper.openDataBase("OPEN_READWRITE");
					    					} 
					    					catch (SQLException sqle) 
					    					{			
					    					}

					    	/*
					    	 * deletes the records on the basis of id (primary key) */
					    					myDbHelper.delete("TMFuelEntry","id=?", selectionArgs);
					    					// getServiceParameters reuses this helper. It opens
					    					// ServiceLogicActivity with the remaining first and
					    					// last entries, or restarts this screen when fewer
					    					// than two remain.
					    					getServiceParameters();
					    				} 
					    				catch (Exception e) 
					    				{					
					    				}
					    				finally
					    				{
					    					if (myDbHelper != null)
					    					{
					    						myDbHelper.close();
					    					}
					    				}
					    			}
					    			else if(item1==2)
					    			{
					    				try		
					    				{
					    					myDbHelper = new DataBaseHelper(FuelEfficiencyActivity.this);
					    					try 
					    					{		
					    						myDbHelper.createDataBase();
					    					}
					    					catch (IOException ioe)
					    					{
					    					}
					    					try 
					    					{			
					    						myDbHelper.openDataBase("OPEN_READWRITE");
					    					} 
					    					catch (SQLException sqle) 
					    					{			
					    					}
					    		/*
					    		 * Delete all the records from table */
					    					myDbHelper.delete("TMFuelEntry", null, null);
																		
					    					// With the table empty, starting a fresh instance and
					    					// finishing this one shows the empty list and zero
					    					// totals.
					    					Intent intent = new Intent(FuelEfficiencyActivity.this,FuelEfficiencyActivity.class);
					    					startActivityForResult(intent, requestCode);
					    					finish();
					    				} 
					    				catch (Exception e) 
					    				{					
					    				}
					    				finally
					    				{
					    					myDbHelper.close();
					    					if (myDbHelper != null)
					    					{
					    						myDbHelper.close();
					    					}
					    				}
					    			}		  
					    		}
					    		}).show();
						   return true;
					}
				});
		/*
		 * Adding all the views in the table layout */
				layout.addView(row1);
			}
		
			String strFuelCost = decimalFormat.format(fuelCost);
			String strCumEff = decimalFormat.format(cumEff);
			String strcostKM = decimalFormat.format(costKM);
		
			totalCostTxt = (TextView)findViewById(R.id.totalCostTxt);
			totalCostTxt.setText(strFuelCost);
			totalCostTxt.setGravity(Gravity.CENTER);
			totalCostTxt.setTextColor(Color.WHITE);
		
			cumEFFTxt = (TextView)findViewById(R.id.cumEffTxt);
			cumEFFTxt.setText(strCumEff);
			cumEFFTxt.setGravity(Gravity.CENTER);
			cumEFFTxt.setTextColor(Color.WHITE);
		
			costKMTxt = (TextView)findViewById(R.id.costKMTxt);
			costKMTxt.setText(strcostKM);
			costKMTxt.setGravity(Gravity.CENTER);
			costKMTxt.setTextColor(Color.WHITE);
		} 
		catch (Exception e) 
		{					
		}
		finally
		{
			// Runs whether set-up succeeded or threw, releasing the cursor and database once the
			// table is built. The row click handlers open their own helper.
			if(cursor != null)
				cursor.close();
			if (myDbHelper != null)
			{
				myDbHelper.close();
			}
		}
	}
	
	/*
	 * Builds the spinner dialog with the delete options */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog=null;
		// Only SPINNER_DIALOG_ID builds a dialog; any other id returns null.
		switch (id) 
		{

		case SPINNER_DIALOG_ID:
			dialog = new Dialog(FuelEfficiencyActivity.this);
			dialog.setContentView(R.layout.spinner);
			// The dialog's ListView is filled with two fixed delete labels through an
			// ArrayAdapter.
			ListView spinner = (ListView) dialog.findViewById(R.id.spinner);

			List<String> list = new ArrayList<String>();
            list.add("Delete this records");
            list.add("Delete all records");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
 
            // Drop down layout style
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 
            // attaching data adapter to spinner
            spinner.setAdapter(dataAdapter);
			break;
		}
		return dialog;
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(R.menu.scorpiomenu, menu);
		return true;
	}

	/**** menu handling ****/ 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
	    	// Both menu entries start another screen and finish this one. Any other item falls
	    	// through and still returns true, which marks it as handled.
	    	case R.id.item3:
	    		Intent registrationIntent = new Intent(FuelEfficiencyActivity.this, ScorpioRegistrationActivity.class);
	    		startActivityForResult(registrationIntent, requestCode);
	    		finish();
	    		break;
	    		
	    	case R.id.item5:
	    		Intent optionsIntent = new Intent(FuelEfficiencyActivity.this, ScorpioOptions.class);
	    		startActivityForResult(optionsIntent, requestCode);
	    		finish();
	    		break;	 
			}	
		return true;
	}
	
	/*
	 * Finishes this activity when the started activity returns 2222 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The result code is passed on to whatever started this screen. A code of 2222 from the
		// child also finishes this one, while RESULT_CANCELED and other codes leave it open.
		setResult(resultCode);
		if (resultCode == RESULT_CANCELED)	
		{			
		}
		else if(resultCode == 2222)
		{
			finish();
		}
	}
	
	// Reads the first and last fuel entries and starts the service logic
	 public void getServiceParameters()
		{
		Cursor cursor = null;

			try
			{
				myDbHelper.openDataBase("OPEN_READWRITE");
				// Ordering by the date column makes moveToFirst and moveToLast give the earliest
				// and latest entries under that column's sort order.
				String sql = "select km, date from tmfuelentry";
				sql += " order by date";
				cursor = myDbHelper.select(sql);
				// At least two entries are needed for a start and an end point; with one or none
				// the screen restarts instead.
				if(cursor != null && cursor.getCount() > 1)
				{
					cursor.moveToFirst();
					startKM = cursor.getInt(cursor.getColumnIndex("km"));
					startDate = cursor.getString(cursor.getColumnIndex("date"));
					cursor.moveToLast();
					lastKM = cursor.getInt(cursor.getColumnIndex("km"));
					lastDate = cursor.getString(cursor.getColumnIndex("date"));

					Intent intent = new Intent(FuelEfficiencyActivity.this,ServiceLogicActivity.class);			
					Bundle b = new Bundle();
					b.putString("STARTDATE", startDate);
					b.putString("LASTDATE", lastDate);
					b.putInt("STARTKM", startKM);
					b.putInt("LASTKM", lastKM);		
					intent.putExtras(b);
				startActivityForResult(intent, requestCode);
				}
				else
				{
					Intent intent = new Intent(FuelEfficiencyActivity.this,FuelEfficiencyActivity.class);
					startActivityForResult(intent, requestCode);
					finish();
				}

		} 
			catch (Exception e) 
			{
			}
			finally
			{
				cursor.close();
				myDbHelper.close();
			}
		
			// Reached after either branch completes, so this instance ends here in both cases.
			finish();
		}
	 	/*
		 * Used for showing the pop up menu */
		public void showPopup(View v) 
		{
			// Inflates the same menu as onCreateOptionsMenu, anchored at the given view, and
			// handles its two entries the same way.
			PopupMenu popup = new PopupMenu(FuelEfficiencyActivity.this, v);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
			{
				public boolean onMenuItemClick(MenuItem item) 
				{
					switch (item.getItemId()) 
					{
					case R.id.item3:
			    		Intent registrationIntent = new Intent(FuelEfficiencyActivity.this, ScorpioRegistrationActivity.class);
			    		startActivityForResult(registrationIntent, requestCode);
			    		finish();
			    		break;
			    	case R.id.item5:
			    		Intent optionsIntent = new Intent(FuelEfficiencyActivity.this, ScorpioOptions.class);
			    		startActivityForResult(optionsIntent, requestCode);
			    		finish();
			    		break;	 
					}
					return true;
				}
			});
	
			popup.show();
		}
}
