package com.app.impossibletosleep;

class SequenceShuffleThread extends Thread {
    SequenceShuffleThread(final StopOrdinaNumeriFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void run() {
        try {
            // Reshuffles on the UI thread every delayMillis. An interrupt is the only way out of
            // the loop.
            while(true) {
                wrapped.getActivity().runOnUiThread(new SequenceShuffleRunnable(this));
                sleep(wrapped.delayMillis);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final StopOrdinaNumeriFragment wrapped;
}
