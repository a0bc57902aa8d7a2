/*
 * StartupTask posts this to the main looper, and its only job is to call initFirstAccess on
 * task.activity.
 */
package com.app.impossibletosleep;

class InitFirstAccessRunnable implements Runnable {
    final StartupTask task;

    InitFirstAccessRunnable(StartupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs initFirstAccess on the main thread.
        this.task.activity.initFirstAccess();
    }
}
