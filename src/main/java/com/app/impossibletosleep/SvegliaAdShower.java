package com.app.impossibletosleep;

class SvegliaAdShower implements Runnable {

    final SvegliaAdLoader task;

    SvegliaAdShower(SvegliaAdLoader task) {
        this.task = task;
    }

    @Override
    public void run() {

        // Re-checked because activityContext may have been cleared during the 3 s delay.
        if (task.dialog.activeFlag && task.dialog.activityContext != null) {
            task.dialog.lifecycleHelper.loadAd(task.dialog, "ca-app-pub-0000000000000000/0000000000");
        }
    }
}
