/*
 * Hands only its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the parking lamp. */
public class ParkingLampActivity extends ClusterPageActivity {
	public ParkingLampActivity() {
		super(R.layout.cluster_n_parkinglamp);
	}
}
