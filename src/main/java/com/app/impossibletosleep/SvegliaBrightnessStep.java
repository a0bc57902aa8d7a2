/*
 * Raises the dialog window's brightness by 0.01 on each run and clears running once it reaches 1,
 * which ends the posting loop. A rise of 0.5 needs about 50 steps.
 */
package com.app.impossibletosleep;

class SvegliaBrightnessStep implements Runnable {

    final SvegliaBrightnessThread task;

    SvegliaBrightnessStep(SvegliaBrightnessThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.luminosita += 0.01;
        if (task.dialog.luminosita >= 1)
            task.dialog.running = false;

        task.dialog.layoutParams.screenBrightness = task.dialog.luminosita;
        task.dialog.getWindow().setAttributes(task.dialog.layoutParams);
    }

}
