/*
 * Runs the ringing screen that is stopped by reading an NFC tag. onCreate wakes the display over
 * the lock screen and posts a notification. It also starts vibration, sets the alarm-stream
 * volume, posts the volume runnable, and starts the timeout thread and call-state listener. While
 * the screen is resumed, foreground dispatch sends tag intents back to this same instance through
 * onNewIntent, which calls dismissAlarm. dismissAlarm and snooze reschedule through
 * AlarmRepository and AlarmScheduler, then tear down: remove the runnable, interrupt threads,
 * release the wake lock, stop vibration and call listening, finish, and open MainAlarmActivity.
 * The Sveglia from the "sveglia" extra, snoozeCount and the original hour and minute are the state
 * these steps share.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NewApi")
public class StopScannerNFC extends AppCompatActivity {

	Thread timeoutThread;
	Thread torchThread;
	Thread blinkThread;
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
	private Vibrator vibrator;
	/**
	 * Vibration timing in milliseconds: wait 0, buzz 500, pause 500, buzz 500, pause 2000. With
	 * repeat index 0 in onCreate, the cycle restarts until vibrator.cancel is called.
	 */
	private long[] pattern = {0, 500, 500, 500, 2000};
	private int alarmType;
	NfcAdapter nfcAdapter;
	PendingIntent nfcPendingIntent;
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	private Toolbar toolbar;
	private int originalMinute;
	private int originalHour;
	private int snoozeMinutes;
	AudioManager audioManager;
	int volumeLevel;
	TelephonyManager telephonyManager;
	PhoneStateListener phoneListener;
	SharedPreferences preferences;
	int stopTimeout;
	Handler handler;
	Runnable volumeRunnable;
	/**
	 * Snoozes already taken for this ringing, read from the "numeroPosticipa" extra. snooze adds
	 * one before scheduling, and any non-zero value makes dismissAlarm cancel and reschedule.
	 */
	int snoozeCount = 0;
	/**
	 * Set by snooze just before the activity finishes; dismissAlarm treats it like a non-zero
	 * snoozeCount and clears it.
	 */
	boolean snoozed = false;
	Sveglia alarm = new Sveglia();
	AlarmRepository alarmStore = new AlarmRepository();
	int alarmCount = 0;
	/**
	 * Chooses the notification target in showNotification: 1 reopens this scanner with the alarm
	 * extras, and any other value opens MainAlarmActivity.
	 */
	int notificationState = 1;
	/**
	 * Mirrors the "notifica" extra. showNotification always writes 1 into the reopen intent, and
	 * afterwards the field stays 1 only if it already was 1; any other value becomes 0.
	 */
	int notifyState = 0;
	boolean repeat = false;
	private int nextHour;
	private int nextMinute;
	/**
	 * Static, so every instance of this class shares it; dismissAlarm, rescheduleAlarms and snooze
	 * overwrite it with the result of AlarmScheduler.loadAlarm.
	 */
	static Alarm currentAlarm;
	private AlarmScheduler alarmHelper = new AlarmScheduler();
	IntentFilter[] filters;
	Tag nfcTag;
	private boolean autoDismiss = true;
	boolean notificationsEnabled = false;


	/**
	 * Order matters here: preferences are read before the theme and setContentView, and
	 * loadPreferences must run before the vibration branch reads alarmType. The wake lock taken
	 * here stays held until onDestroy, returnToMainAlarm or snooze releases it.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("Impostazioni_impossible",
				Context.MODE_PRIVATE);

		int theme = preferences.getInt("theme", 5);
		ThemeHelper.applyTheme(this, theme);

		notificationsEnabled = preferences.getBoolean("notifica", false);

		setContentView(R.layout.layout_stop_nfc);

		setupToolbar();

		// Any exception, including a failed cast of the application object, is only printed, so a
		// tracking failure never stops the alarm from starting.
		try {
			GoogleAnalyticsClass application = (GoogleAnalyticsClass) getApplication();
			com.google.android.gms.analytics.Tracker tracker = application
					.getTracker(GoogleAnalyticsClass.TrackerName.APP_TRACKER);
			tracker.setScreenName("impossTAG");
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Acquiring turns the screen on, and the screen stays lit for a moment after release.
		// acquire has no timeout, so the lock lasts until a teardown path releases it.
		wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
				("INFO"));
		wakeLock.acquire();

		// Show the activity over the lock screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		try {
			GoogleAnalyticsClass application = (GoogleAnalyticsClass) getApplication();
			com.google.android.gms.analytics.Tracker tracker = application
					.getTracker(GoogleAnalyticsClass.TrackerName.APP_TRACKER);
			tracker.setScreenName("SvegliaNFC");
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		Intent intent = getIntent();

		// Missing extras fall back to 0, so a launch without them starts with no snoozes and an
		// original time of 0:00.
		notifyState = intent.getIntExtra("notifica", 0);

		originalHour = intent.getIntExtra("oraOriginale", 0);
		originalMinute = intent.getIntExtra("minutiOriginale", 0);
		alarm = (Sveglia) intent.getSerializableExtra("sveglia");
		snoozeCount = intent.getIntExtra("numeroPosticipa", 0);

		// A missing "sveglia" extra is replaced by a default Sveglia, so later reads such as
		// alarm.volume and alarm.id still have an object to read.
		if (alarm == null)
			alarm = new Sveglia();

		notificationState = 1;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Posted unconditionally here, while later calls check notificationsEnabled first; state 1
		// makes a tap reopen this screen.
		this.showNotification(notificationState);

		loadPreferences();

		// Any non-zero alarmType vibrates, and value 1 also stops MPlayerService so that only
		// vibration remains. With 0, vibrator stays null, which is why teardown checks alarmType
		// before cancelling.
		if (alarmType != 0) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(pattern, 0);

			if (alarmType == 1) {
				Intent serviceIntent = new Intent(getApplicationContext(),
						MPlayerService.class);
				stopService(serviceIntent);
			}
		}

		// Integer division starts the alarm stream at a quarter of alarm.volume; for example 12
		// gives 3 and 3 gives 0.
		volumeLevel = alarm.volume / 4;

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager
				.setStreamVolume(AudioManager.STREAM_ALARM, volumeLevel, 0);

		handler = new Handler();

		// volumeRunnable is null on a fresh instance, so NfcVolumeRunnable is posted here.
		if (volumeRunnable == null) {
			volumeRunnable = new NfcVolumeRunnable(this);
			handler.post(volumeRunnable);
		}
		else {
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
					alarm.volume, 0);
		}

		// Started once per create and interrupted by every teardown path.
		timeoutThread = new NfcTimeoutThread(this);
		timeoutThread.start();

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new NfcPhoneStateListener(this);
		// Each teardown path unregisters this listener with LISTEN_NONE.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Null on devices without NFC; onResume then leaves the screen at once.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter != null) {
			// FLAG_ACTIVITY_SINGLE_TOP makes a tag read reach this running instance through
			// onNewIntent instead of creating a new one, so the ringing state held in fields
			// survives.
			nfcPendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass())
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			// Matches only ACTION_TAG_DISCOVERED with the default category; onResume passes these
			// filters to enableForegroundDispatch.
			IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filters = new IntentFilter[]{filter};
		}
	}

	/**
	 * Any intent arriving here, such as a tag intent from foreground dispatch, leads straight to
	 * dismissAlarm; the tag from EXTRA_TAG is kept in nfcTag.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		nfcTag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

		dismissAlarm();
	}

	/**
	 * Foreground dispatch applies only while this activity is in front, so it is enabled again on
	 * each resume. Without an adapter no tag can be read, so returnToMainAlarm tears the alarm
	 * down.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (nfcAdapter != null)
			nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent,
					filters, null);
		else
			returnToMainAlarm();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * The NullPointerException catch lets teardown continue when a thread or runnable field was
	 * never set. A true alarm.torcia skips the torch interrupt. vibrator.cancel is guarded by
	 * alarmType because vibrator is assigned only when alarmType is non-zero.
	 */
	@Override
	public void onDestroy() {
		try {
			handler.removeCallbacks(volumeRunnable);
			timeoutThread.interrupt();
			blinkThread.interrupt();
			if (!alarm.torcia)
				torchThread.interrupt();
		}
		catch (NullPointerException npe) {
		}
		// Destroyed while ringing (e.g. rotated): what onCreate took is let go; the new screen takes it again.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (alarmType != 0)
			vibrator.cancel();
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		finish();
		super.onDestroy();
	}

	
	/**
	 * Empty override: the back button neither closes nor dismisses the ringing screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Stops playback, rebuilds snooze or repeat scheduling when needed, refreshes the
	 * notification, and always ends in returnToMainAlarm.
	 */
	public void dismissAlarm() {
		Intent serviceIntent = new Intent(getApplicationContext(),
				MPlayerService.class);
		stopService(serviceIntent);

		// After a snooze, the pending broadcast for this alarm is cancelled. For repeating alarms
		// it is rescheduled from the stored original time, not the snoozed one.
		if (snoozed || snoozeCount != 0) {
			int[] timeValues = alarmStore.getTimeOf(getApplicationContext(),
					alarm.id);
			originalHour = timeValues[0];
			originalMinute = timeValues[1];

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			// AlarmManager.cancel matches by request code and Intent.filterEquals. The data URI
			// from alarm.id and the code 1234567 must equal those used when scheduling, or nothing
			// is cancelled.
			Intent i = new Intent(getApplicationContext(), AlarmReceiver.class);
			i.setData(Uri.parse(Integer.toString(alarm.id)));

			PendingIntent displayIntent = PendingIntent.getBroadcast(this,
					1234567, i, 0);

			am.cancel(displayIntent);
			snoozed = false;

			// Only a non-null, non-empty ripetiGiorniSett enters here. For example, an alarm with
			// "" only has its snooze cancelled.
			if (alarm.ripetiGiorniSett != null
					&& !alarm.ripetiGiorniSett.equals("")) {
				repeat = true;

				currentAlarm = null;

				currentAlarm = alarmHelper.loadAlarm(
						getApplicationContext(), originalHour,
						originalMinute);

				alarmHelper.scheduleSnoozeRepeating(
						getApplicationContext(), alarm,
						originalHour, originalMinute, snoozeCount, 1234567);

			}
		}

		// Runs before the branch below, so the notification is cancelled and maybe re-posted here,
		// then maybe posted again as state 2.
		this.updateNotificationState();

		// Only an exact empty string calls resetFlag; a null ripetiGiorniSett falls to the else
		// branch together with non-empty values.
		if (alarm.ripetiGiorniSett != null
				&& alarm.ripetiGiorniSett.equals("")) {
			alarmStore.resetFlag(getApplicationContext(),
					alarm.id);
		}
		else {
			notificationState = 2;
			if (notificationsEnabled)
				showNotification(notificationState);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				broadcastAlarmSet(true);
		}

		// Only the alarm whose id is 1000 triggers rescheduleAlarms.
		if (alarm.id == 1000) {
			rescheduleAlarms();
		}

		returnToMainAlarm();
	}

	/**
	 * The shared exit path. It tears down like onDestroy, except that vibrator.cancel is guarded
	 * against null. It then finishes and launches MainAlarmActivity with CLEAR_TOP, plus
	 * CLEAR_TASK from API 11. The wake lock is released only if still held, so a second call does
	 * not fail there.
	 */
	@SuppressLint("InlinedApi")
	public void returnToMainAlarm() {
		try {
			handler.removeCallbacks(volumeRunnable);
			timeoutThread.interrupt();
			blinkThread.interrupt();
			if (!alarm.torcia)
				torchThread.interrupt();
		}
		catch (NullPointerException npe) {
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}

		if (alarmType != 0) {
			try {
				vibrator.cancel();
			}
			catch (NullPointerException npe) {
			}
		}

		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

		finish();
		Intent intent = new Intent(getApplicationContext(), MainAlarmActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(intent);
	}

	/**
	 * Clears notification 123 and re-posts the state-2 notification only when more than one alarm
	 * is enabled; for example, a count of 1 leaves no notification. Below Lollipop it first
	 * broadcasts alarmSet false, and broadcasts true again only in that case.
	 */
	protected void updateNotificationState() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			this.broadcastAlarmSet(false);
		notificationManager.cancel(123);
		alarmCount = alarmStore.countEnabled(getApplicationContext());

		if (alarmCount > 1) {
			notificationState = 2;

			if (notificationsEnabled)
				this.showNotification(notificationState);

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				broadcastAlarmSet(true);
		}
	}

	/**
	 * Defaults when the keys are absent: stopTimeout 3, alarmType 0 (no vibration branch),
	 * snoozeMinutes 3.
	 */
	private void loadPreferences() {
		stopTimeout = preferences.getInt("tempoStop", 3);
		alarmType = preferences.getInt("tipoSveglia", 0);
		snoozeMinutes = preferences.getInt("posticipa", 3);
	}

	/**
	 * Cancels every notification of this app, then posts id 123. The PendingIntent reuses request
	 * code 123 with FLAG_CANCEL_CURRENT, so each call replaces the previous extras. The
	 * notification is ongoing only on API 11 to 20.
	 */
	@SuppressLint("InlinedApi")
	private void showNotification(int state) {
		try {
			notificationManager.cancelAll();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setContentTitle(getString(R.string.titoloNotification));
		notificationBuilder.setContentText(getString(R.string.titoloNotification));
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setSmallIcon(R.drawable.icona_sveglia_menu);

		Intent contentIntent = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			notificationBuilder.setOngoing(true);
		}

		if (state == 1) {
			// Example: with notifyState 0 before the call, the intent carries "notifica" 1 and the
			// field returns to 0; with 1, it stays 1.
			int tempNotifyState = (notifyState == 1) ? 1 : 0;
			notifyState = 1;
			contentIntent = new Intent(getApplicationContext(),
					StopScannerNFC.class);
			contentIntent.putExtra("minutiOriginale", originalMinute);
			contentIntent.putExtra("oraOriginale", originalHour);
			contentIntent.putExtra("sveglia", alarm);
			contentIntent.putExtra("notifica", notifyState);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					+ Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			
			if(tempNotifyState != 1)
				notifyState = 0;
		}
		else {
			contentIntent = new Intent(getApplicationContext(),
					MainAlarmActivity.class);
			contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		PendingIntent pending = PendingIntent.getActivity(this, 123,
				contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationBuilder.setContentIntent(pending);

		notificationManager.notify(123, notificationBuilder.build());

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			broadcastAlarmSet(true);
	}

	/**
	 * Sends ALARM_CHANGED with the alarmSet flag; every caller in this class guards it with an SDK
	 * check below Lollipop.
	 */
	protected void broadcastAlarmSet(boolean alarmSet) {
		Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
		alarmChanged.putExtra("alarmSet", alarmSet);
		sendBroadcast(alarmChanged);
	}

	/**
	 * For each stored alarm whose colore equals 1, cancels its pending broadcast and schedules it
	 * again through scheduleAlarm.
	 */
	private void rescheduleAlarms() {
		ArrayList<Sveglia> alarms = new ArrayList<Sveglia>();
		alarms.clear();
		alarms = alarmStore.getAllAlarms(getApplicationContext());

		for (int i = 0; i < alarms.size(); i++) {
			if (alarms.get(i).colore == 1) {
				Calendar now = Calendar.getInstance();
				int currentHour = now.get(Calendar.HOUR_OF_DAY);
				int currentMinute = now.get(Calendar.MINUTE);
				// An alarm set for the current minute is moved two minutes back and saved.
				// Calendar handles the rollover, so 7:00 becomes 6:58 and 0:01 becomes 23:59.
				if (alarms.get(i).ora == currentHour
						&& alarms.get(i).minuti == currentMinute) {
					now.add(Calendar.MINUTE, -2);
					alarms.get(i).ora = now.get(Calendar.HOUR_OF_DAY);
					alarms.get(i).minuti = now.get(Calendar.MINUTE);
					alarmStore.updateTime(getApplicationContext(),
							alarms.get(i).id, alarms.get(i).ora,
							alarms.get(i).minuti);
				}

				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

				Intent intent = new Intent(getApplicationContext(),
						AlarmReceiver.class);
				intent.setData(Uri.parse(Integer.toString(alarms.get(i).id)));

				PendingIntent displayIntent = PendingIntent.getBroadcast(this,
						1234567, intent, 0);

				am.cancel(displayIntent);

				currentAlarm = null;

				currentAlarm = alarmHelper.loadAlarm(
						getApplicationContext(), alarms.get(i).ora,
						alarms.get(i).minuti);

				new AlarmDateTime();
				alarmHelper.scheduleAlarm(getApplicationContext(),
						alarms.get(i), 1234567, 1);
			}
		}
	}

	/**
	 * Counts the snooze, stops playback, re-posts the ringing notification if enabled, and
	 * schedules the next ring with scheduleSnoozeNextDay. It then runs the same teardown and
	 * MainAlarmActivity launch as returnToMainAlarm.
	 */
	@SuppressLint("InlinedApi")
	public void snooze() {
		snoozeCount++;
		Intent serviceIntent = new Intent(getApplicationContext(),
				MPlayerService.class);
		stopService(serviceIntent);

		int[] timeValues = this.alarmStore.getTimeOf(getApplicationContext(), alarm.id);
		originalHour = timeValues[0];
		originalMinute = timeValues[1];

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationState = 1;

		if (notificationsEnabled)
			this.showNotification(notificationState);

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			broadcastAlarmSet(true);

		currentAlarm = null;

		// Must run before loadAlarm and scheduling, because it fills nextHour and nextMinute.
		this.computeSnoozeTime();
		currentAlarm = alarmHelper.loadAlarm(getApplicationContext(), nextHour,
				nextMinute);

		alarmHelper.scheduleSnoozeNextDay(getApplicationContext(), alarm,
				nextHour, nextMinute, originalHour, originalMinute, snoozeCount, 1234567);

		snoozed = true;

		try {
			handler.removeCallbacks(volumeRunnable);
			timeoutThread.interrupt();
			blinkThread.interrupt();
			if (!alarm.torcia)
				torchThread.interrupt();
		}
		catch (NullPointerException npe) {
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}

		if (alarmType != 0) {
			try {
				vibrator.cancel();
			}
			catch (NullPointerException npe) {
			}
		}

		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

		finish();
		Intent intent = new Intent(getApplicationContext(), MainAlarmActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(intent);
	}

	/**
	 * Adds alarm.posticipa minutes to the current time. When posticipa is 0 it uses the
	 * snoozeMinutes preference and writes it back into alarm. Example: at 7:20 with posticipa 5,
	 * nextHour is 7 and nextMinute is 25.
	 */
	public void computeSnoozeTime() {
		if (alarm.posticipa == 0)
			alarm.posticipa = snoozeMinutes;

		Calendar calendar = Calendar.getInstance();

		nextHour = (calendar.get(Calendar.HOUR_OF_DAY));
		nextMinute = calendar.get(Calendar.MINUTE) + alarm.posticipa;
	}

	// All keys are consumed so the alarm cannot be dismissed with hardware buttons
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Needs setContentView to have run first, since the toolbar is looked up in the inflated
	 * layout.
	 */
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.icona_sveglia_menu);
		setSupportActionBar(toolbar);
	}
}
