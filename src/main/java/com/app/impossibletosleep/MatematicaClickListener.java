/*
 * Toggles the math method for the alarm. A click while math is on turns it off and paints its row
 * bianco. Otherwise math becomes the only flag set among the seven challenge flags, and only its
 * row takes themeColor while the other six rows turn bianco.
 */
package com.app.impossibletosleep;

import android.view.View;

// toggles the math anti sleep method
class MatematicaClickListener implements View.OnClickListener
{
    /**
     * The activity that owns the alarm flags and row layouts this listener changes.
     */
    final ActivitySetAlarm alarm;

    MatematicaClickListener(ActivitySetAlarm alarm)
    {
        this.alarm = alarm;
    }

    public void onClick(View v)
    {
        if (this.alarm.alarm.matematica)
        {
            // Turning math off selects no other method, so afterwards the alarm may have none of
            // the seven flags set.
            this.alarm.alarm.matematica = false;
            this.alarm.mathLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
            return;
        }
        // Setting this flag and clearing the other six keeps at most one of the group selected;
        // torcia is not part of the group and keeps its value, so the torch can stay on alongside
        // math.
        this.alarm.alarm.matematica = true;
        this.alarm.alarm.ordina = false;
        this.alarm.alarm.memory = false;
        this.alarm.alarm.shake = false;
        this.alarm.alarm.pulsazioni = false;
        this.alarm.alarm.QRcode = false;
        this.alarm.alarm.tagNFC = false;
        // themeColor is the theme background color assigned in applyUi. The chosen row takes it and
        // every other row goes back to bianco.
        this.alarm.mathLayout.setBackgroundColor(this.alarm.themeColor);
        this.alarm.numbersLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.memoryLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.shakeLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.heartLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.qrLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.nfcLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
    }
}
