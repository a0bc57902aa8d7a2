/*
 * Reports whether the device has a connected mobile or Wi-Fi network. Mobile is checked first, and
 * Wi-Fi is asked only when mobile is not connected. Any exception, such as one from a null
 * context, is printed and gives false.
 */
package com.app.impossibletosleep;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	public boolean isNetworkConnected(Context context){

		boolean networkConnected=false;

		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			networkConnected= (mobile!=null && mobile.getState() == NetworkInfo.State.CONNECTED);

			if(!networkConnected) {
				NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				networkConnected = (wifi !=null && wifi.getState() == NetworkInfo.State.CONNECTED);
			}

		} catch (Exception e) {
			e.printStackTrace();
			networkConnected=false;
		}

		return networkConnected;
	}
}
