/*
 * Thread that posts a SequenceShuffleRunnable to the UI thread, sleeps delayMillis, and repeats
 * until interrupted.
 */
package com.app.impossibletosleep;

class SequenceShuffleThread extends Thread {
    SequenceShuffleThread(final StopOrdinaNumeriFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            while(true) {
                fragment.getActivity().runOnUiThread(new SequenceShuffleRunnable(this));
                sleep(fragment.delayMillis);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final StopOrdinaNumeriFragment fragment;
}
