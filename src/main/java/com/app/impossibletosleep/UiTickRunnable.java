package com.app.impossibletosleep;

class UiTickRunnable implements Runnable {

    final PulseTimerThread pulseThread;

    UiTickRunnable(PulseTimerThread pulseTimerThread) {
        pulseThread = pulseTimerThread;
    }

    @Override
	public void run() {
		StopHeartRateFragment
				.updateDisplay(StopHeartRateFragment.pulseCounter[0]);
		// The counter stops at 20, so the display stops advancing there.
		if (StopHeartRateFragment.pulseCounter[0] < 20) {
			StopHeartRateFragment.pulseCounter[0]++;
		}
	}
}
