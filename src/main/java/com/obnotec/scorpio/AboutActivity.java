/*
 * Sets the about layout as the whole screen; it keeps no state and handles no input.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about text.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
