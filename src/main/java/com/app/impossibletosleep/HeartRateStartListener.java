/*
 * Starts a pulse measurement on click by swapping the fragment's static layouts from the start
 * button to the pulse and beat views, resetting the measurement, and starting a PulseTimerThread
 * for once-a-second ticks.
 */
package com.app.impossibletosleep;

import android.view.TextureView;
import android.view.View;

class HeartRateStartListener implements View.OnClickListener {

    final StopHeartRateFragment fragment;

    HeartRateStartListener(StopHeartRateFragment stopHeartRateFragment) {
        fragment = stopHeartRateFragment;
    }

    @Override
	public void onClick(View v) {
		StopHeartRateFragment.measuring = true;
		StopHeartRateFragment.buttonLayout.setVisibility(View.GONE);
		StopHeartRateFragment.pulseLayout.setVisibility(View.VISIBLE);
		StopHeartRateFragment.beatsLayout
				.setVisibility(View.VISIBLE);
		StopHeartRateFragment.descriptionLayout.setVisibility(View.GONE);
		StopHeartRateFragment.resetMeasurement();
		StopHeartRateFragment.elapsed = 0;

		StopHeartRateFragment.previewLayout
				.setVisibility(View.VISIBLE);
		// Each click adds a new TextureView to the preview layout, and the fragment receives its
		// surface callbacks.
		fragment.textureView = new TextureView(
				StopHeartRateFragment.activity);
		fragment.textureView
				.setSurfaceTextureListener(fragment);
		StopHeartRateFragment.previewLayout
				.addView(fragment.textureView);

		StopHeartRateFragment.monitorThread = new PulseTimerThread(
				this);
		StopHeartRateFragment.monitorThread.start();

	}
}
