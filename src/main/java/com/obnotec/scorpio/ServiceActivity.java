/*
 * Offers two service screens, service entry and vehicle economy, each launched for a result. A
 * menu opens registration or the options screen and then finishes this one. Child results are
 * forwarded through setResult, and a 2222 code closes this screen as well, in the same way as
 * ScorpioOptions.
 */
package com.obnotec.scorpio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

public class ServiceActivity extends Activity{
	
		/**
		 * Static and never changed in this class, so every launch from here uses 0.
		 */
		private static int requestCode=0;
		private Button btnServiceEntry=null;
		private Button btnVehicleEconomy=null;
		/**
		 * Reused by each service-entry click, which replaces it with a fresh intent.
		 */
		private Intent intent = null;

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.servicescreen);
			btnServiceEntry=(Button)findViewById(R.id.button1);
			btnVehicleEconomy=(Button)findViewById(R.id.button2);

			btnServiceEntry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					try
					{
						intent=new Intent(ServiceActivity.this,ServiceEntryActivity.class);
					}
					catch(Exception e)
					{
					}
					startActivityForResult(intent,requestCode);
				}
			});
			
			btnVehicleEconomy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					Intent intent=new Intent(ServiceActivity.this,ServiceEfficiencyActivity.class);
					startActivityForResult(intent,requestCode);
				}
			});
	}
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.scorpiomenu, menu);
	    return true;
	  } 

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
	
	switch(item.getItemId()) {
	case R.id.item3:
		
		Intent intent4=new Intent(ServiceActivity.this,ScorpioRegistrationActivity.class);
		startActivityForResult(intent4,requestCode);
		// Finishing right after the launch removes this screen from the back stack, so leaving
		// registration does not return here.
		finish();
	
	break;
	
	case R.id.item5:
		
		// Starts a new options screen rather than returning to an existing one, then finishes this
		// one.
		Intent intent3=new Intent(ServiceActivity.this,ScorpioOptions.class);
		startActivityForResult(intent3,requestCode);
		finish();
	break;
	}
	return true;
	} 
	
	@Override
	protected void onActivityResult(int reqCode,int resCode,Intent data){
        // Just pass on the result code received
        setResult(resCode);
        if(resCode==2222){
        	finish();
        }
    }

	/**
	 * Builds a popup anchored at v with the same items and actions as the options menu.
	 */
	public void showPopup(View v) {
	PopupMenu popup = new PopupMenu(this, v);
	MenuInflater inflater = popup.getMenuInflater();
	inflater.inflate(R.menu.scorpiomenu, popup.getMenu());
	
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			   
			   @Override
			   public boolean onMenuItemClick(MenuItem item){
			   switch(item.getItemId()) {
			   case R.id.item3:
				
				Intent intent4=new Intent(ServiceActivity.this,ScorpioRegistrationActivity.class);
				startActivityForResult(intent4,requestCode);
				finish();
				   
			   break;
		
			   case R.id.item5:
				
				Intent intent3=new Intent(ServiceActivity.this,ScorpioOptions.class);
				startActivityForResult(intent3,requestCode);	
				finish();
			   break;
			   
			   }
			   return true;
			   }
			  });
	popup.show();
		
	}
}
