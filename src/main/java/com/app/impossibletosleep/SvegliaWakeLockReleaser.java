package com.app.impossibletosleep;

class SvegliaWakeLockReleaser extends Thread {

    final SvegliaDialog dialog;

    SvegliaWakeLockReleaser(SvegliaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // Zero or negative timeoutMillis releases the lock at once.
            if (dialog.timeoutMillis > 0)
                sleep(dialog.timeoutMillis);
            // Releasing a lock that is not held throws, hence the check.
            if (dialog.wakeLock.isHeld())
                dialog.wakeLock.release();
        }  catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
