/*
 * Hands only its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the tyre pressure monitoring lamp. */
public class TPMSActivity extends ClusterPageActivity {
	public TPMSActivity() {
		super(R.layout.cluster_c_tpms);
	}
}
