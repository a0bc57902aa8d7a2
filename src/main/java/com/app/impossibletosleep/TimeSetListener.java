/*
 * Reads the hour and minute wheels when tapped and converts a 12-hour selection to a 0–23 hour. It
 * stores both on the alarm being edited, refreshes its displayed time and closes the time dialog
 * if it is open.
 */
package com.app.impossibletosleep;

import android.view.View;

class TimeSetListener implements View.OnClickListener {
    final ActivitySetAlarm activity;

    TimeSetListener(ActivitySetAlarm setAlarm) {
        this.activity = setAlarm;
    }

    @Override
    public void onClick(View v) {
        int hour = 0;
        int minute = 0;

        // In 24-hour mode wheel positions are used as they are: hour position 7 is hour 7, and the
        // minute position equals the minute.
        if (this.activity.use24h) {
            hour = this.activity.hourWheel.getCurrentItemPosition();
            minute = this.activity.minuteWheel.getCurrentItemPosition();
        } else {
            hour = this.activity.hourWheel.getCurrentItemPosition();
            minute = this.activity.minuteWheel.getCurrentItemPosition();
            // Hour positions 0–10 stand for 1–11 and position 11 for 12. In the first AM/PM
            // position, 11 gives 0 and 6 gives 7; in the second, 11 gives 12 and 6 gives 19; any
            // other position just adds 1.
            int amPm = this.activity.ampmWheel.getCurrentItemPosition();

            // convert the 12-hour wheel position to a 24-hour value
            if (amPm == 0)
                if (hour == 11) hour = 0; else hour = hour + 1;
            else if (amPm == 1)
                if (hour == 11) hour = 12; else hour = hour + 13;
            else
                hour++;

            System.out.println("oraora2 " + hour);
        }

        this.activity.alarm.ora = hour;
        this.activity.alarm.minuti = minute;

        this.activity.updateTimeText();

        // The reference is cleared after cancelling, so a later tap skips the dialog.
        if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
            this.activity.dialog.cancel();
            this.activity.dialog = null;
        }
    }
}
