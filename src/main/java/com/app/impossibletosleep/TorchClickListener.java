package com.app.impossibletosleep;

import android.view.View;

class TorchClickListener implements View.OnClickListener {
	final Setting setting;
	
	TorchClickListener(Setting s) {
		setting = s;
	}

	@Override
	public void onClick(View view) {
		// Toggles the torch choice, and the background colour always mirrors torchOn.
		if (!setting.torchOn) {
			setting.torchOn = true;
			setting.torchLayout.setBackgroundColor(setting.highlightColor);
		} else {
			setting.torchOn = false;
			setting.torchLayout.setBackgroundColor(setting.getResources().getColor(R.color.bianco));
		}
	}
	
}
