/*
 * Ticks once a second and posts a UiTickRunnable to the UI thread only while the activity is set
 * and the fragment is added.
 */
package com.app.impossibletosleep;

class PulseTimerThread extends Thread {

    final HeartRateStartListener clickListener;

    PulseTimerThread(HeartRateStartListener heartRateStartListener) {
        clickListener = heartRateStartListener;
    }

    @Override
	public void run() {
		try {
			StopHeartRateFragment.progressSeconds[0] = 0;
			while (true) {
				if (StopHeartRateFragment.activity != null
						&& clickListener.fragment.isAdded()) {
					StopHeartRateFragment.activity
							.runOnUiThread(new UiTickRunnable(this));
				}
				sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			StopHeartRateFragment.progressSeconds[0] = 20;
		}
	}
}
