package com.app.impossibletosleep;

import android.media.AudioManager;

class NfcVolumeRunnable implements Runnable {
    NfcVolumeRunnable(final StopScannerNFC wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void run() {
        // Ramps the alarm stream up toward alarm.volume. The post-increment sets the old level,
        // and volumeRunnable is reposted after 1 s.
        wrapped.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, wrapped.volumeLevel, 0);

        if (wrapped.alarm.volume > wrapped.audioManager.getStreamVolume(AudioManager.STREAM_ALARM ) ) {
            wrapped.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, wrapped.volumeLevel++, 0);
            if (wrapped.handler != null)
                wrapped.handler.postDelayed(wrapped.volumeRunnable, 1000);
        }
    }

    private final StopScannerNFC wrapped;
}
