/*
 * Hands only its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the check engine lamp. */
public class CheckEngineActivity extends ClusterPageActivity {
	public CheckEngineActivity() {
		super(R.layout.cluster_w_checkenginelamp);
	}
}
