/*
 * Both buttons go through contact, which looks up the service advisor's number on every click. A
 * usable number goes to the dialer as a tel: URI or to a messaging app as an smsto: URI; otherwise
 * a toast explains why nothing opens.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * Calls or texts the service advisor whose number is stored in tblCustomerRegistration.
 */
public class ContactActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactscreen);
		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact(Intent.ACTION_DIAL, "tel:");
			}
		});
		findViewById(R.id.sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact(Intent.ACTION_SENDTO, "smsto:");
			}
		});
	}

	private void contact(String action, String scheme) {
		String number = serviceAdvisorNo();
		// A null column, no row at all, an empty string and a stored 0 all count as no number;
		// ContactTest relies on the 0 case.
		if (number == null || number.length() == 0 || number.equals("0")) {
			Toast.makeText(this, "No service advisor number is registered", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(new Intent(action, Uri.parse(scheme + number)));
	}

	/**
	 * Opens the database read-only for each lookup and closes it in finally, so a failing select
	 * never leaves it open.
	 */
	private String serviceAdvisorNo() {
		String number = null;
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		try {
			myDbHelper.openDataBase("OPEN_READONLY");
			Cursor cursor = myDbHelper.select("select ServiceAdvisorNo from tblCustomerRegistration");
			if (cursor != null) {
				// Each row overwrites number, so when there are several rows the last one read
				// wins.
				while (cursor.moveToNext()) {
					number = cursor.getString(0);
				}
				cursor.close();
			}
		} finally {
			myDbHelper.close();
		}
		return number;
	}
}
