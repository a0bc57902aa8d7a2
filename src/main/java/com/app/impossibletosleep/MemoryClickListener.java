/*
 * Toggles the memory method for the alarm. A click while memory is on turns it off and paints its
 * row bianco. Otherwise memory becomes the only one of the seven challenge flags set, and the rows
 * are repainted to match.
 */
package com.app.impossibletosleep;

import android.view.View;

// toggles the memory anti sleep method
class MemoryClickListener implements View.OnClickListener
{
    /**
     * The activity whose alarm flags and layout rows this listener updates.
     */
    final ActivitySetAlarm alarm;

    MemoryClickListener(ActivitySetAlarm alarm)
    {
        this.alarm = alarm;
    }

    public void onClick(View v)
    {
        if (this.alarm.alarm.memory)
        {
            // Switching off chooses no replacement, so the alarm can be left with none of the
            // seven methods selected.
            this.alarm.alarm.memory = false;
            this.alarm.memoryLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
            return;
        }
        // Clearing the six other flags while setting memory keeps at most one of them on; torcia
        // is outside this group and is left unchanged.
        this.alarm.alarm.matematica = false;
        this.alarm.alarm.ordina = false;
        this.alarm.alarm.memory = true;
        this.alarm.alarm.shake = false;
        this.alarm.alarm.pulsazioni = false;
        this.alarm.alarm.QRcode = false;
        this.alarm.alarm.tagNFC = false;
        this.alarm.mathLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.numbersLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        // The selected row is painted with themeColor and the others are reset to bianco, matching
        // the flags above.
        this.alarm.memoryLayout.setBackgroundColor(this.alarm.themeColor);
        this.alarm.shakeLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.heartLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.qrLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.nfcLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
    }
}
