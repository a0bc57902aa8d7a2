/*
 * Reloads all alarms from the repository into the activity's loadedAlarms. It then hands the UI
 * update to ApplyAlarmsRunnable through runOnUiThread, which runs it at once on the UI thread and
 * otherwise posts it there.
 */
package com.app.impossibletosleep;

class LoadAlarmsTask implements Runnable {
    final MainAlarmActivity activity;

    LoadAlarmsTask(MainAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadedAlarms.clear();
        this.activity.loadedAlarms = this.activity.repository.getAllAlarms(this.activity.context);

        this.activity.runOnUiThread(new ApplyAlarmsRunnable(this));
    }
}
