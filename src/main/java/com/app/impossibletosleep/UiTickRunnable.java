/*
 * Shows the current progress second, then advances it by one, stopping at 20, so a value of 20 is
 * shown again unchanged.
 */
package com.app.impossibletosleep;

class UiTickRunnable implements Runnable {

    final PulseTimerThread pulseThread;

    UiTickRunnable(PulseTimerThread pulseTimerThread) {
        pulseThread = pulseTimerThread;
    }

    @Override
	public void run() {
		StopHeartRateFragment
				.updateProgress(StopHeartRateFragment.progressSeconds[0]);
		if (StopHeartRateFragment.progressSeconds[0] < 20) {
			StopHeartRateFragment.progressSeconds[0]++;
		}
	}
}
