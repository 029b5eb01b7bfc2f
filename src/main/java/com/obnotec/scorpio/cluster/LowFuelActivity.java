/*
 * Hands only its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the low fuel lamp. */
public class LowFuelActivity extends ClusterPageActivity {
	public LowFuelActivity() {
		super(R.layout.cluster_w_lowfuel);
	}
}
