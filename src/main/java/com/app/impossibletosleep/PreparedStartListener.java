/*
 * Starts playback as soon as the media player reports that preparation has finished.
 */
package com.app.impossibletosleep;

import android.media.MediaPlayer;

class PreparedStartListener implements MediaPlayer.OnPreparedListener {
    final MPlayerService service;

    PreparedStartListener(MPlayerService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }
}
