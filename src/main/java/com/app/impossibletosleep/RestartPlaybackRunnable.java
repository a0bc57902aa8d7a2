/*
 * Restarts a finished preview 100 ms into the track when the handler runs it. An
 * IllegalStateException from the player is printed and the restart is dropped.
 */
package com.app.impossibletosleep;

import android.media.MediaPlayer;

class RestartPlaybackRunnable implements Runnable{

	final MediaPlayer player;
	final CompletionListener completionListener;

	RestartPlaybackRunnable(CompletionListener completionListener,MediaPlayer player){

		this.completionListener=completionListener;
		this.player=player;
	}

	@Override
	public void run() {

		try{
			
			player.seekTo(100);
			player.start();
		}
		catch(IllegalStateException e){

			e.printStackTrace();
		}

	}
}
