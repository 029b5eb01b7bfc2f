/*
 * Shows the parking-brake warning screen in full screen and routes from it to two further screens.
 * It reads the car variant from the "Variant" extra and forwards it under the "CUSVAR" key, which
 * ParkingBrakeShowActivity reads. The options menu and the popup both open registration or options
 * and close this screen. Child result codes are passed upward.
 */
package com.obnotec.scorpio.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.PopupMenu;

import com.obnotec.scorpio.R;
import com.obnotec.scorpio.ScorpioOptions;
import com.obnotec.scorpio.ScorpioRegistrationActivity;

public class ParkingBrakeActivity extends Activity {
	private Button lighton = null;
	private Button show = null;
	/**
	 * Static and always 0, and both buttons and both menus start children with it. This works
	 * because onActivityResult looks only at the result code.
	 */
	private static int requestCode = 0;
	/**
	 * Set in onCreate from the intent and read later by the show button's handler. That handler
	 * forwards it unchanged, null included.
	 */
	String cur_var;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_d_parkingbreak);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		Bundle b = new Bundle();
		if (!getIntent().equals(null)) {
			Intent serverIntent = getIntent();
			cur_var = serverIntent.getStringExtra("Variant");
			Log.i("Variant in parking ", "Ïsssss" + cur_var);
		}
		lighton = (Button) findViewById(R.id.lighton);
		show = (Button) findViewById(R.id.button1);
		// Opens EBDActivity without extras and keeps this screen on the stack beneath it.
		lighton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ParkingBrakeActivity.this,
						EBDActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});
		show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ParkingBrakeActivity.this,
						ParkingBrakeShowActivity.class);
				Bundle b = new Bundle();
				// The key changes here from "Variant" to "CUSVAR" because the next screen reads
				// "CUSVAR".
				b.putString("CUSVAR", cur_var);
				intent.putExtras(b);
				
				startActivityForResult(intent, requestCode);
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater menuInflater = this.getMenuInflater();
		menuInflater.inflate(R.menu.scorpiomenu, menu);

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item3:
			Intent i4 = new Intent(ParkingBrakeActivity.this,ScorpioRegistrationActivity.class);
			startActivityForResult(i4, requestCode);
			// Finishing straight after the launch removes this screen, so it is no longer beneath
			// the new one.
			finish();
			break;
		case R.id.item5:
			Intent i3 = new Intent(ParkingBrakeActivity.this,ScorpioOptions.class);
			startActivityForResult(i3, requestCode);
			finish();
			break;

		default:
			break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}

	/**
	 * Hands the child's result code up to this screen's caller and closes on 2222. A close request
	 * can therefore unwind the whole chain of screens, while RESULT_CANCELED keeps this one open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setResult(resultCode);
		switch (resultCode) {
		case 2222:
			finish();
			break;
		case RESULT_CANCELED:
			break;
		}
	}
	/**
	 * Offers the same two actions as the options menu, anchored on the view passed in.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.item3:
					Intent i4 = new Intent(ParkingBrakeActivity.this,ScorpioRegistrationActivity.class);
					startActivityForResult(i4, requestCode);
					finish();
					break;
				case R.id.item5:
					Intent i3 = new Intent(ParkingBrakeActivity.this,ScorpioOptions.class);
					startActivityForResult(i3, requestCode);
					finish();
					break;

				default:
					break;
				}
				return true;
			}
		});
		popup.show();
	}
}
