/*
 * Fuel menu screen: two buttons open the fuel-entry and fuel-efficiency screens, and the options
 * menu and the popup menu open the registration or options screen. Every child screen is started
 * for a result with the same request code. onActivityResult passes the child's result code on to
 * this screen's own caller and finishes when that code is 2222, so one result can close a chain of
 * screens in turn. Menu choices start the next screen and finish this one at once.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;

public class FuelActivity extends Activity {

	/**
	 * The same code is used for every launch, so onActivityResult cannot tell which child
	 * answered; it acts on resultCode alone.
	 */
	private static int requestCode  = 0;
	private Button fuleEntry = null;
	private Button efficiency = null;
	private DataBaseHelper myDbHelper = null;
	private Intent intent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuelscreen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle(R.string.fuel_record);
		fuleEntry = (Button) findViewById(R.id.button1);
		efficiency = (Button) findViewById(R.id.button2);
		
		fuleEntry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					intent = new Intent(FuelActivity.this, FuelEntryActivity.class);
				} catch (Exception e) {
					
				}finally {
					if (myDbHelper != null) {
						myDbHelper.close();
					}
				}
				startActivityForResult(intent, requestCode);
			}
		});
		
		efficiency.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FuelActivity.this,FuelEfficiencyActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater(); //gives you the menu inflater
	    inflater.inflate(R.menu.scorpiomenu, menu); 
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean ret = true;

		Intent intent = null;

		// item3 opens registration and item5 opens options. Finishing right after the start means
		// no result comes back to this screen.
		switch (item.getItemId()) {
		case R.id.item3:

			intent = new Intent(FuelActivity.this, ScorpioRegistrationActivity.class);
			startActivityForResult(intent, requestCode);
			finish();
			break;
		
		case R.id.item5:
			intent = new Intent(FuelActivity.this, ScorpioOptions.class);
			startActivityForResult(intent, requestCode);
			finish();
			break;
		
		default:
			
		
			break;
		
		}

		return ret;
	}
	
	/**
	 * The child's result is always forwarded first, so this screen's caller sees it too, including
	 * 2222, and can close in the same way.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		setResult(resultCode);
		if(resultCode!=RESULT_CANCELED)
		{
			if(resultCode==2222)
				finish();
		}
	}
	
	/**
	 * Repeats the handling in onOptionsItemSelected for the same menu resource, so a change to one
	 * menu path belongs in the other as well.
	 */
	public void showPopup(View v) {
	   
		PopupMenu popup = new PopupMenu(FuelActivity.this, v);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	        public boolean onMenuItemClick(MenuItem item) {
	    		
	    		boolean ret = true;

	    		Intent intent = null;

	    		switch (item.getItemId()) {
	    		case R.id.item3:

	    			intent = new Intent(FuelActivity.this,ScorpioRegistrationActivity.class);
	    			startActivityForResult(intent, requestCode);
	    			finish();
	    			break;
	    		
	    		case R.id.item5:
	    			intent = new Intent(FuelActivity.this,ScorpioOptions.class);
	    			startActivityForResult(intent, requestCode);
	    			finish();
	    			break;
	    		
	    		default:
	    			
	    		
	    			break;
	    		
	    		}

	    		return ret;
	            
	        }
	    });
	    popup.show();
	}
	
}
