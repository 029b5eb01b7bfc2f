/*
 * Hands only its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the front fog lamp. */
public class FrontFogActivity extends ClusterPageActivity {
	public FrontFogActivity() {
		super(R.layout.cluster_n_frontfoglamp);
	}
}
