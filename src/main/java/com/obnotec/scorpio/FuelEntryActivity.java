/*
 * Records one fuel fill-up (date, price, odometer km, quantity and a tank-filled flag) and shows a
 * running total of price times quantity. onCreate loads an existing row when an "id" extra arrives
 * and then wires the date picker, the total watcher, submit and help. Submit checks the km against
 * neighbouring entries from getPreviousFuelDetails and the date against today, then asks for
 * confirmation. Confirming saves through DataBaseHelper.insertFuelEntry and shows a next-service
 * alert chosen by km, whose OK runs getServiceParameters. The date button, the picker dialog and
 * updateDisplay share mYear/mMonth/mDay and the strDay/strMonth/strYear fields.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/*
*  Fuel entry screen: Manages the Fuel entry screen
*/
public class FuelEntryActivity 	extends 	Activity
{
	
	/**
	 * One dialog, built once in onCreate and reused by every next-service branch, each of which
	 * sets its own title, message and OK button before showing it.
	 */
	AlertDialog		alertDialog;
	/**
	 * Both hold yyyyMMdd strings. etDateForDB is set only by the picker or by submit when editID
	 * is "1", and it drives the neighbour lookup; while it is null, getPreviousFuelDetails falls
	 * back to its no-date query. etDateForDB1 holds the edited row's original date from the
	 * "edit2" extra.
	 */
	String 			etDateForDB, 	etDateForDB1;
	String 			etDateRegister, etDateRegister1;
	

	/**
	 * Opened straight from the databases folder by getPreviousFuelDetails and
	 * getServiceParameters, and closed in their finally blocks.
	 */
	private SQLiteDatabase 				myDataBase;	
	/**
	 * Passed to every startActivityForResult; onActivityResult never checks it.
	 */
	private static int 					requestCode 	= 0;
	private EditText 					price 			= null;
	private EditText 					km 				= null;
	private EditText 					qty 			= null;
	private CheckBox 					tankFilled 		= null;
	private Button 						date 			= null;
	private Button 						submit 			= null;
	
    /**
     * Text snapshots of the inputs. priceText and qtyText are shared by the total watcher, which
     * nulls them for empty fields, and by submit.
     */
    private String 						dateText		= null;
    private String 						priceText 		= null;
    private String 						kmText 			= null;
    private String 						qtyText 		= null;
    /**
     * Row id from the "id" extra. When non-null, the row is loaded into the form in onCreate and
     * the id is passed to insertFuelEntry.
     */
    private String 						fuelID 			= null;
    /**
     * Stays "0" unless an "edit" extra arrives; only the value "1" makes submit reparse the date
     * button into etDateForDB.
     */
    private String						editID			= "0";
    /**
     * startDate and lastDate are filled by getServiceParameters from the earliest and latest rows
     * by date.
     */
    private String						startDate		= "";
    private String						lastDate		= "";
    private String 						tankFilledText 	= null;
    private String 						prevKm 			= null;
    private String 						nextKm 			= null;
    /**
     * mMonth starts zero-based from Calendar or the picker, but updateDisplay increments it in
     * place. After that call it holds the one-based month until the picker sets it again.
     */
    private int 						mYear 			= 0;
    private int 						mMonth 			= 0;
    private int 						mDay 			= 0;
    private String 						sMonth 			= null;
	private String 						sDay 			= null;
	private Cursor 						cursor 			= null;

	private EditText 					totCost 		= null;
	/**
	 * Dates as yyyyMMdd integers so that numeric order matches calendar order, e.g. 20130412 >
	 * 20130331.
	 */
	private int 						icurrDate 		= 0;
	private int 						iTodayDate 		= 0;
	private String 						todayDate;
	
	private ImageView 					help			= null;
	private TextView 					helpText		= null;
	
	/**
	 * Split from the date button text once in onCreate and used as the picker's initial date.
	 */
	private String 						strDay 			= null;
	private String 						strMonth 		= null;
	private String 						strYear 		= null;
	
	static final int 					DATE_DIALOG_ID 	= 0;
	private DataBaseHelper 				myDbHelper		= null;

	/**
	 * Formats the total with at least one integer digit and exactly two decimals, e.g. 80.5 * 10
	 * gives "805.00" and 0.5 * 0.5 gives "0.25".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    boolean 							boolFirstElement=false;

    boolean 							inEditMode =false;

    int                                 editYear = 2013;
    int                                 editMonth = 0;
    int                                 editDay = 1;

    int                                 editYear1 = 2013;
    int                                 editMonth1 = 0;
    int                                 editDay1 = 1;

	/**
	 * Odometer readings of the earliest and latest rows, filled by getServiceParameters and sent
	 * as extras.
	 */
	Integer startKM=0;
	Integer lastKM=0;
	
