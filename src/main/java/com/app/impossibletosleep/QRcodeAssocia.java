/*
 * Opens a barcode scanner as soon as it is created. When the scan returns, it stores the scanned
 * text in shared preferences under "testoQR", shows that text in a custom toast and closes. The
 * saved theme is applied before the scanner starts. onCreate launches the scanner with request
 * code 236, and onActivityResult reacts only to that code.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

public class QRcodeAssocia extends Activity {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		
		// The theme index falls back to 5 when none has been saved yet.
		prefs = getSharedPreferences("Impostazioni_impossible", MODE_PRIVATE);
		//Theme has to be applied prior to the view is created
		int index = prefs.getInt("theme", 5); 
		ThemeHelper.applyTheme(this, index);
		
		Intent intent = new Intent(this, ZBarScannerActivity.class);
		// This request code must match the check in onActivityResult, or the result is ignored and
		// the activity stays open.
		startActivityForResult(intent, 236);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 236) {
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("SCAN_RESULT");
				data.getIntExtra("SCAN_RESULT_TYPE", 0);
				saveQrText(result);			//save the string and show messageBar
				if(!((Activity) context).isFinishing()){showScanToast(result);}
			}
			// This runs on both success and cancel, so the user goes back to the previous screen
			// either way.
			finish();
		}
	}

	private void saveQrText(String result) {
		prefsEditor = prefs.edit();
		prefsEditor.putString("testoQR",result);
		// commit writes synchronously and replaces any earlier scanned text.
		prefsEditor.commit();
	}

	private void showScanToast(String result) {
		//show a personalized Toast
		LayoutInflater inflater = getLayoutInflater();
	    View layout = inflater.inflate(R.layout.toast_layout,
	                                   (ViewGroup) findViewById(R.id.toast_layout_root));
	    TextView text = (TextView) layout.findViewById(R.id.text);
	    ImageView image = (ImageView)layout.findViewById(R.id.image);
	    image.setImageResource(R.drawable.qr_code);
	    // The message is a localized prefix, a space, then the raw scanned text.
	    text.setText(getString(R.string.testoQR_7)+" "+ result);
	    Toast toast = new Toast(getApplicationContext());
	    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.setView(layout);
	    if(!((Activity) context).isFinishing()){toast.show();}
	}
	
}
