/*
 * Supplies one layout, which ClusterPageActivity shows full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the rear fog lamp. */
public class RearFogLampActivity extends ClusterPageActivity {
	public RearFogLampActivity() {
		super(R.layout.cluster_w_rearfoglamp);
	}
}
