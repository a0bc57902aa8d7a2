/*
 * Click handler that calls dismissStopFromSlide on StopVeloceFragment, whatever view was clicked.
 */
package com.app.impossibletosleep;

import android.view.View;

class VeloceClickListener implements View.OnClickListener {
    VeloceClickListener(final StopVeloceFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final View v) {
        wrapped.dismissStopFromSlide();
    }

    private final StopVeloceFragment wrapped;
}
