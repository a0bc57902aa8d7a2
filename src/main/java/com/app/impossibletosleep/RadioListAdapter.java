/*
 * Lists sound and radio sources with a play or stop button on each row, and plays one preview at a
 * time through one shared MediaPlayer on the alarm stream. playingStates holds 0 (idle) or 1
 * (playing) for each row and sets the icons; PlayClickListener changes these states and calls
 * stopPlayback and startPlayback. Preparation is asynchronous: PreparedListener starts the sound,
 * CompletionListener schedules a restart through handler and delayedRunnable, and stopPlayback
 * cancels that restart.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class RadioListAdapter extends ArrayAdapter{
	
	private Activity activity;
	private int layoutResId;
	private LayoutInflater inflater;
	String[] sources;
	private String[] titles;
	ArrayList playingStates=new ArrayList();
	ViewGroup parentView;
	View currentView;
	Thread playerThread;
	MediaPlayer player;
	/**
	 * The constructor replaces this with the handler passed in.
	 */
	Handler handler=new Handler();
	Runnable delayedRunnable;
	
	public RadioListAdapter(Activity activity, int layoutResId, int textViewResId, String[] sources, String[] titles,MediaPlayer player,Handler handler,Runnable delayedRunnable){
		
		super(activity, layoutResId, textViewResId, sources);
		this.activity = activity;
		this.layoutResId = layoutResId;
		this.inflater = LayoutInflater.from(activity);
		this.sources = sources;
		this.titles = titles;
		this.player=player;
		this.handler=handler;
		this.delayedRunnable=delayedRunnable;
		
		// One state per source, all idle, so the indexes line up with row positions.
		for(int i=0;i<this.sources.length;i++){
			
			playingStates.add(0);
		}
		
		// Set in the constructor, before any data source, so previews play on the alarm audio
		// stream.
		this.player.setAudioStreamType(AudioManager.STREAM_ALARM);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		parentView=parent;
		currentView=convertView;
		
		ViewHolder holder;
		
		if(convertView==null){
			
			convertView = this.inflater.inflate(this.layoutResId, parent, false);
			
			holder= new ViewHolder();
			
			holder.nameView = (TextView) convertView.findViewById(R.id.textNomeFile);
			
			holder.playButton = (ImageButton) convertView.findViewById(R.id.buttonPlay);
			
			convertView.setTag(holder);
		}
		else{
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(!activity.isFinishing()){
			
			System.out.println("position "+position);
			
			// Even rows get bianco_scuro and odd rows get bianco (row 3, for example, is bianco),
			// with the text and button matching the row; this is skipped once the activity is
			// finishing.
			if(position%2==0){
				
				convertView.setBackgroundResource(R.color.bianco_scuro);
				holder.nameView.setBackgroundResource(R.color.bianco_scuro);
				holder.playButton.setBackgroundResource(R.color.bianco_scuro);
			}
			else{
				
				convertView.setBackgroundResource(R.color.bianco);
				holder.nameView.setBackgroundResource(R.color.bianco);
				holder.playButton.setBackgroundResource(R.color.bianco);
			}
		}
				
		updatePlayIcon(holder.playButton, position,playingStates);

		holder.nameView.setText(titles[position]);
		// PlayClickListener reads this tag to learn which row was clicked, because the view may be
		// recycled for another row.
		holder.playButton.setTag(position);
		
		holder.playButton.setOnClickListener(new PlayClickListener(RadioListAdapter.this,holder));
		
		return convertView;
	}
	
	protected void updatePlayIcon(ImageButton playButton, int position,ArrayList playingState) {
		
		int currentPlayingState=(Integer)playingState.get(position);
        
		// A state of 1 draws the stop icon, and any other value draws the play icon.
		if (currentPlayingState == 1) {
			
			playButton.setImageResource(R.drawable.ic_stop);
		}
		else {
			
			playButton.setImageResource(R.drawable.ic_play);
		}
    }
	
	public void startPlayback(String source,int position) {
        
		try{

			// A playing player is stopped and reset, so setDataSource is called in the idle state
			// that MediaPlayer requires.
			if(player.isPlaying()){
				
				player.stop();
				player.reset();
			}
				
			// Positions below 20 name files packaged in the app's assets; from 20 on, the string
			// is passed straight to the player as a path or URL. For example, position 5 opens an
			// asset and position 22 does not.
			if(position<20){
				
				AssetFileDescriptor afd=activity.getAssets().openFd(source);
				
				player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
				afd.close();
			}
			else{
				
				player.setDataSource(source);
			}
			
			player.setOnCompletionListener(new CompletionListener(this));
			player.setOnPreparedListener(new PreparedListener(this));
			// Returns at once; PreparedListener starts the sound when preparation finishes, and
			// any setup exception is only printed.
			player.prepareAsync();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopPlayback() {

		try {
			
			if(player.isPlaying()){
				
				player.stop();
			}
			// Reset always runs, returning the player to idle so the next startPlayback can set a
			// new source.
			player.reset();
			// Cancels any restart that CompletionListener has scheduled.
			handler.removeCallbacks(delayedRunnable);
			
			try{
				// playerThread is null until the first play click, and the caught
				// NullPointerException covers that case.
				playerThread.interrupt();
			}
			catch(NullPointerException e){ }
			
		} catch (IllegalArgumentException e) {
			
			e.printStackTrace();
			
		} catch (SecurityException e) {
			
			e.printStackTrace();
			
		} catch (IllegalStateException e) {
			
			e.printStackTrace();
		} 
	}
	
}
