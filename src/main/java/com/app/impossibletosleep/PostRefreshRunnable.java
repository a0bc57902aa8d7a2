package com.app.impossibletosleep;

class PostRefreshRunnable implements Runnable {
    final RefreshTask task;

    PostRefreshRunnable(RefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs initFirstAccess on the main thread.
        this.task.activity.initFirstAccess();
    }
}
