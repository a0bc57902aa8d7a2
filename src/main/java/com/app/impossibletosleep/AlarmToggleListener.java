/*
 * Handles a tap on a row's toggle button. The row position comes from the button's tag, and the
 * alarm's colore flag is flipped between 1 (active) and 0. Switching off cancels the pending
 * system alarm and shows the disabled toast; switching on schedules the alarm through the
 * adapter's scheduler and shows how long remains. Both paths end by writing the new colore to
 * storage, after the in-memory list and the button colour have been updated.
 */
package com.app.impossibletosleep;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AlarmToggleListener implements View.OnClickListener {
    final AlarmListAdapter adapter;
    final AlarmRowHolder holder;

    AlarmToggleListener(AlarmListAdapter adapter, AlarmRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AlarmDateTime nextAlarm = null;

        int position = (int) v.getTag();

        if (((Sveglia) this.adapter.alarms.get(position)).colore == 1) {
            this.adapter.resetAlarmState();
            Sveglia alarm = (Sveglia) this.adapter.alarms.get(position);
            alarm.colore = 0;
            this.adapter.alarms.set(position, alarm);
            this.adapter.setColorButton(position, this.holder.toggleButton);

            AlarmManager alarmManager = (AlarmManager) this.adapter.getContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this.adapter.getContext(), AlarmReceiver.class);
            // The id in the data URI, together with request code 1234567, selects this alarm's
            // PendingIntent to cancel, the same way the delete path does.
            intent.setData(Uri.parse(Integer.toString(((Sveglia) this.adapter.alarms.get(position)).id)));

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.adapter.getContext(), 1234567, intent, 0);
            alarmManager.cancel(pendingIntent);

            this.adapter.showDisabledToast();
        } else {
            this.adapter.showNotification();

            Sveglia alarm = (Sveglia) this.adapter.alarms.get(position);
            alarm.colore = 1;
            this.adapter.alarms.set(position, alarm);
            this.adapter.setColorButton(position, this.holder.toggleButton);

            this.adapter.currentAlarm = null;

            this.adapter.currentAlarm = adapter.scheduler.loadAlarm(adapter.getContext(), ((Sveglia) this.adapter.alarms.get(position)).ora, ((Sveglia) this.adapter.alarms.get(position)).minuti);
            nextAlarm = new AlarmDateTime();
            // scheduleAlarm returns the next trigger time and the milliseconds until it, and both
            // feed the remaining-time toast.
            nextAlarm = adapter.scheduler.scheduleAlarm(adapter.getContext(), (Sveglia) this.adapter.alarms.get(position), 1234567, 1);
            this.adapter.showRemainingToast(nextAlarm.getTime(), nextAlarm.getMillis());

        }
        // Runs on both paths, so storage always receives the colore just set on the list entry.
        AlarmRepository repository = new AlarmRepository();
        repository.updateColor(this.adapter.getContext(), ((Sveglia) this.adapter.alarms.get(position)).id, ((Sveglia) this.adapter.alarms.get(position)).colore);
    }
}
