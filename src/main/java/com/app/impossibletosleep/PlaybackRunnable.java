/*
 * Runs adapter.startPlayback for one row's source, on the thread PlayClickListener starts for each
 * play click.
 */
package com.app.impossibletosleep;

class PlaybackRunnable implements Runnable{

	final int position;
	final PlayClickListener playClickListener;

	PlaybackRunnable(PlayClickListener playClickListener,int position){

		this.playClickListener=playClickListener;
		this.position=position;
	}

	@Override
	public void run() {

		playClickListener.adapter.startPlayback(playClickListener.adapter.sources[position],position);
	}
}
