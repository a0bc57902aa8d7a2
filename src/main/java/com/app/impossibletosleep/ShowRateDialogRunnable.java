/*
 * Delayed startup step that shows the rate dialog with rateMinLaunches, unless the activity is
 * finishing.
 */
package com.app.impossibletosleep;

import android.app.Activity;

class ShowRateDialogRunnable implements Runnable {
    /**
     * Fields are read through task.activity when this runs, so they reflect their values at that
     * moment rather than when it was posted.
     */
    final StartupTask task;

    ShowRateDialogRunnable(StartupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Skips the rate dialog if the activity is finishing by then. context must be an Activity,
        // or the cast throws.
        if (!((Activity) this.task.activity.context).isFinishing()) {
            this.task.activity.showRateDialog(this.task.activity.rateMinLaunches);
        }
    }
}
