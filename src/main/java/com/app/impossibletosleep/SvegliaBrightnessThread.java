/*
 * Drives the brightness ramp from a background thread. It reads the window's layout params once,
 * then posts a SvegliaBrightnessStep to the UI thread every 100 ms until running turns false.
 */
package com.app.impossibletosleep;

class SvegliaBrightnessThread extends Thread {

    final SvegliaDialog dialog;

    SvegliaBrightnessThread(SvegliaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {

            dialog.layoutParams = dialog.getWindow().getAttributes();
            while (dialog.running) {
                dialog.runOnUiThread(new SvegliaBrightnessStep(this));
                sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
