/*
 * Runs as an AsyncTask for the Setting screen. doInBackground sets the orientation, calls
 * loadSettings and probes the camera for flash modes, then onPostExecute copies the loaded values
 * into the views. The two halves share state only through fields on the Setting activity, such as
 * flashModes, use24Hours and the minute counts, so loadSettings must have filled them before
 * refreshViews reads them.
 */
package com.app.impossibletosleep;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

/**
 * Loads settings and reads the camera's flash modes off the UI thread, then fills in the Setting
 * views.
 */
class SettingLoadTask extends AsyncTask<String, Void, String> {
	final Setting setting;
	
	SettingLoadTask(Setting s) {
		setting = s;
	}

	@Override
	protected void onPreExecute() {}
    
    @Override
    protected String doInBackground(String... params) {
		// Runs on a worker thread, and its return value reaches onPostExecute unchanged.
		return detectFlash(params);	
    }
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onPostExecute(String result) {
		// Runs on the UI thread after doInBackground returns.
		refreshViews(result);
    }
    
    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }
    
    protected String detectFlash(String... params) {

		// Large screens follow the sensor, while other screens are locked to portrait.
		if (Setting.isLargeScreen(setting.thisContext))
			setting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			setting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setting.loadSettings();	
		// Declared outside the try so that finally can release it. It stays null if Camera.open
		// throws.
		Camera camera = null;
        try {
        	// On any failure, including having no camera, flashModes keeps its earlier value. If that
        	// value is null, the torch option is hidden later.
        	camera = Camera.open();
        	Camera.Parameters parameters = camera.getParameters();
        	// This may be null when the camera reports no flash modes, and refreshViews treats
        	// that the same as a missing torch mode.
        	setting.flashModes = parameters.getSupportedFlashModes();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	// Released once the flash modes have been read, or reading them failed.
        	if (camera != null) camera.release();
        }
		// refreshViews does not use this result string.
		return "Executed";
		
    }
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void refreshViews(String result) {
		setting.setupVolume();
		/*
		 * time format
		 */
		if (setting.use24Hours) {
			// Only the radio button for the stored format is checked, and the other is not touched
			// here.
			RadioButton radio24Hours = (RadioButton)setting.findViewById(R.id.ore24);
			radio24Hours.setChecked(true);
		} else {
			RadioButton radio12Hours = (RadioButton)setting.findViewById(R.id.ore12);
			radio12Hours.setChecked(true);
		}
		/*
		 * Notification
		 */
		setting.notificationCheck.setChecked(setting.notification);
		/*
		 * EditText's keyboard
		 */ 
		setting.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		/*
		 * Torch
		 */
        setting.highlightColor = Setting.getLightBackgroundColor(setting.thisContext);
        // highlightColor must be computed before this line, because torchOn reuses it for the
        // torch layout.
        if (setting.torchOn) setting.torchLayout.setBackgroundColor(setting.highlightColor);
        if (setting.flashModes == null || !setting.flashModes.contains("torch")) {
        	// Without a "torch" flash mode, the torch option is replaced by a hint and marked
        	// unavailable.
        	setting.torchCheckLayout.setVisibility(View.GONE);
        	setting.torchHintLayout.setVisibility(View.VISIBLE);
			// showTorch is only ever set to false here, so a camera with torch support leaves its
			// earlier value.
			setting.showTorch = false;
        }
		/*
		 * Snooze
		 */
        setting.snoozeText.setText(Integer.toString(setting.snoozeMinutes) + " " + setting.getResources().getString(R.string.testo_toast5));
        // Both labels join the number, a space and the testo_toast5 string. For example,
        // stopMinutes 10 gives 10 followed by that string.
        setting.stopText.setText(Integer.toString(setting.stopMinutes) + " " + setting.getResources().getString(R.string.testo_toast5));
        /*
         * Default alarm type
         */
        setting.alarmTypeText.setText(setting.alarmTypes[setting.alarmType]);
        /*
         * Default audio
         */
        setting.audioSelectionText.setText(setting.fileName);
		// setting.task is cancelled only after every view has been filled.
		setting.task.cancel(true);
	}
    
    /**
     * Nothing publishes progress, so this stays empty.
     */
    protected void updateProgress(Void... a) { }


}
