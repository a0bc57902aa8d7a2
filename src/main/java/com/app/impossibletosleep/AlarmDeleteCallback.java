/*
 * Handles swipe-to-delete on the alarm list. Every row may be dismissed. Each dismissed position
 * is removed from storage, from the system alarm queue and from the activity's list, and then the
 * list view is rebound to a fresh adapter. It reads and writes the activity's alarms, adapter and
 * use24Hour fields directly, so those must be set up before a swipe arrives.
 */
package com.app.impossibletosleep;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

class AlarmDeleteCallback implements SwipeCallbacks {
    final MainAlarmActivity activity;

    AlarmDeleteCallback(MainAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canDismiss(int position) {
        return true;
    }

    @Override
    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
        // Positions arrive highest first, so removing one from alarms never shifts the indices
        // still to be handled. In ascending order, deleting position 1 and then 3 of a four-item
        // list would fail on the second.
        for (int position : reverseSortedPositions) {
            AlarmRepository repository = new AlarmRepository();
            repository.deleteAlarm(this.activity.getApplicationContext(), ((Sveglia) this.activity.alarms.get(position)).id);
            AlarmManager alarmManager = (AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this.activity.getApplicationContext(), AlarmReceiver.class);
            // PendingIntent lookup compares action, data and component along with the request
            // code. The id in the data URI is therefore what tells one alarm's cancel from
            // another's under the shared code 1234567.
            intent.setData(Uri.parse(Integer.toString(((Sveglia) this.activity.alarms.get(position)).id)));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.activity.getApplicationContext(), 1234567, intent, 0);
            alarmManager.cancel(pendingIntent);
            // The removal comes after the id has been read; removing first would make
            // get(position) return a different alarm.
            this.activity.alarms.remove(position);
            this.activity.cancelAlarmNotification();

            this.activity.adapter = new AlarmListAdapter(this.activity, R.layout.list_layout, R.id.textTempo, this.activity.alarms, this.activity.use24Hour);
            ListView listSveglie = (ListView) this.activity.findViewById(R.id.listaSveglie);
            listSveglie.setAdapter(this.activity.adapter);
            listSveglie.setSelection(listSveglie.getCount() - 1);
            listSveglie.setOnItemClickListener(this.activity);
        }

        this.activity.adapter.notifyDataSetChanged();
    }
}
