/*
 * Toggles the pulsazioni mode of the alarm being edited in ActivitySetAlarm and may then open
 * SettingProvaGiochi. The flags live on alarm.alarm, while the layouts and themeColor live on the
 * activity, so one click updates both. Only one mode flag stays set, because selecting clears the
 * six others.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.os.Build;
import android.view.View;

/**
 * Click handler for the heart-rate mode. It does nothing unless the activity's heartRateEnabled is set.
 */
class HeartRateClickListener implements View.OnClickListener {

    /**
     * Its alarm field holds the mode flags, and its layouts, prefs and themeColor supply the view
     * side.
     */
    final ActivitySetAlarm alarm;

    HeartRateClickListener(ActivitySetAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public void onClick(View view) {
        if (alarm.heartRateEnabled) {
            // A second click on an active mode clears it and its highlight.
            if (alarm.alarm.pulsazioni) {
                alarm.alarm.pulsazioni = false;
                // Colors come through getCompatColor with the application context, the same helper
                // every reset here uses.
                alarm.heartLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
            } else {
                // Selecting this mode clears every other mode flag, so at most one stays set. The
                // other layouts go back to the plain color and this one takes themeColor.
                alarm.alarm.matematica = false;
                alarm.alarm.ordina = false;
                alarm.alarm.memory = false;
                alarm.alarm.shake = false;
                alarm.alarm.pulsazioni = true;
                alarm.alarm.QRcode = false;
                alarm.alarm.tagNFC = false;
                alarm.mathLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
                alarm.numbersLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
                alarm.memoryLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
                alarm.shakeLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
                alarm.heartLayout.setBackgroundColor(alarm.themeColor);
                alarm.qrLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
                alarm.nfcLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
            }
            // The info screen opens on both turning on and turning off, unless the "info_battiti"
            // preference is false.
            if (alarm.prefs.getBoolean("info_battiti", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On API levels below 14 this block never runs, whatever the preference holds. If
                // the preference was never stored, its default of true lets it run.
                Intent i = new Intent(alarm.getApplicationContext(), SettingProvaGiochi.class);
                // tipoGioco 5 is the same value StartHeartRateGameListener sends, and no
                // difficolta extra is added.
                i.putExtra("tipoGioco", 5);
                alarm.startActivity(i);
            }
        }
    }
}
