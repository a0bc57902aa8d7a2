package com.app.impossibletosleep;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * AsyncTask che rileva la disponibilita' della torcia e imposta i colori
 * delle opzioni in base al tema selezionato.
 */
class FlashDetectTask extends AsyncTask<String, Void, String> {

    final SettingAvanzate activity;

    FlashDetectTask(SettingAvanzate settingAvanzate) {
        activity = settingAvanzate;
    }

    @Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... arg0) {
		// Tablets follow the sensor orientation, while phones are locked to portrait.
		if (SettingAvanzate.isLargeScreen(activity.context)) {
			activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		activity.loadSettings();
		Camera cam = null;
		try {
			// If the camera cannot be opened or queried, the exception is only logged and
			// flashModes is not assigned here.
			cam = Camera.open();
			Parameters p = cam.getParameters();
			activity.flashModes = p
					.getSupportedFlashModes();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cam != null)
				cam.release();
		}
		activity.items = activity.getResources()
				.getStringArray(R.array.elencoSpinnerDifficolta);
		// Nomi abbreviati per Api sotto Honeycomb.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Below Honeycomb these three abbreviations replace the names from the resource array,
			// one for one.
			String[] normalItems = { "E.", "A.", "H." };
			activity.items = normalItems;
		}
		return "Executed";
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	@Override
	protected void onPostExecute(String result) {
		// The highlight color comes from the theme. Only option rows whose flag is set get it, and
		// the others keep their current background.
		activity.highlightColor = SettingAvanzate
				.getLightBackgroundColor(activity.context);
		if (activity.mate == true) {
			activity.layoutMate.setBackgroundColor(activity.highlightColor);
		}
		if (activity.ordina == true) {
			activity.layoutNumbers.setBackgroundColor(activity.highlightColor);
		}
		if (activity.memory == true) {
			activity.layoutMemory.setBackgroundColor(activity.highlightColor);
		}
		if (activity.shake == true) {
			activity.layoutShake.setBackgroundColor(activity.highlightColor);
		}
		if (activity.pulsazioni == true) {
			activity.layoutHeart.setBackgroundColor(activity.highlightColor);
		}
		if (activity.codeQR == true) {
			activity.layoutQr.setBackgroundColor(activity.highlightColor);
		}
		if (activity.tagNFC == true) {
			activity.layoutNfc.setBackgroundColor(activity.highlightColor);
		}
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The pulse option is hidden when the flash modes are null, lack FLASH_MODE_TORCH, or the API
		// level is below 14. In that case pulseAvailable is cleared.
		if (activity.flashModes == null
				|| activity.flashModes.contains(Parameters.FLASH_MODE_TORCH) == false
				|| android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Nessuna selezione per la torcia se non supportata.
			activity.checkPulse.setVisibility(View.GONE);
			activity.hiddenPulseLayout.setVisibility(View.VISIBLE);
			activity.pulseAvailable = false;
		}
		activity.setupViews();
		activity.flashTask.cancel(true);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
}
