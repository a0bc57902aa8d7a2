/*
 * Creates a publisher banner ad, sizes it from the screen width, adds it to the calling activity's
 * admobLayout and requests an ad with emulator test targeting. The created view is held in one
 * field so that destroyAd, pauseAd and resumeAd can forward lifecycle events. Each of those does
 * nothing until loadAd has run with a non-null context.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

/** Manage the advertising */
public class AdManager {
	private PublisherAdView adView;

	public AdManager() {
	}

	public void loadAd(Context context, String publisherId) {
		if (context != null) {
			// Create a new ad.
			com.google.android.gms.ads.MobileAds.initialize(context, publisherId);
			adView = new PublisherAdView(context);
			adView.setAdUnitId(publisherId);

			// Choose an ad size based on the screen size.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				chooseAdSize(context);
			} else {
				// API level less than 13.
				adView.setAdSizes(new com.google.android.gms.ads.AdSize(230, 50));
			}

			// Place the ad.
			LinearLayout adLayout = (LinearLayout)((Activity)context).findViewById(R.id.admobLayout);
			// The cast above needs an Activity context whose layout holds admobLayout.
			adLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			adLayout.addView(adView);

			// Call ad load here
			com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder();
			adRequestBuilder.addTestDevice(com.google.android.gms.ads.doubleclick.PublisherAdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE");
			com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = adRequestBuilder.build();
			adView.loadAd(adRequest);
		}
	}

	@SuppressLint("NewApi")
	private void chooseAdSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		
		display.getSize(size);
		// Width is measured in pixels: 320 or less gets the fixed 230x50 size, and wider screens
		// get the smart banner.
		if (size.x <= 320)  {
			//small screen device
			adView.setAdSizes(new com.google.android.gms.ads.AdSize(230, 50));
		} else {
			//large screen device
			adView.setAdSizes(com.google.android.gms.ads.AdSize.SMART_BANNER);
		}
	}
	/** Destroy ad */
	public void destroyAd() {
		if (adView != null) {
			adView.destroy();
		}
	}
	/** Pause ad */
	public void pauseAd() {
		if (adView != null) {
			adView.pause();
		}
	}
	/** Resume ad */
	public void resumeAd() {
		if (adView != null) {
			adView.resume();
		}
	}
}
