/*
 * Opens the new-alarm screen through the activity when the main button is tapped.
 */
package com.app.impossibletosleep;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {
    final MainAlarmActivity activity;

    MainButtonClickListener(MainAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openNewAlarm();
    }
}
