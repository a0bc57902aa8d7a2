/*
 * Restarts a finished media player from 100 ms into the track. If the player's state forbids
 * seeking or starting, the IllegalStateException is printed and playback stays stopped.
 */
package com.app.impossibletosleep;

import android.media.MediaPlayer;

class DelayedRestartTask implements Runnable {
    final MediaCompletionListener listener;
    final MediaPlayer player;

    DelayedRestartTask(MediaCompletionListener listener, MediaPlayer player) {
        this.listener = listener;
        this.player = player;
    }

    @Override
    public void run() {
        try {
            player.seekTo(100);
            player.start();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }
}
