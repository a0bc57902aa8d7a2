package com.app.impossibletosleep;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lo shake detector scatena quando c'e' qualche agitazione in uno qualsiasi dei 3 assi.
 * Ha un trashold alto (quindi il movimento dovra' esse molto forte), il tempo
 * di ripetizione deve essere piccolo (il movimento deve essere rapido).
 * 
 * Shake detector triggers an event when the movement happens on any of the three axes.
 * At the same time the threshold values are well high (so the movement must be intense)
 */
public class ShakeDetector implements SensorEventListener {

	/**
	 * Holds MotionSample deltas in arrival order, so the oldest sample is at index 0. checkShake
	 * depends on this when pruning.
	 */
	private List samples = new ArrayList();
	// Aumentando SHAKE_THRESHOLD sara' necessario muoversi molto di piu'.
	private static final int SHAKE_THRESHOLD = 2;

	/**
	 * Time in milliseconds that the detector will stay "inactive" after
	 * triggering.
	 * 
	 * Tempo in millisecondi in cui shakeDetector restera' inattivo dopo che
	 * un'azione scatenante e' stata rilevata.
	 */
	private static final int TIMEOUT = 10;

	// Eta' massima dei campioni in millisecondi.
	private static final int SAMPLE_MAX_AGE = 1500;

	/** Minimum repeated shakes within SAMPLE_MAX_AGE to trigger (7). */
	private static final int REPETITIONS = 7;

	private long lastCheckTime;
	private long lastShakeTime = 0;
	private float lastX = 0.0f; // X axis.
	private float lastY = 0.0f; // y axis.
	private float lastZ = 0.0f; // z axis.
	ArrayList listeners = new ArrayList();
	SensorManager sensorManager;

	/**
	 * The detector listens as soon as it is built, and start() registers the same listener again.
	 */
	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	/** Start listening for shakes. */
	public void start() {
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	/** Stop listening for shakes. */
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent se) {
		if (se.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}

		// Lo shakeDetector e' inattivo subito dopo uno shake.
		long time = System.currentTimeMillis();
		// Within TIMEOUT (10 ms) of a shake, events are dropped entirely, and lastX/Y/Z are not
		// updated either.
		if (lastShakeTime != 0 && (time - lastShakeTime < TIMEOUT)) {
			return;
		}

		float x = se.values[0];
		float y = se.values[1];
		float z = se.values[2];
		// A zero on any axis counts as "no previous reading", so the first event after
		// construction or after a shake only records a baseline.
		if ((lastX != 0) && (lastY != 0) && (lastZ != 0)) {
			if ((lastX != x) || (lastY != y) || (lastZ != z)) {
				float deltaX = (lastX - x);
				float deltaY = (lastY - y);
				float deltaZ = (lastZ - z);
				// Il campione rappresenta la variazione del movimento del
				// telefono.
				MotionSample s = new MotionSample(this, deltaX, deltaY, deltaZ, time);
				samples.add(s);

				// Checks run at most once per 100 ms; in between, samples only accumulate.
				if (time - lastCheckTime > 100) {
					lastCheckTime = time;
					checkShake();
				}
			}
		}
		// Settare i valori dell'istante.
		lastX = x;
		lastY = y;
		lastZ = z;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Do nothing.
	}

	/** Controlla i campioni recenti per rilevare uno shake. */

	public void checkShake() {
		// Rimuove i campioni piu' vecchi di SAMPLE_MAX_AGE.
		long episodeCutOff = System.currentTimeMillis() - SAMPLE_MAX_AGE;
		// Pruning from the head works because samples are appended in time order.
		while ((samples.size() > 0)
				&& (((MotionSample) samples.get(0)).timestamp < episodeCutOff)) {
			samples.remove(0);
		}

		int xPositive = 0;
		int xNegative = 0;
		// -1=negativa, 0=inizio, 1=positivo
		int xNegPosState = 0;
		int yPositive = 0;
		int yNegative = 0;
		int yNegPosState = 0;
		int zPositive = 0;
		int zNegative = 0;
		int zNegPosState = 0;
		for (Iterator i = samples.iterator(); i.hasNext();) {
			MotionSample s = (MotionSample) i.next();
			// On each axis a counter advances only when the delta crosses the threshold in the
			// opposite direction from its last crossing, so a run of samples in one direction
			// counts once. For example, x deltas 3, 3, -3, 3 give xPositive 2 and xNegative 1.
			if (s.x > SHAKE_THRESHOLD && xNegPosState < 1) {
				xNegPosState = 1;
				xPositive++;
			}
			if (s.x < -SHAKE_THRESHOLD && xNegPosState > -1) {
				xNegPosState = -1;
				xNegative++;
			}
			if (s.y > SHAKE_THRESHOLD && yNegPosState < 1) {
				yNegPosState = 1;
				yPositive++;
			}
			if (s.y < -SHAKE_THRESHOLD && yNegPosState > -1) {
				yNegPosState = -1;
				yNegative++;
			}

			if (s.z > SHAKE_THRESHOLD && zNegPosState < 1) {
				zNegPosState = 1;
				zPositive++;
			}
			if (s.z < -SHAKE_THRESHOLD && zNegPosState > -1) {
				zNegPosState = -1;
				zNegative++;
			}
		}
		// Scatena un evento se almeno uno dei 3 assi raggiunge il repetition
		// threshold in entrambe le direzioni.
		if (((xPositive >= REPETITIONS && xNegative >= REPETITIONS)
				|| (yPositive >= REPETITIONS && yNegative >= REPETITIONS) || (zPositive >= REPETITIONS && zNegative >= REPETITIONS))) {
			// Scatena lo shake attraverso gli shakelistener.
			lastShakeTime = System.currentTimeMillis();
			// Zeroing the last values and clearing the samples makes the next reading a fresh
			// baseline, so one shake is not counted twice.
			lastX = 0;
			lastY = 0;
			lastZ = 0;
			samples.clear();
			fireShake();
		}
	}

	// Registra uno shakelistener.
	public void addShakeListener(ShakeListener si) {
		listeners.add(si);
	}

	// Metodo che scatena l'evento sugli shakelistener.
	protected void fireShake() {
		// Listeners are called synchronously on the thread that delivers sensor events, in
		// registration order.
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			ShakeListener l = (ShakeListener) i.next();
			l.onShake();
		}
	}
}
