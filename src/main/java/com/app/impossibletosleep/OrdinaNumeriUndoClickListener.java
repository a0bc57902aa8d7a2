/*
 * Click handler that removes the last number from userOrder and refreshes the answer text.
 */
package com.app.impossibletosleep;

import android.view.View;

class OrdinaNumeriUndoClickListener implements View.OnClickListener {
    OrdinaNumeriUndoClickListener(final StopOrdinaNumeriFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final View v) {
        // With nothing chosen the list is left alone, but the text is still refreshed.
        if (wrapped.userOrder.size() > 0) {
            wrapped.userOrder.remove(wrapped.userOrder.size() - 1);
        }
        wrapped.updateAnswerText();
    }

    private final StopOrdinaNumeriFragment wrapped;
}
