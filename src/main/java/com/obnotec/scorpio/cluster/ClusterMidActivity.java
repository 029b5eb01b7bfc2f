/*
 * Hands its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the middle of the cluster. */
public class ClusterMidActivity extends ClusterPageActivity {
	public ClusterMidActivity() {
		super(R.layout.c_cluster_mid);
	}
}
