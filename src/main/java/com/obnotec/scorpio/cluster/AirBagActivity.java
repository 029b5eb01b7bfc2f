/*
 * Shows the airbag warning screen full screen with its text forced to white, and offers the shared
 * scorpiomenu both as the options menu and as a popup anchored on a given view. Both menu paths
 * start the registration or options screen and then finish this one. Results from children come
 * back through onActivityResult, which forwards them and closes the screen on the 2222 code.
 */
package com.obnotec.scorpio.cluster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;

import com.obnotec.scorpio.R;
import com.obnotec.scorpio.ScorpioOptions;
import com.obnotec.scorpio.ScorpioRegistrationActivity;

public class AirBagActivity extends Activity {
	/**
	 * Static and never reassigned here, so each launch from this screen uses request code 0.
	 */
	private static int requestCode = 0;
	private TextView warning = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_d_airbag);
		// The title comes from the airbag string resource, set after the layout is in place.
		setTitle(R.string.airbag);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		warning = (TextView)findViewById(R.id.textView1);
		// White is applied in code after inflation, so it overrides any text colour the layout
		// gives textView1.
		warning.setTextColor(Color.WHITE);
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
			// The screen finishes as soon as registration starts, so it is no longer on the back
			// stack when that screen closes.
			finish();
			break;
		case R.id.item5:
			Intent intent3 = new Intent(this, ScorpioOptions.class);
			startActivityForResult(intent3, requestCode);
			// Same pattern for the options screen: launch it, then remove this one.
			finish();  
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {

		// Every result is forwarded, including RESULT_CANCELED. Only 2222 also closes this
		// screen, and since setResult ran first, that code reaches the caller too.
		setResult(resCode);		

		if(resCode!=RESULT_CANCELED) {		
			if(resCode==2222) {
				finish();
			}
		}
	}//end of onActivityResult


	public void showPopup(View v) {
		// The popup is anchored to the view passed in, and its items come from the same
		// scorpiomenu as the options menu.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.scorpiomenu, popup.getMenu());

		popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {       
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.item3:
					Intent intent4 = new Intent(AirBagActivity.this, ScorpioRegistrationActivity.class);
					startActivityForResult(intent4, requestCode);
					// Mirrors onOptionsItemSelected, so either menu gives the same navigation.
					finish(); 
					break;
				case R.id.item5:
					Intent intent3 = new Intent(AirBagActivity.this, ScorpioOptions.class);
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
