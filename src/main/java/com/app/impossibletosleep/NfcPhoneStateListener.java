/*
 * Call-state listener for StopScannerNFC: a ringing or off-hook call dismisses the alarm through
 * dismissAlarm, while the idle state and any other state do nothing.
 */
package com.app.impossibletosleep;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class NfcPhoneStateListener extends PhoneStateListener {
    NfcPhoneStateListener(final StopScannerNFC wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                wrapped.dismissAlarm();
                break;
            // Off-hook means a call is active or being dialled.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                wrapped.dismissAlarm();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            default:
                break;
        }
    }

    private final StopScannerNFC wrapped;
}
