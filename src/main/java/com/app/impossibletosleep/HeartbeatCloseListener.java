package com.app.impossibletosleep;

import android.view.View;

/**
 * Closes the owning info dialog on click and clears its reference, so a repeat click finds nothing
 * to cancel.
 */
class HeartbeatCloseListener implements View.OnClickListener
{ 
	final HeartbeatInfoDialog owner;
	HeartbeatCloseListener(HeartbeatInfoDialog owner) { this.owner = owner; }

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
