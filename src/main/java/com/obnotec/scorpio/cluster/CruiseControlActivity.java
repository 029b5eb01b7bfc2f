/*
 * Nothing but a layout, handed to ClusterPageActivity to show full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the cruise control lamp. */
public class CruiseControlActivity extends ClusterPageActivity {
	public CruiseControlActivity() {
		super(R.layout.cluster_n_cruisecontrol);
	}
}
