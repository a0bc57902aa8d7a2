/*
 * When a radio preview finishes, schedules a restart on the adapter's handler. The runnable is
 * stored in the adapter so that stopPlayback can cancel it.
 */
package com.app.impossibletosleep;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener{
	
	final RadioListAdapter adapter;
	
	CompletionListener(RadioListAdapter adapter){
		
		this.adapter=adapter;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		//Si fa ripartire la riproduzione dopo 3 secondi
		adapter.delayedRunnable=new RestartPlaybackRunnable(this,mp);
		adapter.handler.removeCallbacks(adapter.delayedRunnable);
		adapter.handler.postDelayed(adapter.delayedRunnable, 3000);
		
	}
	
}
