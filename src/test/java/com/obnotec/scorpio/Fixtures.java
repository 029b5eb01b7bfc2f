/*
 * Shared setup for the Robolectric tests. installDatabase copies the shipped Scorpio.db and runs
 * the home screen once, so its tables exist. db then opens that file read-write for seeding or
 * inspection.
 */
package com.obnotec.scorpio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Puts the app's database in place as the splash and home screens do on a first run. */
public final class Fixtures {

	private Fixtures() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Copies the shipped database and lets the home screen create tblCustomerRegistration. */
	public static void installDatabase() throws IOException {
		DataBaseHelper helper = new DataBaseHelper(app());
		helper.createDataBase();
		helper.close();
		Robolectric.buildActivity(ScorpioOptions.class).setup().destroy();
	}

	public static SQLiteDatabase db() {
		// Callers own the handle; the tests close it before starting activities that open the same
		// file.
		return SQLiteDatabase.openDatabase(app().getDatabasePath("Scorpio.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}
}
