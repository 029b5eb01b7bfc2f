/*
 * Hands its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the left turn signal. */
public class LeftTurnActivity extends ClusterPageActivity {
	public LeftTurnActivity() {
		super(R.layout.cluster_n_leftturnsignal);
	}
}
