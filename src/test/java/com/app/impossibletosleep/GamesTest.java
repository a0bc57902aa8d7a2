/*
 * Starts each stop game the way the settings screen does, by building SettingProvaGiochi with a
 * tipoGioco extra (1 maths, 2 order numbers, 3 memory, 4 shake, 5 heart rate) and an optional
 * difficolta extra. Each test finds the game fragment in spazioFragment and plays it by clicking
 * buttons, sending accelerometer events or feeding camera frames until the activity finishes.
 * Private fragment state is read by reflection through field. The heart-rate fragment keeps its
 * camera and monitor thread in static fields, so the @After method stops the thread between tests,
 * and measure watches the static camera to learn when a reading is complete.
 */
package com.app.impossibletosleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The stop games, each tried from the settings as the app starts them: SettingProvaGiochi with tipoGioco/difficolta. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.app.impossibletosleep") // app code then reads Robolectric's clock
public class GamesTest {

	/**
	 * Set by controller and used by every test after start to click views and check isFinishing.
	 */
	private SettingProvaGiochi activity;

	private ActivityController<SettingProvaGiochi> controller(int game, int difficulty) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingProvaGiochi.class).putExtra("tipoGioco", game);
		// A negative difficulty leaves the difficolta extra out of the intent altogether.
		if (difficulty >= 0) i.putExtra("difficolta", difficulty);
		ActivityController<SettingProvaGiochi> c = Robolectric.buildActivity(SettingProvaGiochi.class, i);
		activity = c.get();
		return c;
	}

	@SuppressWarnings("unchecked")
	private <T extends Fragment> T start(int game, int difficulty) {
		// setup takes the activity through create, start and resume, so the fragment is attached
		// before the lookup.
		controller(game, difficulty).setup();
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.spazioFragment);
	}

	/**
	 * Passing null as o reads a static field; measure uses this for "camera".
	 */
	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Impostazioni_impossible", 0);
	}

	@After
	public void stopMeasuring() {
		// The thread is static and only the heart-rate tests start it, so it is null after the
		// other tests.
		if (StopHeartRateFragment.monitorThread != null)
			StopHeartRateFragment.stopMeasuring(); // ends the heart-rate timer thread
	}

	@Test
	public void maths_wrongAnswerGivesNewProblem_rightAnswerWins() throws Exception {
		StopMatematicaFragment f = start(1, 1);
		MathProblem first = (MathProblem) field(StopMatematicaFragment.class, f, "problem");
		// The answer plus one is always wrong, so this submission must bring a new problem rather
		// than a win.
		type(f, first.getAnswer() + 1);
		activity.findViewById(R.id.buttonRisultato).performClick();
		MathProblem second = (MathProblem) field(StopMatematicaFragment.class, f, "problem");
		assertFalse(activity.isFinishing());
		// Compares by reference: a wrong answer must build a new MathProblem object and clear the
		// typed digits.
		assertTrue(second != first && f.typedDigits.isEmpty());
		assertEquals(second.getQuestion(), f.numbersText.getText().toString());

		type(f, 9);
		activity.findViewById(R.id.buttonCanc).performClick(); // deletes the 9
		type(f, second.getAnswer());
		// The display shows the question with the typed digits appended, so the 9 deleted earlier
		// must not appear.
		assertEquals(second.getQuestion() + second.getAnswer(), f.numbersText.getText().toString());
		activity.findViewById(R.id.buttonRisultato).performClick();
		assertTrue(activity.isFinishing());
	}

	private static void type(StopMatematicaFragment f, int number) {
		// Clicks the button labelled with each character in turn, so 42 clicks "4" and then "2".
		for (char c : Integer.toString(number).toCharArray())
			for (Button b : f.digitButtons)
				if (b.getText().toString().equals(String.valueOf(c))) b.performClick();
	}

	@Test
	public void memory_twentyCards_mismatchTurnsBack_allPairsWin() {
		// At difficulty 2 there are 20 cards in 10 colours, so each colour appears exactly twice.
		// The lastIndexOf call below relies on this pairing.
		StopMemoryFragment f = start(3, 2);
		List<Integer> colors = f.colors;
		assertEquals(20, f.buttons.size());
		assertEquals(10, new java.util.HashSet<Integer>(colors).size());
		// Searches for the first card whose colour differs from card 0, so the first two clicks
		// make a mismatch.
		int other = 1;
		while (colors.get(other).equals(colors.get(0))) other++;
		f.buttons.get(0).performClick();
		f.buttons.get(other).performClick();
		assertEquals((int) colors.get(other), ((ColorDrawable) f.buttons.get(other).getBackground()).getColor());
		// The card back colour comes from the theme attribute backgroundIntro; the fallback of 0
		// only applies if the attribute is missing.
		TypedArray ta = activity.obtainStyledAttributes(new int[] {R.attr.backgroundIntro});
		int back = ta.getColor(0, 0);
		ta.recycle();
		// Matches the pairs in index order. Cards in answerList are skipped, which covers the
		// second card of every pair already matched. The click at i = 0 is the third click
		// overall, and it turns the mismatched pair back.
		for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
			if (f.answerList.contains(i)) continue;
			f.buttons.get(i).performClick();
			if (i == 0) // the unmatched pair went back to the card back
				assertEquals(back, ((ColorDrawable) f.buttons.get(other).getBackground()).getColor());
			// Every lower index is already matched, so the last index holding this colour is the
			// card's partner.
			f.buttons.get(colors.lastIndexOf(colors.get(i))).performClick();
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void orderNumbers_sumsAndDifferences_undoAndNewRound_ascendingWins() {
		StopOrdinaNumeriFragment f = start(2, 2);
		f.buttons.get(0).performClick();
		// buttonUltimo undoes the single pick made just before, which leaves the chosen order
		// empty.
		activity.findViewById(R.id.buttonUltimo).performClick();
		assertTrue(f.userOrder.isEmpty());
		List<Integer> before = new ArrayList<Integer>(f.sortedNumbers);
		activity.findViewById(R.id.buttonCanc).performClick(); // new round
		assertNotEquals(before, f.sortedNumbers);
		// Each label is a sum or difference worth its button's number. The pattern splits just
		// before the sign, so "12-5" gives "12" and "-5", and 12 + (-5) = 7.
		for (int i = 0; i < 9; i++) { // each label is a sum or difference worth the number behind it
			String[] t = f.buttons.get(i).getText().toString().split("(?=[+-])");
			assertEquals(f.buttonNumbers.get(i), Integer.parseInt(t[0]) + Integer.parseInt(t[1].replace("+", "")));
		}
		// Iterates over a copy in case clicks change the list, clicking each button whose number
		// comes next in sortedNumbers.
		for (int n : new ArrayList<Integer>(f.sortedNumbers))
			f.buttons.get(f.buttonNumbers.indexOf(n)).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void orderNumbers_level1_reshuffledLabelsStillWinInAscendingOrder() throws Exception {
		StopOrdinaNumeriFragment f = start(2, 1);
		// Polls for up to 500 × 10 ms while the main looper has nothing queued, waiting for the
		// timer thread to post its reshuffle.
		for (int n = 0; n < 500 && shadowOf(Looper.getMainLooper()).isIdle(); n++) Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle(); // the first reshuffle, posted at once by the timer thread
		List<Integer> shown = new ArrayList<Integer>();
		for (Button b : f.buttons) shown.add(Integer.parseInt(b.getText().toString()));
		// At level 1 the labels are plain numbers, read left to right in button order.
		assertEquals(shown, f.sortedNumbers); // labels follow the shuffled list
		List<Integer> sorted = new ArrayList<Integer>(shown);
		Collections.sort(sorted);
		for (int n : sorted) f.buttons.get(shown.indexOf(n)).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shake_sixShakesFillTheArcAndWin() {
		// The controller is not set up yet, so the accelerometer can be registered before the
		// fragment looks for it.
		ActivityController<SettingProvaGiochi> c = controller(4, 0);
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		c.setup();
		StopShakeFragment f = (StopShakeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.spazioFragment);
		assertTrue(shadowOf(sm).hasListener(f.shakeDetector));
		int events = 0;
		// Alternates the sign of x at 12 each event and varies y and z slightly, with 20 ms
		// between events. The loop stops at 400 events if no win comes.
		while (!activity.isFinishing() && events < 400) {
			float sign = events % 2 == 0 ? 1 : -1;
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
					.setValues(new float[] {12f * sign, 1f + events % 3, 9f + events % 2}).build());
			SystemClock.sleep(20);
			events++;
		}
		assertTrue(activity.isFinishing());
		assertEquals(120, f.shakeProgress); // won on the 6th shake, at 100
		// The arc is shown full at 100 even though shakeProgress went past 100.
		assertEquals(100, f.arcProgress.getProgress());
	}

	@Test
	public void heartRate_infoDialogOnFirstUse_closes_reopensFromInfo() {
		// True marks the first use: starting the game must show the info dialog and store false,
		// so later starts skip the dialog.
		prefs().edit().putBoolean("info_battiti", true).commit();
		start(5, -1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertFalse(prefs().getBoolean("info_battiti", true));
		d.findViewById(R.id.buttonClose).performClick();
		assertFalse(d.isShowing());
		// The info area opens a new dialog instance rather than reshowing the closed one.
		activity.findViewById(R.id.layoutInfo).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != d && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Calibration: the measured bpm (not the beat count) sets the thresholds b+5, b+30, b+60; a second try starts afresh. */
	@Test
	public void heartRate_calibrationSetsThresholdsFromBpm_andEachTryStartsAfresh() throws Exception {
		// False stops the info dialog from opening over the measurement.
		prefs().edit().putBoolean("info_battiti", false).commit();
		// A reading of 115 bpm is asserted to give thresholds of 115, 140 and 170.
		measure(115);
		assertEquals(115, prefs().getInt("soglia_1_battiti", 0));
		assertEquals(140, prefs().getInt("soglia_2_battiti", 0));
		assertEquals(170, prefs().getInt("soglia_3_battiti", 0));
		// Finishing the activity and measuring again in a new one shows that nothing from the
		// first try carries over: 75 bpm gives 75 and 130.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		measure(75);
		assertEquals(75, prefs().getInt("soglia_1_battiti", 0));
		assertEquals(130, prefs().getInt("soglia_3_battiti", 0));
	}

	/** Taps start, pauses and resumes, gives the preview a surface and feeds camera frames of a fingertip with the given pulse. */
	private void measure(int bpm) throws Exception {
		StopHeartRateFragment f = start(5, -1);
		// The pause and resume after tapping start check that the camera is reopened on each try.
		activity.findViewById(R.id.layoutBottone).performClick();
		f.onPause();
		f.onResume();
		assertNotNull(field(StopHeartRateFragment.class, null, "camera")); // a pause reopens the camera, on every try
		// A real SurfaceTexture gives the preview a surface, which is what lets frames be
		// delivered.
		f.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
		Camera camera = (Camera) field(StopHeartRateFragment.class, null, "camera");
		Camera.Parameters params = camera.getParameters();
		params.setPreviewSize(320, 240); // small frames keep the test quick
		camera.setParameters(params);
		Camera.Size size = camera.getParameters().getPreviewSize();
		int pixels = size.width * size.height;
		byte[] bright = frame(pixels, 150), dark = frame(pixels, 130);
		// The period is 60000 / bpm ms, so 115 bpm gives 521 ms. lastBeat starts one period back,
		// which makes the first frame a beat.
		long t0 = SystemClock.uptimeMillis(), period = 60000 / bpm, lastBeat = -period;
		// Sends up to 700 frames 33 ms apart on Robolectric's clock, stopping as soon as the
		// fragment clears the static camera.
		for (int n = 0; n < 700 && field(StopHeartRateFragment.class, null, "camera") != null; n++) {
			long t = SystemClock.uptimeMillis() - t0;
			// A dark frame marks each beat. lastBeat moves on by a whole period rather than to t,
			// so beats stay on a fixed grid even though frames arrive every 33 ms.
			boolean beat = t - lastBeat >= period;
			if (beat) lastBeat += period;
			shadowOf(camera).invokePreviewCallback(beat ? dark : bright);
			SystemClock.sleep(33);
		}
		// Runs the UI updates posted by the measuring code before beatsText is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, field(StopHeartRateFragment.class, null, "camera")); // a result was reached
		int measured = Integer.parseInt(StopHeartRateFragment.beatsText.getText().toString());
		// The measured value may differ from the simulated pulse by at most 2 bpm.
		assertTrue(bpm + " measured as " + measured, Math.abs(measured - bpm) <= 2);
	}

	/** The red grid of a 320x240 frame lit only in its top left quarter: each tile averages its own region. */
	@Test
	public void heartRate_gridTilesFollowTheFrameRows() {
		// The layout is a full-size luma plane followed by chroma half its size: 320 × 240 × 3 / 2
		// = 115200 bytes.
		byte[] b = new byte[320 * 240 * 3 / 2];
		java.util.Arrays.fill(b, (byte) 128); // no colour
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 320; x++)
				b[y * 320 + x] = (byte) (y < 120 && x < 160 ? 235 : 16);
		int[] grid = YuvGridUtils.getRedGrid(b, 320, 240, 20); // tiles of 61 x 61, four to a row
		assertEquals(254, grid[0]); // top left
		assertEquals(0, grid[3]); // top right
		// Index 8 is the first tile of the third row, which starts below row 120.
		assertEquals(0, grid[8]); // bottom left
	}

	private static byte[] frame(int pixels, int luma) {
		// Same layout as the grid test: luma fills the first pixels bytes and the chroma bytes
		// take the rest.
		byte[] b = new byte[pixels * 3 / 2];
		java.util.Arrays.fill(b, 0, pixels, (byte) luma);
		java.util.Arrays.fill(b, pixels, b.length, (byte) 150); // V and U: reddish
		return b;
	}
}
