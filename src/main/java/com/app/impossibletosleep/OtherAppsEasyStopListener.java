/*
 * Opens the Play Store page for the app id in the easyStopGooglePlay string, through the owning
 * dialog's openMarketPage.
 */
package com.app.impossibletosleep;

import android.view.View;

class OtherAppsEasyStopListener implements View.OnClickListener
{ 
	final OtherAppsDialog owner;
	OtherAppsEasyStopListener(OtherAppsDialog owner) { this.owner = owner; }
		
	@Override
	public void onClick(View v) 
	{ 
		owner.openMarketPage(v, v.getContext().getString(R.string.easyStopGooglePlay));
	} 

}
