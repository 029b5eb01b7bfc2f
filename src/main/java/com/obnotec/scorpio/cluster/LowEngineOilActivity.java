/*
 * Builds on the shared full-screen page by adding one button. The Variant extra is read once in
 * onCreate and sent on each click to the dipstick screen.
 */
package com.obnotec.scorpio.cluster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.obnotec.scorpio.R;

/**
 * Page for the low engine oil lamp. button1 opens the dipstick view, passing the "Variant" it
 * received on as "CUSVAR", as WaterInFuelActivity does.
 */
public class LowEngineOilActivity extends ClusterPageActivity {

	public LowEngineOilActivity() {
		super(R.layout.cluster_d_lowengineoil);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the starter sent no Variant; the null is passed on unchanged.
		final String cur_var = getIntent().getStringExtra("Variant");
		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LowEngineOilActivity.this, LowEnineOilShowActivity.class);
				intent.putExtra("CUSVAR", cur_var);
				startActivity(intent);
			}
		});
	}
}
