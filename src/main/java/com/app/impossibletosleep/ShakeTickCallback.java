/*
 * ShakeListener that forwards each detected shake to StopShakeFragment's onShake.
 */
package com.app.impossibletosleep;

class ShakeTickCallback extends ShakeListener{
    ShakeTickCallback(final StopShakeFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onShake() {
        wrapped.onShake();
    }

    private final StopShakeFragment wrapped;
}
