package com.app.impossibletosleep;

import android.view.View;

/**
 * Closes the owning QR dialog on click and clears its reference, so a repeat click does nothing.
 */
class QrCloseListener implements View.OnClickListener
{ 
	final QrCodeDialog owner;
	QrCloseListener(QrCodeDialog owner) { this.owner = owner; }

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
