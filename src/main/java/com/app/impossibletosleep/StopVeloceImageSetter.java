/*
 * Puts the bitmap decoded by its loader into the posticipa image view. It skips this when that
 * view or stopActivity has been cleared in the meantime.
 */
package com.app.impossibletosleep;

class StopVeloceImageSetter implements Runnable {

    final StopVeloceImageLoader task;

    StopVeloceImageSetter(StopVeloceImageLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.fragment.posticipa != null && task.fragment.stopActivity != null) {
            task.fragment.posticipa.setImageBitmap(task.fragment.mainImage);
        }
    }

}
