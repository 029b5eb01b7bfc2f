/*
 * Supplies one layout only, which ClusterPageActivity then shows full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the engine coolant temperature lamp. */
public class EngineCoolantTempActivity extends ClusterPageActivity {
	public EngineCoolantTempActivity() {
		super(R.layout.cluster_d_enginecoolanttemp);
	}
}
