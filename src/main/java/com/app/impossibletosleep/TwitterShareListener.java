/*
 * Button handler that delegates to ShareDialog.shareToApp, matching share targets whose package
 * contains twitter.
 */
package com.app.impossibletosleep;

import android.view.View;

class TwitterShareListener implements View.OnClickListener {

	final ShareDialog shareDialog;

	TwitterShareListener(ShareDialog sd){
		super();
		shareDialog = sd;
	}

	public void onClick(View v) {
		shareDialog.shareToApp(v, "twitter");
	}
}
