/*
 * Hides the fragment's tastoTorcia view when run, using View.GONE so the view also gives up its
 * space in the layout.
 */
package com.app.impossibletosleep;

import android.view.View;

class StopVeloceHideRunnable implements Runnable {

    final StopVeloceFragment fragment;

    StopVeloceHideRunnable(StopVeloceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tastoTorcia.setVisibility(View.GONE);
    }

}
