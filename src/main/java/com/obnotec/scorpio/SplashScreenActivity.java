/*
 * Shows a splash layout for three seconds, then opens ScorpioOptions with a Splash flag set to
 * true and finishes. The database is created inside onCreate, before the delayed task can run on
 * the same thread.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;

public class SplashScreenActivity extends Activity{

	private ImageView mImageView;
	private Handler mHandler;
	/**
	 * Delay in milliseconds before imageRunnable runs.
	 */
	private final int DELAY = 3000;	
	boolean bFlag = false;
   	boolean bInstalled = false;
   	private DataBaseHelper myDbHelper = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_xml);
		
		mImageView = (ImageView) findViewById(R.id.img_car);
		mHandler = new Handler();
		
		mHandler.postDelayed(imageRunnable, DELAY);
	  
    	/* Create the application database. */
    	myDbHelper = new DataBaseHelper(this);
		
		try {

			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// A failure to create the database is only logged, and the splash still moves on.
			ioe.printStackTrace();
		} finally {
			myDbHelper.close();
		}
	}
	
	Runnable imageRunnable1 = new Runnable()
	{

		public void run() 
		{
			mImageView.setBackgroundResource(R.drawable.splash);
			
		}
		
	};
	
	Runnable imageRunnable = new Runnable()
	{

		public void run() 
		{
			Intent intent = new Intent(SplashScreenActivity.this, ScorpioOptions.class);
			Bundle b = new Bundle();
			b.putBoolean("Splash", true);
			intent.putExtras(b);
			startActivity(intent);
			finish();
			
		}
	};
}
