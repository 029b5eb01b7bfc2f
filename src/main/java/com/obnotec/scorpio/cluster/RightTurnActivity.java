/*
 * Hands only its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the right turn signal. */
public class RightTurnActivity extends ClusterPageActivity {
	public RightTurnActivity() {
		super(R.layout.cluster_n_rightturnsignal);
	}
}
