/*
 * Base class for the lamp pages. Each subclass passes a layout resource through its no-argument
 * constructor. onCreate then sets that layout as the content and makes the window full screen.
 */
package com.obnotec.scorpio.cluster;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * A full-screen page that shows one cluster lamp's layout, as AirBagActivity does.
 */
public abstract class ClusterPageActivity extends Activity {

	private final int layout;

	protected ClusterPageActivity(int layout) {
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
