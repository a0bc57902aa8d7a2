package com.app.impossibletosleep;

import android.view.View;

/**
 * Saves the QR image, then closes the dialog and sets the QR flag. The save must come first,
 * because it reads the context of owner.dialog before that reference is cleared.
 */
class QrSaveListener implements View.OnClickListener
{ 
	final QrCodeDialog owner;
	QrSaveListener(QrCodeDialog owner) { this.owner = owner; }
		
	@Override
	public void onClick(View v)
	{
		owner.saveQrCode(owner.dialog);
		if(owner.dialog != null && owner.dialog.isShowing()) 
		{
			owner.dialog.cancel();
			owner.dialog = null;
		}
		
		owner.prefsEditor.putBoolean(owner.qrFlagKey, true);
		owner.prefsEditor.commit(); 
		
	} 
}
