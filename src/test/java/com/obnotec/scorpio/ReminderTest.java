/*
 * Robolectric tests of ReminderActivity. They cover the stored PUC, insurance and next-service
 * details, the next-service calculator with its parts table, and the alert the screen shows when a
 * notification opens it. register() writes one registration row directly. open() starts the screen
 * with a "Receiver" extra naming who opened it. fromNotification() fires a receiver and starts the
 * screen with the content intent of the notification that receiver posted, so the extra comes from
 * the receiver itself. Dates that must be a set number of days from today come from ymd(), so the
 * expiring and expired cases hold on any run day.
 */
package com.obnotec.scorpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/** The home screen runs its create statement through a cursor that is never stepped. */
	@Before
	public void setUp() throws Exception {
		Fixtures.installDatabase();
	}

	/**
	 * PUCExpiry and InsuranceExpiry are bound as yyyyMMdd strings. NextServiceDate is the fixed
	 * text "5/6/2030", which the screen shows unchanged, and NextServiceKM is 20000.
	 */
	private static void register(String variant, String puc, String insurance) {
		SQLiteDatabase db = Fixtures.db();
		db.execSQL("insert into tblCustomerRegistration(Model,Variant,PUCExpiry,InsuranceExpiry,NextServiceDate,NextServiceKM) "
				+ "values ('SCORPIO',?,?,?,'5/6/2030',20000)",
				new Object[] { variant, puc, insurance });
		db.close();
	}

	/**
	 * Adds days to today and formats the result as yyyyMMdd with a one-based month. For example, 3
	 * days after 30 Dec 2029 gives "20300102".
	 */
	private static String ymd(int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysFromToday);
		return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	/**
	 * "ScorpioOptions" is the Receiver value the tests use for an ordinary open. In that case no
	 * alert appears, as the first test asserts.
	 */
	private static ReminderActivity open(String receiver) {
		Intent i = new Intent(Fixtures.app(), ReminderActivity.class).putExtra("Receiver", receiver);
		return Robolectric.buildActivity(ReminderActivity.class, i).setup().get();
	}

	private static String text(ReminderActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the Kms, presses Submit and returns the details table as title -> value. */
	private static Map<String, String> submit(ReminderActivity a, String kms) {
		((EditText) a.findViewById(R.id.etCurrentKms)).setText(kms);
		// The loop reads every TableLayout child of llBaseLayout and takes cell 0 (trimmed) as the
		// title and cell 1 as the value. LinkedHashMap keeps table order, and a repeated title
		// overwrites the earlier one, so size() counts distinct titles.
		a.findViewById(R.id.btnSubmit).performClick();
		Map<String, String> rows = new LinkedHashMap<String, String>();
		LinearLayout base = (LinearLayout) a.findViewById(R.id.llBaseLayout);
		for (int i = 0; i < base.getChildCount(); i++)
			if (base.getChildAt(i) instanceof TableLayout) {
				TableLayout t = (TableLayout) base.getChildAt(i);
				for (int r = 0; r < t.getChildCount(); r++) {
					TableRow row = (TableRow) t.getChildAt(r);
					rows.put(((TextView) row.getChildAt(0)).getText().toString().trim(),
							((TextView) row.getChildAt(1)).getText().toString());
				}
			}
		return rows;
	}

	@Test
	public void showsTheStoredDatesAndNextService() {
		register("S10", "20300307", "20311225");
		ReminderActivity a = open("ScorpioOptions");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The list button shows llReminderList. The stored dates appear unpadded as d/M/yyyy, for
		// example "20300307" becomes "7/3/2030".
		a.findViewById(R.id.btnReminderList).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.llReminderList).getVisibility());
		assertEquals("7/3/2030", text(a, R.id.etPUCExpiry));
		assertEquals("25/12/2031", text(a, R.id.etInsExpiry));
		// The next-service button shows scrollView1 and hides the reminder list.
		a.findViewById(R.id.btnNextServiceDue).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.llReminderList).getVisibility());
		assertEquals("Date: 5/6/2030", text(a, R.id.etNextServiceDate));
		assertEquals("Km: 20000", text(a, R.id.etNextServiceKm));
	}

	@Test
	public void opensWithoutRegistrationAndStillFindsTheNextService() {
		// With no registration row, both expiry fields show "-", yet the calculator still gives
		// 20000 for 15000 Kms.
		ReminderActivity a = open("ScorpioOptions");
		assertEquals("-", text(a, R.id.etPUCExpiry));
		assertEquals("-", text(a, R.id.etInsExpiry));
		submit(a, "15000");
		assertEquals("Your next service is at 20000 Kms.", text(a, R.id.txtNextServiceMsg));
	}

	@Test
	public void nextServiceForMhawkListsItsPartsAndLearnMore() {
		register("S10", "", "");
		ReminderActivity a = open("ScorpioOptions");
		// chkShowDetails is ticked before submitting so that the parts table is built.
		a.findViewById(R.id.chkShowDetails).performClick();
		Map<String, String> rows = submit(a, "15000");
		assertEquals("Your next service is at 20000 Kms.", text(a, R.id.txtNextServiceMsg));
		assertEquals("20000", rows.get("Kms"));
		assertEquals("R", rows.get("Engine Oil"));
		assertEquals("A", rows.get("Transfer Case Oil (*Only for 4WD)"));
		assertFalse(rows.containsKey("Coolant"));
		// For S10 the table has 12 distinct titles, including Transfer Case Oil and no Coolant,
		// with values such as "R" and "A".
		assertEquals(12, rows.size());

		a.findViewById(R.id.ivLearnMore).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		// The learn-more dialog's view is a ScrollView whose first child is a TextView holding
		// R.string.learnmore.
		TextView help = (TextView) ((android.widget.ScrollView) shadowOf(info).getView()).getChildAt(0);
		assertEquals(a.getString(R.string.learnmore), help.getText().toString());
	}

	@Test
	public void nextServiceForS2UsesTheLccrTable() {
		register("S2", "", "");
		ReminderActivity a = open("ScorpioOptions");
		a.findViewById(R.id.chkShowDetails).performClick();
		// S2 at 35000 Kms gives 40000. Its table has Tappet Clearance, Coolant and the fluids, but
		// no 4WD rows.
		Map<String, String> rows = submit(a, "35000");
		assertEquals("Your next service is at 40000 Kms.", text(a, R.id.txtNextServiceMsg));
		assertEquals("A", rows.get("Tappet Clearance"));
		assertEquals("R", rows.get("Coolant"));
		assertEquals("R", rows.get("Clutch Fluid"));
		assertEquals("R", rows.get("Brake Fluid"));
		assertFalse(rows.containsKey("Transfer Case Oil (*Only for 4WD)"));
		assertFalse(rows.containsKey("Differential Oil (Front) (*Only for 4WD)"));
	}

	@Test
	public void refusesAnEmptyOrTooHighKms() {
		register("S10", "", "");
		ReminderActivity a = open("ScorpioOptions");
		// An empty value, a value just over 120000, and one beyond int range (above 2147483647)
		// all get the same message and no result. The positive button closes each dialog before
		// the next value is tried.
		for (String kms : new String[] { "", "120001", "99999999999" }) {
			submit(a, kms);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			assertEquals("Please insert proper Current Kms.", shadowOf(d).getMessage().toString());
			assertEquals("", text(a, R.id.txtNextServiceMsg));
			press(d, AlertDialog.BUTTON_POSITIVE);
		}
	}

	/** Fires the receiver and starts what its notification's content intent opens. */
	private static ReminderActivity fromNotification(BroadcastReceiver receiver, int id) {
		// onReceive is called directly with an explicit intent for the receiver's own class. The
		// notification posted under id is read back, and its content PendingIntent's saved intent
		// starts ReminderActivity.
		Context app = Fixtures.app();
		receiver.onReceive(app, new Intent(app, receiver.getClass()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent content = shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent();
		return Robolectric.buildActivity(ReminderActivity.class, content).setup().get();
	}

	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ScheduledAlarm alarm(ReminderActivity a) {
		return shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	/**
	 * Midnight a given number of days from today. The six-argument set leaves milliseconds
	 * untouched, so dividing by 1000 and multiplying back clears them.
	 */
	private static long midnightIn(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
		return c.getTimeInMillis() / 1000 * 1000;
	}

	@Test
	public void pucNotificationWarnsBeforeAndOnTheDateAndRemindsAgain() {
		// PUC expires in 3 days and insurance expired 30 days ago. The title "PUC Expiring."
		// therefore comes from the PUC date alone.
		register("S10", ymd(3), ymd(-30));
		ReminderActivity a = fromNotification(new NotificationReceiverPUC(), 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("PUC Expiring.", shadowOf(d).getTitle().toString());
		// The negative button schedules the PUC receiver again, at midnight five days from today.
		press(d, AlertDialog.BUTTON_NEGATIVE);
		ScheduledAlarm alarm = alarm(a);
		assertEquals(midnightIn(5), alarm.getTriggerAtMs());
		assertEquals(NotificationReceiverPUC.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		SQLiteDatabase db = Fixtures.db();
		// An expiry date of today gives "PUC Expired.", and the positive button opens
		// registration.
		db.execSQL("update tblCustomerRegistration set PUCExpiry=?", new Object[] { ymd(0) });
		db.close();
		a = fromNotification(new NotificationReceiverPUC(), 1);
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("PUC Expired.", shadowOf(d).getTitle().toString());
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals(ScorpioRegistrationActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void insuranceNotificationComparesTheInsuranceDate() {
		// The dates are swapped from the PUC test, which shows that the insurance receiver reads
		// InsuranceExpiry.
		register("S10", ymd(-30), ymd(3));
		ReminderActivity a = fromNotification(new NotificationReceiverInsurance(), 2);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Insurance Expiring.", shadowOf(d).getTitle().toString());
		press(d, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(NotificationReceiverInsurance.class.getName(),
				shadowOf(alarm(a).operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void eachReceiverPostsANotificationOpeningItsScreen() {
		register("S10", ymd(3), ymd(3));
		ReminderActivity service = fromNotification(new NotificationReceiverService(), 3);
		// Opening the screen from the service notification shows no alert and shows the stored
		// next-service date.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Date: 5/6/2030", text(service, R.id.etNextServiceDate));
		Context app = Fixtures.app();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each row holds the receiver, the expected ticker and text, the activity the notification
		// opens, and the expected "Receiver" extra. Some of these extra values differ from the
		// receiver class names.
		Object[][] cases = {
				{ new NotificationReceiverPUC(), "PUC Expiring!", ReminderActivity.class, "NotificationReceiverPUC" },
				{ new NotificationReceiverInsurance(), "Insurance Expiring!", ReminderActivity.class,
						"InsuranceNotificationReceiver" },
				{ new NotificationReceiverService(), "Service Reminder!", ReminderActivity.class,
						"ServiceNotificationReceiver" },
				{ new NotificationReceiverPersonalReminder(), "Personal Reminder!", PersonalReminderList.class,
						"PersonalReminderNotificationReceiver" } };
		// The loop index is also the notification id the row's receiver must post under, from 1
		// for PUC to 4 for the personal reminder.
		for (int id = 1; id <= cases.length; id++) {
			Object[] c = cases[id - 1];
			BroadcastReceiver r = (BroadcastReceiver) c[0];
			r.onReceive(app, new Intent(app, r.getClass()));
			Notification n = shadowOf(nm).getNotification(id);
			assertEquals(c[1], n.tickerText.toString());
			assertEquals(c[1], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			Intent content = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(((Class<?>) c[2]).getName(), content.getComponent().getClassName());
			assertEquals(c[3], content.getStringExtra("Receiver"));
		}
		// Each kind keeps its own notification.
		assertEquals(4, shadowOf(nm).size());
	}
}
