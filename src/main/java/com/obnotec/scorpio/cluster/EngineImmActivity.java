/*
 * Hands only its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the engine immobiliser lamp. */
public class EngineImmActivity extends ClusterPageActivity {
	public EngineImmActivity() {
		super(R.layout.cluster_d_engineimm);
	}
}
