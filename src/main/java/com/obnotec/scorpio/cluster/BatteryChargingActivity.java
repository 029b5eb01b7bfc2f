/*
 * Shows the battery-charging warning screen full screen. Tapping the call icon opens
 * ContactActivity and keeps this screen open, so that screen's result returns here. The shared
 * scorpiomenu, as options menu or popup, starts registration or options and finishes this screen.
 * onActivityResult forwards every child result and closes this screen on 2222, so that code passes
 * back up to whoever opened it.
 */
package com.obnotec.scorpio.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;

import com.obnotec.scorpio.ContactActivity;
import com.obnotec.scorpio.R;
import com.obnotec.scorpio.ScorpioOptions;
import com.obnotec.scorpio.ScorpioRegistrationActivity;

public class BatteryChargingActivity extends Activity {
	
	/**
	 * Static and never reassigned, so the contact, registration and options launches all share
	 * request code 0.
	 */
	private static int requestCode = 0;
	private ImageView call = null;

	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.cluster_d_batterycharging);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
								    ,WindowManager.LayoutParams.FLAG_FULLSCREEN);	  

	    // The call icon is the only clickable view wired here, and it is wired once per onCreate.
	    call = (ImageView) findViewById(R.id.call);
	    call.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BatteryChargingActivity.this, ContactActivity.class);
				// Unlike the menu items, this launch does not finish the screen, so
				// ContactActivity's result comes back to onActivityResult below.
				startActivityForResult(intent, requestCode);					
			}		    	
	    });
	    

	}

	 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.scorpiomenu, menu);
		return true;
	}
	 
	 public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case R.id.item3:
	        	Intent intent4 = new Intent(this, ScorpioRegistrationActivity.class);
	        	startActivityForResult(intent4, requestCode);
	        	// Finishing right after the launch drops this screen from the back stack while
	        	// registration runs.
	        	finish();
	            break;
	        case R.id.item5:
	        	Intent intent3 = new Intent(this, ScorpioOptions.class);
	        	startActivityForResult(intent3, requestCode);
	        	finish();
	            break;

	        // Any other item id is ignored, yet the method still returns true below, marking the
	        // selection as consumed.
	        default:
	            break;
	        }

	        return true;
	    }
	 
	 @Override
	 protected void onActivityResult(int reqCode, int resCode, Intent data) {

		 // The child's result is forwarded for every code, including RESULT_CANCELED. Only
		 // 2222 also closes this screen and passes that code on to its caller.
		 setResult(resCode);		

		 if(resCode!=RESULT_CANCELED) {
			
			 if(resCode==2222) {
				 finish();
			 }
		 }
	 }//end of onActivityResult
	 
	 
	 public void showPopup(View v) {
		    // The popup is anchored to the view passed in and uses the same scorpiomenu resource,
		    // so its items match the options menu.
		    PopupMenu popup = new PopupMenu(this, v);
		    MenuInflater inflater = popup.getMenuInflater();
		    inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
		    
		    popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {       
		        public boolean onMenuItemClick(MenuItem item) {
		            // Same two cases as onOptionsItemSelected; any other id is ignored and true is
		            // still returned.
		            switch (item.getItemId()) {
		            case R.id.item3:
		            	Intent intent4 = new Intent(BatteryChargingActivity.this, ScorpioRegistrationActivity.class);
						startActivityForResult(intent4, requestCode);
						finish(); 
		                break;
		            case R.id.item5:
		            	Intent intent3 = new Intent(BatteryChargingActivity.this, ScorpioOptions.class);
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
