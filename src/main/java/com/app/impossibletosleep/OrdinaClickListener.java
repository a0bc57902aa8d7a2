/*
 * Toggles the number-ordering method stored in ordina. A click while it is on turns it off and
 * paints its row bianco. Otherwise ordina becomes the only one of the seven challenge flags set,
 * and only numbersLayout shows themeColor.
 */
package com.app.impossibletosleep;

import android.view.View;

// toggles the touch numbers anti sleep method
class OrdinaClickListener implements View.OnClickListener
{
    /**
     * The activity whose alarm flags and row layouts this listener changes.
     */
    final ActivitySetAlarm alarm;

    OrdinaClickListener(ActivitySetAlarm alarm)
    {
        this.alarm = alarm;
    }

    public void onClick(View v)
    {
        if (this.alarm.alarm.ordina)
        {
            // Switching off selects nothing in its place, so the alarm may end with no method of
            // the group chosen.
            this.alarm.alarm.ordina = false;
            this.alarm.numbersLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
            return;
        }
        // Setting ordina and clearing the other six flags keeps at most one selected; torcia is
        // not in the group and is not changed.
        this.alarm.alarm.matematica = false;
        this.alarm.alarm.ordina = true;
        this.alarm.alarm.memory = false;
        this.alarm.alarm.shake = false;
        this.alarm.alarm.pulsazioni = false;
        this.alarm.alarm.QRcode = false;
        this.alarm.alarm.tagNFC = false;
        this.alarm.mathLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        // The highlight uses themeColor, which applyUi sets from the theme background.
        this.alarm.numbersLayout.setBackgroundColor(this.alarm.themeColor);
        this.alarm.memoryLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.shakeLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.heartLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.qrLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
        this.alarm.nfcLayout.setBackgroundColor(ActivitySetAlarm.getCompatColor(alarm.getApplicationContext(), R.color.bianco));
    }
}
