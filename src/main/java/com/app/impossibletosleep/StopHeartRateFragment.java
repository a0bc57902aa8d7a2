/*
 * Heart-rate challenge that reads the pulse from camera frames while the torch is on. Measurement
 * state lives in static fields so that the static methods, the preview callback object and the
 * posted runnables can reach it without a fragment instance. onCreateView reads the arguments and
 * the stored bpm thresholds; once measuring is set and the fragment resumes, a TextureView is
 * added, and its surface callback turns on the torch and registers previewCallback. processResult
 * either compares bpm with the threshold for the chosen difficulty (trial 0) or derives and saves
 * new thresholds (trial 1). finishMeasure reports to the host through Callback.
 */
package com.app.impossibletosleep;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

//prova delle pulsazioni: misura i battiti con la fotocamera e il flash
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class StopHeartRateFragment extends Fragment implements
TextureView.SurfaceTextureListener {

	/**
	 * Possible states for signalColor, which starts at GREEN.
	 */
	public enum TYPE {
		GREEN,
		RED
	}

	static final AtomicBoolean busy = new AtomicBoolean(false);
	/**
	 * Shared camera; null means none is open, and releaseCamera always puts it back to null.
	 */
	private static Camera camera = null;
	private ImageView imageView;
	private static View placeholderView = null;
	private static TextView descriptionText=null;
	static TextView beatsText=null;
	private static LinearLayout infoLayout;
	static FrameLayout previewLayout = null;
	static DonutProgress arcProgress=null;
	/**
	 * Acquired on every onResume and released in onPause if held.
	 */
	private static PowerManager.WakeLock wakeLock = null;

	static LinearLayout buttonLayout,beatsLayout,pulseLayout,descriptionLayout;

	//variabili per find pulses
	static int beatCount = 0;
	/**
	 * Final beats per minute, compared against thresholds in processResult.
	 */
	static int bpm = 0;
	static int lastDisplayedBeats = 0;
	static long timeSum = 0;
	/**
	 * resetMeasurement reallocates buffer with initialBufferSize elements.
	 */
	static int bufferSize = 10; 
	static int initialBufferSize = 10;

	private boolean showInfo;

	/**
	 * Raw lists, emptied by resetMeasurement.
	 */
	static ArrayList samples = new ArrayList();
	static ArrayList peaks = new ArrayList();

	static final ArrayList readings = new ArrayList();

	/**
	 * One bpm threshold per difficulty index 0 to 2, defaulting to 70, 100 and 130; difficulty
	 * must stay in that range.
	 */
	private static int[] thresholds = new int[3];
	static TYPE signalColor = TYPE.GREEN;

	static double average = 0;
	static int[] buffer = new int[bufferSize];
	static double lastValue = 0;
	static int counter = 0;
	static int sampleCount = 0;
	static long startTime = 0;
	static long lastTime = 0;

	/**
	 * Set by stopMeasuring and cleared by resetMeasurement; while it is true, onResume does not
	 * reopen the camera.
	 */
	private static boolean stopped = false;

	/**
	 * Gate that lets onResume open the camera; cleared by stopMeasuring and by a completed trial-1
	 * result.
	 */
	static boolean measuring=false;

	static boolean firstSample = true;
	static ArrayList history = new ArrayList();

	/**
	 * Starts at 10, but resetMeasurement sets it to 0.
	 */
	static int window = 10;
	static int hold = 2;
	static int peakCounter = 0;
	static int valleyCounter = 0;
	static int cycleCounter = 0;
	static long elapsed = 0;
	static long beatTime = 0;
	static int step = 1;
	static Thread monitorThread;

	//0: prova per spegnere la sveglia, 1: prova avviata dalle impostazioni (ricalcola le soglie)
	private static int trial = 0;



	/**
	 * Single-element array reset to 0 by resetMeasurement.
	 */
	static int[] progressSeconds = {0};

	/**
	 * Host activity as Callback, set in onAttach.
	 */
	private static Callback listener;




	/**
	 * Used by the static methods to post work to the UI thread and to load strings; only
	 * stopMeasuring checks it for null.
	 */
	static Activity activity;  
	public StopHeartRateFragment(){}

	private static int difficulty;
	View rootView;
	/**
	 * Replaced by the "sveglia" argument whenever arguments exist; the trial screen does not pass
	 * it, so it becomes null there.
	 */
	Sveglia alarm = new Sveglia();
	Context context;
	TextureView textureView;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity.getApplicationContext();
		try {
			// A host that does not implement Callback fails right away with a clearer message.
			listener = (Callback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement Listener");
		}
	}

	//complete del battiti
	private static void finishMeasure(){
		// Trial 0 (the alarm check) reports success through onCancel; any other trial value
		// reports onFinish.
		stopped = true;
		stopMeasuring();
		if (trial==0){
			listener.onCancel();
		}else{
			listener.onFinish();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		//guardo se ho extras
		if (getArguments() != null) {
			// A missing key yields null for alarm and 0 for difficulty and trial.
			alarm= (Sveglia) getArguments().getSerializable("sveglia");
			difficulty = getArguments().getInt("difficolta");
			trial = getArguments().getInt("prova");
		}

		rootView = inflater.inflate(R.layout.fragment_stop_heart_rate, container, false);

		//collego l'activity ed i widget
		activity = getActivity();  

		infoLayout=(LinearLayout) rootView.findViewById(R.id.layoutInfo);
		imageView=(ImageView) rootView.findViewById(R.id.layoutImage);
		buttonLayout = (LinearLayout) rootView.findViewById(R.id.layoutBottone);
		beatsLayout = (LinearLayout)rootView.findViewById(R.id.layoutBattiti);
		pulseLayout = (LinearLayout) rootView.findViewById(R.id.layoutPulsazioni);
		descriptionLayout =(LinearLayout) rootView.findViewById(R.id.layoutDescrizione);
		descriptionText=(TextView)rootView.findViewById(R.id.textDescrizione);
		beatsText=(TextView)rootView.findViewById(R.id.textBattiti);
		arcProgress=(DonutProgress)rootView.findViewById(R.id.arc_progress);
		// A maximum of 20 means updateProgress(20) draws a full ring.
		arcProgress.setMax(20);

		SharedPreferences settings = activity.getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);
		// 70 100 130 
		thresholds[0] = settings.getInt("soglia_1_battiti", 70);
		thresholds[1] = settings.getInt("soglia_2_battiti", 100);
		thresholds[2] = settings.getInt("soglia_3_battiti", 130);

		showInfo = settings.getBoolean("info_battiti", true);

		//setta il testo per la prova a quanti bpm deve raggiungere
		initialBufferSize = 10;
		if (trial==0 ){
			// With the default thresholds, difficulty 1 shows a target of 100 bpm.
			descriptionText.setText(getString(R.string.descrizione_pulsazioni2)+" "+thresholds[difficulty]+ " "+getString(R.string.pulsazioni_bpm));
		}else{
			descriptionText.setText(getString(R.string.imposta_pulsazioni));
		}

		//setta la view creata
		previewLayout = (FrameLayout) rootView.findViewById(R.id.preview);
		// The preview and pulse views stay hidden until a measurement starts.
		previewLayout.setVisibility(View.GONE);
		pulseLayout.setVisibility(View.GONE);
		buttonLayout.setOnClickListener(new HeartRateStartListener(this));

		// The info dialog appears only once; the flag is saved as false right after it is shown.
		if (showInfo){
			ViewGroup layoutAbsolute = (ViewGroup)rootView.findViewById(R.id.layout);
			HeartbeatInfoDialog heartbeatInfoDialog = new HeartbeatInfoDialog();
			heartbeatInfoDialog.showHeartbeatDialog(activity,layoutAbsolute);

			showInfo = false;
			SharedPreferences.Editor editor = settings.edit(); 
			editor.putBoolean("info_battiti", showInfo); 
			editor.commit();
		}

		// One listener serves both the info text and the image.
		LayoutClickListener infoOptionListener = new LayoutClickListener(this);
		infoLayout.setOnClickListener(infoOptionListener);
		imageView.setOnClickListener(infoOptionListener);

		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();

		//dont turn screen off
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on while the challenge is visible; a new lock is created
		// on each resume, matched by the release in onPause.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		wakeLock.acquire();

		// onPause always nulls the camera, so resuming during an active measurement restarts it
		// from scratch through resetMeasurement.
		if ((camera == null) && !stopped && measuring) {
			//reset the measure if necessary
			resetMeasurement();

			camera = openCamera(); 

			// A new TextureView is added to previewLayout; its onSurfaceTextureAvailable callback
			// finishes the camera setup.
			textureView = new TextureView(activity);
			previewLayout.setVisibility(View.VISIBLE);
			textureView.setVisibility(View.VISIBLE);
			textureView.setSurfaceTextureListener(this);
			previewLayout.addView(textureView);
		}


	}


	@Override
	public void onPause() {
		super.onPause();

		// onResume always runs before onPause, so wakeLock is set by this point.
		if (wakeLock.isHeld()) wakeLock.release();
		releaseCamera();
		camera = null;

	}


	private static void releaseCamera() {// and preview
		if (camera != null) {
			// The preview callback is cleared first, so no frame reaches the analyzer after the
			// camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
		}
		camera = null;
	}


	//stopMeasuring
	public static void stopMeasuring() {

		// Marks the measurement stopped and frees the camera, restores the idle views on the UI
		// thread when an activity is known, then interrupts monitorThread; the null pointer is
		// caught when that thread was never created.
		stopped = true;
		releaseCamera();

		measuring =false;

		//se l'activty è null appicata il comando così non crash
		if (activity!=null){
			activity.runOnUiThread(new ShowIdleViewsRunnable()); 
		}

		try{
			monitorThread.interrupt();
		}catch(NullPointerException e){
			e.printStackTrace();
		}

	}







	/**
	 * Touches views directly, so it must run on the UI thread.
	 */
	static void processResult(){

		//nasconde il testo informativa
		infoLayout.setVisibility(View.GONE);

		//se si sta spegnendo la sveglia
		if (trial == 0){

			//se i battiti sono superiori alla soglia prestabilita allora finishmesure
			if (bpm > thresholds[difficulty]){

				finishMeasure();

			}else{
				//stoppa il listener e mostra un messaggio sullo schermo
				stopMeasuring();
				// On failure the camera is released and the measured bpm is shown, with the
				// description and rest of the message on the same line.
				descriptionText.setText(activity.getString(R.string.pulsazioni) + ": " + Integer.toString(bpm)+" "+activity.getString(R.string.pulsazioni_bpm) + activity.getString(R.string.descrizione_battiti_4)+ " "+activity.getString(R.string.descrizione_pulsazioni1));
			}



		}else{
			//se si sta provando dalle impostazioni ricalcola le soglie
			if (trial==1){

				//nascondi pulse layout e visualizza descrizione layout con le nuove informazioni della prova
				pulseLayout.setVisibility(View.GONE);
				descriptionLayout.setVisibility(View.VISIBLE);

				//elimina il listener
				releaseCamera();

				measuring=false;

				//metta il progressbar al maxima 
				updateProgress(20);

				// The difficulty labels array needs at least three entries.
				String [] elencoDifficolta = activity.getResources().getStringArray(R.array.elencoSpinnerDifficolta);

				//arrotonda i bpm alla decina inferiore
				int bpmTroncati = bpm/10;
				bpmTroncati = bpmTroncati*10;

				//	se i bpm troncati sono maggiori di 0 allora fa le nuove impostaizioni
				if (bpmTroncati > 0){
					thresholds[0] = bpmTroncati+5;
					thresholds[1] = bpmTroncati+30;
					thresholds[2] = bpmTroncati+60;

					descriptionText.setText(activity.getString(R.string.liv_difficolta)+ ": "+"\n"+ 
							elencoDifficolta[0] + " "+ thresholds[0]+ " "+activity.getString(R.string.pulsazioni_bpm)+"\n"+
							elencoDifficolta[1] + " "+ thresholds[1]+ " "+activity.getString(R.string.pulsazioni_bpm) +"\n"+
							elencoDifficolta[2] + " "+ thresholds[2]+ " "+activity.getString(R.string.pulsazioni_bpm)
							);

					SharedPreferences.Editor editor = activity.getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE).edit();
					editor.putInt("soglia_1_battiti", thresholds[0]); 
					editor.putInt("soglia_2_battiti", thresholds[1]); 
					editor.putInt("soglia_3_battiti", thresholds[2]); 
					// The next onCreateView reads these saved values.
					editor.commit();

					//altrimenti ricomincia dall'inizio
				}else{
					// Clears every counter and list and shows "--" again.
					resetMeasurement();
				}
			}
		}

	}





	//--------------------------------resetMeasurement -----------------------------------------

	static void resetMeasurement() {

		stopped = false;
		// All timing references start at the same moment, and every counter returns to its initial
		// value.
		startTime = System.currentTimeMillis();
		lastTime = System.currentTimeMillis();
		beatTime = System.currentTimeMillis();
		elapsed = 0;
		timeSum = 0;

		progressSeconds[0] = 0;
		beatCount = 0;
		bpm = 0;
		lastDisplayedBeats = 0;
		bufferSize = initialBufferSize; 
		step = 1;
		sampleCount = 0;
		counter = 0;
		peakCounter = 0;
		cycleCounter = 0;
		valleyCounter = 0;
		window = 0;
		lastValue = 0;
		average = 0;
		buffer = new int[bufferSize];
		history.clear();
		firstSample = true;

		readings.clear();
		samples.clear();
		peaks.clear();

		// These lists are declared further down; as static fields they are already initialised
		// when this method runs.
		times.clear();
		averages.clear();

		deltas.clear();
		values.clear();

		//display il valore nel layout
		beatsText.setText("--");

	}



	//--------------------------------updateProgress ----------------------------------------------------

	static ArrayList<Long> times = new ArrayList<Long>();
	static ArrayList<Integer> values = new ArrayList<Integer>();
	static ArrayList<Double> deltas = new ArrayList<Double>();
	static ArrayList<Integer> averages = new ArrayList<Integer>();

	/**
	 * Posts a ProgressUpdater to the UI thread, so it can be called off the main thread, but
	 * activity must be set.
	 */
	static void updateProgress(final double n) {


		activity.runOnUiThread(new ProgressUpdater(n)); 
	}



	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Opens the camera here if onResume did not.
		previewLayout.setVisibility(View.VISIBLE);
		textureView.setVisibility(View.VISIBLE);

		if (camera == null) {
			camera = openCamera();
		}

		textureView.setVisibility(View.VISIBLE);
		Camera.Parameters params = null;
		try{
			// If opening failed, camera is null and the exception is caught; a device without
			// torch mode still gets a preview.
			params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
		} catch (Exception e){
			e.printStackTrace();
		}
		// The preview is given a fixed size of 480 by 640.
		textureView.setLayoutParams(new FrameLayout.LayoutParams(480, 640, Gravity.CENTER));
		try {
			camera.setPreviewTexture(surface);
			camera.startPreview();
			camera.setPreviewCallback(previewCallback);

			// Once preview and callback are running, the views are hidden again; the measurement
			// reads frames from previewCallback.
			textureView.setVisibility(View.GONE);
			previewLayout.setVisibility(View.GONE);	
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		//do nothing
	}


	// A drop of the signal (a dark cell while measuring): the red run being summed is discarded.
	static void resetSignal(){
		// Beats already counted and bpm are kept; only the run being accumulated is dropped.
		cycleCounter = 0;
		timeSum = 0;
		sampleCount = 0;
	}

	//--------------------------------previewCallback ----------------------------------------------------

	private static Camera.PreviewCallback previewCallback = new HeartRateAnalyzer();

	//--------------------------------openCamera-----------------------------------------------------------

	public static Camera openCamera() {
		// Camera.open returns null when there is no back-facing camera, and exceptions are caught
		// and also give null, so callers must handle null.
		Camera c = null;
		try{
			c = Camera.open();
		} catch (Exception e){
			e.printStackTrace();
		}
		return c;
	}


}
