/*
 * Supplies its layout to ClusterPageActivity for full-screen display.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the OBD lamp. */
public class OBDActivity extends ClusterPageActivity {
	public OBDActivity() {
		super(R.layout.cluster_c_obd);
	}
}
