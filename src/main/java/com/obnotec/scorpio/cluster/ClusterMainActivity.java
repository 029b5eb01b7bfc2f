/*
 * Shows the instrument-cluster dashboard: a grid of indicator icons, each opening its own detail
 * screen. onCreate reads the vehicle variant from the "CUSVAR" extra, then greys out and disables
 * icons that variant lacks. For any variant other than "S10" it also swaps the three gauge images
 * to their "_l" drawables. myFindViewIds must run before myOnClickListeners, since the listeners
 * are attached to the looked-up views. Each icon gets a ClickEvent carrying a tag. On a click, the
 * tag is matched to a detail activity, and for some icons the variant is passed on as the
 * "Variant" extra.
 */
package com.obnotec.scorpio.cluster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obnotec.scorpio.R;

public class ClusterMainActivity extends Activity {

	/**
	 * Static and never reassigned, so every detail screen is started with request code 0; this
	 * class does not override onActivityResult.
	 */
	private static int requestCode = 0;
	private ImageView
	airbag = null, engine = null, frontFog = null, enginePreHeater = null,
			rearFogLamp = null, waterInFuel = null, lwd = null, leftTurn = null,
			rightTurn = null, cruiseControl = null, driverSeatBelt = null,
			doorOpen = null, lowEngineOil = null, abs = null,
			checkEngine = null, stopStart = null, ecu = null, parkingBreak = null,
			hwd = null, obd = null, batteryCharging, highBeam = null,			 
			engineCoolantTemp = null, lowfuel = null, tpms = null, parkinglamp = null,
			cluster_mid, cluster_km, cluster_rpm;
	/**
	 * Starts empty so that, with no extras at all, the variant checks below compare against "" and
	 * fall into the non-S10 branch.
	 */
	private String cus_var = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clustermain);
		// Views are looked up before listeners are attached; reversing these two calls would
		// attach listeners to null fields.
		myFindViewIds();
		myOnClickListeners();


		if (getIntent().getExtras() != null){
			// Whatever string is stored under "CUSVAR" becomes the variant; every later check
			// compares it case-insensitively, so "s8" matches "S8".
			cus_var = getIntent().getExtras().getString("CUSVAR");
		}
		//greying non functional icons.
		rearFogLamp.setAlpha(100);
		rearFogLamp.setEnabled(false);

		enginePreHeater.setAlpha(100);
		enginePreHeater.setEnabled(false);

		// "S10" is the only variant that keeps the default gauge images and loses only the ECU
		// icon, on top of the two always-disabled ones.
		if(cus_var.equalsIgnoreCase("S10")){
			ecu.setAlpha(100);
			ecu.setEnabled(false);					
		}
		else {
			// All variants other than "S10", including an empty one, switch the middle, km and rpm
			// gauges to their "_l" drawables.
			cluster_mid.setImageResource(R.drawable.cluster_mid_l);
			cluster_km.setImageResource(R.drawable.cluster_km1_l);
			cluster_rpm.setImageResource(R.drawable.cluster_rpm_l);
			cruiseControl.setAlpha(100);
			cruiseControl.setEnabled(false);

			tpms.setAlpha(100);
			tpms.setEnabled(false);	

			ecu.setAlpha(100);
			ecu.setEnabled(false);	

			// Front fog is disabled here without dimming. So a variant matching none of the
			// branches below, such as "", shows it at full opacity but it cannot be tapped.
			frontFog.setEnabled(false);					

			if(cus_var.equalsIgnoreCase("S8")){
				// For "S8" front fog is re-enabled. Its alpha was never lowered, so it looks and
				// acts normal, while hwd, lwd and stop-start are greyed out.
				frontFog.setEnabled(true);					

				hwd.setAlpha(100);
				hwd.setEnabled(false);

				lwd.setAlpha(100);
				lwd.setEnabled(false);

				stopStart.setAlpha(100);
				stopStart.setEnabled(false);

			}
			else if(cus_var.equalsIgnoreCase("S6+")){
				stopStart.setAlpha(100);
				stopStart.setEnabled(false);

				frontFog.setAlpha(100);
				frontFog.setEnabled(false);	

				hwd.setAlpha(100);			   
				hwd.setEnabled(false);

				lwd.setAlpha(100);
				lwd.setEnabled(false);
			}				
			else if(cus_var.equalsIgnoreCase("S6")){

				abs.setAlpha(100);
				abs.setEnabled(false);

				stopStart.setAlpha(100);
				stopStart.setEnabled(false);

				airbag.setAlpha(100);
				airbag.setEnabled(false);

				frontFog.setAlpha(100);
				frontFog.setEnabled(false);	

				hwd.setAlpha(100);			   
				hwd.setEnabled(false);

				lwd.setAlpha(100);
				lwd.setEnabled(false);
			}
			else if(cus_var.equalsIgnoreCase("S4")){

				driverSeatBelt.setAlpha(100);
				driverSeatBelt.setEnabled(false);

				stopStart.setAlpha(100);
				stopStart.setEnabled(false);

				abs.setAlpha(100);
				abs.setEnabled(false);

				airbag.setAlpha(100);
				airbag.setEnabled(false);

				// In the S4 case hwd and lwd stay enabled at full opacity; this is the only branch
				// besides S10 that keeps both usable.
				hwd.setEnabled(true);			   
				lwd.setEnabled(true);

				frontFog.setAlpha(100);
				frontFog.setEnabled(false);	
			}
			else if(cus_var.equalsIgnoreCase("S2")){
				driverSeatBelt.setAlpha(100);
				driverSeatBelt.setEnabled(false);

				abs.setAlpha(100);
				abs.setEnabled(false);

				airbag.setAlpha(100);
				airbag.setEnabled(false);

				frontFog.setAlpha(100);
				frontFog.setEnabled(false);	

				hwd.setAlpha(100);			   
				hwd.setEnabled(false);

				lwd.setAlpha(100);
				lwd.setEnabled(false);
			}
		}

	}

	private void myFindViewIds() {		

		// The three gauge images are looked up first because onCreate may replace their drawables
		// and cluster_mid gets its own ClickEvent.
		cluster_mid = (ImageView) findViewById(R.id.cluster_mid);
		cluster_km = (ImageView) findViewById(R.id.cluster_km);
		cluster_rpm = (ImageView) findViewById(R.id.cluster_rpm);

		engine = (ImageView) findViewById(R.id.c_engineimmobilizer);

		ecu = (ImageView) findViewById(R.id.c_ecu);

		frontFog = (ImageView) findViewById(R.id.c_frontfog);

		rearFogLamp = (ImageView) findViewById(R.id.c_rearfog);

		waterInFuel = (ImageView) findViewById(R.id.c_water_in_fuel);

		leftTurn = (ImageView) findViewById(R.id.c_left);

		rightTurn = (ImageView) findViewById(R.id.c_right);

		cruiseControl = (ImageView) findViewById(R.id.c_cruise);

		batteryCharging = (ImageView) findViewById(R.id.c_batterycharger);

		checkEngine = (ImageView) findViewById(R.id.c_enginelamp);

		stopStart = (ImageView) findViewById(R.id.c_startstop);

		parkingBreak = (ImageView) findViewById(R.id.c_parking);

		highBeam = (ImageView) findViewById(R.id.c_highbeam);

		parkinglamp = (ImageView) findViewById(R.id.c_parking_lamp);

		airbag = (ImageView) findViewById(R.id.c_airbag);

		enginePreHeater = (ImageView) findViewById(R.id.c_engine_pre_heater);

		tpms = (ImageView) findViewById(R.id.c_tpms);

		hwd = (ImageView) findViewById(R.id.c_hwd);

		lwd = (ImageView) findViewById(R.id.c_lwd);

		// A listener is attached here during lookup, and myOnClickListeners attaches another to
		// the same view; the later call replaces this one.
		enginePreHeater.setOnClickListener(new ClickEvent("enginePreHeater"));

		driverSeatBelt = (ImageView) findViewById(R.id.c_driver_seat_belt);

		doorOpen = (ImageView) findViewById(R.id.c_dooropen);

		lowEngineOil = (ImageView) findViewById(R.id.c_low_engine_oil);

		abs = (ImageView) findViewById(R.id.c_abs);

		obd = (ImageView) findViewById(R.id.c_odb);


		lowfuel = (ImageView) findViewById(R.id.c_low_fuel);

		engineCoolantTemp = (ImageView) findViewById(R.id.c_engine_temp);
	}

	private void myOnClickListeners() {
		// Each tag string must match one branch in ClickEvent.onClick exactly, apart from case.
		// The engine view uses the tag "engineImm", not its field name.
		cluster_mid.setOnClickListener(new ClickEvent("cluster_mid"));

		waterInFuel.setOnClickListener(new ClickEvent("waterInFuel"));
		// Setting this listener again replaces the ClickEvent attached in myFindViewIds with an
		// identical one.
		enginePreHeater.setOnClickListener(new ClickEvent("enginePreHeater"));

		engine.setOnClickListener(new ClickEvent("engineImm"));

		ecu.setOnClickListener(new ClickEvent("ecu"));

		frontFog.setOnClickListener(new ClickEvent("frontFog"));

		rearFogLamp.setOnClickListener(new ClickEvent("rearFogLamp"));

		leftTurn.setOnClickListener(new ClickEvent("leftTurn"));

		rightTurn.setOnClickListener(new ClickEvent("rightTurn"));

		cruiseControl.setOnClickListener(new ClickEvent("cruiseControl"));

		batteryCharging.setOnClickListener(new ClickEvent("batteryCharging"));

		checkEngine.setOnClickListener(new ClickEvent("checkEngine"));

		stopStart.setOnClickListener(new ClickEvent("stopStart"));

		parkingBreak.setOnClickListener(new ClickEvent("parkingBreak"));

		highBeam.setOnClickListener(new ClickEvent("highBeam"));
		parkinglamp.setOnClickListener(new ClickEvent("parkinglamp"));

		airbag.setOnClickListener(new ClickEvent("airbag"));

		driverSeatBelt.setOnClickListener(new ClickEvent("driverSeatBelt"));

		doorOpen.setOnClickListener(new ClickEvent("doorOpen"));

		lwd.setOnClickListener(new ClickEvent("lwd"));

		lowEngineOil.setOnClickListener(new ClickEvent("lowEngineOil"));

		tpms.setOnClickListener(new ClickEvent("tpms"));

		hwd.setOnClickListener(new ClickEvent("hwd"));

		lowfuel.setOnClickListener(new ClickEvent("lowfuel"));

		obd.setOnClickListener(new ClickEvent("obd"));

		engineCoolantTemp.setOnClickListener(new ClickEvent("engineCoolantTemp"));

		abs.setOnClickListener(new ClickEvent("abs"));
	}


	/**
	 * Inner class so that onClick can reach cus_var and start activities from the enclosing
	 * screen; one instance is created per icon, holding that icon's tag.
	 */
	public class ClickEvent implements View.OnClickListener {

		/**
		 * The tag chosen in myOnClickListeners; it alone decides which activity a click opens, and
		 * the clicked View is not consulted.
		 */
		String act = null;

		ClickEvent(String act) {
			this.act = act;
		}

		@Override
		public void onClick(View v) {		

			Intent intent=null;

			// Tags are checked in sequence, case-insensitively, and the first match builds the
			// intent; with the "airbag" tag, for example, AirBagActivity is opened.
			if (this.act.equalsIgnoreCase("airbag")) {
				intent = new Intent(ClusterMainActivity.this, AirBagActivity.class);
			}
			else if (this.act.equalsIgnoreCase("engineImm")) {
				intent = new Intent(ClusterMainActivity.this, EngineImmActivity.class);
			}

			else if (this.act.equalsIgnoreCase("frontFog")) {
				intent = new Intent(ClusterMainActivity.this,FrontFogActivity.class);
			}

			else if (this.act.equalsIgnoreCase("enginePreHeater")) {
				intent = new Intent(ClusterMainActivity.this, EnginePreHeaterActivity.class);

			}

			else if (this.act.equalsIgnoreCase("tpms")) {
				intent = new Intent(ClusterMainActivity.this, TPMSActivity.class);

			}

			else if (this.act.equalsIgnoreCase("hwd")) {
				intent = new Intent(ClusterMainActivity.this, HWDActivity.class);

			}

			else if (this.act.equalsIgnoreCase("rearFogLamp")) {
				intent = new Intent(ClusterMainActivity.this, RearFogLampActivity.class);

			}
			else if (this.act.equalsIgnoreCase("waterInFuel")) {
				// Water-in-fuel is one of six screens that receive the variant, under the key
				// "Variant" rather than "CUSVAR". The others are low engine oil, parking brake,
				// low fuel, coolant temperature and the middle gauge. The variant is logged each
				// time.
				intent = new Intent(ClusterMainActivity.this, WaterInFuelActivity.class);
				intent.putExtra("Variant", cus_var);
				Log.i ("Variant", "Intent is" + cus_var);
			}
			else if (this.act.equalsIgnoreCase("lwd")) {
				intent = new Intent(ClusterMainActivity.this, LWDActivity.class);

			}
			else if (this.act.equalsIgnoreCase("leftTurn")) {
				intent = new Intent(ClusterMainActivity.this, LeftTurnActivity.class);

			}
	

			else if (this.act.equalsIgnoreCase("rightTurn")) {
				intent = new Intent(ClusterMainActivity.this, RightTurnActivity.class);

			}

			else if (this.act.equalsIgnoreCase("cruiseControl")) {
				intent = new Intent(ClusterMainActivity.this, CruiseControlActivity.class);

			}
		
			else if (this.act.equalsIgnoreCase("driverSeatBelt")) {
				intent = new Intent(ClusterMainActivity.this, DriverSeatBeltActivity.class);

			}
			else if (this.act.equalsIgnoreCase("doorOpen")) {
				intent = new Intent(ClusterMainActivity.this, DoorOpenActivity.class);

			}
			else if (this.act.equalsIgnoreCase("lowEngineOil")) {
				intent = new Intent(ClusterMainActivity.this,  LowEngineOilActivity.class);
				intent.putExtra("Variant", cus_var);
				Log.i ("Variant", "Intent is" + cus_var);
			}
			else if (this.act.equalsIgnoreCase("ecu")) {
				intent = new Intent(ClusterMainActivity.this,  ECUActivity.class);

			}
			else if (this.act.equalsIgnoreCase("batteryCharging")) {
				intent = new Intent(ClusterMainActivity.this,  BatteryChargingActivity.class);

			}
		
			else if (this.act.equalsIgnoreCase("abs")) {
				 // ABSActivity is started without any extra, so the variant read here does not
				 // reach it.
				 intent = new Intent(ClusterMainActivity.this,  ABSActivity.class);

			}
			else if (this.act.equalsIgnoreCase("checkEngine")) {
				intent = new Intent(ClusterMainActivity.this,  CheckEngineActivity.class);

			}
			else if (this.act.equalsIgnoreCase("stopStart")) {
				intent = new Intent(ClusterMainActivity.this,  StopStartActivity.class);

			}
			else if (this.act.equalsIgnoreCase("parkingBreak")) {
				intent = new Intent(ClusterMainActivity.this,  ParkingBrakeActivity.class);
				intent.putExtra("Variant", cus_var);
				Log.i ("Variant", "Intent is" + cus_var);
			}
			else if (this.act.equalsIgnoreCase("obd")) {
				intent = new Intent(ClusterMainActivity.this,  OBDActivity.class);

			}
			else if (this.act.equalsIgnoreCase("highBeam")) {
				intent = new Intent(ClusterMainActivity.this,  HighBeamActivity.class);

			}
			else if (this.act.equalsIgnoreCase("lowfuel")) {
				intent = new Intent(ClusterMainActivity.this,  LowFuelActivity.class);
				intent.putExtra("Variant", cus_var);
				Log.i ("Variant", "Intent is" + cus_var);
			}
			
			else if (this.act.equalsIgnoreCase("parkinglamp")) {
				intent = new Intent(ClusterMainActivity.this,  ParkingLampActivity.class);

			}
			else if (this.act.equalsIgnoreCase("engineCoolantTemp")) {
				intent = new Intent(ClusterMainActivity.this,  EngineCoolantTempActivity.class);
				intent.putExtra("Variant", cus_var);
				Log.i ("Variant", "Intent is" + cus_var);
			}
			
			else if (this.act.equalsIgnoreCase("cluster_mid")) {
				// The middle gauge image opens ClusterMidActivity with the variant, so the gauge
				// area itself acts as an icon.
				intent = new Intent(ClusterMainActivity.this,  ClusterMidActivity.class);
				intent.putExtra("Variant", cus_var);
				Log.i ("Variant", "Intent is" + cus_var);
			}
			// Every branch ends here with the same request code. This screen is not finished, so
			// it stays beneath the detail screen and reappears when that screen closes.
			startActivityForResult(intent, requestCode);
		}// onClick
	}// class ClickEvent

}
