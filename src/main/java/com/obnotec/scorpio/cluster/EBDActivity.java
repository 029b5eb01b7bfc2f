/*
 * Hands only its layout to ClusterPageActivity, which shows it full screen.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the EBD malfunction lamp. */
public class EBDActivity extends ClusterPageActivity {
	public EBDActivity() {
		super(R.layout.cluster_d_ebdmalfunction);
	}
}
