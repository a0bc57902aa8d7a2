package com.app.impossibletosleep;

import android.view.View;

/**
 * Forwards any click to the fragment's dismissPostFromSlide.
 */
class StopVeloceSecondClickListener implements View.OnClickListener {

    final StopVeloceFragment fragment;

    StopVeloceSecondClickListener(StopVeloceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissPostFromSlide();
    }
}
