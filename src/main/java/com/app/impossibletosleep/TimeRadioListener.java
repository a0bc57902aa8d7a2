/*
 * Sets use24Hours to true only when ore24 is checked; any other id, including -1 for a cleared
 * group, gives false.
 */
package com.app.impossibletosleep;

import android.widget.RadioGroup;

class TimeRadioListener implements RadioGroup.OnCheckedChangeListener {
	final Setting setting;
	
	TimeRadioListener(Setting s) {
		setting = s;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.ore24) setting.use24Hours = true;
		else setting.use24Hours = false;
	}
	
}
