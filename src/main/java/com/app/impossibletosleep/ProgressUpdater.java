/*
 * Runnable that sets the heart-rate arc progress to its stored value, truncated to an int.
 */
package com.app.impossibletosleep;

final class ProgressUpdater implements Runnable {
    ProgressUpdater(final double progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        StopHeartRateFragment.arcProgress.setProgress((int) progress);
    }

    private final double progress;

}
