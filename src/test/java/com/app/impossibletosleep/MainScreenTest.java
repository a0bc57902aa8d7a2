/*
 * Holds the main screen's shared helpers, which MainMenuTest and MainRulesTest also import,
 * together with tests of the screen's jobs. The stored helper writes the prefs and alarms through
 * AlarmRepository and must run before start builds MainAlarmActivity. start waits for the worker
 * thread and then polls until the adapter is set. editorReturns takes the pending request for
 * ActivitySetAlarm and delivers a result in its place. The tests check the outcome through
 * AlarmRepository, ShadowAlarmManager, the notification manager and the latest toast.
 */
package com.app.impossibletosleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The main screen's jobs, driven through MainAlarmActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The same prefs file that the app reads; mode 0 is private.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Impostazioni_impossible", 0);
	}

	/**
	 * colore is what the tests treat as the on state: 1 is on and 0 is off, as the row-button test
	 * shows.
	 */
	static Sveglia alarm(int id, int ora, int minuti, int colore) {
		Sveglia s = new Sveglia();
		s.id = id;
		s.ora = ora;
		s.minuti = minuti;
		s.colore = colore;
		s.nomeFile = "Tone";
		return s;
	}

	/** Stores the alarms and marks the first start as done (so no intro opens). */
	static void stored(Sveglia... alarms) {
		// Writing accesso here skips the first-start path. Tests that leave stored out get the
		// defaults and the intro.
		prefs().edit().putString("accesso", "secondoAccesso").commit();
		for (Sveglia s : alarms) {
			new AlarmRepository().insertAlarm(RuntimeEnvironment.getApplication(), s);
		}
	}

	static void idle() {
		// Runs posted tasks and anything delayed up to 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Starts the screen and waits for its two threads (first-access check, alarm loader). */
	static MainAlarmActivity start() throws Exception {
		MainAlarmActivity a = Robolectric.buildActivity(MainAlarmActivity.class).setup().get();
		// Joins the first-access thread, then polls up to 400 × 5 ms for the adapter, idling the
		// looper so the loader's posted result can run.
		a.workerThread.join();
		for (int i = 0; i < 400 && a.adapter == null; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		idle();
		return a;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static View row(MainAlarmActivity a, int position) {
		idle();
		// getChildAt counts only on-screen children, so the first visible position is subtracted.
		return a.alarmList.getChildAt(position - a.alarmList.getFirstVisiblePosition());
	}

	static String toastText() {
		return text(ShadowToast.getLatestToast().getView(), R.id.text);
	}

	static List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	static List<Sveglia> storedAlarms() {
		return new ArrayList<Sveglia>(new AlarmRepository().getAllAlarms(RuntimeEnvironment.getApplication()));
	}

	static Sveglia storedAlarm(int id) {
		for (Sveglia s : storedAlarms()) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	/** What ActivitySetAlarm returns: "modifica" 0 new / 1 edit / 2 deleted. */
	static void editorReturns(MainAlarmActivity a, int modifica, int posizione, Sveglia s) {
		// Takes the request made by the add button or a row click; 123 is the request code the
		// screen uses.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ActivitySetAlarm.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(123, started.requestCode);
		Intent data = new Intent().putExtra("modifica", modifica).putExtra("posizione", posizione).putExtra("sveglia", s);
		// Delivers the result to the activity as the editor would, then idles so the list and
		// toast update.
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
		idle();
	}

	/** An alarm that rings in the given minutes (away from a minute's edge, so the count is exact). */
	static Sveglia inMinutes(int id, int minutes) throws InterruptedException {
		// If the minute is about to change, waits 2.5 s. Otherwise at 10:00:59 a 90-minute alarm
		// set for 11:30 would be counted from 10:01 as 89 minutes.
		if (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
			Thread.sleep(2500);
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		return alarm(id, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
	}

	@Test
	public void startListsStoredAlarmsWithTimeNameDateOrWeekdaysAndState() throws Exception {
		Sveglia dated = alarm(1, 7, 5, 1);
		dated.nomeSveglia = "Work";
		dated.giorno = 3;
		dated.mese = 0;
		dated.anno = 2030;
		Sveglia weekly = alarm(2, 21, 30, 0);
		// The row shows this value as two weekday names, which the test asserts below.
		weekly.ripetiGiorniSett = "26";
		// Stored in reverse time order, so the first row proves that the list sorts by time.
		stored(weekly, dated);

		MainAlarmActivity a = start();

		assertEquals("Alarm Clock", a.getSupportActionBar().getTitle().toString());
		assertEquals(2, a.alarmList.getCount());
		View first = row(a, 0);
		assertEquals("07:05", text(first, R.id.textTempo));
		assertEquals("Work", text(first, R.id.textNomeSveglia));
		assertEquals("03/01/2030", text(first, R.id.textData));
		View second = row(a, 1);
		assertEquals("21:30", text(second, R.id.textTempo));
		assertEquals("Tone", text(second, R.id.textNomeSveglia));
		assertEquals(a.getString(R.string.lunedi) + " " + a.getString(R.string.venerdi), text(second, R.id.textData).trim());
		assertEquals(View.GONE, second.findViewById(R.id.textAM_PM).getVisibility());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void firstStartWritesDefaultPrefsAndOpensIntro() throws Exception {
		// No stored() call, so this is the first start: defaults are written and the intro opens
		// with intro 0.
		MainAlarmActivity a = start();

		SharedPreferences p = prefs();
		assertEquals("secondoAccesso", p.getString("accesso", null));
		assertEquals(a.getString(R.string.suoneria_predefinita), p.getString("nomeFile", null));
		assertEquals(3, p.getInt("posticipa", 0));
		assertEquals(130, p.getInt("soglia_3_battiti", 0));
		assertTrue(p.getBoolean("ore24", false));
		assertFalse(p.getBoolean("shake", true));
		Intent intro = shadowOf(a).getNextStartedActivity();
		assertEquals(AlertIntroApp.class.getName(), intro.getComponent().getClassName());
		assertEquals(0, intro.getIntExtra("intro", -1));

		// The second start reads the accesso value written by the first one.
		start(); // the second start opens no intro
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void addStoresListsInTimeOrderSchedulesAndToasts() throws Exception {
		stored(alarm(7, 23, 59, 0));
		MainAlarmActivity a = start();

		a.findViewById(R.id.buttonTuner).performClick();
		// The editor returns id 0, and the screen assigns the real id.
		editorReturns(a, 0, 0, inMinutes(0, 90));

		assertEquals(2, a.alarmList.getCount());
		assertEquals(1, storedAlarm(501).colore); // id: max(500, largest id) + 1
		assertEquals(2, storedAlarms().size());
		ShadowAlarmManager.ScheduledAlarm s = scheduled().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, s.type);
		Intent fired = shadowOf(s.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		// The alarm id is carried as the intent's data, which keeps each alarm's PendingIntent
		// distinct.
		assertEquals("501", fired.getDataString());
		assertEquals(501, fired.getBundleExtra("bundle").getSerializable("idSveglia"));
		assertEquals("Alarm in 1 hours and 30 minutes", toastText());
	}

	@Test
	public void editReschedulesAndDeleteLeavesTheList() throws Exception {
		stored(alarm(501, 6, 0, 1), alarm(502, 9, 0, 1));
		MainAlarmActivity a = start();

		// Clicking a row opens the editor for that alarm, with modifica 1 and its position.
		a.alarmList.performItemClick(row(a, 1), 1, 0);
		Sveglia edited = inMinutes(502, 30);
		editorReturns(a, 1, 1, edited);
		assertEquals(edited.minuti, storedAlarm(502).minuti);
		// Only the edited alarm is scheduled.
		assertEquals(1, scheduled().size());
		assertEquals("502", shadowOf(scheduled().get(0).operation).getSavedIntent().getDataString());
		assertEquals("Alarm in 30 minutes", toastText());

		a.alarmList.performItemClick(row(a, 0), 0, 0);
		ShadowActivity.IntentForResult peek = shadowOf(a).peekNextStartedActivityForResult();
		assertEquals(1, peek.intent.getIntExtra("modifica", 0));
		int id = ((Sveglia) peek.intent.getSerializableExtra("sveglia")).id;
		// modifica 2 means the alarm was deleted, so no alarm is returned.
		editorReturns(a, 2, 0, null);
		assertEquals(1, a.alarmList.getCount());
		assertTrue(((Sveglia) a.alarms.get(0)).id != id);
	}

	@Test
	public void rowButtonTurnsAlarmOnAndOff() throws Exception {
		stored(inMinutes(501, 1));
		MainAlarmActivity a = start();

		row(a, 0).findViewById(R.id.buttonSveglia).performClick();
		// The first tap turns the alarm on, schedules it and announces the minutes left.
		assertEquals(1, storedAlarms().get(0).colore);
		assertEquals(1, scheduled().size());
		assertEquals("Alarm in 1 minute", toastText());

		row(a, 0).findViewById(R.id.buttonSveglia).performClick();
		assertEquals(0, storedAlarms().get(0).colore);
		assertEquals(0, scheduled().size());
		assertEquals(a.getString(R.string.testo_toast_sveglia_disattivata), toastText());
	}

	@Test
	public void swipeDeletesTheRowTheStoredAlarmAndItsSchedule() throws Exception {
		stored(alarm(501, 6, 0, 0), alarm(502, 9, 0, 0));
		MainAlarmActivity a = start();
		row(a, 1).findViewById(R.id.buttonSveglia).performClick(); // schedules 502
		assertEquals(1, scheduled().size());

		ListView list = a.alarmList;
		View r = row(a, 1);
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		// Screen coordinates of the middle of the second row, 10 px in from the list's left edge.
		float y = at[1] + r.getTop() + r.getHeight() / 2f;
		float x = at[0] + 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 10 ms apart, each a twelfth of the list width further right, then a release at
		// 0.9 of the width.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * list.getWidth() / 12f, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + list.getWidth() * 0.9f, y, 0));
		// Two seconds lets the swipe animation run and the delete that follows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(1, a.alarmList.getCount());
		assertEquals(1, storedAlarms().size());
		assertEquals(501, storedAlarms().get(0).id);
		assertEquals(0, scheduled().size());
	}

	@Test
	public void statusNotificationWhileAnAlarmIsOn() throws Exception {
		stored();
		// With notifica on, the screen posts notification 123 while an alarm is on.
		prefs().edit().putBoolean("notifica", true).commit();
		MainAlarmActivity a = start();
		NotificationManager nm = a.getSystemService(NotificationManager.class);

		a.findViewById(R.id.buttonTuner).performClick();
		editorReturns(a, 0, 0, inMinutes(0, 120));
		// With an empty list the new id is 1, unlike the 501 given when another alarm is stored.
		assertNotNull(storedAlarm(1)); // the first alarm of an empty list
		Notification n = shadowOf(nm).getNotification(123);
		assertNotNull(n);
		assertEquals(a.getString(R.string.titoloNotification), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainAlarmActivity.class.getName(), open.getComponent().getClassName());

		a.alarmList.performItemClick(row(a, 0), 0, 0);
		editorReturns(a, 2, 0, null);
		// Deleting the only alarm that is on removes the notification.
		assertNull(shadowOf(nm).getNotification(123));
	}

	@Test
	public void ratePromptAfterFourStarts() throws Exception {
		stored();
		// Each start counts as a launch. The one-second idle gives a posted prompt time to show,
		// and only the fourth start may show it.
		for (int i = 1; i <= 4; i++) {
			start();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(i == 4, ShadowAlertDialog.getLatestAlertDialog() != null);
		}
		assertEquals("Rate Alarm Clock", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
