/*
 * UI-thread step that shuffles the fragment's sortedNumbers in place and writes them as labels on
 * the first nine buttons.
 */
package com.app.impossibletosleep;

import java.util.Collections;

class SequenceShuffleRunnable implements Runnable {
    SequenceShuffleRunnable(final SequenceShuffleThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        Collections.shuffle(thread.fragment.sortedNumbers);
        // Needs at least nine buttons and nine numbers.
        for (int i = 0; i < 9; i++) {
            thread.fragment.buttons.get(i).setText(Integer.toString(thread.fragment.sortedNumbers.get(i)));
        }
    }
    final SequenceShuffleThread thread;
}
