/*
 * Starts the player once the preparation begun by prepareAsync in RadioListAdapter.startPlayback
 * has finished.
 */
package com.app.impossibletosleep;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener{

	final RadioListAdapter adapter;

	PreparedListener(RadioListAdapter adapter){

		this.adapter=adapter;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		
		mediaPlayer.start();
	}
}
