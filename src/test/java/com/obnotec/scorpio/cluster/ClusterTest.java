/*
 * Tests the cluster screen reached from the home screen. Every lamp must open its own page showing
 * its name. The variant registered in tblCustomerRegistration decides which lamps are greyed and
 * which dial images are used. Pages must link on to their detail, show and contact pages.
 * cluster() installs the database, may add a registration row, and clicks through ScorpioOptions.
 * click() and open() then follow each started intent, check its target class and build that
 * activity with the same intent. The drawable checks compare the resource ID each image was
 * created from.
 */
package com.obnotec.scorpio.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.scorpio.ContactActivity;
import com.obnotec.scorpio.Fixtures;
import com.obnotec.scorpio.R;
import com.obnotec.scorpio.ScorpioOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClusterTest {

	/** Each lamp on the cluster screen, the page it opens and the name that page shows. */
	private static final Object[][] LAMPS = {
		{R.id.c_abs, ABSActivity.class, R.string.abs},
		{R.id.c_airbag, AirBagActivity.class, R.string.airbag},
		{R.id.c_batterycharger, BatteryChargingActivity.class, R.string.batteryCharging},
		{R.id.c_cruise, CruiseControlActivity.class, R.string.cruiseControl},
		{R.id.c_dooropen, DoorOpenActivity.class, R.string.doorOpenining},
		{R.id.c_driver_seat_belt, DriverSeatBeltActivity.class, R.string.driverSeatBelt},
		{R.id.c_ecu, ECUActivity.class, R.string.engineMalfunction},
		{R.id.c_engine_pre_heater, EnginePreHeaterActivity.class, R.string.enginepreheater},
		{R.id.c_engine_temp, EngineCoolantTempActivity.class, R.string.enginecoolanttemp},
		{R.id.c_engineimmobilizer, EngineImmActivity.class, R.string.engine},
		{R.id.c_enginelamp, CheckEngineActivity.class, R.string.checkEngineLamp},
		{R.id.c_frontfog, FrontFogActivity.class, R.string.frontFogLamp},
		{R.id.c_highbeam, HighBeamActivity.class, R.string.highBeam},
		{R.id.c_hwd, HWDActivity.class, R.string.hwdIndicatior},
		{R.id.c_left, LeftTurnActivity.class, R.string.leftTurnSignal},
		{R.id.c_low_engine_oil, LowEngineOilActivity.class, R.string.lowEngineOil},
		{R.id.c_low_fuel, LowFuelActivity.class, R.string.lowfuelwarning},
		{R.id.c_lwd, LWDActivity.class, R.string.lwdIndicatior},
		{R.id.c_odb, OBDActivity.class, R.string.obd},
		{R.id.c_parking, ParkingBrakeActivity.class, R.string.parkingBreak},
		{R.id.c_parking_lamp, ParkingLampActivity.class, R.string.parkinglamp},
		{R.id.c_rearfog, RearFogLampActivity.class, R.string.rearfoglamp},
		{R.id.c_right, RightTurnActivity.class, R.string.rightTurnSignl},
		{R.id.c_startstop, StopStartActivity.class, R.string.stopStartindicator},
		{R.id.c_tpms, TPMSActivity.class, R.string.tpms},
		{R.id.c_water_in_fuel, WaterInFuelActivity.class, R.string.waterinfuel},
	};

	/** Registers the variant (none: the home screen's S10) and opens the cluster from the home screen. */
	private static ClusterMainActivity cluster(String variant) throws Exception {
		// Each call installs the database again, so a registration row from an earlier test does
		// not carry over.
		Fixtures.installDatabase();
		if (variant != null) {
			SQLiteDatabase db = Fixtures.db();
			db.execSQL("insert into tblCustomerRegistration(Model, Variant) values ('SCORPIO', ?)",
					new Object[] {variant});
			db.close();
		}
		ScorpioOptions home = Robolectric.buildActivity(ScorpioOptions.class).setup().get();
		home.findViewById(R.id.cluster).performClick();
		// The cluster is opened by a real click so it receives the intent that the home screen
		// builds.
		return (ClusterMainActivity) open(home, ClusterMainActivity.class);
	}

	/** Starts the activity the last click started, after checking it is the expected one. */
	private static Activity open(Activity from, Class<? extends Activity> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// The activity is built with the started intent itself, so any extras it carries reach the
		// page.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static Activity click(Activity page, int id, Class<? extends Activity> expected) {
		page.findViewById(id).performClick();
		return open(page, expected);
	}

	/**
	 * This walks the view tree depth first and collects the text of every TextView, including
	 * subclasses such as buttons.
	 */
	private static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private static int image(ImageView v) {
		// This gives the resource ID the drawable was inflated from, so images are compared by
		// resource and not by pixels.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static void assertGreyed(Activity main, boolean greyed, int... ids) {
		for (int id : ids) {
			ImageView lamp = (ImageView) main.findViewById(id);
			String name = main.getResources().getResourceEntryName(id);
			// The resource entry name is the assertion message, so a failure names the lamp. A
			// greyed lamp must be disabled with image alpha 100; any other lamp must be enabled
			// with alpha 255.
			assertEquals(name, !greyed, lamp.isEnabled());
			assertEquals(name, greyed ? 100 : 255, lamp.getImageAlpha());
		}
	}

	@Test
	public void everyLampOpensAPageShowingItsName() throws Exception {
		// All lamps are clicked on the same cluster instance. Each click's intent is consumed
		// before the next click.
		ClusterMainActivity main = cluster(null);
		for (Object[] lamp : LAMPS) {
			@SuppressWarnings("unchecked")
			Activity page = click(main, (Integer) lamp[0], (Class<? extends Activity>) lamp[1]);
			assertTrue(page.getLocalClassName(), texts(page.getWindow().getDecorView(),
					new ArrayList<String>()).contains(page.getString((Integer) lamp[2])));
		}
		click(main, R.id.cluster_mid, ClusterMidActivity.class);
	}

	@Test
	public void s10GreysOnlyEcuRearFogAndPreHeaterAndKeepsItsDials() throws Exception {
		ClusterMainActivity main = cluster(null);
		// With no registration row, only these three lamps are greyed and the dials keep their
		// normal images.
		assertGreyed(main, true, R.id.c_ecu, R.id.c_rearfog, R.id.c_engine_pre_heater);
		assertGreyed(main, false, R.id.c_cruise, R.id.c_tpms, R.id.c_frontfog, R.id.c_hwd, R.id.c_lwd,
				R.id.c_startstop, R.id.c_abs, R.id.c_airbag, R.id.c_driver_seat_belt);
		assertEquals(R.drawable.cluster_mid, image((ImageView) main.findViewById(R.id.cluster_mid)));
		assertEquals(R.drawable.cluster_km1, image((ImageView) main.findViewById(R.id.cluster_km)));
	}

	@Test
	public void s2GreysTheLampsItLacksAndSwapsTheDials() throws Exception {
		// With variant S2, eleven lamps are greyed, while lamps such as the parking brake stay
		// enabled.
		ClusterMainActivity main = cluster("S2");
		assertGreyed(main, true, R.id.c_ecu, R.id.c_rearfog, R.id.c_engine_pre_heater, R.id.c_cruise,
				R.id.c_tpms, R.id.c_driver_seat_belt, R.id.c_abs, R.id.c_airbag, R.id.c_frontfog,
				R.id.c_hwd, R.id.c_lwd);
		assertGreyed(main, false, R.id.c_parking, R.id.c_water_in_fuel, R.id.c_low_engine_oil);
		// S2 swaps the mid, km and rpm dials for their _l images.
		assertEquals(R.drawable.cluster_mid_l, image((ImageView) main.findViewById(R.id.cluster_mid)));
		assertEquals(R.drawable.cluster_km1_l, image((ImageView) main.findViewById(R.id.cluster_km)));
		assertEquals(R.drawable.cluster_rpm_l, image((ImageView) main.findViewById(R.id.cluster_rpm)));
	}

	@Test
	public void pagesLinkToEbdShowPagesAndContact() throws Exception {
		ClusterMainActivity main = cluster(null);
		// The ABS page's button1 leads to the EBD page; the parking brake page reaches EBD through
		// lighton instead.
		click(click(main, R.id.c_abs, ABSActivity.class), R.id.button1, EBDActivity.class);
		Activity parking = click(main, R.id.c_parking, ParkingBrakeActivity.class);
		click(parking, R.id.lighton, EBDActivity.class);
		click(parking, R.id.button1, ParkingBrakeShowActivity.class);
		click(click(main, R.id.c_low_engine_oil, LowEngineOilActivity.class), R.id.button1,
				LowEnineOilShowActivity.class);
		click(click(main, R.id.c_batterycharger, BatteryChargingActivity.class), R.id.call,
				ContactActivity.class);
		Activity water = click(main, R.id.c_water_in_fuel, WaterInFuelActivity.class);
		click(water, R.id.call, ContactActivity.class);
		Activity show = click(water, R.id.button1, WaterInFuelShowActivity.class);
		ImageView picture = (ImageView) show.findViewById(R.id.imageView1);
		assertEquals(R.drawable.show_fuel_1, image(picture));
		// Tapping the show picture opens a dialog whose view is the second image of the set.
		picture.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(R.drawable.show_fuel_2, image((ImageView) shadowOf(dialog).getView()));
	}

	@Test
	public void s2ShowPageAndItsDialogUseTheLowImages() throws Exception {
		// On S2, the show page and its tap dialog use the _low images in place of the normal ones.
		ClusterMainActivity main = cluster("S2");
		Activity show = click(click(main, R.id.c_parking, ParkingBrakeActivity.class), R.id.button1,
				ParkingBrakeShowActivity.class);
		ImageView picture = (ImageView) show.findViewById(R.id.imageView1);
		assertEquals(R.drawable.show_brake_1_low, image(picture));
		picture.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must be showing, not just created, before its image is checked.
		assertTrue(dialog.isShowing());
		assertEquals(R.drawable.show_brake_2_low, image((ImageView) shadowOf(dialog).getView()));
	}
}
