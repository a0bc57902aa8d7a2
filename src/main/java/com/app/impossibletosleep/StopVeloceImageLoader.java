/*
 * Decodes the sveglia_snooze drawable at the given width and height into the fragment's mainImage.
 * It then posts a StopVeloceImageSetter to the main thread 300 ms later to show the bitmap.
 * Nothing happens once the fragment is detached or stopActivity is null.
 */
package com.app.impossibletosleep;

import android.os.Handler;
import android.os.Looper;

class StopVeloceImageLoader implements Runnable {

    final StopVeloceFragment fragment;
    final int width ;
    final int height;

    StopVeloceImageLoader(StopVeloceFragment fragment, int width, int height) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (fragment.stopActivity != null && fragment.isAdded()) {
            fragment.mainImage = StopVeloceFragment.decodeSampledBitmap(fragment.getResources(), R.drawable.sveglia_snooze, width, height);

            new Handler(Looper.getMainLooper()).postDelayed(new StopVeloceImageSetter(this), 300);
        }
    }

}
