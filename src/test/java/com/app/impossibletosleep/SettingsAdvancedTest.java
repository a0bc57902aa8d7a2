/*
 * Drives the SettingAvanzate screen under Robolectric to check four things: only one stop test can
 * be chosen at a time, the choice and the five difficulties reach the prefs only on back, rows the
 * device cannot support are hidden, and the try buttons and the QR dialog start the right screens.
 * It shares the prefs(), flashModes() and background() helpers of SettingsTest, so both classes
 * read and write the same prefs file. The tests assume that file starts empty; the cancelled-scan
 * test expects testoQR to be null.
 */
package com.app.impossibletosleep;

import static com.app.impossibletosleep.SettingsTest.background;
import static com.app.impossibletosleep.SettingsTest.flashModes;
import static com.app.impossibletosleep.SettingsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** "Functions" screen (SettingAvanzate): default stop test, difficulties, try-outs, QR code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAdvancedTest {

	/**
	 * ROWS, KEYS and the array built by flags() are parallel. Index i in each names the same stop
	 * test: clicking ROWS[i] sets the field that flags reads at i, and back saves it under
	 * KEYS[i]. Keep the three in the same order when one is added.
	 */
	static final int[] ROWS = {R.id.lyMate, R.id.lyNumeri, R.id.lyMemory, R.id.lyShake, R.id.lyCuore, R.id.lyQrcode, R.id.lyNfc};
	static final String[] KEYS = {"mate", "ordina", "memory", "shake", "pulsazioni", "codeQR", "tagNFC"};
	/**
	 * Spinner SPINNERS[k] is saved under DIFFICULTY_KEYS[k], so index 2 (memory) pairs
	 * SpinnerDifficolta3 with difficoltaMemory.
	 */
	static final int[] SPINNERS = {R.id.SpinnerDifficolta1, R.id.SpinnerDifficolta2, R.id.SpinnerDifficolta3,
			R.id.SpinnerDifficolta4, R.id.SpinnerDifficolta5};
	static final String[] DIFFICULTY_KEYS = {"difficoltaMate", "difficoltaOrdina", "difficoltaMemory", "difficoltaShake", "difficoltaBattiti"};

	/**
	 * Reads the activity's package-visible fields directly, in ROWS order, so the loop can compare
	 * every flag after each click.
	 */
	static boolean[] flags(SettingAvanzate a) {
		return new boolean[] {a.mate, a.ordina, a.memory, a.shake, a.pulsazioni, a.codeQR, a.tagNFC};
	}

	/**
	 * JUnit does not inherit this from SettingsTest, so each class installs the inline executor
	 * itself, for the reason given there.
	 */
	@Before
	public void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void stopTestIsExclusiveAndDifficultiesAreSavedOnBack() {
		// Torch among the modes keeps the heart-rate row usable, and the loop below clicks it. The
		// next test shows that the row is hidden when the camera offers no torch mode.
		flashModes("off", "torch");
		// Seeds memory as the chosen test with difficulty 2, so the loaded screen must highlight
		// lyMemory and put the third spinner (memory's index in SPINNERS) at position 2.
		prefs().edit().putBoolean("memory", true).putInt("difficoltaMemory", 2).commit();
		SettingAvanzate a = Robolectric.buildActivity(SettingAvanzate.class).setup().get();
		// Chosen rows take the theme's light background and the others take bianco.
		int highlight = SettingAvanzate.getLightBackgroundColor(a);
		int white = a.getResources().getColor(R.color.bianco);
		assertEquals(highlight, background(a, R.id.lyMemory));
		assertEquals(2, ((Spinner) a.findViewById(R.id.SpinnerDifficolta3)).getSelectedItemPosition());

		// Clicks each row in turn. After clicking row i, only flag i is true and only its row is
		// highlighted; for example, after lyShake (i=3) every flag but shake is false.
		for (int i = 0; i < ROWS.length; i++) {
			a.findViewById(ROWS[i]).performClick();
			boolean[] on = flags(a);
			for (int j = 0; j < ROWS.length; j++) {
				assertEquals(KEYS[j] + " after " + KEYS[i], i == j, on[j]);
				assertEquals(i == j ? highlight : white, background(a, ROWS[j]));
			}
		}
		a.findViewById(R.id.CheckTagNFC).performClick();	// tapping the chosen one again clears it
		assertFalse(a.tagNFC);
		// QR (index 5) becomes the only choice, which the saved-prefs check below expects.
		a.findViewById(R.id.CheckQRcode).performClick();
		// k % 3 sets positions 0,1,2,0,1, so each spinner needs at least three entries.
		for (int k = 0; k < SPINNERS.length; k++) ((Spinner) a.findViewById(SPINNERS[k])).setSelection(k % 3);

		// Nothing is written before this point: back saves the flags and difficulties, then
		// finishes the activity.
		a.onBackPressed();
		assertTrue(a.isFinishing());
		SharedPreferences p = prefs();
		// The default !(j == 5) is the opposite of the expected value, so a key that was never
		// written fails instead of passing on its default. For example, codeQR expects true and
		// falls back to false.
		for (int j = 0; j < KEYS.length; j++) assertEquals(KEYS[j], j == 5, p.getBoolean(KEYS[j], !(j == 5)));
		// The default of -1 is outside every position, so a missing difficulty key fails the
		// check.
		for (int k = 0; k < SPINNERS.length; k++) assertEquals(DIFFICULTY_KEYS[k], k % 3, p.getInt(DIFFICULTY_KEYS[k], -1));
	}

	@Test
	public void pulseAndNfcAreHiddenWhereTheDeviceLacksThem() {
		flashModes("off", "auto");
		// No NFC hardware and no torch mode together should hide both the pulse checkbox and the
		// NFC row.
		ShadowNfcAdapter.setNfcHardwareExists(false);
		SettingAvanzate a = Robolectric.buildActivity(SettingAvanzate.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.CheckPulsazioni).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.textPulsazioniNonVisibile).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lyNfc).getVisibility());
		a.findViewById(R.id.lyMate).performClick();
		a.findViewById(R.id.lyCuore).performClick();	// unavailable: the choice stays on maths
		// Maths stays chosen, which shows that clicking the hidden heart-rate row changed nothing.
		assertTrue(a.mate);
		assertFalse(a.pulsazioni);
	}

	@Test
	public void tryButtonsOpenTheGameWithItsDifficulty() {
		SettingAvanzate a = Robolectric.buildActivity(SettingAvanzate.class).setup().get();
		int[] buttons = {R.id.ButtonProva1, R.id.ButtonProva2, R.id.ButtonProva3, R.id.ButtonProva4, R.id.ButtonProva5};
		// Button k starts game type k+1 (1..5). Spinner k is set to (k+1) % 3, so with k=2 the
		// spinner goes to 0 and the intent must carry tipoGioco 3 and difficolta 0.
		for (int k = 0; k < buttons.length; k++) {
			((Spinner) a.findViewById(SPINNERS[k])).setSelection((k + 1) % 3);
			a.findViewById(buttons[k]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// launch from its own click.
			Intent game = shadowOf(a).getNextStartedActivity();
			assertEquals(SettingProvaGiochi.class.getName(), game.getComponent().getClassName());
			assertEquals(k + 1, game.getIntExtra("tipoGioco", -1));
			// the heart-rate try-out measures the resting pulse and takes no difficulty
			if (k < 4) assertEquals((k + 1) % 3, game.getIntExtra("difficolta", -1));
			else assertFalse(game.hasExtra("difficolta"));
		}
	}

	@Test
	public void qrDialogSavesTheImageAndAssociatesAScannedCode() {
		// The dialog's save writes into the external Download folder, so the folder is created
		// before the screen starts.
		File download = new File(Environment.getExternalStorageDirectory(), "Download");
		download.mkdirs();
		SettingAvanzate a = Robolectric.buildActivity(SettingAvanzate.class).setup().get();
		a.findViewById(R.id.textQRImpostazione).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.buttonScarica).performClick();
		// A non-empty file shows that image bytes were written, and the dialog must also close
		// after saving.
		assertTrue(new File(download, "QRcode Fanny Alarm.jpg").length() > 0);
		assertFalse(d.isShowing());

		// The save closed the first dialog, so the test opens a new one to reach the associate
		// button.
		a.findViewById(R.id.textQRImpostazione).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonAssocia).performClick();
		Intent associate = shadowOf(a).getNextStartedActivity();
		assertEquals(QRcodeAssocia.class.getName(), associate.getComponent().getClassName());

		// QRcodeAssocia, built from the intent SettingAvanzate sent, starts the scanner for a
		// result as soon as setup() runs.
		QRcodeAssocia q = Robolectric.buildActivity(QRcodeAssocia.class, associate).setup().get();
		ShadowActivity.IntentForResult scan = shadowOf(q).getNextStartedActivityForResult();
		assertEquals("com.dm.zbar.android.scanner.ZBarScannerActivity", scan.intent.getComponent().getClassName());
		// The scanner's text arrives in the SCAN_RESULT extra. The screen stores it under testoQR
		// and closes.
		shadowOf(q).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "my own code"));
		assertEquals("my own code", prefs().getString("testoQR", null));
		assertTrue(q.isFinishing());
	}

	@Test
	public void cancelledScanClosesTheAssociateScreenAndKeepsTheCode() {
		// Built without extras, the screen still starts the scanner at once.
		QRcodeAssocia q = Robolectric.buildActivity(QRcodeAssocia.class).setup().get();
		ShadowActivity.IntentForResult scan = shadowOf(q).getNextStartedActivityForResult();
		// A cancel with no data intent closes the screen and writes no code.
		shadowOf(q).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertTrue(q.isFinishing());
		assertNull(prefs().getString("testoQR", null));
	}
}
