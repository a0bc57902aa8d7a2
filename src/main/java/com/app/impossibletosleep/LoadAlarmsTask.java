package com.app.impossibletosleep;

class LoadAlarmsTask implements Runnable {
    final MainAlarmActivity activity;

    LoadAlarmsTask(MainAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.alarmHistory.clear();
        // The result is handed to the UI thread, where the adapter and list view are replaced.
        this.activity.alarmHistory = this.activity.alarmScheduler.getAllAlarms(this.activity.context);

        this.activity.runOnUiThread(new ApplyAlarmsRunnable(this));
    }
}
