/*
 * Toggles preview playback for the row whose position is stored in the clicked button's tag.
 * Playback is stopped first in every case. A row that was idle (state 0) then becomes the only row
 * in state 1 and its source plays on a new thread. A row that was playing leaves every row at
 * state 0.
 */
package com.app.impossibletosleep;

import android.view.View;

class PlayClickListener implements View.OnClickListener{

	final ViewHolder holder;
	final RadioListAdapter adapter;
	
	PlayClickListener(RadioListAdapter adapter,ViewHolder holder) {
		
		this.adapter=adapter;
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {

		final int position=(Integer)v.getTag();
		adapter.stopPlayback();

		if((Integer)adapter.playingStates.get(position)==0){

			for(int i=0;i<adapter.sources.length;i++){

				if((Integer)adapter.playingStates.get(i)==1){

					adapter.playingStates.set(i, 0);
					adapter.updatePlayIcon(holder.playButton, i,adapter.playingStates);
					// Redraws the list so the previously playing row, which has its own view,
					// shows the play icon again.
					adapter.notifyDataSetChanged();
				}
			}

			adapter.playingStates.set(position, 1);
			adapter.updatePlayIcon(holder.playButton, position,adapter.playingStates);
			adapter.playerThread=new Thread(new PlaybackRunnable(this,position));
			adapter.playerThread.start();
		}
		else{

			for(int i=0;i<adapter.sources.length;i++){

				adapter.playingStates.set(i, 0);
			}
			adapter.updatePlayIcon(holder.playButton, position,adapter.playingStates);
		}
	}
}
