/*
 * Releases the dialog's wake lock after waiting timeout milliseconds on this thread. The isHeld
 * check skips the release when the lock has already been let go. If the thread is interrupted
 * while sleeping, the lock stays held.
 */
package com.app.impossibletosleep;

class SvegliaWakeLockReleaser extends Thread {

    final SvegliaDialog dialog;

    SvegliaWakeLockReleaser(SvegliaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // Zero or negative timeout releases the lock at once.
            if (dialog.timeout > 0)
                sleep(dialog.timeout);
            if (dialog.wl.isHeld())
                dialog.wl.release();
        }  catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
