/*
 * Application subclass that creates each analytics Tracker the first time its TrackerName is
 * requested, then caches it in a map so later calls return the same Tracker.
 */
package com.app.impossibletosleep;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

//Trackers are created on first request and then cached by TrackerName
public class GoogleAnalyticsClass extends Application 
{
	public enum TrackerName
	{
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER
	}

	/**
	 * Raw map keyed by TrackerName, which is why getTracker casts the value it returns.
	 */
	HashMap trackers = new HashMap();
	
	public GoogleAnalyticsClass() {
		super();
	}

	/**
	 * Synchronized, so two threads asking for the same name cannot both create a tracker and
	 * overwrite each other. APP_TRACKER uses a property id, GLOBAL_TRACKER uses an XML config, and
	 * any other name uses the ecommerce XML config.
	 */
	synchronized public Tracker getTracker(TrackerName trackerName) {
        if (!trackers.containsKey(trackerName)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;
            if (trackerName == TrackerName.APP_TRACKER) {
                tracker = analytics.newTracker("UA-00000000-0");
            } else if (trackerName == TrackerName.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            } else {
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            trackers.put(trackerName, tracker);

        }
        return (Tracker) trackers.get(trackerName);
    }
	
}
