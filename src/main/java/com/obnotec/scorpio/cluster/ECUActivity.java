/*
 * Supplies its layout to ClusterPageActivity for full-screen display.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the ECU lamp. */
public class ECUActivity extends ClusterPageActivity {
	public ECUActivity() {
		super(R.layout.c_ecu);
	}
}
