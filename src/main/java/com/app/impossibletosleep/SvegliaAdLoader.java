/*
 * Checks connectivity and stores the result in the dialog's networkConnected. Only when connected
 * does it schedule a SvegliaAdShower on the main thread 3000 ms later; offline, no ad is
 * requested.
 */
package com.app.impossibletosleep;

import android.os.Handler;
import android.os.Looper;

class SvegliaAdLoader  implements Runnable {

    final SvegliaDialog dialog;

    SvegliaAdLoader(SvegliaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {

        NetworkChecker networkChecker = new NetworkChecker();
        dialog.networkConnected = networkChecker.isNetworkConnected(dialog);
        if (dialog.networkConnected)
            new Handler(Looper.getMainLooper()).postDelayed(new SvegliaAdShower(this), 3000);
    }


}
