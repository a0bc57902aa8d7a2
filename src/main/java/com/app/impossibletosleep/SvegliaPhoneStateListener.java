/*
 * Cancels the alarm dialog when a call starts: a ringing phone and an off-hook line both call
 * onCancel, while idle and any other state leave it alone. An incoming call that is answered
 * passes through both states, so onCancel can run twice.
 */
package com.app.impossibletosleep;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class SvegliaPhoneStateListener extends PhoneStateListener {

    final SvegliaDialog dialog;

    SvegliaPhoneStateListener(SvegliaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch(state){
            case TelephonyManager.CALL_STATE_RINGING:
                dialog.onCancel();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                dialog.onCancel();
                break;
            default:
                break;
        }
    }

}
