/*
 * Starts ElencoFileAudio for a result; the answer returns to Setting's onActivityResult tagged
 * with request code 1234.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.view.View;

class AudioLayoutClickListener implements View.OnClickListener {
	final Setting setting;
	
	AudioLayoutClickListener(Setting s) {
		setting = s;
	}
	
	@Override
	public void onClick(View v) {		
        Intent i = new Intent(setting.getApplicationContext(), ElencoFileAudio.class);
		setting.startActivityForResult(i, 1234);
	}
	
}