	TextView 			txtHeader;	
	/**
	 * Setup order matters: the form is filled from the stored row (or today's date) before the
	 * date text is split into strDay/strMonth/strYear, which the picker later reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuelentry);
		
		
		// Built with a context and theme only; the service alert fills in its content later.
		alertDialog = new AlertDialog.Builder(FuelEntryActivity.this,AlertDialog.THEME_HOLO_DARK).create();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		setTitle(R.string.fuel_record);
		
		
		
		// The date control is a Button whose text holds dd/MM/yyyy; tapping it opens the picker
		// through showDialog.
		date 					= (Button)findViewById(R.id.editText1);
		price 					= (EditText) findViewById(R.id.editText2);
		km 						= (EditText) findViewById(R.id.editText3);
		qty 					= (EditText) findViewById(R.id.editText4);
		tankFilled 				= (CheckBox) findViewById(R.id.checkBox1);		
		totCost 				= (EditText)findViewById(R.id.totCost);
		help 					= (ImageView)findViewById(R.id.helpImg);
		submit 					= (Button) findViewById(R.id.button1);
		
	
		date.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				showDialog(DATE_DIALOG_ID);
			}
		});
		

		// Id passed in
		if(  getIntent().getStringExtra("id")!=null && !getIntent().getStringExtra("id").equalsIgnoreCase("null") && !getIntent().getStringExtra("id").equalsIgnoreCase("")  )
		{
			// An extra counts as absent when it is null, empty or the literal "null" in any case;
			// the same test is used for "edit" and "edit2".
			fuelID=getIntent().getStringExtra("id");
		}
		
		// Edit ID passed in: 
		// Flag to differentiate whether new/editing 
		if(  getIntent().getStringExtra("edit")!=null && !getIntent().getStringExtra("edit").equalsIgnoreCase("null") && !getIntent().getStringExtra("edit").equalsIgnoreCase("")  )
		{
			// Any non-empty "edit" value turns on inEditMode, which changes the later-entry query
			// in getPreviousFuelDetails.
			editID=getIntent().getStringExtra("edit");
			// set up flag for edit
			inEditMode=true;
			

			// edit date from the intent
			if(  getIntent().getStringExtra("edit2")!=null && !getIntent().getStringExtra("edit2").equalsIgnoreCase("null") && !getIntent().getStringExtra("edit2").equalsIgnoreCase("")  )
			{
				String editDate = getIntent().getStringExtra("edit2");

				// "edit2" is read as yyyyMMdd: characters 0-4 give the year, 4-6 the month (made
				// zero-based) and 6-8 the day.
				editYear1 = Integer.parseInt(editDate.substring(0, 4));
				editMonth1= Integer.parseInt(editDate.substring(4, 6)) - 1;
				editDay1  = Integer.parseInt(editDate.substring(6, 8));
				
				etDateRegister1 = editDate.toString();

				// Rebuilds yyyyMMdd with zero padding. A zero-based month below 9 means a
				// one-based month below 10. E.g. 20130305 gives year 2013, month 2, day 5, then
				// "2013"+"0"+"3"+"0"+"5" = "20130305".
				if (editMonth1 < 9 && editDay1 < 10) 
				{
					etDateForDB1 = editYear1 + "0" + (editMonth1 + 1) + "0" + editDay1;
				} else if (editMonth1 < 9 && editDay1 >= 10) 
				{

					etDateForDB1 = editYear1 + "0" + (editMonth1 + 1) + editDay1;
				} else if (editDay1 < 10 && editMonth1 >= 9) 
				{

					etDateForDB1 = editYear1 + "" + (editMonth1 + 1) + "0" + editDay1;
				}
				else 
				{
					etDateForDB1 = editYear1 + "" + (editMonth1 + 1) + editDay1;
				}
	     	}			
		}
		
		
		
		// Columns are read by position: 0 date, 1 price, 2 km, 3 quantity, 4 tank flag.
		if(fuelID!=null)
		{
			try 
			{
				myDbHelper = new DataBaseHelper(this);
				myDbHelper.createDataBase();
				myDbHelper.openDataBase("OPEN_READWRITE");
				cursor = myDbHelper.getFuelEfficiency(fuelID);
				
				if(cursor!=null)
				{
					if (cursor.moveToNext()) 
					{
						// The stored date is in yyyyMMdd form and is shown as DD/MM/YYYY through
						// DateValidator.ChangeDateFormat.
						date.setText( DateValidator.ChangeDateFormat(cursor.getString(0), "YYYYMMDD", "DD/MM/YYYY") );
						price.setText(cursor.getString(1));
						km.setText(cursor.getString(2));
						qty.setText(cursor.getString(3));
						// Only "yes", in any case, ticks the box; any other stored value leaves it
						// clear.
						if(cursor.getString(4).equalsIgnoreCase("yes"))
							tankFilled.setChecked(true);
						else
							tankFilled.setChecked(false);
						
						priceText=price.getText().toString().trim();
						qtyText = qty.getText().toString().trim();
						// Prefills the total that the watcher would otherwise show only after an
						// edit, e.g. price 80.5 and quantity 10 give "805.00".
						String totalCost = decimalFormat.format( Double.parseDouble(priceText)*Double.parseDouble(qtyText) );
						totCost.setText( totalCost );						
					}
				}
			}
			catch( Exception e)
			{						
			}
			finally
			{
				// Exceptions above are swallowed, so a failed load leaves only the fields set so
				// far; the cursor and helper are closed either way.
				if(cursor!=null)
					cursor.close();
				if(myDbHelper!=null)
					myDbHelper.close();
			}
			
			
		}
		
		final Calendar c = Calendar.getInstance();
        mYear 			= c.get(Calendar.YEAR);
        mMonth 			= c.get(Calendar.MONTH);
        mDay 			= c.get(Calendar.DAY_OF_MONTH);
		
        // Only a new entry gets today's date; updateDisplay also adds a trailing space to the
        // text.
        if (fuelID==null)
			updateDisplay();
        
        
        // Fixed positions assume dd/MM/yyyy, e.g. "05/03/2013 " gives "05", "03" and "2013"; the
        // trailing space falls outside index 10.
        strDay 			= date.getText().toString().substring(0,2);
		strMonth 		= date.getText().toString().substring(3,5);
		strYear 		= date.getText().toString().substring(6,10);
        
		
		// Shared by the price and quantity fields. After any edit it recomputes the total, or
		// shows "-" when either field is empty.
		TextWatcher watcher = new TextWatcher() {

	        public void afterTextChanged(Editable s) 
	        {	            
				
	        	if( price.getText().toString()!=null && !price.getText().toString().equalsIgnoreCase(""))
	        	{
					priceText=price.getText().toString().trim();
	        	}
				else
				{
					priceText=null;
				}
				if( qty.getText().toString()!=null && !qty.getText().toString().equalsIgnoreCase(""))
					qtyText = qty.getText().toString().trim();
				else
					qtyText = null;
				
				if(priceText!=null && qtyText!=null)
				{
					// A field holding only "." (a decimal still being typed) has no value yet.
					try {
						// E.g. price "95.5" and quantity "12" give 1146.0, shown as "1146.00".
						String totalCost = decimalFormat.format( Double.parseDouble(priceText)*Double.parseDouble(qtyText) );
						totCost.setText( totalCost );
					} catch (NumberFormatException e) {
						totCost.setText("-");
					}
				}
				else
					totCost.setText("-");
				
	        }
	    	    
	        public void beforeTextChanged(CharSequence s, int start, int count,
	                int after) {

	        }

	        public void onTextChanged(CharSequence s, int start, int before,
	                int count) {


	        }
	    };
	    
	    // The same watcher instance is attached to both fields, so editing either one refreshes
	    // the total.
	    price.addTextChangedListener(watcher);
	    qty.addTextChangedListener(watcher);
	    
		// Submit reads the inputs, looks up the entries around the chosen date, runs the checks in
		// a fixed order and shows a single dialog with either the first failure or a save prompt.
		submit.setOnClickListener(new OnClickListener() {
		
		public void onClick(View v) 
		{			
			
			// Zero means "no bound": each value stays 0 when there is no neighbouring entry, or
			// when the earlier entry's km is "0".
			int minKm 	  	= 0;
			int maxKm 		= 0;
			int iminDate 	= 0;
			int imaxDate 	= 0;

			
			
			// Reparses the date button so that an edited entry's neighbour lookup uses the date
			// now shown, even if the picker was never opened.
			if (editID.equals("1")) 
			{
				String editDate = date.getText()
						.toString();
				

				editYear = Integer
						.parseInt(editDate.substring(6, 10));

				editMonth = Integer.parseInt(editDate.substring(3, 5)) - 1;

				editDay = Integer.parseInt(editDate.substring(0, 2));
				
				etDateRegister = editDate.toString();

				// Same padding as for the edit date, e.g. 15/11/2013 gives editMonth 10 and
				// editDay 15, so the else branch builds "20131115".
				if (editMonth < 9 && editDay < 10) {
					etDateForDB = editYear + "0" + (editMonth + 1) + "0" + editDay;
				} else if (editMonth < 9 && editDay >= 10) {

					etDateForDB = editYear + "0" + (editMonth + 1) + editDay;
				} else if (editDay < 10 && editMonth >= 9) {

					etDateForDB = editYear + "" + (editMonth + 1) + "0" + editDay;
				}
				else {
					etDateForDB = editYear + "" + (editMonth + 1) + editDay;

				}
			}
			

			dateText=date.getText().toString().trim();
			priceText = price.getText().toString().trim();
			kmText = km.getText().toString().trim();
		
			qtyText = qty.getText().toString().trim();

			// KM compare
			try 
			{
				// Errors creating or opening the helper are swallowed; getPreviousFuelDetails
				// opens the file itself anyway.
				myDbHelper = new DataBaseHelper(FuelEntryActivity.this);
				try {
					myDbHelper.createDataBase();
				} catch (IOException ioe) 
				{					
				}
				try {
					myDbHelper.openDataBase("OPEN_READWRITE");
				} catch (SQLException sqle) 
				{
				}
				// Element 0 is the highest-km entry before the date, or a placeholder with km "0"
				// and date "0". Element 1, when present, is the lowest-km entry after it.
				ArrayList<FuelRecord> arl = getPreviousFuelDetails(etDateForDB);
				
				if(  (arl!=null) && (arl.size()>0)  )
				{
					FuelRecord record = arl.get(0);
					// The placeholder's km "0" leaves minKm at 0, so the lower-bound check below
					// is skipped.
					if(  (record.getKm()!="0") && !(record.getKm().equalsIgnoreCase("0"))  )
					{
						prevKm 	= record.getKm();
						minKm	= Integer.parseInt(prevKm);
					}
					iminDate = Integer.parseInt(record.getDate());
					
					// A later entry supplies the upper km bound and its date.
					if(  arl.size()>1  )
					{
						FuelRecord record1 = arl.get(1);

						nextKm 	= record1.getKm();
							
						maxKm	= Integer.parseInt(nextKm);
						imaxDate = Integer.parseInt( record1.getDate() );
					}
				
				}
			}
			catch (Exception e) 
			{
			} finally {
				if (myDbHelper != null) {
					myDbHelper.close();
				}
			}
			// Today's date, turned from DD/MM/YYYY into yyyyMMdd for the same numeric comparison.
			todayDate 	= DateValidator.getTodayDate();
			
			iTodayDate 	=	Integer.parseInt( DateValidator.ChangeDateFormat(todayDate, "DD/MM/YYYY", "YYYYMMDD") )	 ;
			AlertDialog.Builder alertbox = new AlertDialog.Builder(FuelEntryActivity.this,AlertDialog.THEME_HOLO_DARK);
			
			icurrDate 	=	Integer.parseInt( DateValidator.ChangeDateFormat(dateText, "DD/MM/YYYY", "YYYYMMDD") )	 ;
			
			// Stays 0 when the km field is empty; that case is rejected by the first check.
			int currentKm =0;
			
			if(!kmText.equalsIgnoreCase(""))
				currentKm = Integer.parseInt(kmText);
			
			// Checks run in this order: km empty, date after today, km below the earlier entry, km
			// above the later entry, quantity empty, price empty. Only the first failing check's
			// message is shown.
			if( kmText.equalsIgnoreCase("") )
			{
				alertbox.setMessage("Enter KM");
				alertbox.setNegativeButton("Ok", new DialogInterface.OnClickListener() 
				{
		            public void onClick(DialogInterface arg0, int arg1) 
		            {
		            }
		        });			
			}
			else if( icurrDate > iTodayDate )
			{
				
				// A date equal to today passes, since only a strictly greater yyyyMMdd value
				// fails.
				alertbox.setMessage("Enter less than Today's Date");
				alertbox.setNegativeButton("Ok", new DialogInterface.OnClickListener() 
				{
		            public void onClick(DialogInterface arg0, int arg1) 
		            {
		            }
		        });	
				
			}
			else if( minKm !=0 && (currentKm < minKm) && (icurrDate > iminDate) )
			{
				// Applies only when the new date is after the earlier entry's date. E.g. earlier
				// 12000 km on 20130301 and a new 11500 km on 20130310 gives "Enter greater than
				// 12000 Kms".
				alertbox.setMessage("Enter greater than "+ minKm +" Kms");
				alertbox.setNegativeButton("Ok", new DialogInterface.OnClickListener() 
				{
		            public void onClick(DialogInterface arg0, int arg1) 
		            {
		            }
		        });	
				
			}
			else if( maxKm !=0 && (currentKm > maxKm) && (icurrDate < imaxDate) )
			{
				// Applies only when the new date is before the later entry's date. E.g. a later
				// 15000 km on 20130320 and a new 15200 km on 20130310 gives "Enter less than 15000
				// Kms".
				alertbox.setMessage("Enter less than "+ maxKm +" Kms");
				alertbox.setNegativeButton("Ok", new DialogInterface.OnClickListener() 
				{
		            public void onClick(DialogInterface arg0, int arg1) 
		            {
		            }
		        });	
				
			}
			else if(  qtyText.equalsIgnoreCase("") )
			{
				alertbox.setMessage("Enter Qty");
				alertbox.setNegativeButton("Ok", new DialogInterface.OnClickListener() 
				{
		            public void onClick(DialogInterface arg0, int arg1) 
		            {
		            }
		        });			

			}		
			else if( priceText.equalsIgnoreCase("") )
			{
				alertbox.setMessage("Enter Price");
				alertbox.setNegativeButton("Ok", new DialogInterface.OnClickListener() 
				{
		            public void onClick(DialogInterface arg0, int arg1) 
		            {
		            }
		        });			

				
			}
			
			else
			{
			// Reached only when every check passes; "No" closes the dialog without saving.
			alertbox.setMessage("Do you want to save?");
			
			alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() 
			{
	            public void onClick(DialogInterface arg0, int arg1) 
	            {
	            }
	        });
			
			alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
	        {
				
				// Confirming saves the entry first and then shows the next-service alert.
				public void onClick(DialogInterface dialog, int id) {

					
					Log.i("Inside", "DateValidator");
					// A failed date check only shows a toast; the save below still runs.
					DateValidator validator = new DateValidator();
					boolean bDate = validator.validate(dateText);			
					if(bDate == false){
						Toast.makeText(FuelEntryActivity.this, "Invalid Date", Toast.LENGTH_SHORT).show();
					}
					// Written as "yes"/"no", which matches the "yes" test used when a row is
					// loaded.
					if(tankFilled.isChecked())
						tankFilledText = "yes";
					else
						tankFilledText ="no";
								
					try  {
						// A local helper that hides the field of the same name, used only for this
						// save.
						DataBaseHelper myDbHelper = new DataBaseHelper(FuelEntryActivity.this);	                 
		                try {
		        			myDbHelper.createDataBase();
		        		} catch (IOException ioe) {
		        			// An Error is not caught by the catch (Exception) below, so a creation
		        			// failure here leaves this handler.
		        			throw new Error("Unable to create database");
		        		}
		       
		                try {
		        			myDbHelper.openDataBase("OPEN_READWRITE");
		        		} catch(SQLException sqle) {
		        			sqle.printStackTrace();
		        			
		        		}
		                // The date goes back to yyyyMMdd. fuelID is null for a new entry and the
		                // loaded row's id when one was passed in.
		                myDbHelper.insertFuelEntry(
								DateValidator.ChangeDateFormat(dateText, "DD/MM/YYYY", "YYYYMMDD"),
								priceText, kmText, qtyText, tankFilledText,fuelID);
			
							Log.i("Entered", "Entry is:");
							myDbHelper.close();
					 } catch (Exception exp) {
						 exp.printStackTrace();
				
				
			}
					
					// Servicing Schedule
					int KiloMeter = Integer.parseInt(km.getText().toString());
				   
				// The reading picks the next service milestone, e.g. 7200 gives "10000 KM".
				// Readings from 100000 up match no branch and open the efficiency screen
				// directly. Each milestone alert's OK runs getServiceParameters, then dismisses
				// and closes this screen.
				if (KiloMeter >= 20000 && KiloMeter < 30000 )
				{
				  
				     
					 
					// Covers readings from 20000 to 29999. The ranges in these branches do not
					// overlap, so their order does not change which one matches.
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 30000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
									
								}

							});
					alertDialog.show();
				}
				// Service schedule Alerts for km under 10000
				else if (KiloMeter >= 5000 && KiloMeter<10000) {
					
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 10000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
								}

							});
					alertDialog.show();
				}
				else if (KiloMeter <5000) {
					
					// Covers every reading below 5000, including 0.
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 5000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
								}

							});
					alertDialog.show();
				}
				// Service schedule alerts for km below 20000
				else if (KiloMeter >= 10000 && KiloMeter<20000) {
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 20000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
								}

							});
					alertDialog.show();
				}
				
				
				// Service schedule alerts for km below 40000
				else if (KiloMeter >= 30000 && KiloMeter<40000) {
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 40000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
								}

							});
					alertDialog.show();
				}
				
				
				// Service schedule alerts for km below 50000
				else if (KiloMeter >= 40000 && KiloMeter<50000) {
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 50000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
								}

							});
					alertDialog.show();
				}
				
				// Service schedule alerts for km below 60000
				else if (KiloMeter >= 50000 && KiloMeter<60000) {
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 60000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
								}

							});
					alertDialog.show();
				}
				// Service schedule alerts for km below 70000
				else if (KiloMeter >= 60000 && KiloMeter<70000) {
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 70000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
									
								}

							});
					alertDialog.show();
				}
				// Service schedule alerts for km below 80000
				else if (KiloMeter >= 70000 && KiloMeter<80000) {
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 80000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
								}

							});
					alertDialog.show();
				}
				// Service schedule alerts for km below 90000
				else if (KiloMeter >= 80000 && KiloMeter<90000) {
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 90000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
								}

							});
					alertDialog.show();
				}
				// Service schedule alerts for km below 100000
				else if(KiloMeter >= 90000 && KiloMeter<100000) {
					alertDialog.setTitle("Next Service Due.");
					alertDialog.setMessage("Next Service Due On 100000 KM");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									getServiceParameters();
									alertDialog.dismiss();
									finish();
								}

							});
					alertDialog.show();
				}
				else{
					// Reached for readings of 100000 and above: no service alert, and the
					// efficiency screen opens at once.
					Intent intent = new Intent(FuelEntryActivity.this, FuelEfficiencyActivity.class);
					startActivityForResult(intent, requestCode);	

					finish();
				}
				
				 
				
				}
	       
	        });
	       
			}
			// Shows whichever message and buttons the checks above set.
			AlertDialog alertBox = alertbox.create();
	    	alertBox.show();
	    	
		}			
		});

		help.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v) 
			{			
				// The help text is wrapped in a ScrollView so that long text can scroll inside the
				// dialog.
				helpText = new TextView(FuelEntryActivity.this);
				helpText.setText(R.string.fuelInfo);
				
				LayoutParams params = new LayoutParams(
			            LayoutParams.MATCH_PARENT, 
			            LayoutParams.MATCH_PARENT);

				helpText.setLayoutParams(params);
				ScrollView view = new ScrollView(FuelEntryActivity.this);
				view.setLayoutParams(params);
				view.addView(helpText);
				AlertDialog.Builder alert = new AlertDialog.Builder(FuelEntryActivity.this, AlertDialog.THEME_HOLO_DARK);
				alert.setView(view);			
				alert.setTitle("Info");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
				  }
				});
				
				alert.create();
				alert.show();
				
			}
		});
		
		}

	// Returns the entry before the given date and, if present, the next entry after it
	public ArrayList<FuelRecord> getPreviousFuelDetails( String date  )
	{
			// Holds at least one element once the first query succeeds. If an exception comes
			// first, the list returns empty, so callers check its size.
			ArrayList<FuelRecord> 	arl 						= new ArrayList<FuelRecord>() ;			
			FuelRecord 				record 						= new FuelRecord();
			FuelRecord 				record1 					= new FuelRecord();

			String 					strQry						= "";
			String 					strQry1						= "";
			Cursor 					cursor						= null;
			Cursor 					cursor1						= null;
			boolean 				firsteditmode				= false;
			try
			{				
				// Opens Scorpio.db under the app's data folder directly, not through
				// DataBaseHelper, and closes it in the finally block.
				myDataBase = SQLiteDatabase.openDatabase
									(getFilesDir().getParentFile().getPath()+"/databases/"+"Scorpio.db",
											null, SQLiteDatabase.OPEN_READWRITE);
				// Dates are compared as strings. Eight-digit yyyyMMdd values sort the same as
				// their dates. Earlier rows are ordered by km descending, so the first row has the
				// highest earlier km.
				if(date!=null)
				{
					if(inEditMode)
						strQry="select km,date,ID,qty from "  + "tmfuelentry where date < '" + date +  "' order by km desc"   ;
					else
						strQry="select km,date,ID,qty from "  + "tmfuelentry where date < '" + date +  "' order by km desc"   ;
				}
				else
				{
					// With no date, the row with the highest id is taken as the earlier entry.
					strQry="select km,date,ID,qty from "  + "tmfuelentry order by id desc"   ;
				}
			   	
			   	cursor=myDataBase.rawQuery(strQry,null);				   
			   	
			   	// Only the first row is used. With no earlier row, a placeholder of zeros is added
			   	// and firsteditmode is set.
			   	if (cursor.moveToNext() && cursor != null )
			   		{
			   			record.setKm(cursor.getString(0));
			   			record.setDate(cursor.getString(1));
			   			record.setId(Integer.parseInt(cursor.getString(2)));
			   			record.setQty(cursor.getString(3));
			   			
			   			
			   			arl.add(record);
			   		}
			   	else
			   		{			   			
			   			firsteditmode=true;
			   			record.setKm("0");
			   			record.setDate("0");
			   			record.setId(0);
			   			record.setQty("0");
			   			arl.add(record);
			   		}
			   	
			   	if(date!=null)
				{
					// The lowest-km later row is taken. In edit mode, rows on the edited row's
					// original date (etDateForDB1) are excluded.
					if(inEditMode && firsteditmode)
						strQry1="Select km,date,id,qty from "  + "tmfuelentry where date > '" + date +  "' and date <> '"+ etDateForDB1 + "' order by km"   ;
					else if(inEditMode && !firsteditmode)
						strQry1="Select km,date,id,qty from "  + "tmfuelentry where date > '" + date +  "' and date <> '"+ etDateForDB1 + "' order by km "   ;
					else
						strQry1="Select km,date,id,qty from "  + "tmfuelentry where date > '" + date +  "'order by km "   ;
				
					// Only the first row, the lowest km after the date, is kept as element 1.
					cursor1=myDataBase.rawQuery(strQry1,null);
					
					if (cursor1.moveToNext() )
					{
						record1.setKm(cursor1.getString(0));
						record1.setDate(cursor1.getString(1));
						record1.setId( Integer.parseInt(cursor1.getString(2)));
						record1.setQty(cursor1.getString(3));
						arl.add(record1);
					}
					cursor1.close();
				}

			}
				catch( Exception e)
			{
				// On failure, the entries gathered so far are returned; the finally block still
				// closes the cursors and the database.
				return arl;
			}
			finally
			{
				if(cursor!=null)
					cursor.close();
				if(cursor1!=null)
					cursor1.close();
				myDataBase.close();
			}
			return arl;			
	}

	/**
	 * Turns the one-based month and the day into two-digit strings and writes dd/MM/yyyy with a
	 * trailing space. E.g. mMonth 2, mDay 5, mYear 2013 gives "05/03/2013 ".
	 */
	private void updateDisplay() 
	{
		// Increments the field itself, so each call needs a fresh zero-based mMonth. onCreate
		// calls it once, and onDateSet resets the field before each call.
		mMonth++;

		if (mMonth < 10) 
		{
			sMonth = "0" + Integer.toString(mMonth);
		}
		else 
		{
			sMonth = Integer.toString(mMonth);
		}

		if (mDay < 10) 
		{
			sDay = "0" + Integer.toString(mDay);
		} 
		else 
		{
			sDay = Integer.toString(mDay);
		}

		date.setText(new StringBuilder().append(sDay).append("/")
												.append(sMonth).append("/").append(mYear).append(" "));		
		}

	

