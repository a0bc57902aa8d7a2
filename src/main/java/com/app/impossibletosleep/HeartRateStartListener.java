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
		// State and elapsed seconds are reset before the preview is built, so each press starts a
		// new measurement.
		StopHeartRateFragment.measuring = true;
		StopHeartRateFragment.idleView.setVisibility(View.GONE);
		StopHeartRateFragment.measuringView.setVisibility(View.VISIBLE);
		StopHeartRateFragment.measuringInfo
				.setVisibility(View.VISIBLE);
		StopHeartRateFragment.finishedView.setVisibility(View.GONE);
		StopHeartRateFragment.resetMeasurement();
		StopHeartRateFragment.elapsedSeconds = 0;

		StopHeartRateFragment.previewContainer
				.setVisibility(View.VISIBLE);
		// A new TextureView is created and added on every press, and the fragment receives its
		// surface callbacks.
		fragment.previewView = new TextureView(
				StopHeartRateFragment.activity);
		fragment.previewView
				.setSurfaceTextureListener(fragment);
		StopHeartRateFragment.previewContainer
				.addView(fragment.previewView);

		// This thread drives the once-per-second display update.
		StopHeartRateFragment.pulseTimer = new PulseTimerThread(
				this);
		StopHeartRateFragment.pulseTimer.start();

	}
}
