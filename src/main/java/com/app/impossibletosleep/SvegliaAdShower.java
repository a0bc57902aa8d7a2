package com.app.impossibletosleep;

class SvegliaAdShower implements Runnable {

    final SvegliaAdLoader task;

    SvegliaAdShower(SvegliaAdLoader task) {
        this.task = task;
    }

    @Override
    public void run() {

        // Re-checked because contesto may have been cleared during the 3 s delay.
        if (task.dialog.networkConnected && task.dialog.contesto != null) {
            task.dialog.adsUtils.loadAd(task.dialog, "ca-app-pub-0000000000000000/0000000000");
        }
    }
}
