/*
 * Nothing but a layout, which ClusterPageActivity shows as a full-screen page.
 */
package com.obnotec.scorpio.cluster;

import com.obnotec.scorpio.R;

/** Page for the engine pre-heater lamp. */
public class EnginePreHeaterActivity extends ClusterPageActivity {
	public EnginePreHeaterActivity() {
		super(R.layout.cluster_w_enginepreheater);
	}
}
