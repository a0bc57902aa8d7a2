package com.app.impossibletosleep;

import android.view.View;

final class ShowIdleViewsRunnable implements Runnable {
	@Override
	public void run() {

		// Returns to idle with the finished view also shown, and both measuring views are hidden.
		StopHeartRateFragment.idleView.setVisibility(View.VISIBLE);
		StopHeartRateFragment.measuringView.setVisibility(View.GONE);
		StopHeartRateFragment.measuringInfo.setVisibility(View.GONE);

		StopHeartRateFragment.finishedView.setVisibility(View.VISIBLE);
	}
}
