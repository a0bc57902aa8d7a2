/*
 * Keeps a StopVeloceFragment reference and calls spegniTorcia on each click, whatever view was
 * clicked.
 */
package com.app.impossibletosleep;

import android.view.View;

/**
 * Forwards any click to the fragment's spegniTorcia.
 */
class StopVeloceTorchClickListener implements View.OnClickListener {

    final StopVeloceFragment fragment;

    StopVeloceTorchClickListener(StopVeloceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.spegniTorcia();
    }
}
