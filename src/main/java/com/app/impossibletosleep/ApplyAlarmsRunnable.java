/*
 * Runs on the UI thread after LoadAlarmsTask has filled loadedAlarms, and swaps the activity's
 * displayed list for a copy of it. A new adapter is built over that copy and attached to the list
 * view. The list is then scrolled to its last row and given the activity as its click listener.
 */
package com.app.impossibletosleep;

import java.util.ArrayList;

class ApplyAlarmsRunnable implements Runnable {
    final LoadAlarmsTask task;

    ApplyAlarmsRunnable(LoadAlarmsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Empties the list object the previous adapter was bound to, before the field is pointed
        // at the new copy.
        this.task.activity.alarms.clear();
        // A copy is used, so the next LoadAlarmsTask clearing loadedAlarms does not empty the
        // displayed list.
        this.task.activity.alarms = new ArrayList(this.task.activity.loadedAlarms);
        this.task.activity.adapter = new AlarmListAdapter(this.task.activity, R.layout.list_layout, R.id.textTempo, this.task.activity.alarms, this.task.activity.use24Hour);
        this.task.activity.alarmList.setAdapter(this.task.activity.adapter);
        this.task.activity.alarmList.setSelection(this.task.activity.alarmList.getCount() - 1);
        this.task.activity.alarmList.setOnItemClickListener(this.task.activity);
        this.task.activity.adapter.notifyDataSetChanged();
        this.task.activity.alarmList.invalidateViews();
    }
}
