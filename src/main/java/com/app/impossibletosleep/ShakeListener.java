package com.app.impossibletosleep;

/**
 * Listener per eventi di shake.
 */
public abstract class ShakeListener {

	/** Chiamato quando viene rilevato uno shake. */
	public abstract void onShake();
}
