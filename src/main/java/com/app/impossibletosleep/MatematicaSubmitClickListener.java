/*
 * Click handler that passes the submit click to the fragment's checkAnswer; the clicked view
 * itself is not used.
 */
package com.app.impossibletosleep;

import android.view.View;

class MatematicaSubmitClickListener implements View.OnClickListener {
    MatematicaSubmitClickListener(final StopMatematicaFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final View v) {
        wrapped.checkAnswer();
    }

    private final StopMatematicaFragment wrapped;
}
