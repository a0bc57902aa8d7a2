/*
 * Thread that waits out the stop timeout, then snoozes, finishes or dismisses the StopScannerNFC
 * alarm depending on snoozeCount and notifyState.
 */
package com.app.impossibletosleep;

class NfcTimeoutThread extends Thread {
    NfcTimeoutThread(final StopScannerNFC wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void run() {
        try {
            if (wrapped.stopTimeout > 0) {
                // stopTimeout is taken as minutes; zero or less falls back to 180000 ms, three
                // minutes.
                sleep(wrapped.stopTimeout * 60 * 1000);
            } else {
                sleep(180000);
            }

            // Under 10 snoozes it snoozes again, or finishes if notifyState is 1. At 10 the alarm
            // is dismissed.
            if (wrapped.snoozeCount < 10) {
                // snoozed is cleared before either branch acts.
                wrapped.snoozed = false;
                if (wrapped.notifyState != 1) {
                    wrapped.snooze();
                } else {
                    wrapped.finish();
                }
            } else {
                wrapped.notifyState = 1;
                wrapped.dismissAlarm();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private final StopScannerNFC wrapped;
}
