/*
 * Drives the QR and NFC stop screens end to end under Robolectric. An alarm is stored and fired
 * through the scheduler, and the scanner screen is built from the intent the alarm started. Each
 * test then checks the volume ramp, the condition that stops the alarm, the stop of the sound
 * service and that the alarm is switched off in the database. It reuses RingingTest's static
 * helpers, which consume the shadow application's queues of started activities and stopped
 * services, so the order of checks decides which intent each one sees. The screen field holds the
 * last built controller so tearDown can destroy whatever a test left ringing.
 */
package com.app.impossibletosleep;

import static com.app.impossibletosleep.RingingTest.app;
import static com.app.impossibletosleep.RingingTest.inDb;
import static com.app.impossibletosleep.RingingTest.nextStarted;
import static com.app.impossibletosleep.RingingTest.scheduleAndRing;
import static com.app.impossibletosleep.RingingTest.soundStopped;
import static com.app.impossibletosleep.RingingTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RingingScannerTest {

	/**
	 * Last scanner screen built; every test must set it, because tearDown reads it
	 * unconditionally.
	 */
	private ActivityController<? extends Activity> screen;

	@Before
	public void setUp() {
		// Same long stop timeout as RingingTest, so the screen's timeout does not snooze or stop
		// the alarm while the tests idle the looper.
		RingingTest.prefs("tempoStop", 30000);
	}

	@After
	public void tearDown() {
		// destroyedScannerScreensReleaseWhatTheyHeld destroys its screens itself, so a second
		// destroy is skipped here.
		if (!screen.get().isDestroyed()) screen.destroy();
	}

	private Intent nextScan() {
		// Pops the next started activity, asserts it is the ZBar scanner and returns its intent,
		// so receiveResult can answer exactly that request.
		return nextStarted(ZBarScannerActivity.class);
	}

	@Test
	public void qrAlarmStopsOnlyWithTheStoredCode() throws Exception {
		// The stored QR text that a scan result must match; a scan with any other text leaves the
		// alarm ringing.
		app().getSharedPreferences("Impostazioni_impossible", 0).edit().putString("testoQR", "wake-42").commit();
		Sveglia s = stored(20, 6, 30, "");
		s.QRcode = true;
		// QR and NFC are both on, yet the QR screen is the one started below, so QR wins when both
		// flags are set.
		s.tagNFC = true;
		s.volume = 5;
		scheduleAndRing(s);
		// Builds the QR screen from the very intent the alarm broadcast started, so it gets the
		// same extras as on a device.
		screen = Robolectric.buildActivity(StopScannerQR.class, nextStarted(StopScannerQR.class)).setup();
		StopScannerQR qr = (StopScannerQR) screen.get();
		// Advances the main looper twenty simulated seconds so the volume ramp runs to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(5, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM)); // the ramp stops at the alarm's volume

		// A scan with the wrong text answers the first scanner request, and the screen stays open.
		shadowOf(qr).receiveResult(nextScan(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "other"));
		assertFalse(qr.isFinishing());
		// Tapping the layout launches a fresh scan, which nextScan pops and answers with the
		// stored code.
		qr.findViewById(R.id.layoutScanner).performClick();
		shadowOf(qr).receiveResult(nextScan(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "wake-42"));
		assertTrue(qr.isFinishing());
		assertTrue(soundStopped());
		// colore 0 means the one-off alarm is switched off; stored wrote it as 1.
		assertEquals(0, inDb(20).colore);
		// After stopping, the list screen is started.
		nextStarted(MainAlarmActivity.class);
	}

	/** A scanner screen destroyed while ringing (e.g. rotated) lets go of the wake lock, vibration and call listener. */
	@Test
	public void destroyedScannerScreensReleaseWhatTheyHeld() {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		// With tipoSveglia 2 each screen holds a wake lock and vibrates, which the loop checks
		// before each destroy.
		RingingTest.prefs("tipoSveglia", 2);
		Vibrator v = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		for (Class<? extends Activity> c : java.util.Arrays.asList(StopScannerQR.class, StopScannerNFC.class)) {
			// Each screen is built straight from an intent carrying the stored alarm, without
			// firing a broadcast.
			screen = Robolectric.buildActivity(c, new Intent(app(), c).putExtra("sveglia", stored(23, 6, 30, ""))).setup();
			assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld() && shadowOf(v).isVibrating());
			screen.destroy();
			assertFalse(c.getName(), ShadowPowerManager.getLatestWakeLock().isHeld());
			assertFalse(c.getName(), shadowOf(v).isVibrating());
			// A ringing call would stop the sound if the destroyed screen's call listener were
			// still registered.
			shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
			assertFalse(c.getName(), soundStopped()); // the old screen no longer answers calls
			// Back to idle, so the next pass of the loop starts with no call.
			shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		}
	}

	@Test
	public void nfcAlarmStopsWhenATagIsTouched() throws Exception {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		Sveglia s = stored(21, 6, 30, "");
		s.tagNFC = true;
		s.volume = 5;
		scheduleAndRing(s);
		screen = Robolectric.buildActivity(StopScannerNFC.class, nextStarted(StopScannerNFC.class)).setup();
		// Without a tag the screen stays open.
		assertFalse(screen.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(5, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM));

		// Delivers a tag-discovered intent carrying a mock tag with no configured content, as the
		// system does for a foreground screen; this tag alone is enough to stop the alarm.
		screen.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag()));
		assertTrue(screen.get().isFinishing());
		assertTrue(soundStopped());
		assertEquals(0, inDb(21).colore);
		nextStarted(MainAlarmActivity.class);
	}
}
