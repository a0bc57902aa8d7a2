/*
 * Queues the two startup steps of MainAlarmActivity on the main thread: initFirstAccess right
 * away, then the rate dialog check.
 */
package com.app.impossibletosleep;

import android.os.Handler;
import android.os.Looper;

class StartupTask implements Runnable {
    final MainAlarmActivity activity;

    StartupTask(MainAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both runnables go to the main looper, so this can run on any thread. The rate dialog
        // comes one second after initFirstAccess is queued.
        new Handler(Looper.getMainLooper()).post(new InitFirstAccessRunnable(this));
        // Both go to the same looper and this one is delayed, so initFirstAccess runs first.
        new Handler(Looper.getMainLooper()).postDelayed(new ShowRateDialogRunnable(this), 1000);
    }
}
