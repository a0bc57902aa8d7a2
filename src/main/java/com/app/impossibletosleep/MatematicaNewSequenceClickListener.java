/*
 * Click handler that starts a new sequence: stores the new-sequence string in answerText, shows it
 * in numbersText, then calls resetExercise on the fragment.
 */
package com.app.impossibletosleep;

import android.view.View;

class MatematicaNewSequenceClickListener implements View.OnClickListener {
    MatematicaNewSequenceClickListener(final StopMatematicaFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final View v) {
        wrapped.answerText = wrapped.getResources().getString(R.string.nuova_sequenza);
        wrapped.numbersText.setText(wrapped.answerText);
        wrapped.resetExercise();
    }

    private final StopMatematicaFragment wrapped;
}
