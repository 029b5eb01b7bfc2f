package com.obnotec.scorpio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Works on a prebuilt database that ships in assets and is copied into the app's databases folder
 * on first run. The query methods all use myDataBase, which only openDataBase sets, so one of its
 * two modes must be opened first.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	// DB Values
	private static String DB_PATH;
	private static String DB_NAME = "Scorpio.db";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// DB_PATH is static and is overwritten by every new helper. It is built from the parent of
		// the files directory, so ".../app/files" gives ".../app/databases/".
		DB_PATH = myContext.getFilesDir().getParentFile().getPath() + "/databases/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException {

		// The asset is copied only when the probe cannot open the file. An existing database is
		// never replaced, so changes to the asset do not reach installed copies.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {

				copyDataBase();

			} catch (IOException e) {
				throw new Error("Error copying database", e);
			}
		}

	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
	 * This is done by transferring bytestream.
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// Bytes are copied in chunks of at most 1024. A 2500-byte asset goes across as 1024 + 1024
		// + 452, and read() returning -1 ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// This is only a probe. Any SQLiteException counts as "not there", so a file that
			// exists but cannot be opened is treated as missing and gets copied over.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		// True only when the read-only open succeeded. The handle is closed before returning, so
		// nothing stays open.
		return checkDB != null ? true : false;
	}

	/**
	 * strDatabaseType must be "OPEN_READONLY" or "OPEN_READWRITE", in any case. Any other value
	 * leaves myDataBase as it was, which is null if it was never opened. Insert, update and delete
	 * need the read-write mode.
	 */
	public void openDataBase(String strDatabaseType) throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		if (strDatabaseType.equalsIgnoreCase("OPEN_READONLY"))
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		if (strDatabaseType.equalsIgnoreCase("OPEN_READWRITE"))
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		// Closes the handle opened by openDataBase as well as the one the superclass holds from
		// getReadableDatabase.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * Left empty because the schema comes from the copied asset, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Delete the rows of the table specified
	 * 
	 * @param strTableName
	 *            - Name of the table
	 * @param strWhereClause
	 *            - where clause
	 * @param strWhereArgs
	 *            - where clause arguments
	 * @return
	 */
	public int delete(String strTableName, String strWhereClause, String[] strWhereArgs) {

		// Returns 0 both when no row matched and when the delete threw.
		int iSuccess = 0;
		try {

			iSuccess = myDataBase.delete(strTableName, strWhereClause, strWhereArgs);

		} catch (Exception e) {

		}
		return iSuccess;
	}

	/********************************
	 * Fuel Activity Database Code Begin
	 ************************************************************/

	/**
	 * Inserts the entered record into the TMFuelEntry
	 * 
	 * @param strDate
	 *            - current date
	 * @param strCost
	 *            - cost per liter
	 * @param strKms
	 *            - odometer reading
	 * @param strLtrs
	 *            - No of liters refilled
	 * @param strFilled
	 *            - tank full or not(false or true)
	 * @param strId
	 *            - null for new entry and not null for edit
	 * @return
	 */
	public String insertFuelEntry(String strDate, String strCost, String strKms, String strLtrs, String strFilled, String strId) {

		// A null result means an exception was thrown. "Error" means the write ran but changed or
		// added nothing.
		String strStatus = null;
		String[] strUpdateData = { strId };
		try {

			if (strId != null) {

				ContentValues initialValues = new ContentValues();
				initialValues.put("date", strDate);
				initialValues.put("price", strCost);
				initialValues.put("km", strKms);
				initialValues.put("qty", strLtrs);
				initialValues.put("isfilled", strFilled);

				// update returns the number of rows changed, so 0 means no row has that id.
				int iStatus = myDataBase.update("tmfuelentry", initialValues, "id=?", strUpdateData);

				if (iStatus != 0)
					strStatus = "Updated Successfully";
				else
					strStatus = "Error";

			} else {
				ContentValues initialValues = new ContentValues();
				initialValues.put("date", strDate);
				initialValues.put("price", strCost);
				initialValues.put("km", strKms);
				initialValues.put("qty", strLtrs);
				initialValues.put("isfilled", strFilled);

				if (myDataBase.insert("tmfuelentry", null, initialValues) != -1) {
					strStatus = "Inserted Successfully";
				} else {
					strStatus = "Error";
				}
			}
		} catch (Exception e) {

		}
		return strStatus;
	}

	/**
	 * 
	 * Returns previous (typed) fuel entries for edit
	 * 
	 * @param strId
	 *            - fuel entry record id
	 * @return
	 */
	public Cursor getFuelEfficiency(String strId) {
		Cursor cursor = null;
		try {
			// Callers read these columns by position, so keep date, price, km, qty, isfilled, id
			// in this order. Sorting is by the stored date text, then km.
			String strFuelEfficiency = "select date,price,km,qty,isfilled,id from tmfuelentry ";
			String[] strArgs = null;
			if (strId != null) {
				strFuelEfficiency = strFuelEfficiency + " where id=? ";
				strArgs = new String[] { strId };
			}
			strFuelEfficiency = strFuelEfficiency + " order by date, km ";

			cursor = myDataBase.rawQuery(strFuelEfficiency, strArgs);
		} catch (Exception e) {

		}
		return cursor;

	}

	/********************************
	 * Fuel Activity Database Code End
	 ************************************************************/
	/********************************
	 * RegHome Activity Database Code Begin
	 ************************************************************/

	/**
	 * @return - checks the table TMVehRegMaster if any data exits or not
	 */
	public String checkVehRegistration() {

		// Returns "yes" or "no", or null if anything threw.
		String strReg = null;
		Cursor cursor = null;
		try {
			// The table is created if it is missing, so the select below cannot fail on a database
			// without it.
			String strRegQry = "create table if not exists TMVehRegMaster(Make Text,Model Text,RegNo Text)";
			String strRegCheckQry = "select Make from TMVehRegMaster";
			myDataBase.execSQL(strRegQry);
			cursor = myDataBase.rawQuery(strRegCheckQry, null);

			if (cursor != null && cursor.moveToNext()) {
				strReg = "yes";
			} else {
				strReg = "no";
			}
			cursor.close();

		} catch (Exception e) {

		}
		return strReg;
	}

	/**
	 * Stores the vehicle registration details
	 * 
	 * @return success or Fail as a message
	 */
	public String registerVehicle(String strMake, String strModel, String strRegNo, String strMobile) {

		String strMsg = null;

		try {

			ContentValues initialValues = new ContentValues();
			// Make and Model are stored trimmed and upper-cased, RegNo and the mobile number only
			// trimmed. A null argument throws inside the try and the method returns null.
			initialValues.put("Make", strMake.trim().toUpperCase());
			initialValues.put("Model", strModel.trim().toUpperCase());
			initialValues.put("RegNo", strRegNo.trim());
			initialValues.put("ManagerMobileNo", strMobile.trim());
			if (myDataBase.insert("TMVehRegMaster", null, initialValues) != -1) {
				strMsg = "success";
			} else {
				strMsg = "fail";
			}
		} catch (Exception e) {

		}
		return strMsg;
	}

	/**
	 * Returns the service record before the given date (or the latest one when the date is null, a zero record when
	 * none exists) followed by the first service record after the given date
	 * 
	 * @return service records
	 */
	public ArrayList<ServiceRecord> getPreviousServiceDetails(String currentDate) {

		Cursor cur = null;
		ArrayList<ServiceRecord> arl = new ArrayList<ServiceRecord>();
		try {
			String strQry;
			String[] strArgs = null;
			if (currentDate != null) {
				// "Before" is a text comparison on the date column. The row taken is the one with
				// the highest ID, not the latest date.
				strQry = "select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords where date < ? order by ID desc";
				strArgs = new String[] { currentDate };
			} else
				strQry = "select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords order by id desc";

			cur = myDataBase.rawQuery(strQry, strArgs);
			// The list always has a first element: either the real record or a placeholder with id
			// 0 and "0" in every text field. Callers can rely on index 0 existing.
			if (cur.moveToNext()) {
				ServiceRecord arr = new ServiceRecord();
				arr.setId(Integer.parseInt(cur.getString(0)));
				arr.setKms(cur.getString(1));
				arr.setDate(cur.getString(2));
				arr.setTypeofservice(cur.getString(3));
				arr.setCost(cur.getString(4));
				arr.setNotes(cur.getString(5));
				arl.add(arr);
			} else {
				ServiceRecord ser = new ServiceRecord();
				ser.setId(0);
				ser.setKms("0");
				ser.setDate("0");
				ser.setTypeofservice("0");
				ser.setCost("0");
				ser.setNotes("0");
				arl.add(ser);

			}

			if (currentDate != null) {
				// The second element is the lowest-ID record dated after currentDate. It is
				// present only when currentDate is non-null and such a row exists, so the list
				// size is 1 or 2.
				String strQry2 = "Select ID,CurrentKms,Date,TypeOfService,CostOfService,Notes from tblServiceRecords where date > ? "
						+ "order by id";

				Cursor cur2 = myDataBase.rawQuery(strQry2, new String[] { currentDate });
				if (cur2.moveToNext()) {
					ServiceRecord arr1 = new ServiceRecord();
					arr1.setId(Integer.parseInt(cur2.getString(0)));
					arr1.setKms(cur2.getString(1));
					arr1.setDate(cur2.getString(2));
					arr1.setTypeofservice(cur2.getString(3));
					arr1.setCost(cur2.getString(4));
					arr1.setNotes(cur2.getString(5));
					arl.add(arr1);
				}
				cur2.close();
			}
			cur.close();
		} catch (Exception e) {

		}
		return arl;
	}

	/**
	 * Executes the cursor based on the query passed
	 * 
	 * @param strQry
	 *            - sql query
	 * @return
	 */
	public Cursor select(String strQry) {
		// Returns null if the query throws. Otherwise the caller owns the cursor and must close
		// it.
		Cursor cur = null;
		try {
			cur = myDataBase.rawQuery(strQry, null);
		} catch (Exception e) {

		}
		return cur;

	}

	/********************************
	 * RegHome Activity Database Code End
	 ************************************************************/
	
	/********************************
	 * ServiceRecordsActivity Database Code Begin
	 ************************************************************/
	
	public String nextService(String strNextServiceDate, int i) {
		// Writes the next service date and kilometre value onto every tblCustomerRegistration row
		// whose Model is "SCORPIO". Returns null if an exception was thrown.
		String strMsg = null;
		String Model = "SCORPIO";
		String[] strModel = { Model };

		try {

			ContentValues initialValues = new ContentValues();
			initialValues.put("NextServiceDate", strNextServiceDate);
			Log.i("Date db", "Issss" + strNextServiceDate);
			initialValues.put("NextServiceKM", i);
			Log.i("KM db", "Issss" + i);
			if (myDataBase.update("tblCustomerRegistration", initialValues, "Model=?", strModel) > 0) {
				strMsg = "update successful";
				Log.i("Status succ", "Issss" + strMsg);
			} else {
				strMsg = "fail";
				Log.i("Status fai", "Issss" + strMsg);
				
			}
		} catch (Exception e) {

		}
		return strMsg;
	}
	
	/********************************
	 * ServiceRecordsActivity Database Code End
	 ************************************************************/	
	
	
}
