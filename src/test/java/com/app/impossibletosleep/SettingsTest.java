/*
 * Runs the general Setting screen under Robolectric. It checks that values seeded in the
 * Impostazioni_impossible prefs appear in the views, and that edits made through dialogs, the
 * ringtone picker, the seek bar and checkboxes reach the prefs only on back, which also returns to
 * MainAlarmActivity. A theme pick is the exception: it saves at once and restarts the screen. The
 * static helpers are package-visible so that SettingsAdvancedTest can use the same prefs file,
 * camera setup and dialog handling. Tests seed prefs before building the activity, because the
 * screen reads them while loading.
 */
package com.app.impossibletosleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.View;
import android.view.ContextThemeWrapper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** General settings screen (Setting): defaults shown from and saved to the prefs, theme. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * This is the file both settings screens read and write, so tests seed and check values
	 * through it.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);
	}

	/** The device's camera reports these flash modes. */
	static void flashModes(String... modes) {
		// The screen later opens the camera itself and the tests expect it to see these modes.
		// Releasing the camera here lets that later open succeed.
		Camera camera = Camera.open();
		shadowOf(camera.getParameters()).setSupportedFlashModes(modes);
		camera.release();
	}

	static int background(Activity a, int id) {
		// Works only for views whose background was set from a plain colour; any other drawable
		// fails the cast with a ClassCastException.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	static AlertDialog openDialog(Activity a, int rowId) {
		// performClick builds and shows the dialog synchronously, so the latest dialog is the one
		// this click opened.
		a.findViewById(rowId).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Before
	public void runTasksInline() {
		// the screens load in an AsyncTask; run it in place so that setup() ends with the views filled
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void defaultsAreShownFromPrefsAndSavedOnBack() {
		// A torch-capable camera keeps checkBoxTorcia visible, as the assertion below requires.
		flashModes("off", "torch");
		// ore24 false must check the ore12 radio, tipoSveglia 1 must show types[1], and torciaOn
		// true must highlight lyFlash.
		prefs().edit().putString("nomeFile", "Tone 4").putString("percorsoFile", "audio/tone04.ogg")
				.putInt("tempoStop", 9).putInt("tipoSveglia", 1).putInt("volume", 2).putInt("posticipa", 7)
				.putBoolean("torciaOn", true).putBoolean("ore24", false).putBoolean("notifica", true).commit();
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		// Minute fields read as the number, a space, then testo_toast5; for example, posticipa 7
		// gives "7" + min.
		String min = " " + s.getString(R.string.testo_toast5);
		String[] types = s.getResources().getStringArray(R.array.elencoSpinnerTipoSveglia);

		assertEquals("Tone 4", ((TextView) s.findViewById(R.id.textAudioSelez)).getText().toString());
		assertEquals(2, ((SeekBar) s.findViewById(R.id.seekBar1)).getProgress());
		assertTrue(((RadioButton) s.findViewById(R.id.ore12)).isChecked());
		assertTrue(((CheckBox) s.findViewById(R.id.checkBoxNotifica)).isChecked());
		assertEquals("7" + min, ((TextView) s.findViewById(R.id.textPosticipaMin)).getText().toString());
		assertEquals("9" + min, ((TextView) s.findViewById(R.id.textTempoStopMin)).getText().toString());
		assertEquals(types[1], ((TextView) s.findViewById(R.id.textAlarmType)).getText().toString());
		assertEquals(View.VISIBLE, s.findViewById(R.id.checkBoxTorcia).getVisibility());
		assertEquals(Setting.getLightBackgroundColor(s), background(s, R.id.lyFlash));

		// ringtone from ElencoFileAudio
		s.findViewById(R.id.layoutAudio).performClick();
		// The ringtone comes back through the result extras "nome file" and "percorso file". These
		// names contain spaces, unlike the pref keys they are saved under.
		ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(ElencoFileAudio.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("nome file", "Tone 9").putExtra("percorso file", "audio/tone09.ogg"));
		assertEquals("Tone 9", ((TextView) s.findViewById(R.id.textAudioSelez)).getText().toString());

		((SeekBar) s.findViewById(R.id.seekBar1)).setProgress(1);
		s.findViewById(R.id.ore24).performClick();
		s.findViewById(R.id.checkBoxNotifica).performClick();
		// Confirming a dialog updates the screen's field only; the prefs still hold the seeded
		// values until back.
		AlertDialog d = openDialog(s, R.id.layoutPosticipa);
		((EditText) d.findViewById(R.id.Edit)).setText("12");
		click(d, R.id.buttonConferma);
		d = openDialog(s, R.id.layoutStop);
		((EditText) d.findViewById(R.id.EditTempo)).setText("4");
		click(d, R.id.buttonConferma);
		d = openDialog(s, R.id.layoutAlarmType);
		((Spinner) d.findViewById(R.id.SpinnerTipoSveglia)).setSelection(2);
		click(d, R.id.buttonConferma);
		assertEquals("12" + min, ((TextView) s.findViewById(R.id.textPosticipaMin)).getText().toString());
		assertEquals(types[2], ((TextView) s.findViewById(R.id.textAlarmType)).getText().toString());
		s.findViewById(R.id.checkBoxTorcia).performClick();	// torch was on: now off
		// With the torch unchecked, the row returns to bianco.
		assertEquals(s.getResources().getColor(R.color.bianco), background(s, R.id.lyFlash));

		// Back saves every field, finishes, and starts MainAlarmActivity. The checks below use
		// defaults opposite to the expected values, so unsaved keys fail.
		s.onBackPressed();
		SharedPreferences p = prefs();
		assertEquals("Tone 9", p.getString("nomeFile", null));
		assertEquals("audio/tone09.ogg", p.getString("percorsoFile", null));
		assertEquals(1, p.getInt("volume", -1));
		assertTrue(p.getBoolean("ore24", false));
		assertFalse(p.getBoolean("notifica", true));
		assertEquals(12, p.getInt("posticipa", -1));
		assertEquals(4, p.getInt("tempoStop", -1));
		assertEquals(2, p.getInt("tipoSveglia", -1));
		assertFalse(p.getBoolean("torciaOn", true));
		assertTrue(s.isFinishing());
		assertEquals(MainAlarmActivity.class.getName(),
				shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void themePickSavesAtOnceAndRestartsInThatTheme() {
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		AlertDialog d = openDialog(s, R.id.layoutTheme);
		d.findViewById(3).performClick();	// the colour buttons carry their theme index as id: 3 = Teal

		// The theme is saved without waiting for back, and the screen finishes to restart itself.
		assertEquals(3, prefs().getInt("theme", -1));
		assertTrue(s.isFinishing());
		Intent restart = shadowOf(s).getNextStartedActivity();
		assertEquals(Setting.class.getName(), restart.getComponent().getClassName());
		// The relaunched screen reads theme 3 from the prefs.
		Setting again = Robolectric.buildActivity(Setting.class, restart).setup().get();
		int teal = Setting.getLightBackgroundColor(new ContextThemeWrapper(again, R.style.ThemeTeal));
		assertEquals(teal, Setting.getLightBackgroundColor(again));
		assertFalse(teal == Setting.getLightBackgroundColor(s));
		assertEquals(s.getResources().getStringArray(R.array.colori)[3],
				((TextView) again.findViewById(R.id.themeSelect)).getText().toString());
	}

	@Test
	public void torchOffByDefaultTurnsOnAndIsHiddenWithoutTorch() {
		flashModes("off", "torch");
		// No torciaOn is seeded here, so the torch starts off and one click turns it on.
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		s.findViewById(R.id.lyFlash).performClick();
		assertEquals(Setting.getLightBackgroundColor(s), background(s, R.id.lyFlash));
		s.onBackPressed();
		assertTrue(prefs().getBoolean("torciaOn", false));

		flashModes("off", "auto");
		// Without a torch mode, the checkbox is gone and an explanation text takes its place.
		Setting noTorch = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals(View.GONE, noTorch.findViewById(R.id.checkBoxTorcia).getVisibility());
		assertEquals(View.VISIBLE, noTorch.findViewById(R.id.textTorciaNonVisibile).getVisibility());
	}

	@Test
	public void badMinutesKeepTheOldValueAndVolumeIsClampedToTheStreamMax() {
		// A volume of 999 is above any stream maximum.
		prefs().edit().putInt("posticipa", 7).putInt("tempoStop", 9).putInt("volume", 999).commit();
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		// The alarm stream's maximum is the bound. 999 ends as max both on the seek bar now and,
		// after back, in the prefs.
		int max = ((AudioManager) s.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_ALARM);
		assertEquals(max, ((SeekBar) s.findViewById(R.id.seekBar1)).getProgress());

		// "abc" is not a number. Confirming closes the dialog and leaves posticipa at 7.
		AlertDialog d = openDialog(s, R.id.layoutPosticipa);
		((EditText) d.findViewById(R.id.Edit)).setText("abc");
		click(d, R.id.buttonConferma);
		assertFalse(d.isShowing());
		d = openDialog(s, R.id.layoutStop);
		((EditText) d.findViewById(R.id.EditTempo)).setText("");
		click(d, R.id.buttonConferma);
		d = openDialog(s, R.id.layoutStop);
		((EditText) d.findViewById(R.id.EditTempo)).setText("30");
		click(d, R.id.buttonClose);	// closing drops the typed value
		assertFalse(d.isShowing());

		s.onBackPressed();
		assertEquals(7, prefs().getInt("posticipa", -1));
		assertEquals(9, prefs().getInt("tempoStop", -1));
		assertEquals(max, prefs().getInt("volume", -1));
	}
}
