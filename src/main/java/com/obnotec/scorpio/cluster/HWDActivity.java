/*
 * Supplies one layout, which ClusterPageActivity shows full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the high four-wheel-drive indicator. */
public class HWDActivity extends ClusterPageActivity {
	public HWDActivity() {
		super(R.layout.cluster_n_hwdindicator);
	}
}
