/*
 * Holds a StopVeloceFragment and passes every click on to it, ignoring which view was clicked.
 */
package com.app.impossibletosleep;

import android.view.View;

/**
 * Forwards any click to the fragment's dismissPostFromSlide.
 */
class StopVeloceSnoozeClickListener implements View.OnClickListener {

    final StopVeloceFragment fragment;

    StopVeloceSnoozeClickListener(StopVeloceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissPostFromSlide();
    }
}
