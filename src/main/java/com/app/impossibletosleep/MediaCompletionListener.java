package com.app.impossibletosleep;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final MPlayerService service;

    MediaCompletionListener(MPlayerService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Loops the track after a 3000 ms pause. The runnable is kept in restartRunnable so it can be
        // removed from the handler.
        service.restartRunnable = new DelayedRestartTask(this, mp);
        service.handler.removeCallbacks(service.restartRunnable);
        service.handler.postDelayed(service.restartRunnable, 3000);
    }
}
