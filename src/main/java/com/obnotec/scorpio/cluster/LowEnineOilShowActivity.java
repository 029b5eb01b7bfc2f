/*
 * Shows the low-engine-oil help screen in full screen, picking its picture by the car variant
 * string received under the "CUSVAR" extra. A tap on the picture opens a dialog with a second
 * dipstick picture, chosen by the same variant. The options menu and the popup offer the same two
 * entries, and each one opens another screen and closes this one. Child result codes are handed on
 * to this screen's caller.
 */
package com.obnotec.scorpio.cluster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.obnotec.scorpio.R;
import com.obnotec.scorpio.ScorpioOptions;
import com.obnotec.scorpio.ScorpioRegistrationActivity;

public class LowEnineOilShowActivity extends Activity {
	/**
	 * Static, so every instance shares it, and it stays 0 for every launch. onActivityResult reads
	 * only the result code, so the request code never needs to tell children apart.
	 */
	private static int requestCode = 0;
	private ImageView imageView = null;
	/**
	 * Read once in onCreate and read again by the image listener on each tap. It is matched
	 * case-insensitively against "S2".
	 */
	String cur_var;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cluster_show_lowengineoill);
		// Hides the status bar for this window.
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		if (!getIntent().equals(null)) {
			Intent serverIntent = getIntent();
			cur_var = serverIntent.getStringExtra("CUSVAR");
			Log.i("Variant ", "Ïsssss" + cur_var);
		}
		imageView = (ImageView) findViewById(R.id.imageView1);
		// Only "S2" in any letter case, for example "s2", swaps in the low-level picture. Any
		// other value, such as "S10", keeps the picture set by the layout.
		if (cur_var.equalsIgnoreCase("S2")) {
			imageView.setImageResource(R.drawable.show_dip_1_low);
		}
		imageView.setOnClickListener(new ImageTestListener("dipstick"));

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
			Intent i4 = new Intent(LowEnineOilShowActivity.this,
					ScorpioRegistrationActivity.class);
			// This screen finishes right after starting the new one, so it leaves the stack
			// instead of waiting underneath for a result.
			startActivityForResult(i4, requestCode);
			finish();
			break;
		case R.id.item5:
			Intent i3 = new Intent(LowEnineOilShowActivity.this, ScorpioOptions.class);
			startActivityForResult(i3, requestCode);
			finish();
			break;

		default:
			break;
		}
		// Returns true for every item, unknown ones included, so each event counts as handled
		// here.
		return true;
	}

	/**
	 * Hands the child's result code on to this screen's own caller. A 2222 from deeper down
	 * therefore closes each screen in the chain in turn, while RESULT_CANCELED leaves this one open.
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
	 * Anchors a popup on the given view, using the same menu resource and the same two actions as
	 * the options menu.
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
					Intent i4 = new Intent(LowEnineOilShowActivity.this,
							ScorpioRegistrationActivity.class);
					startActivityForResult(i4, requestCode);
					finish();
					break;
				case R.id.item5:
					Intent i3 = new Intent(LowEnineOilShowActivity.this, ScorpioOptions.class);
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

	class ImageTestListener implements OnClickListener {
		String str = null;

		ImageTestListener(String str) {
			this.str = str;
		}

		/**
		 * Builds a new ImageView on each tap, so each dialog owns its own content view.
		 */
		public void onClick(View arg0) {
			ImageView image = new ImageView(LowEnineOilShowActivity.this);
			if (cur_var.equalsIgnoreCase("S2")) {
				image.setImageResource(R.drawable.show_dip_2_low);
			} else {
				image.setImageResource(R.drawable.show_dip_2);
			}
			AlertDialog.Builder alert = new AlertDialog.Builder(
					LowEnineOilShowActivity.this);
			alert.setTitle("Checking Engine Oil Level");
			// The handler is empty, but tapping OK still closes the dialog because AlertDialog
			// buttons dismiss it by default.
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			alert.setView(image);
			alert.create();
			alert.show();

		}
	}

}
