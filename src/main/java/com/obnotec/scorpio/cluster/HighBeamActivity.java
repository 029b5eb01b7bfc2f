/*
 * Hands only its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the high beam lamp. */
public class HighBeamActivity extends ClusterPageActivity {
	public HighBeamActivity() {
		super(R.layout.cluster_n_highbeam);
	}
}
