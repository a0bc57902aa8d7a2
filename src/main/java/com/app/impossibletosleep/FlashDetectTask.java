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
 * degli swatch in base al tema selezionato.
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
		if (SettingAvanzate.isTablet(activity.themeContext)) {
			activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		activity.showProgress();
		try {
			// If the camera cannot be opened or queried, the exception is only logged and
			// flashModes is not assigned here.
			Camera cam = Camera.open();
			Parameters p = cam.getParameters();
			activity.flashModes = p
					.getSupportedFlashModes();
			cam.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.difficultyNames = activity.getResources()
				.getStringArray(R.array.elencoSpinnerDifficolta);
		// Nomi abbreviati per Api sotto Honeycomb.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Below Honeycomb these three abbreviations replace the names from the resource array,
			// one for one.
			String[] normalItems = { "E.", "A.", "H." };
			activity.difficultyNames = normalItems;
		}
		return "Executed";
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	@Override
	protected void onPostExecute(String result) {
		// The highlight color comes from the theme. Only swatches whose flag is set get it, and
		// the others keep their current background.
		activity.selectedColor = SettingAvanzate
				.getThemeColor(activity.themeContext);
		if (activity.flagA == true) {
			activity.layoutA.setBackgroundColor(activity.selectedColor);
		}
		if (activity.flagB == true) {
			activity.layoutB.setBackgroundColor(activity.selectedColor);
		}
		if (activity.flagC == true) {
			activity.layoutC.setBackgroundColor(activity.selectedColor);
		}
		if (activity.flagD == true) {
			activity.layoutD.setBackgroundColor(activity.selectedColor);
		}
		if (activity.flagE == true) {
			activity.layoutE.setBackgroundColor(activity.selectedColor);
		}
		if (activity.flagF == true) {
			activity.layoutF.setBackgroundColor(activity.selectedColor);
		}
		if (activity.flagG == true) {
			activity.layoutG.setBackgroundColor(activity.selectedColor);
		}
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The torch row is hidden when the flash modes are null, lack FLASH_MODE_TORCH, or the API
		// level is below 14. In that case torchSupported is cleared.
		if (activity.flashModes == null
				|| activity.flashModes.contains(Parameters.FLASH_MODE_TORCH) == false
				|| android.os.Build.VERSION.SDK_INT < 14) {
			// Nessuna selezione per la torcia se non supportata.
			activity.torchLayout.setVisibility(View.GONE);
			activity.torchHiddenLayout.setVisibility(View.VISIBLE);
			activity.torchSupported = false;
		}
		activity.hideProgress();
		activity.flashTask.cancel(true);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
}
