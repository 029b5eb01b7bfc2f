/*
 * Serves as the app's main menu screen. onCreate may ask about registration, then reads the saved
 * vehicle variant from the Scorpio.db registration table, shows it in the header and wires five
 * image buttons to feature screens. registerVehicle writes a registration row through
 * SQLiteDatabase directly, while the variant read goes through DataBaseHelper. Both paths create
 * the table first, so either can run on a database that lacks it. The options menu and the popup
 * menu share the same three actions. onActivityResult forwards each child's result code upward, so
 * a 2222 result unwinds through every activity that handles it the same way.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obnotec.scorpio.cluster.ClusterMainActivity;

public class ScorpioOptions extends Activity {
	
	/**
	 * Shared by all instances because it is static. It stays 0 until a menu's registration item
	 * sets it to 1111, and from then on every later launch from this class uses 1111.
	 */
	private static int requestCode=0;
	private ImageView ivCluster=null;
	private ImageView tvFuel=null;
	private ImageView tvServiceMaintenance=null;
	private ImageView tvContact=null;
	private ImageView tvReminders=null;
	private TextView txtHeader=null;
	private PowerManager.WakeLock wl=null;
	
	boolean splashFlag;
	String myPath;
	String strCustomerVariant="S10";
	SQLiteDatabase myDataBase;
	Cursor cursor;
	View viewHorizontalLine1;
	View viewHorizontalLine2;
    
	private DataBaseHelper myDbHelper=null;
	
	boolean chkPUC=false;
	boolean chkInsurance=false;
	boolean statusFlag;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorpio_options);
		// Points at the app's standard databases directory, the same file registerVehicle opens
		// directly.
		myPath =getFilesDir().getParentFile().getPath() + "/databases/"+ "Scorpio.db";
		
		SharedPreferences prefrence=getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		// Defaults to true when the key has never been stored.
		boolean firstrun= prefrence.getBoolean("firstrun", true);  
		Log.i("Boolean Value", "issssssss"+firstrun);
		
		if (getIntent().getExtras() != null) {
			splashFlag=getIntent().getExtras().getBoolean("Splash");
		}

		// The prompt appears only when the launching intent carried Splash=true and firstrun is
		// still true. With no extras, splashFlag keeps its default of false and no dialog is
		// shown.
		if(splashFlag && firstrun)
		{
	        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
	                                                            ScorpioOptions.this);

		// set alert_dialog message
		alertDialogBuilder
			.setMessage("Do you want to register");
			// The dialog cannot be cancelled, so the user must pick Now or Later.
			alertDialogBuilder.setCancelable(false);

	      	alertDialogBuilder.setPositiveButton("Now",
					new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which){
						    	Intent positveActivity = new Intent(ScorpioOptions.this,ScorpioRegistrationActivity.class);
						    	startActivity(positveActivity);
							}

					});

			alertDialogBuilder.setNegativeButton("Later",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,int id) {
											// Later stores a placeholder row: model SCORPIO, the
											// variant as currently held, India as the country, "0"
											// as the advisor number, empty text for the other
											// fields and both check flags false.
											statusFlag=registerVehicle("SCORPIO",strCustomerVariant,"","","","India","0","","",chkPUC,chkInsurance);
										    dialog.dismiss();
										    
										}
									});
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
							// show it
							alertDialog.show();
					}

		//Checking Customer Variant
		myDbHelper = new DataBaseHelper(this);
		
		// show() returns at once, so this variant read runs before the user answers the dialog. A
		// row written by Later only appears in the header the next time the screen is created.
		try
         {
  	//Opening database
      myDbHelper.openDataBase("OPEN_READWRITE");
      
      // Same schema as in registerVehicle. Model is the primary key, so the table holds at most
      // one row per model.
      String strQry="create table if not exists " +
		"tblCustomerRegistration(Model Text,"+
                                          "Variant Text,"+
                                          "VIN Text,"+
                                          "Currentkms Text,"+
                                          "RegNo Text,"+
                                          "Country Text,"+
                                          "ServiceAdvisorNo Number,"+
                                          "PUCExpiry Text,"+
                                          "InsuranceExpiry Text," +
                                          "NextServiceDate Text,"+
                                          "NextServiceKM Number," +
                                          "chkPUC Boolean,"+
                      "chkInsurance Boolean,"+	
                      "PRIMARY KEY (Model))";
		
	    // rawQuery runs the statement only when its cursor is read.
	    cursor=myDbHelper.select(strQry);
	    cursor.getCount();
	    cursor.close();
	    
	  	strQry="select Variant from tblCustomerRegistration";
	    cursor=myDbHelper.select(strQry);
	    // The loop keeps the last row's Variant. If the cursor is null or has no rows,
	    // strCustomerVariant stays "S10".
	    if(cursor!=null)
	    {
		  	while (cursor.moveToNext()) 
		  		{ strCustomerVariant=cursor.getString(0); }
		  	cursor.close();
	    }
	    else
	    { strCustomerVariant ="S10"; }    	
      
         }
      catch(Exception e)
      {
      }
      finally
      {
    	  //Closing the DB
    	  myDbHelper.close();
  
      }//end of finally block
		
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		// Appends a space and the variant to the layout's header text, for example ending in "
		// S10" when no row exists yet.
		txtHeader.setText(txtHeader.getText().toString()+" "+strCustomerVariant);
		ivCluster=(ImageView)findViewById(R.id.cluster);
		tvFuel=(ImageView)findViewById(R.id.fuel);
		tvContact=(ImageView)findViewById(R.id.contact);
		tvServiceMaintenance=(ImageView)findViewById(R.id.service);
		tvReminders=(ImageView)findViewById(R.id.myreminder);
		
		ivCluster.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ScorpioOptions.this,ClusterMainActivity.class);
				final Bundle b=new Bundle();
				// The cluster screen receives the variant under the CUSVAR key.
				b.putString("CUSVAR", strCustomerVariant);
				intent.putExtras(b);
				startActivityForResult(intent,requestCode);
			}
		});
		
		tvFuel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ScorpioOptions.this,FuelActivity.class);
				startActivityForResult(intent,requestCode);
			}
		});
		tvServiceMaintenance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ScorpioOptions.this,ServiceActivity.class);
				startActivityForResult(intent,requestCode);
			}
		});
		tvReminders.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ScorpioOptions.this,ReminderActivity.class);
				// Tells the reminder screen which activity opened it.
				intent.putExtra("Receiver", "ScorpioOptions");
				startActivityForResult(intent,requestCode);
			}
		});
		tvContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ScorpioOptions.this,ContactActivity.class);
				startActivityForResult(intent,requestCode);
			}
			});
	}

	
	/**
	 * Inserts one registration row and reports whether insert returned anything other than -1.
	 * Every String argument except Model and ServiceAdvisorNo is trimmed before the try block, so
	 * those must be non-null. NextServiceDate starts empty and NextServiceKM starts at 0. Because
	 * Model is the primary key, a second call with SCORPIO makes insert return -1, and the method
	 * then returns false.
	 */
	protected boolean registerVehicle(String Model,String Variant, String VIN,String Currentkms,String RegNo,
  		                              String Country,String ServiceAdvisorNo,String PUCExpiry,String InsuranceExpiry,Boolean chkPUC,Boolean chkInsurance) {
		long status=0;
		
        ContentValues values = new  ContentValues();
        values.put("Model", Model);
        values.put("Variant",Variant.trim());
        values.put("VIN", VIN.trim());
        values.put("Currentkms", Currentkms.trim());
        values.put("RegNo", RegNo.trim());
        values.put("Country", Country.trim());
        values.put("ServiceAdvisorNo", ServiceAdvisorNo);
        values.put("PUCExpiry", PUCExpiry.trim());
        values.put("InsuranceExpiry", InsuranceExpiry.trim());
	    values.put("chkPUC", chkPUC);
	    values.put("chkInsurance", chkInsurance);
        values.put("NextServiceDate", "");
        values.put("NextServiceKM", 0);
		
       	try
        {
    		myDataBase=SQLiteDatabase.openDatabase(myPath,null,SQLiteDatabase.OPEN_READWRITE);
    		String strRegQry="create table if not exists " +
    				"tblCustomerRegistration(Model Text,"+
                                          "Variant Text,"+
                                          "VIN Text,"+
                                          "Currentkms Text,"+
                                          "RegNo Text,"+
                                          "Country Text,"+
                                          "ServiceAdvisorNo Number,"+
                                          "PUCExpiry Text,"+
                                          "InsuranceExpiry Text," +
                                          "NextServiceDate Text,"+
                                          "NextServiceKM Number," +
                                          "chkPUC Boolean,"+
                      "chkInsurance Boolean,"+	

    			"PRIMARY KEY (Model))";
    		// The create statement runs before the insert, so the insert also works on a database
    		// that has no registration table yet.
    		myDataBase.execSQL(strRegQry);
    		status=myDataBase.insert("tblCustomerRegistration", null, values);
       	
        }
        catch(Exception e)
       	{
        }
      
        finally
        {
	      //Closing the Database
    	  myDataBase.close();
        }
       	
		
        if(status!=-1)
        {
    	 return true;
        }
        
		return false;
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * The same mainmenu resource backs the popup in showPopup, so the two handlers must stay in
	 * step.
	 */
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.mainmenu, menu);
	    return true;
	  } 

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
	
	switch(item.getItemId()) {
	
	case R.id.item1:
	
	Intent intent1=new Intent(ScorpioOptions.this,AboutActivity.class);
	startActivityForResult(intent1,requestCode);
	break;
	
	// Opens the home screen as a new task and finishes this activity. The app goes to the
	// background instead of returning to an earlier screen.
	case R.id.item2:
		
		Intent intent=new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	break;
	
	case R.id.item3:
		
		Intent intent3=new Intent(ScorpioOptions.this,ScorpioRegistrationActivity.class);
		// Changes the static request code for every later launch from this class, not only this
		// one.
		requestCode=1111;
		startActivityForResult(intent3,requestCode);
	
	break;

	}
	return true;
	} 

	/**
	 * Builds a popup anchored at v with the same items and actions as the options menu.
	 */
	public void showPopup(View v) {
	PopupMenu popup = new PopupMenu(this, v);
	MenuInflater inflater = popup.getMenuInflater();
	inflater.inflate(R.menu.mainmenu, popup.getMenu());
	
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			   
			   @Override
			   public boolean onMenuItemClick(MenuItem item){
			    
			   switch(item.getItemId()) {
			   
			   case R.id.item1:
			   
			   Intent intent1=new Intent(ScorpioOptions.this,AboutActivity.class);
			   startActivityForResult(intent1,requestCode);
			   break;
			   
			   case R.id.item2:
				   
				   Intent intent=new Intent(Intent.ACTION_MAIN);
				   intent.addCategory(Intent.CATEGORY_HOME);
			       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				   startActivity(intent);
				   finish();
			   break;
			   
			   case R.id.item3:
				
				Intent intent3=new Intent(ScorpioOptions.this,ScorpioRegistrationActivity.class);
				requestCode=1111;
				startActivityForResult(intent3,requestCode);
				   
			   break;
			   }
			   return true;
			   }
			  });
	popup.show();
		
	}
	
	/**
	 * Copies the child's result code as this activity's result, so whatever opened this screen
	 * sees the same code. A code of 2222 also finishes this screen, passing it one level further
	 * up each time.
	 */
	@Override
	protected void onActivityResult(int reqCode,int resCode,Intent data){
        // Just pass on the result code received
        setResult(resCode);
        if(resCode==2222){
        	finish();
        }
    }
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		
		 // Back opens the home screen instead of a previous activity. The key event is still
		 // passed to the superclass afterwards.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Call the home applications intents
				Intent intent=new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
	            }
		 return super.onKeyDown(keyCode, event);
	        }
}
