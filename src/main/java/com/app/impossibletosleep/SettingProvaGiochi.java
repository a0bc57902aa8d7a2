/*
 * Runs one challenge as a trial launched from the settings. It applies the stored theme, reads the
 * "difficolta" and "tipoGioco" extras and loads an ad when the network is connected. For types 1
 * to 5 it places the matching fragment (math, number ordering, memory, shake, heart rate) in the
 * spazioFragment container, with "prova" set to 1; any other type leaves the container empty.
 * Through Callback, both onFinish and onCancel simply close the screen.
 */
package com.app.impossibletosleep;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//sottoclasse dove avviene la prova vera e propria
public class SettingProvaGiochi extends AppCompatActivity implements Callback {

	//variabili
	private int gameType;

	/**
	 * Difficulty index from the intent; defaults to 0.
	 */
	private int difficulty;

	/**
	 * Assigned only for type 5, so that onBackPressed can stop the measurement.
	 */
	private StopHeartRateFragment heartRateFragment;

	/**
	 * The ad lifecycle follows the activity: resume, pause before super, destroy.
	 */
	AdManager adManager = new AdManager();

	boolean ready=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//setta il tema scelto
		SharedPreferences prefs = getSharedPreferences("Impostazioni_impossible", MODE_PRIVATE);
		int theme = prefs.getInt("theme",5);
		ThemeHelper.applyTheme(this, theme);

		//riceve gli extra
		Intent intent = getIntent();
		difficulty = intent.getIntExtra("difficolta", 0);
		gameType = intent.getIntExtra("tipoGioco", 0);

		// The layout has to be set before the transactions, because they need the spazioFragment
		// container.
		setContentView(R.layout.layout_sveglia_dialog);

		// The ad is requested only with a connection; the resume, pause and destroy calls still
		// happen either way.
		if(new NetworkChecker().isNetworkConnected(this)){
			adManager.loadAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		}


		//informa il fragment su quale gioco deve essere avviato
		if (gameType == 1) {
			Bundle args = new Bundle();
			args.putInt("difficolta", difficulty);
			// "prova" 1 marks a trial run; in the heart-rate fragment it switches from the alarm
			// check to recalibrating the thresholds.
			args.putInt("prova", 1);
			StopMatematicaFragment fragment = new StopMatematicaFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, fragment).addToBackStack(null).commit();
		} else if (gameType == 2) {
			Bundle args = new Bundle();
			args.putInt("difficolta", difficulty);
			args.putInt("prova", 1);
			StopOrdinaNumeriFragment fragment = new StopOrdinaNumeriFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, fragment).addToBackStack(null).commit();
		} else if (gameType == 3) {
			Bundle args = new Bundle();
			args.putInt("difficolta", difficulty);
			args.putInt("prova", 1);
			StopMemoryFragment fragment = new StopMemoryFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, fragment).addToBackStack(null).commit();
		} else if (gameType == 4) {
			Bundle args = new Bundle();
			args.putInt("difficolta", difficulty);
			args.putInt("prova", 1);
			StopShakeFragment fragment = new StopShakeFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, fragment).addToBackStack(null).commit();
		} else if (gameType == 5) {
			Bundle args = new Bundle();
			// The heart-rate fragment gets no "difficolta", so it reads 0; it only uses that value
			// when "prova" is 0.
			args.putInt("prova", 1);
			heartRateFragment = new StopHeartRateFragment();
			heartRateFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, heartRateFragment).addToBackStack(null).commit();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		adManager.resumeAd();
	}

	//onPause
	@Override
	public void onPause() {
		// The ad is paused before the activity's own pause processing.
		adManager.pauseAd();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		adManager.destroyAd();
		finish();
		super.onDestroy();
	}

	//interfaccia listener
	@Override
	public void onFinish() {
		// Finishing the activity ends the trial whether the fragment reports success or
		// cancellation.
		finish();
	}



	@Override
	public void run() {

	}

	@Override
	public void onCancel() {
		finish();
	}

	@Override
	public void onBackPressed(){
		//se è la prova delle pulsazioni ferma la misura
		if(gameType==5){
			// gameType 5 guarantees heartRateFragment was set in onCreate. stopMeasuring releases
			// the camera and interrupts the monitor thread before the screen closes.
			heartRateFragment.stopMeasuring();
		}

		finish();
	}






}
