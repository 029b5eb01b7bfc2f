/*
 * Nothing but a layout, handed to ClusterPageActivity to show full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the stop-start indicator. */
public class StopStartActivity extends ClusterPageActivity {
	public StopStartActivity() {
		super(R.layout.cluster_w_stopstartindicator);
	}
}
