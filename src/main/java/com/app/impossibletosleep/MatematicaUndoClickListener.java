/*
 * Click handler that removes the last typed digit from typedDigits and refreshes the answer text.
 */
package com.app.impossibletosleep;

import android.view.View;

class MatematicaUndoClickListener implements View.OnClickListener {
    MatematicaUndoClickListener(final StopMatematicaFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final View v) {
        // With no digits typed the list is left alone, but the text is still refreshed.
        if (wrapped.typedDigits.size() > 0) {
            wrapped.typedDigits.remove(wrapped.typedDigits.size() - 1);
        }
        wrapped.updateAnswerText();
    }

    private final StopMatematicaFragment wrapped;
}
