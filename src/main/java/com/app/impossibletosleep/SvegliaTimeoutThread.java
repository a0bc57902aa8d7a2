package com.app.impossibletosleep;

class SvegliaTimeoutThread extends Thread {

    final SvegliaDialog dialog;

    SvegliaTimeoutThread(SvegliaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            if (dialog.tempoStop > 0) {
                // tempoStop is in minutes, so 5 gives 300000 ms.
                sleep(dialog.tempoStop * 60 * 1000);
            }
            else {
                // Zero or negative falls back to 3 minutes.
                sleep(3 * 60 * 1000);
            }
            // Below 10 snoozes the alarm rings again, or finishes if notificaFlag is 1. From
            // 10 on it is cancelled.
            if (dialog.scadenzaPosticipo < 10) {
                dialog.alarmIsScheduled = false;
                if (dialog.notificaFlag != 1)
                    dialog.run();
                else
                    dialog.finish();
            } else {
                dialog.notificaFlag = 1;
                dialog.onCancel();
            }
        } catch (InterruptedException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
