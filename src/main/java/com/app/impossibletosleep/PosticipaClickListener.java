/*
 * Forwards every click to the fragment's notifyListener, leaving the handling to
 * PosticipaFragment.
 */
package com.app.impossibletosleep;

import android.view.View;

class PosticipaClickListener implements View.OnClickListener {
	final PosticipaFragment fragment;
	
	PosticipaClickListener(PosticipaFragment f) {
		fragment = f;
	}
	
	@Override
	public void onClick(View arg0) {
		fragment.notifyListener();
	}	
}
