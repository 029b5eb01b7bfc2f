/*
 * Supplies one layout, which ClusterPageActivity shows full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the low four-wheel-drive indicator. */
public class LWDActivity extends ClusterPageActivity {
	public LWDActivity() {
		super(R.layout.cluster_n_lwdindicator);
	}
}