	/**
	 * Called through showDialog; Activity keeps the dialog it returns, so the initial date is
	 * taken from the values at first creation.
	 */
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;

		switch (id) 
		{
			case DATE_DIALOG_ID:
				// Normally uses the date split from the button text in onCreate.
				if(date.getText() != null && date.getText() != "")
				{
					dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Dialog_MinWidth, mDateSetListener,
							Integer.parseInt(strYear), Integer.parseInt(strMonth) - 1, Integer.parseInt(strDay));
				}
				else
				{
					// mMonth is one-based here after updateDisplay, so 1 is subtracted for the
					// picker.
					dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Dialog_MinWidth, mDateSetListener,
							mYear, mMonth - 1, mDay);
				}
			
				break;
		}
		return dialog;
	}

	/**
	 * Stores the picked date, builds its display and yyyyMMdd forms, then redraws the button.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			
			// E.g. 2013, monthOfYear 0, day 7 gives "07/01/2013" and "20130107".
			if (mMonth < 9 && mDay < 10) 
			{
				etDateRegister = "0"+mDay + "/" + "0" + (mMonth + 1) + "/"
						+ mYear;

				etDateForDB = "" + mYear + "0" + (mMonth + 1) + "0" + mDay;
			} 
			else if (mMonth < 9 && mDay >= 10) 
			{
				etDateRegister = mDay + "/" + "0" + (mMonth + 1) + "/" + mYear;

				etDateForDB = "" + mYear + "0" + (mMonth + 1) + mDay;
			} 
			else if (mDay < 10 && mMonth >= 9)
			{
				etDateRegister = "0"+mDay + "/" + (mMonth + 1) + "/" + mYear;
				etDateForDB = "" + mYear + "" + (mMonth + 1) + "0" + mDay;
			} 
			else {
				etDateRegister = mDay + "/" + (mMonth + 1) + "/" + mYear;
				etDateForDB = "" + mYear + "" + (mMonth + 1) + mDay;
			}
				
			// Redraws the button text and leaves mMonth one-based.
			updateDisplay();
		}
	};
	
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.scorpiomenu, menu);
	    return true;
	}
	

	/**
	 * Each of the two handled items opens its screen and closes this one. Other items do nothing
	 * but still report the item as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // Handle item selection
	    switch (item.getItemId()) 
	    {
		    case R.id.item3:            
		    Intent intent4 = new Intent(FuelEntryActivity.this, ScorpioRegistrationActivity.class);
			startActivityForResult(intent4, requestCode);
			finish();    	
		    break;
		    
		    case R.id.item5:            
		    Intent intent3 = new Intent(FuelEntryActivity.this, ScorpioOptions.class);
			startActivityForResult(intent3, requestCode);
			finish();    	
		    
		    break;
	    }  
	    return true;
	} 

	/**
	 * Passes the child's result code back to this screen's caller.
	 */
	protected void onActivityResult(int reqCode, int resCode, Intent data) 
	{
		setResult(resCode);

		// Result 2222 also closes this screen.
		if (resCode == 2222)
		{			
			finish();
		}
	}
	/**
	 * Reads every fuel row ordered by date. With more than one row, it sends the first and last
	 * date and km to ServiceLogicActivity as STARTDATE, LASTDATE, STARTKM and LASTKM. Otherwise it
	 * opens the efficiency screen.
	 */
	public void getServiceParameters(){
		Cursor 				cursor					= null;
		try  {
			myDataBase = SQLiteDatabase.openDatabase
					(getFilesDir().getParentFile().getPath()+"/databases/"+"Scorpio.db",
							null, SQLiteDatabase.OPEN_READWRITE);
		String sql="select km, date from "+"tmfuelentry order by date";
		cursor = myDataBase.rawQuery(sql, null);
		// With one row or none there is no interval to measure, so the else branch runs.
		if((cursor!=null) && (cursor.getCount()>1) ){
			cursor.moveToFirst();
		 startKM=cursor.getInt(cursor.getColumnIndex("km"));
		 startDate=cursor.getString(cursor.getColumnIndex("date"));
		 cursor.moveToLast();
		 lastKM=cursor.getInt(cursor.getColumnIndex("km"));
		 lastDate=cursor.getString(cursor.getColumnIndex("date"));
		 
		 Intent intent = new Intent(FuelEntryActivity.this, ServiceLogicActivity.class);
		Bundle b = new Bundle();
		b.putString("STARTDATE", startDate);
		b.putString("LASTDATE", lastDate);
		b.putInt("STARTKM", startKM);
		b.putInt("LASTKM", lastKM);

		intent.putExtras(b);
		
		startActivityForResult(intent, requestCode);
			}else{		
				// With too few rows, the service screen is skipped and the efficiency screen opens
				// instead.
				Intent intent = new Intent(FuelEntryActivity.this, FuelEfficiencyActivity.class);
				startActivityForResult(intent, requestCode);	
				finish();
			}	

		}catch( Exception e)
		{
						 
		}
		finally
		{	
			cursor.close();
			myDataBase.close();		 
		}	
		myDataBase.close();		 
		// Closes this screen whichever screen was started; the alert's OK handler then calls
		// finish again.
		finish();		
	}
   
	/**
	 * Offers the same two choices as the options menu, in a popup anchored to the given view.
	 */
	public void showPopup(View v) {
	    PopupMenu popup = new PopupMenu(this, v);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
	    // Mirrors onOptionsItemSelected: open the chosen screen, close this one and report the
	    // item as handled.
	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) 
			{
				switch (item.getItemId()) 
			    {
				    case R.id.item3:            
				    Intent intent4 = new Intent(FuelEntryActivity.this, ScorpioRegistrationActivity.class);
					startActivityForResult(intent4, requestCode);
					finish();    	
				    break;
				    
				    case R.id.item5:            
				    Intent intent3 = new Intent(FuelEntryActivity.this, ScorpioOptions.class);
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
