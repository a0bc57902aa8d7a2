package com.app.impossibletosleep;

import java.util.Collections;

class SequenceShuffleRunnable implements Runnable {
    SequenceShuffleRunnable(final SequenceShuffleThread wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void run() {
        // Shuffles sortedNumbers in place and relabels nine buttons, so both need at least nine
        // entries.
        Collections.shuffle(wrapped.wrapped.sortedNumbers);
        for (int i = 0; i < 9; i++) {
            wrapped.wrapped.buttons.get(i).setText(Integer.toString(wrapped.wrapped.sortedNumbers.get(i)));
        }
    }
    final SequenceShuffleThread wrapped;
}
