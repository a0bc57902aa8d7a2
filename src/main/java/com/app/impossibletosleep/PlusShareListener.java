/*
 * Button handler that delegates to ShareDialog.shareToApp, matching share targets whose package
 * contains android.apps.plus.
 */
package com.app.impossibletosleep;

import android.view.View;

class PlusShareListener implements View.OnClickListener {

	final ShareDialog shareDialog;

	PlusShareListener(ShareDialog sd){
		super(); 
		shareDialog = sd;
	}

	public void onClick(View v) {
		shareDialog.shareToApp(v, "android.apps.plus");
	}
}
