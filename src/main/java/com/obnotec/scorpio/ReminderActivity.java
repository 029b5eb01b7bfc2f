/*
 * Shows a vehicle owner's service and document reminders. On creation it reads the stored PUC and
 * insurance expiry dates and the next service date and Km from tblCustomerRegistration and formats
 * them. When a PUC or insurance notification receiver is named in the "Receiver" extra, it shows
 * either an expired or an expiring dialog. Submitting a current Km value looks up the next
 * maintenance interval in a table chosen by the registered variant and fills shared string fields
 * that displayTable later renders. Two toggle buttons switch between the reminder list and the
 * service details panel, and menus, the back key and child results route to the registration and
 * options screens.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderActivity extends Activity {
	/**
	 * txtBottomMsg is built in code and reused as the footnote under the service table; helpText
	 * is rebuilt on every learn-more click.
	 */
	private TextView txtNextServiceMsg,txtBottomMsg, helpText;;
	private Button btnSubmit,btnReminderList,btnNextServiceDue,btnPersonalReminder;
	private CheckBox chkShowDetails;
	private LinearLayout llBaseLayout, llNextServiceMsg,llReminderList;
	/**
	 * Part fields hold the columns of one maintenance row: the submit handler writes them and
	 * displayTable reads them. PUCExpiryYear and PUCExpiryMonth come from the launching intent and
	 * are parsed only by the Remind button.
	 */
	private String AutoTensionerWater, EngineOil, Kms, EngineOilFilter, AutoTensionerPower,
	Coolant,AirFilter,FuelFilter,ClutchFluid,ManualTransmission,TransferCase,
	DifferentialOilR,DifferentialOilF,BrakeFluid, TappetClearance, AccessoryDriveBelt, DriveBeltAc, DriveBeltPower, 
	ParticleFilter	,PUCExpiryMonth,PUCExpiryYear,strCustomerVariant="";
	/**
	 * Three parallel arrays share one index, so row k shows title k beside value k; displayTable
	 * replaces all 18 views on each call.
	 */
	private TextView[] txtParts,txtTitles;
	private TableLayout tableLayout;
	private TableRow[] tr;
	private TableRow tableRow;
	private EditText etCurrentKms,etPUCExpiry,etInsuranceExpiry;
	EditText etNextServiceDate,etNextServiceKm;
	private ArrayList<String> selectKMSArray;
	private Intent intent;
	private AlertDialog alertDialog,alertDialog2,alertDialogforKm;
	private PendingIntent pendingIntent; 
    private AlarmManager am;
    private ImageView ivLearnMore;
    /**
     * Loaded once in onCreate; the next service fields are filled only when the date is non-empty
     * and the Km is above zero.
     */
    private int nextSKM;
	private String nextServiceDate;
    
    /**
     * Kms of the first maintenance row at or above the entered Km; it feeds both the detail query
     * and the "next service" message.
     */
    private int nxtDueKM;
   
	/**
	 * Expiry dates are stored as yyyyMMdd strings; an empty string means nothing is stored, which
	 * shows "-" and suppresses the expiry dialogs.
	 */
	private String strPUCExpiryDate="",strInsuranceExpiryDate="";
	private ScrollView scrollView1;
	private DataBaseHelper myDbHelper;
	private Cursor cursor; 
	/**
	 * Every startActivityForResult call here passes this same value, so onActivityResult tells
	 * results apart only by resultCode.
	 */
	private static int requestCode=0;
	private String callingReceiver="";
	/**
	 * These starting values are overwritten in onCreate with today's date, with the month made
	 * 1-based.
	 */
	private int mYear=2011,mMonth=8,mDay=20;
	/**
	 * Tracks whether scrollView1 is visible; the two toggle handlers keep it in step with
	 * visibilityFlag so that showing one panel hides the other.
	 */
	private boolean detailsFlag=false;
	private Calendar objCalendar;
	/**
	 * Set to 1 on the first submit and never reset; after that, displayTable adds the footnote
	 * text.
	 */
	private int submitFlag=0;
	/**
	 * Parsed day, month and year of each expiry date; they stay 0 when no date is stored.
	 */
	private int pucMonthFromDate=0;
	private int pucYearFromDate=0;
	private int pucDateFromDate=0;
	private int insuranceMonthFromDate=0;
	private int insuranceYearFromDate=0;
	private int insuranceDateFromDate=0;
	
	/**
	 * True selects the tblMaintenance_mHawk columns. It is set to false once the variant "S2" is
	 * read, and nothing in this activity sets it back to true.
	 */
	private boolean mhawkFlag=true;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminderscreen);
        // The font from assets is applied only to txtNextServiceMsg.
        Typeface font1=Typeface.createFromAsset(getAssets(), "fonts/segoe_semibold.ttf");
        
        /* The Alert Dialog That will be used for showing error message when 
         * an improper Current Kms value is entered.
         */
        alertDialogforKm=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK).create();
        
        myDbHelper = new DataBaseHelper(this);
		
        /*
         * The button that will be used to start the Next Service Progress
         */
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        
        /*
         * The button which will be used to start the Personal Reminder List Activity
         */
        btnPersonalReminder=(Button)findViewById(R.id.btnPersonalReminder);
        
        /*
         * checkbox that will be used to show details of service duew
         */
        chkShowDetails=(CheckBox)findViewById(R.id.chkShowDetails);
        
        /*
         * Edittext to insert customer kms.
         */
        etCurrentKms=(EditText)findViewById(R.id.etCurrentKms);
        
        /*
         * ArrayList that will be holding the service Kms values
         */
        selectKMSArray=new ArrayList<String>();
        
        /*
         * Text view that will be showing at what Kms the next service is due
         */
        txtNextServiceMsg=(TextView)findViewById(R.id.txtNextServiceMsg);
        txtNextServiceMsg.setTypeface(font1);
        chkShowDetails=(CheckBox)findViewById(R.id.chkShowDetails);
        llNextServiceMsg=(LinearLayout)findViewById(R.id.llNextServiceMsg);
        /*
         * Initializing the table layout that will be used for showing the details
         * of next service due.
         */
        tableLayout =new TableLayout(this);
        /*
         * Initializing array of TextView and Tablerows,this will be used to set 
         * the Different Fields.
         */
        txtParts=new TextView[18];
        // The arrays have 18 slots; displayTable fills titles 0 to 16, and slot 17 never gets a
        // value there, so its row is never added.
        txtTitles=new TextView[18];
        tr=new TableRow[18];
        
        // Multi-line so the two-sentence footnote wraps instead of being cut off.
        txtBottomMsg= new TextView(this);
        txtBottomMsg.setSingleLine(false);
        /*
         * Tablerow that will be used to set the checkbox,to show whether we want to show details
         * or not.
         */
        tableRow=(TableRow)findViewById(R.id.tableRow2);
        
        /*
         * The base layout which will have the header layout,the bottom layout and 
         * what ever that is required to be shown to the user
         */
        llBaseLayout =(LinearLayout)findViewById(R.id.llBaseLayout);
        // Used by the Remind button and by setReminder to schedule one-shot broadcast alarms.
        am = ( AlarmManager ) getSystemService( ALARM_SERVICE );
        
        ivLearnMore=(ImageView)findViewById(R.id.ivLearnMore);
        scrollView1=(ScrollView)findViewById(R.id.scrollView1);
        // The service details panel keeps its space while hidden.
        scrollView1.setVisibility(View.INVISIBLE);
        
        btnReminderList=(Button)findViewById(R.id.btnReminderList);
        llReminderList=(LinearLayout)findViewById(R.id.llReminderList);
		
        etNextServiceDate = (EditText) findViewById(R.id.etNextServiceDate);
        etNextServiceKm = (EditText) findViewById(R.id.etNextServiceKm);
        btnNextServiceDue = (Button) findViewById(R.id.btnNextServiceDue);
        
        etPUCExpiry=(EditText)findViewById(R.id.etPUCExpiry);
        // The expiry fields are display only; disabling and unfocusing them stops the user from
        // typing into them.
        etPUCExpiry.setEnabled(false);
        etPUCExpiry.setFocusable(false);
        
        etInsuranceExpiry=(EditText)findViewById(R.id.etInsExpiry);
        etInsuranceExpiry.setEnabled(false);
        etInsuranceExpiry.setFocusable(false);
        
        /*
         * This button will be used to open the Personal Reminder List Activity
         */
        btnPersonalReminder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent =new Intent(ReminderActivity.this,PersonalReminderList.class);
				// The result comes back through onActivityResult, which may finish this screen.
				ReminderActivity.this.startActivityForResult(intent, requestCode);
			}
		});
        
        
     
        
        // Object.equals(null) is false for any non-null intent, so this block runs whenever there
        // is a launching intent. Missing extras read back as null, which is why callingReceiver is
        // later checked for null.
        if(!getIntent().equals(null))
        {
        	 PUCExpiryYear= getIntent().getStringExtra("Year");
        		Log.i("Year", "Isss"+ PUCExpiryYear);
        	 PUCExpiryMonth= getIntent().getStringExtra("Month");
        		Log.i("Month", "Isss"+ PUCExpiryMonth);
        	// Decides which expiry dialog is shown and which receiver the Remind alarm targets.
        	callingReceiver= getIntent().getStringExtra("Receiver");
        }
        
        alertDialog=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK).create();
        // alertDialog is the "expiring" dialog; its title and message are set later according to
        // callingReceiver. Dismiss sends the user to the home screen and also finishes this
        // activity.
        alertDialog.setButton("Dismiss", new DialogInterface.OnClickListener()
	    {
   		
        
        
	    public void onClick(DialogInterface dialog, int which) 
	    {
	    	
	    	// Launches the home screen as a new task, so the user leaves the app instead of
	    	// returning to a previous screen.
	    	Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
	    	alertDialog.dismiss();
	    	finish();
	    	
	    }
	    });
    	
	    // Remind reschedules the notification. It requires numeric Year and Month extras, because
	    // both are passed straight to Integer.parseInt.
	    alertDialog.setButton2("Remind", new DialogInterface.OnClickListener()
	    {
   		
        
        
	    public void onClick(DialogInterface dialog, int which) 
	    {
	    	// c supplies today's day of month; the alarm day is today's day plus 5, placed in the
	    	// expiry year and month from the extras.
	    	Calendar c =Calendar.getInstance();
	    	
	    	objCalendar = Calendar.getInstance();
			objCalendar.set( Calendar.YEAR, Integer.parseInt(PUCExpiryYear) ); // year here
			// Calendar.MONTH is 0-based, so the Month extra is used as a 0-based month index.
			objCalendar.set(Calendar.MONTH, Integer.parseInt(PUCExpiryMonth)); // month here
			// Calendar is lenient by default, so an overflowing day rolls forward. For example,
			// day 28 plus 5 gives 33, which in a 30-day month becomes day 3 of the next month.
			objCalendar.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DATE)+5);
			// Clearing the hour through the millisecond makes the alarm fire at midnight of that
			// day.
			objCalendar.set(Calendar.HOUR_OF_DAY, 0);
			objCalendar.set(Calendar.MINUTE, 0);
			objCalendar.set(Calendar.SECOND,0);
			objCalendar.set(Calendar.MILLISECOND, 0);
			
			// Only this exact name selects the PUC receiver; any other non-null value falls
			// through to the insurance receiver.
			if(callingReceiver.equals("NotificationReceiverPUC"))
			{
			intent =new Intent(ReminderActivity.this,NotificationReceiverPUC.class);
			// Request code 0 matches setReminder, so both build the same PendingIntent and a later
			// alarm replaces an earlier one; the insurance branch uses code 1 and stays separate.
			pendingIntent=PendingIntent.getBroadcast(ReminderActivity.this, 0, intent,
					PendingIntent.FLAG_ONE_SHOT);
			
			am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(), pendingIntent);
			}
			else
			{
				intent =new Intent(ReminderActivity.this,NotificationReceiverInsurance.class);
				pendingIntent=PendingIntent.getBroadcast(ReminderActivity.this, 1, intent,
						PendingIntent.FLAG_ONE_SHOT);
				
				
				am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(), pendingIntent);

			}
			
			// Unlike Dismiss, Remind goes to the home screen without finishing this activity.
			Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
	    	alertDialog.dismiss();
	    	
	    }
	    });
	    
	    // alertDialog2 is the "expired" dialog; its Ok button opens the registration screen and
	    // finishes this one.
	    alertDialog2=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK).create();
	    alertDialog2.setMessage("Please update if already renewed using setting options.");
	    alertDialog2.setButton("Ok", new DialogInterface.OnClickListener()
	    {
   		
        
        
	    public void onClick(DialogInterface dialog, int which) 
	    {
	    	Intent registerScreen=new Intent(ReminderActivity.this,ScorpioRegistrationActivity.class);
	    	startActivityForResult(registerScreen, requestCode);
	    	alertDialog2.dismiss();
	    	finish();
	    }
	    });
        
	    /*
         * When user will click it will either show the current Reminder list or make it as invisible.
         */
        btnReminderList.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opening the reminder list also hides the details panel and clears detailsFlag,
				// so the two flags never both read true.
				if(!ReminderActivity.this.visibilityFlag)
				{
					ReminderActivity.this.llReminderList.setVisibility(LinearLayout.VISIBLE);
					ReminderActivity.this.visibilityFlag=true;
					if(detailsFlag)
					{
						scrollView1.setVisibility(View.INVISIBLE);
						detailsFlag=false;
					}
				}
				else
				{
					ReminderActivity.this.llReminderList.setVisibility(LinearLayout.GONE);
					ReminderActivity.this.visibilityFlag=false;
				}
			}
		});
         /*
          * This button will be used to show or hide the next service due details.
          */
        btnNextServiceDue.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Mirror of the reminder-list toggle: showing the details hides the list.
				if(!ReminderActivity.this.detailsFlag)
				{
					scrollView1.setVisibility(View.VISIBLE);
					ReminderActivity.this.detailsFlag=true;	
					if(ReminderActivity.this.visibilityFlag)
					{
						ReminderActivity.this.llReminderList.setVisibility(LinearLayout.GONE);
						ReminderActivity.this.visibilityFlag=false;
					}
				}
				else
				{
					scrollView1.setVisibility(View.INVISIBLE);
					ReminderActivity.this.detailsFlag=false;
				}
			}
		});
        
      
        try
        {
        	  // Each read opens the database and closes it in its own finally block, so one
        	  // failing query does not leave the helper open.
        	  myDbHelper.openDataBase("OPEN_READWRITE");
			/*
			 * Reading the stored PUC and Insurance expiry dates.
			 */
			
			 String sql="select PUCExpiry, InsuranceExpiry from tblCustomerRegistration";
					cursor = myDbHelper.select(sql);
					if (cursor != null) 
					{
						
						// With several registration rows, the last row's values win.
						while (cursor.moveToNext()) 
						{
			                
			            	strPUCExpiryDate=cursor.getString(0);
			            	strInsuranceExpiryDate=cursor.getString(1);
			            	
						}
						cursor.close();
					}      
					
        }
        catch (Exception e)
        {
        }
        finally
        {
        	// If the query failed, the empty catch leaves both date strings as "", and the fields
        	// later show "-".
        	myDbHelper.close();
        	
        }
        
        try
        {
        	  myDbHelper.openDataBase("OPEN_READWRITE");
			/*
			 * Reading the stored next service date and Kms.
			 */
			
			 String sql="select NextServiceDate,NextServiceKM from tblCustomerRegistration";
					// A local cursor, so the cursor field keeps no reference to this query.
					Cursor serviceCursor = myDbHelper.select(sql);
					if (serviceCursor != null) 
					{
						
						while (serviceCursor.moveToNext()) 
						{
			                
			            	nextServiceDate=serviceCursor.getString(0);
			            	nextSKM=serviceCursor.getInt(1);
			            	
						}
						serviceCursor.close();
					}
					
					
					
					// Unless both values are present, the two fields keep whatever text the layout
					// gives them.
					if(nextServiceDate.length()>0 && nextSKM>0)
					{
						
					
					
        	etNextServiceDate.setText("Date: "+nextServiceDate);
        	etNextServiceKm.setText("Km: "+nextSKM);	
        	
					}
        }
        catch(Exception e)
        {
        	
        }
        finally
        {
        	myDbHelper.close();
        }
        
        
        if(strPUCExpiryDate.length()==0)
        	etPUCExpiry.setText("-");
        else
        	{
        	// The string is read as yyyyMMdd: characters 0 to 3 are the year, 4 to 5 the month, 6
        	// to 7 the day. Parsing to int drops leading zeros, so a month of "07" shows as 7.
        	pucMonthFromDate=Integer.parseInt(strPUCExpiryDate.substring(4,6));
        	pucYearFromDate=Integer.parseInt(strPUCExpiryDate.substring(0,4));
        	pucDateFromDate=Integer.parseInt(strPUCExpiryDate.substring(6, 8));
        	etPUCExpiry.setText(pucDateFromDate+"/"+pucMonthFromDate+"/"+pucYearFromDate);
        	}
        
        if(strInsuranceExpiryDate.length()==0)
        	etInsuranceExpiry.setText("-");
        else
        {
        	insuranceMonthFromDate=Integer.parseInt(strInsuranceExpiryDate.substring(4, 6));
        	insuranceYearFromDate=Integer.parseInt(strInsuranceExpiryDate.substring(0, 4));
        	insuranceDateFromDate=Integer.parseInt(strInsuranceExpiryDate.substring(6, 8));
        	etInsuranceExpiry.setText(insuranceDateFromDate+"/"+insuranceMonthFromDate+"/"+insuranceYearFromDate);
        }
        
       // We will get the Current date time from the system.
		Calendar c=Calendar.getInstance();
		 // Today's date, used below to decide between the expired and expiring dialogs.
		 mYear=c.get(Calendar.YEAR);
		 mMonth=c.get(Calendar.MONTH);
		 // Calendar.MONTH is 0-based; adding 1 matches the 1-based month stored in the yyyyMMdd
		 // strings.
		 mMonth++;
		 mDay=c.get(Calendar.DAY_OF_MONTH);
        
        // Only the PUC and insurance receivers get expiry dialogs; any other receiver, such as
        // the service one, ScorpioOptions and a null receiver show no dialog at all.
        if(callingReceiver!=null && !callingReceiver.equals("ScorpioOptions"))
        {
        	// The titles are set on both dialogs so whichever one is shown later carries matching
        	// text.
        	if(callingReceiver.equals("NotificationReceiverPUC"))
        	{	
        		alertDialog2.setTitle("PUC Expired.");
        		alertDialog.setTitle("PUC Expiring.");
        		alertDialog.setMessage("Your PUC is going to Expire on "+pucDateFromDate+"/"+pucMonthFromDate+"/"+pucYearFromDate+
    	        		".Kindly Update new date if already renewed.");
        	
        }
        else if(callingReceiver.equals("InsuranceNotificationReceiver"))
        {
        	 		alertDialog2.setTitle("Insurance Expired.");
	        		alertDialog.setTitle("Insurance Expiring.");
	        		
	        		alertDialog.setMessage("Your Insurance is going to Expire on "+insuranceDateFromDate+"/"+
		              insuranceMonthFromDate+"/"+insuranceYearFromDate+".Kindly Update new date if already renewed.");		
         	
        }
        }
        
        
       
        
        /*
         * Shows the expired dialog when the expiry date has been reached,
         * otherwise the expiring dialog.
         */
        if(callingReceiver!=null && !callingReceiver.equals("ScorpioOptions"))
        {
        	// Dates compared as yyyyMMdd numbers.
        	int today=mYear*10000+mMonth*100+mDay;
        	
        	// The PUC receiver compares the PUC date, the insurance receiver the insurance date.
        	if(callingReceiver.equals("NotificationReceiverPUC") && strPUCExpiryDate.length()!=0)
	        {
	        	// year*10000+month*100+day keeps calendar order because month and day are under
	        	// 100. For example, month 12 day 31 gives Y1231, which is less than the next
	        	// year's (Y+1)0101. Equality counts as expired.
	        	if(today>=pucYearFromDate*10000+pucMonthFromDate*100+pucDateFromDate)
	        	{
	        		// The expiry day has been reached or passed.
	        		alertDialog2.show();
	        	}
	        	else
	        	{
	        	 // The expiry is still ahead, so the user can ask to be reminded again.
	        	 alertDialog.show(); 	
	        	}
	        	
	        }
	        else if(callingReceiver.equals("InsuranceNotificationReceiver") && strInsuranceExpiryDate.length()!=0)
	        {
	        	if(today>=insuranceYearFromDate*10000+insuranceMonthFromDate*100+insuranceDateFromDate)
		        	{
	        			alertDialog2.show();
		        	}
		        	else
		        	{
		        	 alertDialog.show(); 	
		        	}
	        	
	        }
	        
        }
        
        /*
         * When button is clicked it will need to check whether a proper value
         * is inserted inside the edittext etCurrentKms.If yes then it will procedd 
         * further ,If not it will i=show a aalertdialog to re-enter the 
         * correct value.
         */
        
        btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After the first submit, displayTable always adds the footnote.
				submitFlag=1;
				// The empty check comes first so "" is never parsed. Values above 120000 Kms are
				// rejected, even those too long for an int.
				if(etCurrentKms.getText().toString().equals("")||Double.parseDouble(etCurrentKms.getText().toString())>120000)
				{
					txtNextServiceMsg.setText("");
					alertDialogforKm.setTitle("Incorrect Value");
					alertDialogforKm.setMessage("Please insert proper Current Kms.");
					// The Ok listener is registered again on every invalid submit; the dialog
					// object itself is created once in onCreate.
					alertDialogforKm.setButton("Ok", new DialogInterface.OnClickListener()
				    {
				    public void onClick(DialogInterface dialog, int which) 
				    {
				    	
				    	alertDialog.dismiss();
				    	
				    }
				    });
					// Even after this error branch, the code after the if/else still runs, so
					// tableRow is shown and a checked box redraws the table from the previous
					// values.
					alertDialogforKm.show();

				}
				else 
				{
					// The Km text has already passed the empty and upper-limit check, so it
					// reaches Integer.parseInt below.
					llNextServiceMsg.setVisibility(LinearLayout.VISIBLE);
					/*
					 * first clearing out arraylist before new value is inserted inside.
					 */
					selectKMSArray.clear();
					txtNextServiceMsg.setText("");
					
					int currentKms=Integer.parseInt(etCurrentKms.getText().toString());
					
					  try
			          {
					        	  myDbHelper.openDataBase("OPEN_READWRITE");
								
								 // The entered value is an int, so only digits are concatenated
								 // into the SQL. Rows come back in table order, and the first one
								 // is taken as the next due interval.
								 String sql="select Kms from tblMaintenance_mHawk where Kms>="+currentKms;
										cursor = myDbHelper.select(sql);
										if (cursor != null) 
										{
											while (cursor.moveToNext()) 
											{
								                
												
												selectKMSArray.add(cursor.getString(0));
											}
											cursor.close();
										}
										
										 // The variant decides which maintenance table and column
										 // layout are used for the detail query.
										 sql="select Variant from tblCustomerRegistration";
											cursor = myDbHelper.select(sql);
											if (cursor != null) 
											{
												while (cursor.moveToNext()) 
												{
									                
													strCustomerVariant=cursor.getString(0);
												}
												cursor.close();
											}
											
					// Once mhawkFlag is false it stays false for later submits on this screen.
					if(strCustomerVariant.equalsIgnoreCase("S2"))
					{
						mhawkFlag=false;
					
					}
					
					// If no interval is at or above the entered Km, get(0) throws; the catch
					// swallows it and nxtDueKM keeps its earlier value, 0 on the first submit.
					nxtDueKM=Integer.parseInt(selectKMSArray.get(0));
					
					        	  if(mhawkFlag)
					        	  {
					        		  // The two queries return columns in different orders, so the
					        		  // reads below map indexes separately for each branch.
					        		  sql="SELECT Kms, EnginOil, EngineOilFilter, AutoTensionerBeltWater, AutoTensionerBeltPower, Coolat, AirFilter, " +
						        	  		"FuelFilter, ClutchFluid, ManualTransmission, TransferCase ,DifferentialOiRearl, DifferentialOilFront, BrakeFluid, " +
						        	  		"ParticleFilter from tblMaintenance_mHawk where Kms="+nxtDueKM;
						        	  		}
					        	  else
					        	  {
					        		  sql="SELECT Kms, EnginOil, EngineOilFilter, TappetClearance, AccessoryDriveBelt, DriveBeltAc, " +
					        		  		"DriveBeltPower  ,Coolant ,AirFilter ,FuelFilter, ClutchFluid, ManualTransmission, DifferentialOiRearl, " +
					        		  		"BrakeFluid, ParticleFilter from tblMaintenance_LCCR  where Kms="+nxtDueKM;
											
					        	  }
										cursor = myDbHelper.select(sql);
										if (cursor != null) 
										{
											while (cursor.moveToNext()) 
											{
								                
												Kms=cursor.getString(0);
												EngineOil= cursor.getString(1);
												EngineOilFilter= cursor.getString(2);
												
												// mHawk columns 3 to 14 fill the tensioner, transfer
												// case and front differential fields; the LCCR
												// branch fills tappet and drive belt fields instead
												// and leaves the others unchanged.
												if(mhawkFlag)
												{
													AutoTensionerWater=cursor.getString(3);
													AutoTensionerPower=cursor.getString(4);
													Coolant=cursor.getString(5);
													AirFilter=cursor.getString(6);
													FuelFilter=cursor.getString(7);
													ClutchFluid=cursor.getString(8);
													ManualTransmission=cursor.getString(9);
													TransferCase=cursor.getString(10);
													DifferentialOilR=cursor.getString(11);
													DifferentialOilF=cursor.getString(12);
													BrakeFluid=cursor.getString(13);
													ParticleFilter=cursor.getString(14);
												}
												else
												{
													TappetClearance=cursor.getString(3);
													AccessoryDriveBelt=cursor.getString(4);
													DriveBeltAc=cursor.getString(5);
													DriveBeltPower=cursor.getString(6);
													Coolant=cursor.getString(7);
													AirFilter=cursor.getString(8);
													FuelFilter=cursor.getString(9);
													ClutchFluid=cursor.getString(10);
													ManualTransmission=cursor.getString(11);
													DifferentialOilR=cursor.getString(12);
													BrakeFluid=cursor.getString(13);
													ParticleFilter=cursor.getString(14);
												}
											}
											cursor.close();
										}
					        	  	} 
			          catch (Exception mainException)
			          {
			          }
			          finally
			          {
			        	  
			        	  myDbHelper.close();
			          }
					
					// Built from nxtDueKM even when the lookup failed, so it then repeats the
					// previous interval or 0.
					txtNextServiceMsg.setText("Your next service is at "+ Integer.toString(nxtDueKM)+ " Kms.");
				}
				
				/*
				 * now adding the table layout according to the given Km value.
				 */
				tableRow.setVisibility(LinearLayout.VISIBLE);
			// A checked box redraws the table at once with the new row; an unchecked one waits for
			// the checkbox handler.
			if(chkShowDetails.isChecked())
			{
				displayTable();		
			}
				
			}
		});
        /*
         * Now adding the onclick event for the CheckBox
         * While selecting it will show the table of next service due and if we uncheck then it will empty the table layout.
         */
       
        chkShowDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checking draws the filled table. Unchecking empties tableLayout and the
				// footnote, and the placeholder titles and dashes below are never added to any
				// row, so the table shows nothing.
				if(((CheckBox)v).isChecked())
				{
					displayTable();
				}
				else if(!((CheckBox)v).isChecked())
				{
					// Only views 0 to 13 are recreated here; slots 14 to 17 keep the views from
					// the last displayTable call.
					for(int k=0;k<14;k++)
					{
						tableLayout.removeAllViews();
						txtBottomMsg.setText("");
						txtParts[k] = new TextView(ReminderActivity.this);
						txtParts[k].setTextSize(15);
						txtParts[k].setBackgroundResource(R.drawable.table_cell_shape_1);
						
						tr[k]=new TableRow(ReminderActivity.this);
						txtTitles[k]=new TextView(ReminderActivity.this);
						txtTitles[k].setTextSize(15);
						txtTitles[k].setGravity(Gravity.CENTER);
						txtTitles[k].setPadding(4,0,0,0);
						txtTitles[k].setBackgroundResource(R.drawable.logtablecells);
						txtParts[k].setPadding(4,0,0,0);
						txtParts[k].setTextColor(Color.WHITE);
						txtParts[k].setGravity(Gravity.CENTER);
						txtParts[k].setBackgroundResource(R.drawable.logtablecells);
					}
					txtTitles[0].setText(" Kms ");
					txtTitles[1].setText(" Parts ");
					txtTitles[2].setText(" Engine Oil ");
					txtTitles[3].setText(" Engine Oil Fliter ");
					
					txtTitles[8].setText(" Coolant ");
					txtTitles[9].setText(" Air Filter Element ");
					txtTitles[10].setText(" Fuel Filter Element ");
					
					
					txtTitles[12].setText(" Manual Transmission Oil ");
					txtTitles[14].setText(" Differential Oil (Rear) * ");
					txtTitles[17].setText(" Particle Filter ");
					
					
					
					if(mhawkFlag)
					{
						txtTitles[4].setText(" Auto tensioner and Belt -" +System.getProperty("line.separator")+"Compressor/Water Pump ");
						txtTitles[5].setText(" Auto tensioner and Belt -" +System.getProperty("line.separator")+"Alternator/Power Steering ");
						txtTitles[11].setText(" Clutch Fluid level and leak ");
						txtTitles[13].setText(" Transfer Case Oil (*Only for 4WD)");
						txtTitles[15].setText(" Differential Oil (Front) (*Only for 4WD)");
						txtTitles[16].setText(" Brake Fluid - Level And Leak ");
						
						
					}
					else
					{
						txtTitles[4].setText(" Tappet Clearance ");
						txtTitles[5].setText(" Accessory Drive Belt And Roller pump - Alternator/water ");
						txtTitles[6].setText(" Drive Belt - Ac Compressor ");
						txtTitles[7].setText(" Drive Belt - Power Steering ");
						txtTitles[11].setText(" Brake Fluid ");
						txtTitles[16].setText(" Differential Oil (Front) (*Only for 4WD)");
					}
					
					txtParts[0].setText("-");
					txtParts[1].setText("-");
					txtParts[2].setText("-");
					txtParts[3].setText("-");
					txtParts[4].setText("-");
					txtParts[5].setText("-");
					txtParts[6].setText("-");
					txtParts[7].setText("-");
					txtParts[8].setText("-");
					txtParts[9].setText("-");
					txtParts[10].setText("-");
					txtParts[11].setText("-");
					txtParts[12].setText("-");
					txtParts[13].setText("-");
					txtParts[14].setText("-");
					txtParts[15].setText("-");
					txtParts[16].setText("-");
					txtParts[17].setText("-");
					
					
					try 
					{
		                 // If tableLayout is already attached from an earlier display, addView
		                 // throws and the empty catch ignores it.
		                 llBaseLayout.addView(tableLayout);                       
		            }
		            catch(Exception e) 
		            {
		            }
				}
				
			}
		});
        /*
         * When user will click on the learn more button he will get information about how to 
         * interprete the form.
         */
        ivLearnMore.setOnClickListener(new View.OnClickListener() {
			
			// A new TextView, ScrollView and dialog are built on every click; the scroll view lets
			// long help text fit on small screens.
			public void onClick(View v) {
				helpText=new TextView(ReminderActivity.this);
				helpText.setText(R.string.learnmore);
				ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				helpText.setLayoutParams(params);
				ScrollView view2=new ScrollView(ReminderActivity.this);
				view2.setLayoutParams(params);
				view2.addView(helpText);
				AlertDialog.Builder alert=new AlertDialog.Builder(ReminderActivity.this,AlertDialog.THEME_HOLO_DARK);
				
				alert.setView(view2);
				alert.setTitle("Info");
				alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});

				
				// The created dialog is discarded; show() builds and displays its own dialog.
				alert.create();
				alert.show();
			}
		});
        
    }
    
    
    /**
     * Back opens the options screen and finishes this one. Returning false, with finish already
     * called, replaces the default back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backIntent = new Intent(this,
						ScorpioOptions.class);
				startActivityForResult(backIntent,
						requestCode);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
    
    /**
     * Schedules the PUC receiver for the given time. It shares request code 0 with the Remind
     * button's PUC branch, so either call replaces an alarm set by the other.
     */
    public void setReminder(Calendar calendar){
        intent =new Intent(ReminderActivity.this,NotificationReceiverPUC.class);
        pendingIntent=PendingIntent.getBroadcast(ReminderActivity.this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
    
    /**
     * Defaults to false, so the first tap on the reminder-list button shows the list.
     */
    boolean visibilityFlag;
    
    /*
     * setting the menu of the current screen.
     */
    
    public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		// The same menu resource also backs showPopup, so both menus offer the same two targets.
		inflater.inflate(R.menu.scorpiomenu, menu);
		
		return true;
	}
    
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
    	 Intent intent;
        // item3 opens registration and item5 opens options, and both finish this screen. Any other
        // item returns true without doing anything.
        switch (item.getItemId()) {
            case R.id.item3:
            	intent =new Intent(ReminderActivity.this,ScorpioRegistrationActivity.class);
        		startActivityForResult(intent, requestCode);
            	ReminderActivity.this.finish();
                break;
           
            case R.id.item5:
            	intent =new Intent(ReminderActivity.this,ScorpioOptions.class);
        		startActivityForResult(intent, requestCode);
            	ReminderActivity.this.finish();
                break;
          default:
        }
        
        return true;
    }
    
 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intet) 
  {
            // Passes the child's result code on to whoever started this screen. 2222 closes this
            // screen too, and a cancelled result leaves it open.
            setResult(resultCode);
            // The cancelled branch does nothing on purpose, so this screen stays open.
            if(resultCode==RESULT_CANCELED){
                    // Do nohing
            }else if(resultCode ==2222){
                    finish();
            }

  }
    
    /**
     * Rebuilds the service table from the part fields. New TextViews and TableRows are created on
     * each call, so no view is added to a second parent; the row indexes here differ from the
     * unchecked branch of the checkbox handler.
     */
    void displayTable()
    {
    	// The footnote appears only after at least one submit; before that, the bottom text is
    	// cleared.
    	if(submitFlag==1)
    	{
    	txtBottomMsg.setText("*A = Adjust as Necessary;  R = Replace.\n*These are the basic minimum parts to be replaced in this service.Actual replacement may vary according to condition of the vehicle at the time of service.");
		txtBottomMsg.setTextColor(getResources().getColor(R.color.black));
    	}
			else txtBottomMsg.setText("");
			
			
			// Removes the rows from the last call so the new row set does not stack on top of the
			// old one.
			tableLayout.removeAllViews();
			tableLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.FILL_PARENT));
			for(int k=0;k<18;k++)
			{
				txtParts[k] =new TextView(ReminderActivity.this);
				txtParts[k].setTextSize(15);
				tr[k]=new TableRow(ReminderActivity.this);
				txtTitles[k]=new TextView(ReminderActivity.this);
				txtTitles[k].setTextSize(15);
				txtTitles[k].setBackgroundResource(R.layout.serviceduetable);
				txtTitles[k].setPadding(0, 2, 0, 3);
				txtParts[k].setPadding(0, 2, 0, 0);
				txtParts[k].setTextColor(Color.WHITE);
				txtParts[k].setGravity(Gravity.CENTER);
				txtParts[k].setBackgroundResource(R.layout.serviceduetable);
			}
			txtTitles[0].setText(" Kms ");
			txtTitles[1].setText(" Engine Oil ");
			txtTitles[2].setText(" Engine Oil Fliter ");
			
			txtTitles[7].setText(" Coolant ");
			txtTitles[8].setText(" Air Filter Element ");
			txtTitles[9].setText(" Fuel Filter Element ");
			
			txtTitles[11].setText(" Manual Transmission Oil ");
			txtTitles[13].setText(" Differential Oil (Rear) ");
			txtTitles[16].setText(" Particle Filter ");
			
			if(mhawkFlag)
			{
				txtTitles[3].setText(" Auto tensioner and Belt -" +System.getProperty("line.separator")+"  Compressor/Water Pump ");
				txtTitles[4].setText(" Auto tensioner and Belt -" +System.getProperty("line.separator")+"  Alternator/Power Steering ");
				txtTitles[10].setText(" Clutch Fluid level and leak ");
				txtTitles[12].setText(" Transfer Case Oil (*Only for 4WD)");
				txtTitles[14].setText(" Differential Oil (Front) (*Only for 4WD)");
				txtTitles[15].setText(" Brake Fluid - Level And Leak ");
				
				
			}
			else
			{
				txtTitles[3].setText(" Tappet Clearance ");
				txtTitles[4].setText(" Accessory Drive Belt And Roller pump - Alternator/water ");
				txtTitles[5].setText(" Drive Belt - Ac Compressor ");
				txtTitles[6].setText(" Drive Belt - Power Steering ");
				txtTitles[10].setText(" Clutch Fluid ");
				txtTitles[15].setText(" Brake Fluid ");
			}
			
			// Before any submit these fields are null, which TextView shows as empty, so the row
			// filter below drops them.
			txtParts[0].setText(Kms);
			txtParts[1].setText(EngineOil);
			txtParts[2].setText(EngineOilFilter);
			
			// The mHawk branch leaves slots 5 and 6 empty and the LCCR branch leaves 12 and 14
			// empty; slot 17 is never set, so those rows are skipped.
			if(mhawkFlag)
			{
				txtParts[3].setText(AutoTensionerWater);
				txtParts[4].setText(AutoTensionerPower);
				
				txtParts[7].setText(Coolant);
				txtParts[8].setText(AirFilter);
				txtParts[9].setText(FuelFilter);
				txtParts[10].setText(ClutchFluid);
				txtParts[11].setText(ManualTransmission);
				txtParts[12].setText(TransferCase);
				txtParts[13].setText(DifferentialOilR);
				txtParts[14].setText(DifferentialOilF);
				txtParts[15].setText(BrakeFluid);
				txtParts[16].setText(ParticleFilter);
			}
			else
			{
				txtParts[3].setText(TappetClearance);
				txtParts[4].setText(AccessoryDriveBelt);
				txtParts[5].setText(DriveBeltAc);
				txtParts[6].setText(DriveBeltPower);
				txtParts[7].setText(Coolant);
				txtParts[8].setText(AirFilter);
				txtParts[9].setText(FuelFilter);
				txtParts[10].setText(ClutchFluid);
				txtParts[11].setText(ManualTransmission);
				txtParts[13].setText(DifferentialOilR);
				txtParts[15].setText(BrakeFluid);
				txtParts[16].setText(ParticleFilter);
			}

			// Only rows that have a value are added; cells are placed at column 4.
			for(int p=0;p<18;p++)
			{
				if(txtParts[p].getText().length()!=0)
				{
					// Each row is title then value; the filter above only adds rows whose value
					// text is non-empty.
					tr[p].addView(txtTitles[p],new TableRow.LayoutParams(4));
					tr[p].addView(txtParts[p],new TableRow.LayoutParams(4));
					tableLayout.addView(tr[p]);
				}
			}
			
			try 
			{
                 // The first call attaches tableLayout and the footnote. Later calls throw at this
                 // line because tableLayout is still attached, but both views are already in
                 // place, so only their contents change.
                 llBaseLayout.addView(tableLayout);                  
                 llBaseLayout.addView(txtBottomMsg);
            }
            catch(Exception e) 
            {
            }
            
          
            
    }
    
    /**
     * Shows the same menu as the options menu, anchored at v, and sends item3 and item5 to the
     * same screens.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        	public boolean onMenuItemClick(MenuItem item) 
        	{
        		Intent intent;
                switch (item.getItemId()) {
                    
                    case R.id.item3:
                    	intent =new Intent(ReminderActivity.this,ScorpioRegistrationActivity.class);
                		// Like the options menu, this finishes this screen after starting
                		// registration.
                		startActivityForResult(intent, requestCode);
                    	ReminderActivity.this.finish();
                        break;
                   
                    case R.id.item5:
                    	intent =new Intent(ReminderActivity.this,ScorpioOptions.class);
                		startActivityForResult(intent, requestCode);
                    	ReminderActivity.this.finish();
                        break;
                  default:
                }
                
                return true;
            }
        });

        popup.show();
    }
}
