package com.app.impossibletosleep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;

//estende AppCompatActivity, quindi posso utilizzare una toolbar in versione backports (qualsiasi release di android)
public class ElencoFileAudio extends AppCompatActivity implements AdapterView.OnItemClickListener{

	// set context media data
	private int mediaCount;
	private int dataColumn;
	private int displayNameColumn;
	Cursor cursor;
	RadioListAdapter audioAdapter;
	private String[] mediaNames;
	private String[] mediaPaths;
	private String[] fileNames;
	private String[] filePaths;
	private Toolbar toolbar;

	//stores suoneria assets path/name
	private String[] resourceNames;
	private String[] assetPaths = null;
	private String assetFolder = "audio";

	String accessType = " ";
	MediaPlayer mediaPlayer = new MediaPlayer();
	Handler handler = new Handler();
	Runnable progressRunnable;

	boolean showAds = false;
	AdManager adManager = new AdManager();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SharedPreferences preferenza = getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);
		int theme = preferenza.getInt("theme", 5);
		ThemeHelper.applyTheme(this, theme);

		accessType = preferenza.getString("accesso", "secondoAccesso");

		setContentView(R.layout.layout_suonerie);
		setupToolbar();

		// Previews play on the alarm stream, so they follow the alarm volume.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

		//ads: loaded only when "accesso" is not "pubblicita" and the network check passes
		if(!accessType.equals("pubblicita")){
			showAds = new NetworkChecker().isNetworkConnected(this);
			if(showAds)
				adManager.loadAd(this, "ca-app-pub-0000000000000000/0000000000");
		}

		// inizializzo assetManager e gli associo il percorso assets/audio
		AssetManager assetManager = this.getAssets();
		try {
			assetPaths = assetManager.list(assetFolder);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}

		// costruisco percorso dei file in assets
		for(int i=0;i<assetPaths.length;i++)
		{
			// Entries become asset-relative paths, e.g. "x.mp3" becomes "audio/x.mp3". The list
			// pairs them with R.array.elencoSuonerie by index, so both must be in the same order.
			assetPaths[i] = assetFolder.concat("/").concat(assetPaths[i]);
		}

		resourceNames =  this.getResources().getStringArray(R.array.elencoSuonerie);

		//prendo i dati audio dal content provider
		loadAudioFiles();

		// With no entries the activity closes, and the isFinishing() check below then skips
		// building the list.
		if(filePaths==null || fileNames == null || filePaths.length <=0 || filePaths[0]==null)
		{
			stopAndClose();
		}

		if(!this.isFinishing())
		{
			audioAdapter = new RadioListAdapter(this, R.layout.list_layout_file, R.id.textNomeFile, this.filePaths, this.fileNames, mediaPlayer, handler, progressRunnable);
			ListView mediaList = (ListView)  this.findViewById(R.id.listaRadio);
			mediaList.setAdapter(audioAdapter);
			mediaList.setOnItemClickListener(this);
		}
	}

	private void loadAudioFiles() 
	{
		// query cursor with parameters : uri; a list of columns, 
		// selection relating to columns query, selection arguments, order to sort resulting cursor
		// Tutti i brani musicali (is_music != 0), ordinati per titolo in ordine ascendente
		String[] projection = new String[] {
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.SIZE
		};

		// The query can return null. mediaPaths then stays null and only the bundled ringtones are
		// listed.
		cursor = this.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection,
				MediaStore.Audio.Media.IS_MUSIC + " != 0", 
				null, 
				MediaStore.Audio.Media.TITLE + " ASC");

		//assegno ogni colonna di nome corrispondente a _data a dataColumn
		if(cursor!= null)
		{
			mediaCount = cursor.getCount();
			dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);

			mediaNames = new String[mediaCount];
			mediaPaths = new String[mediaCount];

			// Costruisco una lista di nomi e una di percorsi
			int i=0;
			while (cursor.moveToNext()) 
			{
				mediaNames[i] = cursor.getString(displayNameColumn);
				mediaPaths[i] = cursor.getString(dataColumn);
				i++;
			}
			cursor.close();
		}
		// Assets come first, then device media. onItemClick uses one position for both arrays, so
		// paths and names must be concatenated in the same order.
		this.filePaths = concatArrays(assetPaths,mediaPaths);
		this.fileNames = concatArrays(resourceNames,mediaNames);	
	}

	//al click restituisce nome e percorso del file scelto come risultato dell'activity
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		String fileChiamante = filePaths[position];
		String nomeFile = fileNames[position];

		Intent getAudio = new Intent();
		getAudio.putExtra("nome file",nomeFile);
		// The caller reads the result under the keys "nome file" and "percorso file".
		getAudio.putExtra("percorso file",fileChiamante);
		setResult(Activity.RESULT_OK, getAudio);

		stopAndClose();
	}

	@Override
	public void onBackPressed()
	{
		stopAndClose();
	}

	/**
	 * Releases the player and finishes. onPause calls this again after a click or back has already
	 * released the player. That second pass raises IllegalStateException, which is caught.
	 */
	public void stopAndClose()
	{
		// Resetting  MediaPlayer
		try {
			if(mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			handler.removeCallbacks(progressRunnable);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			// MediaPlayer was in illegal state
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public void onPause() {
		adManager.pauseAd();
		stopAndClose();
		super.onPause();
	}

	//chiamato al destroy dall'activity
	@Override
	public void onDestroy() {
		adManager.destroyAd();
		super.onDestroy();
	}

	// funzione che concatena due stringhe di array
	public static String[] concatArrays(String[] arrayA, String[] arrayB)
	{
		String[] result;
		if(arrayB!=null)
		{

			//crea un array che somma agli item di arrayA (lunghezza) 
			//gli item di arrayB (lunghezza)
			result = new String[arrayA.length + arrayB.length];

			//copia dal sorgente 0, alla destinazione 0
			//il numero di item/elementi indicato (arrayA.length: tutto A)
			System.arraycopy(arrayA, 0, result, 0, arrayA.length);

			//copia dal sorgente 0, alla destinazione A.length
			//il numero di item/elementi indicato (arrayB.length: tutto B)
			System.arraycopy(arrayB, 0, result, arrayA.length, arrayB.length);
		}
		else
		{
			// se arrayB è nullo creo un array di stringhe con solo il contenuto di arrayA
			result = new String[ arrayA.length];

			System.arraycopy(arrayA, 0, result, 0, arrayA.length);
		}

		return result;
	}

	private void setupToolbar()
	{
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.icona_sveglia_menu);
		setSupportActionBar(toolbar);
	}	
}
