package com.app.impossibletosleep;

import android.view.View;

/**
 * Closes the owning other-apps dialog on click and clears its reference, so a repeat click finds
 * nothing to cancel.
 */
class OtherAppsCloseListener implements View.OnClickListener
{ 
	final OtherAppsDialog owner;
	OtherAppsCloseListener(OtherAppsDialog owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) 
	{ 
		if(owner.dialog != null && owner.dialog.isShowing()) 
		{
			owner.dialog.cancel();
			owner.dialog = null;
		}
	} 


}
