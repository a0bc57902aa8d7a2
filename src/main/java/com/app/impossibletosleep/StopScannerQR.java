/*
 * Runs the ringing screen that is stopped by scanning a QR code. onCreate wakes the display over
 * the lock screen, posts a notification, starts vibration and volume handling, the timeout thread
 * and call listener. It then launches ZBarScannerActivity for a result. onActivityResult compares
 * the scanned text with the qrText preference and calls dismissAlarm on a match; otherwise the
 * alarm keeps ringing, and back relaunches the scanner. dismissAlarm and snooze reschedule through
 * AlarmRepository and AlarmScheduler, then tear down the runnable, threads, wake lock, vibration
 * and call listener, finish, and open MainAlarmActivity.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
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
import android.widget.LinearLayout;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class StopScannerQR extends AppCompatActivity {

	Thread timeoutThread;
	Thread torchThread;
	Thread blinkThread;
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
	private Vibrator vibrator;
	/**
	 * Milliseconds for vibrate: wait 0, buzz 500, pause 500, buzz 500, pause 2000, repeated from
	 * index 0 until cancelled.
	 */
	private long[] pattern = {0, 500, 500, 500, 2000};
	private int alarmType;
	private LinearLayout scannerLayout;
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	private Toolbar toolbar;
	private int originalMinute;
	private int originalHour;
	private int snoozeMinutes;
	int volumeLevel;
	TelephonyManager telephonyManager;
	PhoneStateListener phoneListener;
	SharedPreferences preferences;
	int stopTimeout;
	Handler handler;
	Runnable volumeRunnable;
	AudioManager audioManager;
	/**
	 * Taken from the "numeroPosticipa" extra and incremented by snooze; any non-zero value makes
	 * dismissAlarm cancel and reschedule.
	 */
	int snoozeCount = 0;
	/**
	 * Set by snooze right before finishing; dismissAlarm reads it together with snoozeCount and
	 * resets it.
	 */
	boolean snoozed = false;
	Sveglia alarm = new Sveglia();
	AlarmRepository alarmStore = new AlarmRepository();
	int alarmCount = 0;
	/**
	 * 1 makes a notification tap reopen this scanner with the alarm extras; other values open
	 * MainAlarmActivity.
	 */
	int notificationState = 1;
	/**
	 * showNotification puts 1 in the reopen intent, then keeps the field at 1 only if it was 1
	 * before, otherwise resets it to 0.
	 */
	int notifyState = 0;
	boolean repeat = false;
	private int nextHour;
	private int nextMinute;
	boolean notificationsEnabled = false;
	/**
	 * Static and shared by every instance; replaced by loadAlarm results during dismissal, snooze
	 * and rescheduling.
	 */
	static Alarm currentAlarm;
	private AlarmScheduler alarmHelper = new AlarmScheduler();
	/**
	 * The text a scan must equal exactly to dismiss; loaded from the "testoQR" preference, with a
	 * string resource as the default.
	 */
	private String qrText = "";
	private boolean autoDismiss = true;

	/**
	 * loadPreferences must run before the vibration branch and before any scan result is checked,
	 * since it sets alarmType and qrText. startScanner runs last, once the ringing state is fully
	 * set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("Impostazioni_impossible",
				Context.MODE_PRIVATE);

		int theme = preferences.getInt("theme", 5);
		ThemeHelper.applyTheme(this, theme);

		notificationsEnabled = preferences.getBoolean("notifica", false);

		setContentView(R.layout.layout_stop_qr);

		setupToolbar();

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The screen turns on when the lock is acquired and stays lit briefly after release. The
		// lock is held until returnToMainAlarm, snooze or onDestroy releases it.
		wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
				("INFO"));
		wakeLock.acquire();

		// Show the activity over the lock screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		// Looked up after setContentView, because the view comes from the inflated layout; its
		// click listener is attached only after loadPreferences.
		scannerLayout = (LinearLayout) findViewById(R.id.layoutScanner);

		// A failing cast or tracker call is only printed, so the alarm keeps starting.
		try {
			GoogleAnalyticsClass application = (GoogleAnalyticsClass) getApplication();
			com.google.android.gms.analytics.Tracker tracker = application
					.getTracker(GoogleAnalyticsClass.TrackerName.APP_TRACKER);
			tracker.setScreenName("SvegliaQR");
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		Intent intent = getIntent();

		// Missing extras default to 0, giving no snoozes and an original time of 0:00.
		notifyState = intent.getIntExtra("notifica", 0);

		originalHour = intent.getIntExtra("oraOriginale", 0);
		originalMinute = intent.getIntExtra("minutiOriginale", 0);
		alarm = (Sveglia) intent.getSerializableExtra("sveglia");
		snoozeCount = intent.getIntExtra("numeroPosticipa", 0);

		// Without a "sveglia" extra a default Sveglia is used, so alarm.volume and alarm.id can
		// still be read.
		if (alarm == null)
			alarm = new Sveglia();

		notificationState = 1;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Posted regardless of notificationsEnabled, unlike the later calls.
		this.showNotification(notificationState);

		loadPreferences();

		scannerLayout.setOnClickListener(new QrClickListener(this));

		// A non-zero alarmType vibrates, and value 1 also stops MPlayerService. With 0, vibrator
		// stays null, hence the alarmType checks before cancel.
		if (alarmType != 0) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(pattern, 0);

			if (alarmType == 1) {
				Intent serviceIntent = new Intent(getApplicationContext(),
						MPlayerService.class);
				stopService(serviceIntent);
			}
		}

		// Integer division gives a quarter of alarm.volume; for example 10 gives 2.
		volumeLevel = alarm.volume / 4;

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager
				.setStreamVolume(AudioManager.STREAM_ALARM, volumeLevel, 0);

		handler = new Handler();

		if (volumeRunnable == null) {
			volumeRunnable = new QrVolumeRunnable(this);
		}
		else {
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
					alarm.volume, 0);
		}

		// Posted on every create; on a fresh instance volumeRunnable is always the new
		// QrVolumeRunnable.
		handler.post(volumeRunnable);

		// Each teardown path interrupts this thread.
		timeoutThread = new QrTimeoutThread(this);
		timeoutThread.start();

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new QrPhoneStateListener(this);
		// Unregistered with LISTEN_NONE on every exit path.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		startScanner();
	}

	/**
	 * Request code 236 pairs with the call in startScanner; any other code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 236:
				// Only RESULT_OK with the stored code dismisses. Any other result leaves the alarm
				// ringing on this screen.
				if (resultCode == RESULT_OK) {
					String barcode = data.getStringExtra("SCAN_RESULT");

					// equals is called on qrText, so a null barcode is simply no match.
					if (qrText.equals(barcode))
						dismissAlarm();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The result arrives in onActivityResult; this is called from onCreate and from onBackPressed.
	 */
	public void startScanner() {
		Intent intent = new Intent(this, ZBarScannerActivity.class);
		startActivityForResult(intent, 236);
	}

	/**
	 * Empty: unlike the NFC screen, nothing needs enabling on resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * The NullPointerException catch lets teardown continue past fields that were never set. A
	 * true alarm.torcia skips the torch interrupt. vibrator.cancel relies on alarmType, since
	 * vibrator exists only when alarmType is non-zero.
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
	 * Back does not leave the ringing screen; it opens the scanner again.
	 */
	@Override
	public void onBackPressed() {
		startScanner();
	}

	/**
	 * Stops playback, restores snooze or repeat scheduling if needed, updates the notification,
	 * and always ends in returnToMainAlarm.
	 */
	public void dismissAlarm() {
		Intent serviceIntent = new Intent(getApplicationContext(),
				MPlayerService.class);
		stopService(serviceIntent);

		// After any snooze, the alarm's pending broadcast is cancelled. Repeating alarms are
		// rescheduled from the stored original time.
		if (snoozed || snoozeCount != 0) {
			int[] timeValues = alarmStore.getTimeOf(getApplicationContext(),
					alarm.id);
			originalHour = timeValues[0];
			originalMinute = timeValues[1];

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			// cancel finds the PendingIntent through request code 1234567 and Intent.filterEquals,
			// so this data URI must match the one used when scheduling.
			Intent i = new Intent(getApplicationContext(), AlarmReceiver.class);
			i.setData(Uri.parse(Integer.toString(alarm.id)));

			PendingIntent displayIntent = PendingIntent.getBroadcast(this,
					1234567, i, 0);

			am.cancel(displayIntent);
			snoozed = false;

			// Entered only for a non-null, non-empty ripetiGiorniSett.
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

		// Runs first, so the notification may be re-posted here and then again in the else branch
		// below.
		this.updateNotificationState();

		// Only an empty string calls resetFlag; null joins the non-empty case in the else branch.
		if (alarm.ripetiGiorniSett != null
				&& alarm.ripetiGiorniSett.equals("")) {
			alarmStore.resetFlag(getApplicationContext(),
					alarm.id);
		}
		else {
			notificationState = 2;

			if (notificationsEnabled)
				this.showNotification(notificationState);

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				broadcastAlarmSet(true);
		}

		// Only the alarm whose id is 1000 triggers rescheduleAlarms.
		if (alarm.id == 1000) {
			rescheduleAlarms();
		}

		returnToMainAlarm();
	}

	/**
	 * Common exit: removes the runnable, interrupts threads, releases the wake lock if held,
	 * cancels vibration, and stops call listening. It then finishes and opens MainAlarmActivity
	 * with CLEAR_TOP, plus CLEAR_TASK from API 11.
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
	 * Cancels notification 123, then re-posts state 2 only when countEnabled returns more than 1.
	 * Below Lollipop it broadcasts false first and true only in that case.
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
	 * Absent keys give stopTimeout 3, alarmType 0, snoozeMinutes 3, and the resource text for
	 * qrText.
	 */
	private void loadPreferences() {
		stopTimeout = preferences.getInt("tempoStop", 3);
		alarmType = preferences.getInt("tipoSveglia", 0);
		snoozeMinutes = preferences.getInt("posticipa", 3);
		qrText = preferences.getString("testoQR",
				getString(R.string.stringa_qr_code));
	}

	/**
	 * Clears all of this app's notifications, then posts id 123. Request code 123 with
	 * FLAG_CANCEL_CURRENT replaces the extras of the previous PendingIntent. The notification is
	 * ongoing only from API 11 up to below Lollipop.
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
			// Example: a value of 0 sends "notifica" 1 and is restored to 0; a value of 1 stays 1.
			int tempNotifyState = (notifyState == 1) ? 1 : 0;
			notifyState = 1;
			contentIntent = new Intent(getApplicationContext(),
					StopScannerQR.class);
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
	 * Broadcasts ALARM_CHANGED with the alarmSet flag; each caller here first checks for an SDK
	 * below Lollipop.
	 */
	protected void broadcastAlarmSet(boolean alarmSet) {
		Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
		alarmChanged.putExtra("alarmSet", alarmSet);
		sendBroadcast(alarmChanged);
	}

	/**
	 * Every stored alarm with colore equal to 1 has its broadcast cancelled and is scheduled again
	 * through scheduleAlarm.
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
				// A time equal to the current minute is shifted back two minutes and stored; for
				// example 12:00 becomes 11:58.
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
	 * Increments snoozeCount, stops playback, re-posts the ringing notification if enabled, and
	 * schedules via scheduleSnoozeNextDay. It then performs the same teardown and
	 * MainAlarmActivity launch as returnToMainAlarm.
	 */
	@SuppressLint("InlinedApi")
	public void snooze() {
		snoozeCount++;
		Intent serviceIntent = new Intent(getApplicationContext(),
				MPlayerService.class);
		stopService(serviceIntent);

		int[] timeValues = alarmStore.getTimeOf(getApplicationContext(),
				alarm.id);
		originalHour = timeValues[0];
		originalMinute = timeValues[1];

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationState = 1;

		if (notificationsEnabled)
			this.showNotification(notificationState);

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			broadcastAlarmSet(true);

		currentAlarm = null;

		// Must come before loadAlarm, which reads nextHour and nextMinute.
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
	 * When alarm.posticipa is 0, it becomes the snoozeMinutes preference and stays stored in
	 * alarm. Example: at 6:45 with a default of 3, nextHour is 6 and nextMinute is 48.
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
	 * Only valid after setContentView, because the toolbar is found in the inflated layout.
	 */
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setLogo(R.drawable.icona_sveglia_menu);
		setSupportActionBar(toolbar);
	}
}
