/*
 * Click handler for StopMatematicaFragment's digit buttons: reads the clicked button's label as an
 * integer, appends it to typedDigits, then refreshes the answer.
 */
package com.app.impossibletosleep;

import android.view.View;

class MatematicaDigitClickListener implements View.OnClickListener {
    MatematicaDigitClickListener(final StopMatematicaFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final View v) {
        // The view id is the index into digitButtons.
        int index = v.getId();
        wrapped.typedDigits.add(Integer.parseInt(wrapped.digitButtons.get(index).getText().toString()));
        wrapped.updateAnswerText();
    }

    private final StopMatematicaFragment wrapped;
}
