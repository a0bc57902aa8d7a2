/*
 * Shows ActivitySetAlarm's name dialog on click, through showNameDialog, while the activity is not
 * finishing.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.view.View;

/**
 * Listener di click per {@link ActivitySetAlarm}.
 */
class NameDialogClickListener implements View.OnClickListener{
	
	final ActivitySetAlarm setAlarmActivity;

	/**
	 * The activity field of this ActivitySetAlarm must be an Activity, or onClick throws
	 * ClassCastException.
	 */
	NameDialogClickListener(ActivitySetAlarm activity){
		setAlarmActivity = activity;
	}

	/**
	 * Se l'activity e' attiva viene mostrato il dialog.
	 * 
	 * @param v Viene passata ma non usata.
	 */
	@Override
	public void onClick(View v) {
		// No dialog once the activity is finishing, since its window may already be gone.
		if(!((Activity) setAlarmActivity.activity).isFinishing()){
			setAlarmActivity.showNameDialog();
		}
	}
	
}
