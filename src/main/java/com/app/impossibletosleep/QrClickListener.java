/*
 * Click handler that starts StopScannerQR's scanner, whatever view was clicked.
 */
package com.app.impossibletosleep;

import android.view.View;

class QrClickListener implements View.OnClickListener {
    QrClickListener(final StopScannerQR wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final View v) {
        wrapped.startScanner();
    }

    private final StopScannerQR wrapped;
}
