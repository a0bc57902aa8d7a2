/*
 * Button handler that delegates to ShareDialog.shareToApp, matching share targets whose package
 * contains com.facebook.
 */
package com.app.impossibletosleep;

import android.view.View;

class FacebookShareListener implements View.OnClickListener {

	final ShareDialog shareDialog;

	FacebookShareListener(ShareDialog sd){
		super(); 
		shareDialog = sd;
	}

	public void onClick(View v) {
		shareDialog.shareToApp(v, "com.facebook");
	}
}
