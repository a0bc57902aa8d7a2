package com.app.impossibletosleep;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

/**
 * servizio che implementa il riproduttore di suoni dell'applicazione
 */
public class MPlayerService extends Service {
    private String soundPath; //percorso del file di suoneria
    private AudioManager audioManager;
    MediaPlayer mediaPlayer;
    Handler handler;
    Runnable restartRunnable;

    /**
     * One player and one handler exist per service instance. onDestroy releases the player, so it
     * cannot be reused afterwards.
     */
    public MPlayerService() {
        // oggetti di utilità
        mediaPlayer = new MediaPlayer();
        handler = new Handler();
    }


    /**
     * This is a start-only service; binding is not supported.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(final Intent intent, final int startid) {


      //usato per i suoni di sveglia
        audioManager =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // A missing extra yields null and ends in the NullPointerException handler. Both a null
        // and an empty path fall back to the default ringtone path.
        try {
            soundPath = intent.getStringExtra("percorsoFile");

            if(soundPath.equals("")||soundPath==null) {
                soundPath = getString(R.string.suoneria_path_predefinito);
            }
        }catch (NullPointerException e){
            soundPath=getString(R.string.suoneria_path_predefinito);
        }
        playFile(soundPath);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        handler.removeCallbacks(restartRunnable);
    }

    /**
     * reset() returns the player to the idle state, which setDataSource requires. A path starting
     * with 'a' is opened from assets; any other path is passed to the player directly. Errors,
     * including an empty path, are printed and the default ringtone is played instead.
     */
    public void playFile(final String percorso) {
        try {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            if(percorso.charAt(0)=='a'){ //se è il file da assets

                AssetFileDescriptor afd = getAssets().openFd(percorso);
                mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                afd.close();

            }
            else{
                mediaPlayer.setDataSource(percorso);
            }



            mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
            mediaPlayer.setOnPreparedListener(new PreparedStartListener(this));
            // prepareAsync returns at once, so nothing plays until the prepared callback runs.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable ringtone falls back to the default one, so the alarm is heard.
            if (!percorso.equals(getString(R.string.suoneria_path_predefinito))) {
                playFile(getString(R.string.suoneria_path_predefinito));
            }
        }

    }

}
