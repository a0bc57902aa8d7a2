/*
 * Click handler that restarts the ordering exercise: at difficulty 1 it stops the timer thread,
 * then shows the new-sequence string in resultText and calls newRound.
 */
package com.app.impossibletosleep;

import android.view.View;

class OrdinaNumeriRestartClickListener implements View.OnClickListener {
    OrdinaNumeriRestartClickListener(final StopOrdinaNumeriFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final View v) {
        if (wrapped.difficulty == 1) {
            try {
                // A null timer throws NullPointerException, which is swallowed so the restart
                // still goes on.
                wrapped.timer.interrupt();
            } catch (NullPointerException e) {
            }
        }
        wrapped.answerText = wrapped.getResources().getString(R.string.nuova_sequenza);
        wrapped.resultText.setText(wrapped.answerText);
        wrapped.newRound();
    }
    private final StopOrdinaNumeriFragment wrapped;
}
