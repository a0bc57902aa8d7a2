package com.app.impossibletosleep;

/**
 * Singolo campione di movimento.
 * 
 */
class MotionSample {

	/**
	 * x, y and z hold the previous reading minus the current one, not raw acceleration. timestamp
	 * is wall-clock milliseconds.
	 */
	final ShakeDetector shakeDetector;
	public float x; // Variazione X.
	public float y; // Variazione Y.
	public float z; // Variazione Z.
	public long timestamp; // Istante del campione.

	public MotionSample(ShakeDetector sd, float x, float y, float z,
			long timestamp) {
		shakeDetector = sd;
		this.x = x;
		this.y = y;
		this.z = z;
		this.timestamp = timestamp;
	}
}
