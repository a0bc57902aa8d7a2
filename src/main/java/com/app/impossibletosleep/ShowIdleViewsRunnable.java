/*
 * Restores the idle layout by showing the start button and description and hiding the pulse and
 * beat views.
 */
package com.app.impossibletosleep;

import android.view.View;

final class ShowIdleViewsRunnable implements Runnable {
	@Override
	public void run() {

		StopHeartRateFragment.buttonLayout.setVisibility(View.VISIBLE);
		StopHeartRateFragment.pulseLayout.setVisibility(View.GONE);
		StopHeartRateFragment.beatsLayout.setVisibility(View.GONE);

		StopHeartRateFragment.descriptionLayout.setVisibility(View.VISIBLE);
	}
}
