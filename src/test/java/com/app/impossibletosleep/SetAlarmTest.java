/*
 * Checks the alarm setup screen ActivitySetAlarm. It covers the defaults of a new alarm, editing
 * and deleting, and the time, day, date, name and snooze dialogs. It also covers the exclusive
 * choice of stop method and the hiding of options the device lacks. Each test opens the screen
 * through open, which runs its setup task in place, then drives it with helpers that idle the
 * looper after every tap. save presses the save button and reads back the Sveglia returned as the
 * result. SetAlarmSoundTest uses the same static helpers.
 */
package com.app.impossibletosleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SetAlarmTest {

	final Context ctx = RuntimeEnvironment.getApplication();

	static void torch(boolean present) {
		// Sets the flash modes the camera reports, with the torch mode only when present is true,
		// then releases the camera so the screen can open it.
		Camera camera = Camera.open();
		shadowOf(camera.getParameters()).setSupportedFlashModes(present ? new String[] {"off", "torch"} : new String[] {"off"});
		camera.release();
	}

	/** Opens the screen as MainAlarmActivity does; the setup task runs in place. */
	static ActivitySetAlarm open(Intent intent) {
		// AsyncTasks run on the calling thread, so the screen's setup task finishes inside setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivitySetAlarm a = Robolectric.buildActivity(ActivitySetAlarm.class, intent).setup().get();
		idle();
		return a;
	}

	Intent edit(Sveglia s, int position) {
		// modifica 1 opens the screen in edit mode for the alarm at the given list position; the
		// result echoes both values back.
		return new Intent(ctx, ActivitySetAlarm.class).putExtra("modifica", 1).putExtra("posizione", position).putExtra("sveglia", s);
	}

	static Sveglia alarm(int ora, int minuti) {
		Sveglia s = new Sveglia();
		// A fixed id, name and tone that the edit tests expect on screen and in the result.
		s.id = 42;
		s.ora = ora;
		s.minuti = minuti;
		s.nomeSveglia = "Work";
		s.nomeFile = "Tone 3";
		s.percorsoFile = "audio/tone03.ogg";
		return s;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static Dialog clickForDialog(Activity a, int id) {
		click(a, id);
		// The dialog the click opened is the latest one shown.
		return ShadowDialog.getLatestDialog();
	}

	static void press(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int background(Activity a, int id) {
		// The background must be a plain colour; tests compare it with the theme colour for a
		// chosen option and white for one that is not chosen.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	static Sveglia save(Activity a) {
		// Saving finishes the screen with RESULT_OK and the edited alarm in the sveglia extra.
		click(a, R.id.buttonSalva);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return (Sveglia) shadowOf(a).getResultIntent().getSerializableExtra("sveglia");
	}

	static CheckBox day(Dialog d, int row) {
		ListView list = d.findViewById(R.id.listaGiorni);
		// A fresh row from the adapter; its CheckBox is the row's first child. Row 0 is the
		// all-days row, row 1 Monday and row 7 Sunday.
		return (CheckBox) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(0);
	}

	/** The row that the list shows on screen, not a new one from its adapter. */
	static CheckBox shown(Dialog d, int row) {
		ListView list = d.findViewById(R.id.listaGiorni);
		return (CheckBox) ((ViewGroup) list.getChildAt(row)).getChildAt(0);
	}

	String days(int... names) {
		String s = "";
		// Joins day names with " - ", the way the screen lists repeat days.
		for (int name : names) s += (s.isEmpty() ? "" : " - ") + ctx.getString(name);
		return s;
	}

	@Test
	public void newAlarmStartsFromSavedDefaultsAndTheCurrentTime() {
		// Saved defaults that a new alarm should start from.
		ctx.getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE).edit()
				.putString("nomeFile", "Tone 7").putString("percorsoFile", "audio/tone07.ogg").putInt("volume", 3)
				.putInt("posticipa", 7).putBoolean("memory", true).putBoolean("torciaOn", true).putBoolean("ore24", false).commit();
		torch(true);
		// The screen takes the current time, so before and after bracket the minute it may have
		// read.
		Calendar before = Calendar.getInstance();
		ActivitySetAlarm a = open(new Intent(ctx, ActivitySetAlarm.class));
		Calendar after = Calendar.getInstance();

		assertEquals("Tone 7", text(a, R.id.textRadioSelez));
		assertEquals("7 " + ctx.getString(R.string.testo_toast5), text(a, R.id.textPosticipaMin));
		assertEquals(ctx.getString(R.string.nomeAlarm), text(a, R.id.textNomeSveglia));
		assertEquals(3, ((SeekBar) a.findViewById(R.id.seekBar1)).getProgress());
		// The theme colour marks chosen options; memory and the torch start chosen from the saved
		// defaults.
		int selected = ActivitySetAlarm.getThemeBackgroundColor(a);
		assertEquals(selected, background(a, R.id.lyMemory));
		assertEquals(selected, background(a, R.id.lyFlash));

		Sveglia s = save(a);
		// A new alarm returns modifica 0 and no position.
		assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("modifica", -1));
		assertFalse(shadowOf(a).getResultIntent().hasExtra("posizione"));
		assertEquals("audio/tone07.ogg", s.percorsoFile);
		assertEquals(3, s.volume);
		assertEquals(7, s.posticipa);
		assertTrue(s.memory && s.torcia && !s.matematica && !s.QRcode);
		// Minute of the day, e.g. 07:05 gives 425, compared with the bracketing clock readings.
		int minuteOfDay = s.ora * 60 + s.minuti;
		assertTrue(minuteOfDay == before.get(Calendar.HOUR_OF_DAY) * 60 + before.get(Calendar.MINUTE)
				|| minuteOfDay == after.get(Calendar.HOUR_OF_DAY) * 60 + after.get(Calendar.MINUTE));
		// 12-hour display: "hh:mm" plus the AM/PM label
		assertEquals(String.format("%02d:%02d", s.ora % 12 == 0 ? 12 : s.ora % 12, s.minuti), text(a, R.id.textTempo));
		assertEquals(s.ora < 12 ? "AM" : "PM", text(a, R.id.text24h));
		assertEquals(View.VISIBLE, a.findViewById(R.id.text24h).getVisibility());
	}

	@Test
	public void editShowsTheAlarmSavesItAndDeleteRemovesRowAndSchedule() {
		Sveglia s = alarm(6, 30);
		s.ripetiGiorniSett = "246";
		s.posticipa = 10;
		s.volume = 99;
		s.QRcode = true;
		new AlarmRepository().insertAlarm(ctx, s);
		AlarmScheduler scheduler = new AlarmScheduler();
		scheduler.loadAlarm(ctx, s.ora, s.minuti);
		// Scheduled so the delete test below can see its alarm cancelled.
		scheduler.scheduleAlarm(ctx, s, 1234567, 1);
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());

		ActivitySetAlarm a = open(edit(s, 2));
		assertEquals("06:30", text(a, R.id.textTempo));
		assertEquals("Work", text(a, R.id.textNomeSveglia));
		assertEquals("Tone 3", text(a, R.id.textRadioSelez));
		assertEquals("10 " + ctx.getString(R.string.testo_toast5), text(a, R.id.textPosticipaMin));
		assertEquals(days(R.string.lunedi, R.string.mercoledi, R.string.venerdi), text(a, R.id.textGiorniSett));
		assertEquals(ActivitySetAlarm.getThemeBackgroundColor(a), background(a, R.id.lyQrcode));
		// a saved volume above this device's alarm range is clamped to it
		int max = ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_ALARM);
		assertEquals(max, ((SeekBar) a.findViewById(R.id.seekBar1)).getProgress());

		// Choosing memory replaces QR, since the stop methods are exclusive.
		click(a, R.id.lyMemory);
		Sveglia saved = save(a);
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("modifica", -1));
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("posizione", -1));
		assertEquals(42, saved.id);
		assertTrue(saved.memory && !saved.QRcode);
		assertEquals(max, saved.volume);

		ActivitySetAlarm d = open(edit(s, 2));
		// Delete returns modifica 2 with the position, removes the stored row and cancels its
		// schedule.
		click(d, R.id.buttonElimina);
		assertTrue(d.isFinishing());
		assertEquals(2, shadowOf(d).getResultIntent().getIntExtra("modifica", -1));
		assertEquals(2, shadowOf(d).getResultIntent().getIntExtra("posizione", -1));
		assertEquals(0, new AlarmRepository().getAllAlarms(ctx).size());
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
	}

	@Test
	public void timeDialogOpensOnTheAlarmTimeAndOkSetsIt() {
		ActivitySetAlarm a = open(edit(alarm(7, 45), 0));
		Dialog d = clickForDialog(a, R.id.layoutTempo);
		WheelPicker hours = d.findViewById(R.id.main_wheel_left);
		WheelPicker minutes = d.findViewById(R.id.main_wheel_right);
		// In 24-hour mode the hour wheel lists 00 to 23, so a wheel position equals the hour.
		assertEquals(24, hours.getDisplayedValues().length);
		assertEquals("23", hours.getDisplayedValues()[23]);
		assertEquals(7, hours.getCurrentItemPosition());
		assertEquals(45, minutes.getCurrentItemPosition());
		assertEquals(View.GONE, d.findViewById(R.id.main_wheel_AMPM).getVisibility());

		hours.setValue(18);
		press(d, R.id.buttonOk);
		assertFalse(d.isShowing());
		assertEquals("18:45", text(a, R.id.textTempo));
		Sveglia s = save(a);
		assertEquals(18, s.ora);
		assertEquals(45, s.minuti);
	}

	@Test
	public void twelveHourWheelsMapMidnightNoonAndAfternoon() {
		// ore24 false switches the screen to 12-hour display.
		ctx.getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE).edit().putBoolean("ore24", false).commit();
		ActivitySetAlarm a = open(edit(alarm(0, 10), 0));
		// Hour 0 shows as 12 AM.
		assertEquals("12:10", text(a, R.id.textTempo));
		assertEquals("AM", text(a, R.id.text24h));
		// {hour wheel position, AM/PM position} -> hour of day, label
		int[][] picks = {{11, 1, 12}, {5, 1, 18}, {11, 0, 0}, {6, 0, 7}};
		String[] shown = {"12:10 PM", "06:10 PM", "12:10 AM", "07:10 AM"};
		// The 12-hour wheel lists 01 to 12, so position p means hour p + 1: position 11 with PM
		// gives 12, 5 with PM gives 18, 11 with AM gives 0 and 6 with AM gives 7.
		for (int i = 0; i < picks.length; i++) {
			Dialog d = clickForDialog(a, R.id.layoutTempo);
			WheelPicker hours = d.findViewById(R.id.main_wheel_left);
			WheelPicker ampm = d.findViewById(R.id.main_wheel_AMPM);
			assertEquals(View.VISIBLE, ampm.getVisibility());
			assertEquals("01", hours.getDisplayedValues()[0]);
			assertEquals(12, hours.getDisplayedValues().length);
			hours.setValue(picks[i][0]);
			ampm.setValue(picks[i][1]);
			press(d, R.id.buttonOk);
			assertEquals(picks[i][2], a.alarm.ora);
			assertEquals(shown[i], text(a, R.id.textTempo) + " " + text(a, R.id.text24h));
			// reopening shows the stored time again
			d = clickForDialog(a, R.id.layoutTempo);
			assertEquals(picks[i][0], ((WheelPicker) d.findViewById(R.id.main_wheel_left)).getCurrentItemPosition());
			assertEquals(picks[i][1], ((WheelPicker) d.findViewById(R.id.main_wheel_AMPM)).getCurrentItemPosition());
			assertEquals(10, ((WheelPicker) d.findViewById(R.id.main_wheel_right)).getCurrentItemPosition());
			press(d, R.id.buttonClose);
		}
	}

	@Test
	public void repeatDaysAreStoredSundayFirstAndClearTheDate() {
		Sveglia s = alarm(6, 0);
		s.giorno = 3;
		s.mese = 4;
		s.anno = 2030;
		ActivitySetAlarm a = open(edit(s, 0));
		// The date shows as dd/mm/yyyy with mese zero-based, so mese 4 shows as 05.
		assertEquals("03/05/2030", text(a, R.id.textData));

		Dialog d = clickForDialog(a, R.id.layoutGiorni);
		day(d, 1).performClick(); // Monday
		day(d, 7).performClick(); // Sunday
		press(d, R.id.buttonOk);
		assertFalse(d.isShowing());
		assertEquals(days(R.string.domenica, R.string.lunedi), text(a, R.id.textGiorniSett));
		assertEquals("", text(a, R.id.textData));
		Sveglia saved = save(a);
		// Days are stored as Calendar weekday numbers in Sunday-first order, so Sunday (1) and
		// Monday (2) give "12".
		assertEquals("12", saved.ripetiGiorniSett);
		// Choosing repeat days clears the date, so giorno goes back to 0.
		assertEquals(0, saved.giorno);
	}

	@Test
	public void allDaysRowTicksEveryDayAndUntickingAllClearsTheText() {
		Sveglia s = alarm(6, 0);
		s.ripetiGiorniSett = "35";
		ActivitySetAlarm a = open(edit(s, 0));
		// 3 and 5 are Calendar's Tuesday and Thursday.
		assertEquals(days(R.string.martedi, R.string.giovedi), text(a, R.id.textGiorniSett));

		Dialog d = clickForDialog(a, R.id.layoutGiorni);
		// Row 0 ticks every day; idling lets the list redraw the other rows.
		shown(d, 0).performClick();
		idle();
		assertTrue(shown(d, 1).isChecked()); // Monday's row is redrawn
		press(d, R.id.buttonOk);
		assertEquals("1234567", a.alarm.ripetiGiorniSett);

		d = clickForDialog(a, R.id.layoutGiorni);
		assertTrue(shown(d, 0).isChecked());
		// Unticking row 0 clears every day.
		shown(d, 0).performClick();
		idle();
		assertFalse(shown(d, 2).isChecked()); // Tuesday's row is redrawn
		press(d, R.id.buttonOk);
		assertEquals("", a.alarm.ripetiGiorniSett);
		assertEquals("", text(a, R.id.textGiorniSett));
	}

	@Test
	public void pickedDateIsStoredShownAndClearsTheRepeatDays() {
		Sveglia s = alarm(6, 0);
		s.ripetiGiorniSett = "35";
		ActivitySetAlarm a = open(edit(s, 0));
		click(a, R.id.layoutData);
		CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment)
				a.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name");
		// Picks the date on the picker itself, then presses its done button so the screen receives
		// it.
		picker.onDayOfMonthSelected(2031, Calendar.OCTOBER, 7);
		picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
		idle();

		// The month shows one-based: Calendar.OCTOBER is 9 and shows as 10.
		assertEquals("07/10/2031", text(a, R.id.textData));
		assertEquals("", text(a, R.id.textGiorniSett));
		Sveglia saved = save(a);
		assertEquals(7, saved.giorno);
		assertEquals(Calendar.OCTOBER, saved.mese);
		assertEquals(2031, saved.anno);
		assertEquals("", saved.ripetiGiorniSett);
	}

	@Test
	public void stopMethodsAreExclusiveAndTheTorchIsAToggle() {
		torch(true);
		ActivitySetAlarm a = open(new Intent(ctx, ActivitySetAlarm.class));
		int selected = ActivitySetAlarm.getThemeBackgroundColor(a);
		int white = ctx.getResources().getColor(R.color.bianco);

		// Choosing math marks lyMate with the theme colour; choosing QR afterwards moves the mark
		// to QR.
		click(a, R.id.CheckMatematica);
		assertEquals(selected, background(a, R.id.lyMate));
		click(a, R.id.lyQrcode);
		assertEquals(white, background(a, R.id.lyMate));
		assertEquals(selected, background(a, R.id.lyQrcode));
		click(a, R.id.CheckQRcode); // tapping the chosen one clears it
		assertEquals(white, background(a, R.id.lyQrcode));
		assertFalse(a.alarm.QRcode || a.alarm.matematica);

		click(a, R.id.lyShake);
		// Tapping lyCuore selects pulsazioni, deselects shake and opens SettingProvaGiochi with
		// tipoGioco 5.
		click(a, R.id.lyCuore);
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingProvaGiochi.class.getName(), info.getComponent().getClassName());
		assertEquals(5, info.getIntExtra("tipoGioco", 0));
		assertEquals(white, background(a, R.id.lyShake));
		// The torch is not one of the exclusive methods, so it is kept together with pulsazioni.
		click(a, R.id.checkBoxTorcia);
		assertEquals(selected, background(a, R.id.lyFlash));

		Sveglia s = save(a);
		assertTrue(s.pulsazioni && s.torcia);
		assertFalse(s.matematica || s.ordina || s.memory || s.shake || s.QRcode || s.tagNFC);
	}

	@Test
	public void methodsTheDeviceLacksAreHidden() {
		torch(false);
		// Without NFC hardware every NFC view is hidden.
		ShadowNfcAdapter.setNfcHardwareExists(false);
		ActivitySetAlarm a = open(new Intent(ctx, ActivitySetAlarm.class));
		assertEquals(View.GONE, a.findViewById(R.id.checkBoxTorcia).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.textTorciaNonVisibile).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.CheckPulsazioni).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.textPulsazioniNonVisibile).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lyNfc).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.CheckTagNFC).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.dividerNFC).getVisibility());

		// Tapping the notice for the hidden pulse option neither selects it nor opens anything.
		click(a, R.id.textPulsazioniNonVisibile);
		assertFalse(a.alarm.pulsazioni);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void nameAndSnoozeDialogsKeepTheOldValueOnBadInputAndSliderSetsVolume() {
		ActivitySetAlarm a = open(new Intent(ctx, ActivitySetAlarm.class));
		String name = ctx.getString(R.string.nomeAlarm);
		Dialog d = clickForDialog(a, R.id.layoutNome);
		// The hint shows the default name, and confirming with an empty field keeps it.
		assertEquals(name, ((EditText) d.findViewById(R.id.nome)).getHint().toString());
		press(d, R.id.buttonConferma);
		assertEquals(name, text(a, R.id.textNomeSveglia));
		d = clickForDialog(a, R.id.layoutNome);
		((EditText) d.findViewById(R.id.nome)).setText("Gym");
		press(d, R.id.buttonConferma);
		assertFalse(d.isShowing());
		assertEquals("Gym", text(a, R.id.textNomeSveglia));

		d = clickForDialog(a, R.id.layoutPosticipa);
		// The hint shows the current snooze length, 3 minutes when no default is saved.
		assertEquals("3", ((EditText) d.findViewById(R.id.Edit)).getHint().toString());
		((EditText) d.findViewById(R.id.Edit)).setText("1x");
		press(d, R.id.buttonConferma);
		assertEquals("3 " + ctx.getString(R.string.testo_toast5), text(a, R.id.textPosticipaMin));
		d = clickForDialog(a, R.id.layoutPosticipa);
		((EditText) d.findViewById(R.id.Edit)).setText("12");
		press(d, R.id.buttonConferma);
		assertEquals("12 " + ctx.getString(R.string.testo_toast5), text(a, R.id.textPosticipaMin));

		((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(2);
		Sveglia s = save(a);
		assertEquals("Gym", s.nomeSveglia);
		assertEquals(12, s.posticipa);
		assertEquals(2, s.volume);
	}
}
