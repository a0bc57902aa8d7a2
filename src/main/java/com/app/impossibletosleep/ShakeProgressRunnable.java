/*
 * Runnable that copies StopShakeFragment's shakeProgress into its arcProgress view.
 */
package com.app.impossibletosleep;

class ShakeProgressRunnable implements Runnable {
    ShakeProgressRunnable(final StopShakeFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void run() {
        wrapped.arcProgress.setProgress(wrapped.shakeProgress);
    }

    private final StopShakeFragment wrapped;
}
