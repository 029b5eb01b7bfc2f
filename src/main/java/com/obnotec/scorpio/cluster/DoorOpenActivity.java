/*
 * Hands only its layout to ClusterPageActivity for a full-screen page.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the door open lamp. */
public class DoorOpenActivity extends ClusterPageActivity {
	public DoorOpenActivity() {
		super(R.layout.cluster_d_dooropenining);
	}
}
