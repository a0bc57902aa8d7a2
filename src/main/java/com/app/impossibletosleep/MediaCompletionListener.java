package com.app.impossibletosleep;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final MPlayerService service;

    MediaCompletionListener(MPlayerService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Loops the track after a 3000 ms pause. The runnable is kept in stopRunnable so it can be
        // removed from the handler.
        service.stopRunnable = new DelayedRestartTask(this, mp);
        service.handler.removeCallbacks(service.stopRunnable);
        service.handler.postDelayed(service.stopRunnable, 3000);
    }
}
