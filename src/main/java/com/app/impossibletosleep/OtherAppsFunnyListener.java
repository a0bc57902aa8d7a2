package com.app.impossibletosleep;

import android.view.View;

/**
 * Opens the Play Store page for the app id in the FunnyGooglePlay string, through the owner's
 * openMarketPage.
 */
class OtherAppsFunnyListener implements View.OnClickListener
{ 
	final OtherAppsDialog owner;
	OtherAppsFunnyListener(OtherAppsDialog owner) { this.owner = owner; }
		
	@Override
	public void onClick(View v) 
	{ 
		owner.openMarketPage(v, v.getContext().getString(R.string.FunnyGooglePlay));
	} 

}
