/*
 * Supplies one layout, which ClusterPageActivity shows full screen; nothing more.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the driver seat belt lamp. */
public class DriverSeatBeltActivity extends ClusterPageActivity {
	public DriverSeatBeltActivity() {
		super(R.layout.cluster_d_driverseatbelt);
	}
}
