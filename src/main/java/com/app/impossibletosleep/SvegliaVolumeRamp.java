package com.app.impossibletosleep;

import android.media.AudioManager;

class SvegliaVolumeRamp implements Runnable {

    final SvegliaDialog dialog;

    SvegliaVolumeRamp(SvegliaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The alarm stream is reset to volumeInizio on every run.
        dialog.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, dialog.volumeInizio, 0);
        if ((dialog.sveglia.volume > dialog.audioManager.getStreamVolume(AudioManager.STREAM_ALARM)) && (dialog.volumeInizio != dialog.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM))) {
            // Post-increment: volumeInizio is applied unchanged and raised by one for the next run,
            // one second later. The ramp ends at the target volume or the stream maximum.
            dialog.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, dialog.volumeInizio++, 0);
            if (dialog.handler != null)
                dialog.handler.postDelayed(dialog.volumeRamp, 1000);
        }
    }

}
