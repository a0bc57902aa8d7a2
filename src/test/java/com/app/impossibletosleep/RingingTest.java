/*
 * Exercises the ringing path end to end. Alarms are written with AlarmRepository and timed with
 * AlarmScheduler, then fired by sending the PendingIntent captured by the shadow AlarmManager. The
 * resulting SvegliaDialog, MPlayerService and stop fragments are then driven and checked. The
 * static helpers are shared with the scanner tests. They pop entries from the shadow application's
 * queues of started activities, started services and stopped services, so the order of calls in a
 * test decides which intent each check sees. Every dialog a test builds is kept so tearDown can
 * destroy it.
 */
package com.app.impossibletosleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingingTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static AlarmManager alarmManager() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Seeds an int setting; commit writes synchronously, so the value is in place before the
	 * screen under test reads it.
	 */
	static void prefs(String key, int value) {
		app().getSharedPreferences("Impostazioni_impossible", 0).edit().putInt(key, value).commit();
	}

	/**
	 * Inserts an alarm that is on (colore 1) with a ringtone path derived from its id, e.g. id 7
	 * gives audio/tone7.ogg, so a test can tell whose sound the service received.
	 */
	static Sveglia stored(int id, int ora, int minuti, String ripeti) {
		Sveglia s = new Sveglia();
		s.id = id;
		s.colore = 1;
		s.ora = ora;
		s.minuti = minuti;
		s.ripetiGiorniSett = ripeti;
		s.percorsoFile = "audio/tone" + id + ".ogg";
		new AlarmRepository().insertAlarm(app(), s);
		return s;
	}

	/** The broadcast of the next scheduled alarm goes to AlarmReceiver as AlarmManager would send it. */
	static void fire(ScheduledAlarm alarm) throws Exception {
		// Sends the captured PendingIntent, so the broadcast reaches the same receiver and extras
		// that AlarmManager would deliver.
		alarm.operation.send();
		// The broadcast is queued on the main looper; idling delivers it and runs whatever the
		// receiver posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Schedules like the app (loadAlarm + scheduleAlarm) and fires it. */
	static void scheduleAndRing(Sveglia s) throws Exception {
		AlarmScheduler scheduler = new AlarmScheduler();
		// Same order as the app: loadAlarm with the hour and minute, then scheduleAlarm, which
		// returns the firing time it registered.
		scheduler.loadAlarm(app(), s.ora, s.minuti);
		AlarmDateTime time = scheduler.scheduleAlarm(app(), s, 1234567, 1);
		// getNextScheduledAlarm removes the alarm from the shadow's list, so the one just
		// registered is the one fired.
		ScheduledAlarm alarm = shadowOf(alarmManager()).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(time.getTime().getTimeInMillis(), alarm.triggerAtTime);
		fire(alarm);
	}

	static Intent nextStarted(Class<?> expected) {
		// Pops the next activity started on the application and fails unless it is of the expected
		// class.
		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	static boolean soundStopped() {
		// Pops one stopped service; it is true only when that entry is the sound service, so two
		// checks in a row need two stops.
		Intent stopped = shadowOf(app()).getNextStoppedService();
		return stopped != null && stopped.getComponent().getClassName().equals(MPlayerService.class.getName());
	}

	static Sveglia inDb(int id) {
		// Reads the stored list again rather than the object the test holds, so changes the app
		// made, such as colore set to 0, are visible; null when the id is not stored.
		for (Object o : new AlarmRepository().getAllAlarms(app())) {
			if (((Sveglia) o).id == id) return (Sveglia) o;
		}
		return null;
	}

	/**
	 * Local time daysAhead days from today at ora:minuti with seconds and milliseconds zeroed;
	 * e.g. at(7, 6, 30) is 06:30 one week from today, the next ring of a weekly alarm.
	 */
	static Calendar at(int daysAhead, int ora, int minuti) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, daysAhead);
		c.set(Calendar.HOUR_OF_DAY, ora);
		c.set(Calendar.MINUTE, minuti);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Every dialog a test builds, destroyed together in tearDown.
	 */
	private final List<ActivityController<SvegliaDialog>> built = new ArrayList<>();

	private SvegliaDialog dialog(Intent started) {
		// setup runs create, start and resume, so the screen starts ringing as it would on a
		// device.
		built.add(Robolectric.buildActivity(SvegliaDialog.class, started).setup());
		return built.get(built.size() - 1).get();
	}

	private Fragment shown(SvegliaDialog d) {
		// Fragment transactions are posted; idling commits them before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return d.getSupportFragmentManager().findFragmentById(R.id.spazioFragment);
	}

	/** A long tempoStop keeps the real timeout threads asleep during a test. */
	@Before
	public void setUp() {
		prefs("tempoStop", 30000);
	}

	/** onDestroy interrupts the brightness, ad and timeout threads of a screen left ringing. */
	@After
	public void tearDown() {
		for (ActivityController<SvegliaDialog> c : built) c.destroy();
	}

	@Test
	public void alarmRingsWithScreenAndSoundAndQuickStopFragment() throws Exception {
		// Fires a one-off alarm; the receiver starts both the ringing screen and the sound
		// service, each carrying the alarm's data.
		scheduleAndRing(stored(7, 6, 30, ""));
		Intent started = nextStarted(SvegliaDialog.class);
		assertEquals(7, ((Sveglia) started.getSerializableExtra("sveglia")).id);
		Intent sound = shadowOf(app()).getNextStartedService();
		assertEquals(MPlayerService.class.getName(), sound.getComponent().getClassName());
		assertEquals("audio/tone7.ogg", sound.getStringExtra("percorsoFile"));
		// An alarm with no game flags stops through the quick-stop fragment.
		assertTrue(shown(dialog(started)) instanceof StopVeloceFragment);
	}

	@Test
	public void firstSetGameFlagWinsWithItsDifficulty() {
		prefs("difficoltaMate", 2);
		Sveglia s = stored(8, 6, 30, "");
		// With math, shake and pulsazioni all on, the math fragment is chosen, so math is checked
		// before the others.
		s.matematica = s.shake = s.pulsazioni = true;
		Fragment f = shown(dialog(new Intent(app(), SvegliaDialog.class).putExtra("sveglia", s)));
		assertTrue(f instanceof StopMatematicaFragment);
		// The difficoltaMate setting is passed to the fragment as its difficulty argument.
		assertEquals(2, f.getArguments().getInt("difficolta"));
		assertEquals(0, f.getArguments().getInt("prova"));
	}

	@Test
	public void stopSwitchesOffOneOffAlarmAndReturnsToList() throws Exception {
		scheduleAndRing(stored(9, 6, 30, ""));
		SvegliaDialog d = dialog(nextStarted(SvegliaDialog.class));
		shown(d).getView().findViewById(R.id.buttonStopSveglia).performClick();
		assertTrue(soundStopped());
		// A one-off alarm is switched off in the database once stopped.
		assertEquals(0, inDb(9).colore);
		assertTrue(d.isFinishing());
		nextStarted(MainAlarmActivity.class);
	}

	@Test
	public void repeatingAlarmIsSetForItsNextDayAndStaysOn() throws Exception {
		// The repeat list holds only today's weekday number, e.g. "3" on a Tuesday, so the next
		// ring is the same weekday a week ahead.
		Sveglia s = stored(10, 6, 30, "" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		// Calls the receiver directly, without scheduling first, so the only scheduled alarm is
		// the one it sets.
		new AlarmReceiver().onReceive(app(), new Intent().putExtra("sveglia", s).putExtra("idSveglia", 10));
		ScheduledAlarm next = shadowOf(alarmManager()).getNextScheduledAlarm();
		assertEquals(at(7, 6, 30).getTimeInMillis(), next.triggerAtTime);
		SvegliaDialog d = dialog(nextStarted(SvegliaDialog.class));
		shown(d).getView().findViewById(R.id.buttonStopSveglia).performClick();
		assertTrue(d.isFinishing());
		// A repeating alarm stays on after stop.
		assertEquals(1, inDb(10).colore);
	}

	@Test
	public void snoozeShowsNewTimeAndRingsAgainThenStopCancelsIt() throws Exception {
		Sveglia s = stored(11, 6, 30, "");
		// Snooze length in minutes, which plus5 below expects.
		s.posticipa = 5;
		scheduleAndRing(s);
		SvegliaDialog d = dialog(nextStarted(SvegliaDialog.class));
		// Drops the sound service start so later queue checks see only new entries.
		shadowOf(app()).getNextStartedService();
		// The click may fall on either side of a minute boundary, so the expected snooze time is
		// computed from both bounds.
		Calendar before = Calendar.getInstance();
		shown(d).getView().findViewById(R.id.buttonPosticipa).performClick();
		Calendar after = Calendar.getInstance();

		assertTrue(soundStopped());
		Fragment f = shown(d);
		assertTrue(f instanceof PosticipaFragment);
		// peek leaves the snooze in the list, so the final empty-list check shows that stop
		// cancelled it.
		ScheduledAlarm snooze = shadowOf(alarmManager()).peekNextScheduledAlarm();
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(snooze.triggerAtTime);
		String mm = String.format("%02d", due.get(Calendar.MINUTE));
		assertEquals(new ToastMessageBuilder().buildPostponeMessage(app(), due.get(Calendar.HOUR_OF_DAY), mm),
				((TextView) f.getView().findViewById(R.id.textPosticipa)).getText().toString());
		assertTrue(Arrays.asList(plus5(before), plus5(after)).contains(snooze.triggerAtTime));

		fire(snooze);
		Intent again = nextStarted(SvegliaDialog.class);
		// The snoozed ring carries a count of 1; the timeout test shows that the tenth snooze
		// stops instead.
		assertEquals(1, again.getIntExtra("numeroPosticipa", 0));
		assertEquals(11, ((Sveglia) again.getSerializableExtra("sveglia")).id);

		// f is the snooze fragment still on the first dialog; its stop button cancels the pending
		// snooze and switches the alarm off.
		f.getView().findViewById(R.id.buttonStopSveglia).performClick();
		assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
		assertEquals(0, inDb(11).colore);
	}

	/**
	 * Clock time five minutes later with seconds and milliseconds zeroed, e.g. 06:31:47 gives
	 * 06:36:00.
	 */
	private static long plus5(Calendar c) {
		Calendar x = (Calendar) c.clone();
		x.add(Calendar.MINUTE, 5);
		x.set(Calendar.SECOND, 0);
		x.set(Calendar.MILLISECOND, 0);
		return x.getTimeInMillis();
	}

	/** tempoStop * 60 * 1000 overflows int: 21975916 minutes sleep 128 ms, so the timeout runs now. */
	@Test
	public void timeoutSnoozesBelowTenAndStopsAtTen() throws Exception {
		Sveglia s = stored(12, 6, 30, "");
		SvegliaDialog d = dialog(new Intent(app(), SvegliaDialog.class).putExtra("sveglia", s));
		d.tempoStop = 21975916;
		// run is called on the test thread rather than started, so the snooze or stop has happened
		// before the next assertion.
		new SvegliaTimeoutThread(d).run();
		assertTrue(shown(d) instanceof PosticipaFragment);
		// Below ten snoozes the timeout snoozes, leaving exactly one alarm scheduled.
		assertEquals(1, shadowOf(alarmManager()).getScheduledAlarms().size());

		// At numeroPosticipa 10 the timeout stops instead: the screen finishes and the one-off
		// alarm is switched off.
		SvegliaDialog tenth = dialog(new Intent(app(), SvegliaDialog.class).putExtra("sveglia", s).putExtra("numeroPosticipa", 10));
		tenth.tempoStop = 21975916;
		new SvegliaTimeoutThread(tenth).run();
		assertTrue(tenth.isFinishing());
		assertEquals(0, inDb(12).colore);
	}

	@Test
	public void vibrationVolumeBrightnessAndNotificationWhileRinging() throws Exception {
		// With tipoSveglia 1 the screen vibrates with the pattern below and the sound service is
		// stopped.
		prefs("tipoSveglia", 1);
		Sveglia s = stored(13, 6, 30, "");
		s.volume = 6;
		SvegliaDialog d = dialog(new Intent(app(), SvegliaDialog.class).putExtra("sveglia", s));
		Vibrator v = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(v).isVibrating());
		assertTrue(Arrays.equals(new long[] {0, 500, 500, 500, 2000}, shadowOf(v).getPattern()));
		assertTrue(soundStopped());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The screen posts a notification under id 123 while ringing.
		assertNotNull(shadowOf(nm).getNotification(123));

		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// Volume starts at 1 and ramps up to the alarm's volume of 6.
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		// The real sleep gives the screen's background threads time to run before the looper is
		// advanced.
		Thread.sleep(400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertTrue(d.getWindow().getAttributes().screenBrightness > 0);
	}

	@Test
	public void incomingCallStopsTheAlarm() {
		Sveglia s = stored(14, 6, 30, "");
		SvegliaDialog d = dialog(new Intent(app(), SvegliaDialog.class).putExtra("sveglia", s));
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// The screen's call listener reacts to a ringing call at once: it finishes and stops the
		// sound service.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(d.isFinishing());
		assertTrue(soundStopped());
	}

	@Test
	public void busyPhoneGivesNoScreenNoSoundAndRetriesInThreeMinutes() throws Exception {
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// OFFHOOK means a call is in progress when the alarm fires.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		Calendar now = Calendar.getInstance();
		// Set to the current minute, so the retry is three minutes after that minute starts; e.g.
		// fired at 06:30:40 it retries at 06:33:00.
		Sveglia s = stored(15, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), "");
		new AlarmReceiver().onReceive(app(), new Intent().putExtra("sveglia", s).putExtra("idSveglia", 15));
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertNull(shadowOf(app()).getNextStartedService());
		ScheduledAlarm retry = shadowOf(alarmManager()).getNextScheduledAlarm();
		assertEquals(at(0, s.ora, s.minuti).getTimeInMillis() + 3 * 60000, retry.triggerAtTime);

		Sveglia daily = stored(19, s.ora, s.minuti, "1234567"); // a repeating alarm retries in three minutes too
		new AlarmReceiver().onReceive(app(), new Intent().putExtra("sveglia", daily).putExtra("idSveglia", 19));
		// Same retry instant as the one-off alarm.
		assertEquals(retry.triggerAtTime, shadowOf(alarmManager()).getNextScheduledAlarm().triggerAtTime);
	}

	/** An id that is no longer stored rings a blank alarm with the default tone. */
	@Test
	public void firingForADeletedAlarmRingsTheDefaultTone() {
		// Only an id is sent, with no alarm object, and id 42 is not stored.
		new AlarmReceiver().onReceive(app(), new Intent().putExtra("idSveglia", 42));
		nextStarted(SvegliaDialog.class);
		assertEquals(app().getString(R.string.suoneria_path_predefinito), shadowOf(app()).getNextStartedService().getStringExtra("percorsoFile"));
	}

	/** A missing ringtone file plays the default tone instead. */
	@Test
	public void missingRingtoneFilePlaysTheDefaultTone() {
		// Every source reports a 5000 ms length so preparing succeeds, while the missing path
		// throws IOException on setDataSource.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.mp3"), new IOException("gone"));
		MPlayerService service = Robolectric.buildService(MPlayerService.class,
				new Intent(app(), MPlayerService.class).putExtra("percorsoFile", "/sdcard/gone.mp3")).create().startCommand(0, 1).get();
		// The service switches to another source rather than keeping the one that failed.
		assertNotEquals(DataSource.toDataSource("/sdcard/gone.mp3"), shadowOf(service.mediaPlayer).getDataSource());
		assertNotNull(shadowOf(service.mediaPlayer).getDataSource());
		// Preparation completes on the looper, and only then is the player playing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(service.mediaPlayer.isPlaying());
	}

	/** A ringing screen destroyed without stop or snooze (e.g. rotated) lets go of the wake lock, vibration and call listener. */
	@Test
	public void destroyedRingingScreenReleasesWhatItHeld() {
		// tipoSveglia 2 gives the screen a wake lock and vibration to release.
		prefs("tipoSveglia", 2);
		ActivityController<SvegliaDialog> c = Robolectric.buildActivity(SvegliaDialog.class,
				new Intent(app(), SvegliaDialog.class).putExtra("sveglia", stored(22, 6, 30, ""))).setup();
		Vibrator v = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld() && shadowOf(v).isVibrating());
		c.destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(shadowOf(v).isVibrating());
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(soundStopped()); // the old screen no longer answers calls
	}

	@Test
	public void bootSchedulesEveryAlarmThatIsOn() {
		stored(16, 7, 0, "");
		Sveglia off = stored(17, 8, 0, "");
		// Only alarm 16 stays on, so the boot receiver should schedule exactly one.
		new AlarmRepository().updateColor(app(), off.id, 0);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The boot broadcast is delivered when the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		List<ScheduledAlarm> alarms = shadowOf(alarmManager()).getScheduledAlarms();
		assertEquals(1, alarms.size());
		// The PendingIntent's data is the alarm id, which shows which alarm was scheduled.
		assertEquals("16", shadowOf(alarms.get(0).operation).getSavedIntent().getData().toString());
	}

	/** A snoozed repeating alarm that is stopped is set for tomorrow and, when it fires, rings as itself. */
	@Test
	public void stoppedSnoozeOfRepeatingAlarmRingsAsItselfTomorrow() throws Exception {
		Sveglia s = stored(18, 6, 30, "1234567");
		// Starts as the first snooze of a daily alarm; stopping it schedules the alarm's own 06:30
		// tomorrow, not a time after the snooze.
		SvegliaDialog d = dialog(new Intent(app(), SvegliaDialog.class).putExtra("sveglia", s).putExtra("numeroPosticipa", 1));
		shown(d).getView().findViewById(R.id.buttonStopSveglia).performClick();
		ScheduledAlarm next = shadowOf(alarmManager()).getNextScheduledAlarm();
		assertEquals(at(1, 6, 30).getTimeInMillis(), next.triggerAtTime);
		// Clears the list screen that stop started, so nextStarted sees the ring.
		shadowOf(app()).clearNextStartedActivities();
		fire(next);
		Intent started = nextStarted(SvegliaDialog.class);
		assertEquals(18, ((Sveglia) started.getSerializableExtra("sveglia")).id);
		// oraOriginale carries the alarm's own hour, 6.
		assertEquals(6, started.getIntExtra("oraOriginale", -1));
	}

	/** Next firing of scheduleAlarm, checked against the earliest matching minute from now. */
	@Test
	public void scheduleTimeRuleForDateRepeatDaysAndTomorrow() {
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 2);
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MINUTE, -2);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		int tomorrow = at(1, 0, 0).get(Calendar.DAY_OF_WEEK);
		// Repeat lists built from Calendar weekday numbers with digits ascending; e.g. Saturday
		// (7) and Sunday (1) give "17".
		String[] lists = {"", "" + today, "" + tomorrow, today < tomorrow ? "" + today + tomorrow : "" + tomorrow + today, "1234567"};
		// soon is two minutes ahead and past two minutes behind, so every list is tried with
		// today's time still to come and already gone.
		for (Calendar time : new Calendar[] {soon, past}) {
			for (String list : lists) {
				Sveglia s = new Sveglia();
				s.ora = time.get(Calendar.HOUR_OF_DAY);
				s.minuti = time.get(Calendar.MINUTE);
				s.ripetiGiorniSett = list;
				assertEquals(list + " " + s.ora + ":" + s.minuti, nextMatch(s, list), scheduled(s));
			}
		}
		Sveglia date = new Sveglia();
		date.ora = 9;
		// A dated 09:00 alarm ten days ahead rings on that date; one ten days ago rings on that
		// day next year.
		Calendar in10 = at(10, 9, 0), ago10 = at(-10, 9, 0);
		for (Calendar day : new Calendar[] {in10, ago10}) {
			date.giorno = day.get(Calendar.DAY_OF_MONTH);
			date.mese = day.get(Calendar.MONTH);
			date.anno = day.get(Calendar.YEAR);
			if (day == ago10) day.add(Calendar.YEAR, 1);
			assertEquals(day.getTimeInMillis(), scheduled(date));
		}
	}

	private static long scheduled(Sveglia s) {
		AlarmScheduler scheduler = new AlarmScheduler();
		scheduler.loadAlarm(app(), s.ora, s.minuti);
		long t = scheduler.scheduleAlarm(app(), s, 1234567, 1).getTime().getTimeInMillis();
		// Each call takes its alarm off the shadow list, so the loop never sees an earlier one.
		assertEquals(t, shadowOf(alarmManager()).getNextScheduledAlarm().triggerAtTime);
		return t;
	}

	/**
	 * Reference rule: the first day from today through seven days ahead whose ora:minuti is not
	 * past and whose weekday is in the list (an empty list matches any day). Seven days ahead is
	 * needed: list "2" on a Monday after 06:30 skips today and matches next Monday. Returns -1
	 * when nothing matches.
	 */
	private static long nextMatch(Sveglia s, String list) {
		long now = System.currentTimeMillis();
		for (int d = 0; d <= 7; d++) {
			Calendar c = at(d, s.ora, s.minuti);
			if (c.getTimeInMillis() >= now && (list.isEmpty() || list.indexOf("" + c.get(Calendar.DAY_OF_WEEK)) >= 0)) {
				return c.getTimeInMillis();
			}
		}
		return -1;
	}
}
