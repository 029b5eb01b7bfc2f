/*
 * Shows the ABS warning screen full screen. Its button opens EBDActivity, and the shared
 * scorpiomenu, offered both as the options menu and as a popup, leads to the registration or
 * options screens. Every child is started with the same static request code. onActivityResult
 * copies each child's result code onto this screen and closes it only for 2222, so a 2222 returned
 * from deeper screens passes back through here to whoever opened ABS.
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
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;

import com.obnotec.scorpio.R;
import com.obnotec.scorpio.ScorpioOptions;
import com.obnotec.scorpio.ScorpioRegistrationActivity;

public class ABSActivity extends Activity{
	
	/**
	 * Static and never reassigned in this class, so every launch uses request code 0 and the
	 * children cannot be told apart by it; onActivityResult ignores reqCode anyway.
	 */
	private static int requestCode = 0;
	private Button ebd1 = null;
	String callingActivity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_w_abs);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				,WindowManager.LayoutParams.FLAG_FULLSCREEN);	  

		ebd1 = (Button)findViewById(R.id.button1);		
		ebd1.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ABSActivity.this, EBDActivity.class);
				Bundle b = new Bundle();
				// Hands callingActivity to EBDActivity under the key "CUSVAR", the same key
				// ClusterMainActivity reads its variant from.
				b.putString("CUSVAR", callingActivity);        
				intent.putExtras(b);
				startActivityForResult(intent,requestCode);				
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
			// Finishing right after the launch removes this screen once the registration screen
			// starts, so the user does not return here with Back.
			finish(); 	        
			break;
		case R.id.item5:
			Intent intent3 = new Intent(this, ScorpioOptions.class);
			startActivityForResult(intent3, requestCode);
			finish(); 				 
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {

		// Set before any check, so even RESULT_CANCELED becomes this screen's result for its
		// caller.
		setResult(resCode);		

		if(resCode!=RESULT_CANCELED) {		
			// Only 2222 closes this screen; any other non-cancel code leaves it open with that
			// code already recorded as its result.
			if(resCode==2222) {
				finish();
			}
		}
	}//end of onActivityResult



	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		// Inflates the same menu resource as onCreateOptionsMenu, and the listener below repeats
		// the same two item handlers, so the popup and the options menu act alike.
		inflater.inflate(R.menu.scorpiomenu, popup.getMenu());

		popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {       
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.item3:
					Intent intent4 = new Intent(ABSActivity.this, ScorpioRegistrationActivity.class);
					startActivityForResult(intent4, requestCode);
					finish(); 
					break;
				case R.id.item5:
					Intent intent3 = new Intent(ABSActivity.this, ScorpioOptions.class);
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
