/*
 * Full-screen ringing activity. It wakes the screen with a wake lock, posts a notification, starts
 * vibration, brightness, volume-ramp, timeout and ad workers, and shows the first stop fragment
 * whose challenge flag is set on the alarm. Fragments report back through Callback. onCancel stops
 * the alarm, cancels any pending snooze broadcast, reschedules repeating alarms and returns to
 * MainAlarmActivity. run snoozes in place by scheduling a new time and showing PosticipaFragment.
 * Both paths, and onDestroy, undo the same resources: thread interrupts, the volume ramp, the wake
 * lock, vibration and the call-state listener.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;

public class SvegliaDialog extends AppCompatActivity implements Callback{

	Handler handler;
	Runnable volumeRamp;
	
	/**
	 * Static, so every instance shares it. Each reschedule sets it to null and reloads it from the
	 * scheduler.
	 */
	static Alarm scheduledAlarm;
	
	/**
	 * Set by run() after a snooze is scheduled, so a later onCancel in the same screen cancels
	 * that pending broadcast.
	 */
	boolean alarmIsScheduled = false;
	
	/**
	 * La {@link Sveglia} che viene mostrata al momento.
	 */
	Sveglia sveglia = new Sveglia();
	
	AlarmRepository svegliaStore = new AlarmRepository();
	
	private AlarmScheduler scheduler = new AlarmScheduler();
	
	/**
	 * Modalita' con cui suona la sveglia (normale o vibrazione).
	 * 
	 */
	private int tipoSveglia;
	
	/**
	 * Volume di partenza della sveglia.
	 */
	int volumeInizio;
	
	/**
	 * Contesto della attivita.
	 */
	Context contesto;

	int tempoStop;
	/**
	 * These workers are interrupted by onDestroy, run and exitToMainAlarm; timeoutThread is
	 * interrupted only when it is non-null.
	 */
	Thread brightnessThread, adsThread, timerThread, wakeLockThread, timeoutThread;
	private Vibrator vibrator;
	
	PhoneStateListener phoneStateListener;
	TelephonyManager telephonyManager;
	
	PowerManager pm;
	PowerManager.WakeLock wl;
	
	WindowManager.LayoutParams layoutParams;
	
	/**
	 * Refreshed from AlarmRepository in onCancel and run, so rescheduling uses the stored time
	 * rather than the intent's.
	 */
	private int oraOriginale, minutiOriginale;
	// minuti di posticipo dalle preference
	private int posticipaPredefinito;
	private int minutiPosticipa;
	
	float luminosita = 0;
	
	/**
	 * Snooze count, read from the intent extra numeroPosticipa and raised by run(). When non-zero,
	 * it makes onCancel cancel and reschedule.
	 */
	int scadenzaPosticipo = 0;
	
	private int ora;
	
	boolean reshedulingEnabled = false;
	int timeout = 30000;
	
	boolean running = true;
	
	//	PREFERENCE
	SharedPreferences preference;
	private int difficoltaMemory;
	private int difficoltaShake;
	private int difficoltaMate;
	private int difficoltaOrdina;
	private int difficoltaBattiti;
	/**
	 * Kept only so that run() can call stopMeasuring on the heart-rate screen.
	 */
	private StopHeartRateFragment battitiFragment;

	/**
	 * Vibrator pattern: wait 0, vibrate 500 ms, pause 500, vibrate 500, pause 2000. onCreate
	 * repeats it from index 0 until it is cancelled.
	 */
	private long[] timeArray = {0,500,500,500, 2000};

	//	NOTIFICHE
	// 1: sveglia in corso, 2: ritorno alla schermata principale
	int notifyMode = 1;
	int sveglieAttive = 0;
	NotificationManager mNotificationManager;
	NotificationCompat.Builder mBuilder;
	/**
	 * Also used as the request code of the notification's PendingIntent.
	 */
	private static final int NOTIFICATION_ID = 123;
	
	boolean schedulata = false;

	AudioManager audioManager;
	
	//	AD SUPPORT
	AdManager adsUtils = new AdManager();
	
	// flag passato dalla notifica
	int notificaFlag = 0;
	
	boolean notificaAttiva = false;
	
	boolean networkConnected;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		preference = getSharedPreferences("Impostazioni_impossible",MODE_PRIVATE);
        int theme = preference.getInt("theme", 5);
        ThemeHelper.applyTheme(this, theme);
		
		notificaAttiva = preference.getBoolean("notifica", false);
		
		setContentView(R.layout.layout_sveglia_dialog);
        contesto = this;
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on for the ringing alarm. It
        // is taken with no timeout, so onDestroy, run and exitToMainAlarm each release it after an
        // isHeld check.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "INFO");
        wl.acquire();
        Intent intent = getIntent();

        notificaFlag = intent.getIntExtra("notifica", 0);
        oraOriginale = intent.getIntExtra("oraOriginale", 0);
        minutiOriginale = intent.getIntExtra("minutiOriginale", 0);
        // May be null when the intent carries no alarm; a default Sveglia replaces it a few lines
        // below.
        sveglia = (Sveglia) intent.getSerializableExtra("sveglia");

		scadenzaPosticipo = intent.getIntExtra("numeroPosticipa", 0);
		
		// se non c'e' una sveglia, creane una vuota
		if (sveglia == null) {
			sveglia = new Sveglia();
		}
		notifyMode = 1;
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Mode 1 points the notification back at this screen with the current alarm.
		showNotification(notifyMode);
		
		// eventuali preference per lo stop della sveglia
		loadSettings();
		
		// Sceglie il fragment con cui fermare la sveglia
		if (sveglia.ordina) {
			// The checks run in a fixed priority: ordina, memory, matematica, shake, pulsazioni,
			// and otherwise the plain screen. Only the first flag that is set picks the fragment.
			// Each challenge gets prova 0 and its difficulty from loadSettings, which has to run
			// before this chain.
			Bundle args = new Bundle();
			args.putSerializable("sveglia", sveglia);
			args.putInt("difficolta", difficoltaOrdina);
			args.putInt("prova", 0);
			StopOrdinaNumeriFragment orderFragment = new StopOrdinaNumeriFragment();
			orderFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, orderFragment).commit();
			
		} else if (sveglia.memory) {
			Bundle args = new Bundle();
			args.putSerializable("sveglia", sveglia);
			args.putInt("difficolta", difficoltaMemory);
			args.putInt("prova", 0);
			StopMemoryFragment memoryFragment = new StopMemoryFragment();
			memoryFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, memoryFragment).commit();
			
		} else if (sveglia.matematica) { 
			Bundle args = new Bundle();
			args.putSerializable("sveglia", sveglia);
			args.putInt("difficolta", difficoltaMate);
			args.putInt("prova", 0);
			StopMatematicaFragment mathFragment = new StopMatematicaFragment();
			mathFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, mathFragment).commit();
			
		} else if (sveglia.shake) {
			Bundle args = new Bundle();
			args.putSerializable("sveglia", sveglia);
			args.putInt("difficolta", difficoltaShake);
			args.putInt("prova", 0);
			StopShakeFragment shakeFragment = new StopShakeFragment();
			shakeFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, shakeFragment).commit();
			
		} else if (sveglia.pulsazioni) {
			Bundle args = new Bundle();
			args.putSerializable("sveglia", sveglia);
			args.putInt("difficolta", difficoltaBattiti);
			args.putInt("prova", 0);
			battitiFragment = new StopHeartRateFragment();
			battitiFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, battitiFragment).commit();
		} else {
			//layout normale per la sveglia
			Bundle args = new Bundle();
            // With no challenge flag set, this is the plain stop screen, which takes no difficulty
            // or prova.
            args.putSerializable("sveglia", sveglia);
            StopVeloceFragment veloceFragment = new StopVeloceFragment();
            veloceFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, veloceFragment).commit();
		}
		
		// Gestione della vibrazione
		if(tipoSveglia!=0) {
			// tipoSveglia comes from loadSettings. Any non-zero value vibrates with timeArray
			// looping, and 1 also stops MPlayerService, so the alarm only vibrates.
			vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
	        // vibra in maniera perpetua con gli stessi pattern di timing
	        vibrator.vibrate(timeArray, 0);
	        if (tipoSveglia == 1) {
	        	stopService(new Intent(getApplicationContext(), MPlayerService.class));
	        }
		}
		
		if (!sveglia.torcia || tipoSveglia != 0 ) {
			// Started unless the torch is on and tipoSveglia is 0. Teardown interrupts it only
			// when torcia is false.
			wakeLockThread = new SvegliaWakeLockReleaser(this);
			wakeLockThread.start();
		}

		brightnessThread = new SvegliaBrightnessThread(this);
		brightnessThread.start();
		// Starts at a quarter of the alarm volume by integer division, so the default 15 gives 3.
		// volumeRamp is null on a fresh instance, so a SvegliaVolumeRamp is posted on the handler.
		volumeInizio = sveglia.volume / 4;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volumeInizio, 0);
		handler = new Handler();
		if(volumeRamp == null){
			volumeRamp = new SvegliaVolumeRamp(this);
			handler.post(volumeRamp);
		}
		else{
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, sveglia.volume, 0);
		}
		
		timerThread = new SvegliaTimeoutThread(this);
		timerThread.start();
		
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new SvegliaPhoneStateListener(this);
		// Call-state updates go to SvegliaPhoneStateListener. onDestroy, run and exitToMainAlarm
		// each unregister it with LISTEN_NONE.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		adsThread = new Thread(new SvegliaAdLoader(this));
		adsThread.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Ads are resumed and paused with the activity and destroyed in onDestroy.
		adsUtils.resumeAd();
	}
	
	@Override
	public void onPause() {
		adsUtils.pauseAd();
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		adsUtils.destroyAd();
		try{
    		// The NullPointerException catch covers workers that were never created. Because the
    		// statements share one try, the first null skips every interrupt after it.
    		brightnessThread.interrupt();
            adsThread.interrupt();
    		handler.removeCallbacks(volumeRamp);
            timerThread.interrupt();
            if (timeoutThread != null) timeoutThread.interrupt();
            if (!sveglia.torcia) {
            	wakeLockThread.interrupt();
            }
    	} catch(NullPointerException e){
    	}
		// Destroyed while ringing (e.g. rotated): what onCreate took is let go; the new screen takes it again.
		if (wl.isHeld()) {
		    wl.release();
		}
		// tipoSveglia is the only guard, the same condition under which onCreate obtained the
		// vibrator.
		if (tipoSveglia != 0) vibrator.cancel();
		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}

		finish();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Every key event that reaches this activity is consumed by returning true.
    	return true;
	}
	
	@Override
	public void onBackPressed() {
		// Back stops only the plain screen; with any challenge flag set, back does nothing.
		if (!sveglia.ordina && !sveglia.matematica && !sveglia.memory && !sveglia.shake && !sveglia.pulsazioni) {
			onCancel();
		} else {
			return;
		}
	}
	
	/**
	 * Ferma la sveglia e, se e' ripetuta, la rischedula.
	 */
	@Override
	public void onCancel() {
		// Ferma il servizio di riproduzione della suoneria
		stopService(new Intent(getApplicationContext(), MPlayerService.class));
		
		// A broadcast is pending to cancel only after a snooze in this screen, or when the intent
		// brought a snooze count.
		if (alarmIsScheduled || scadenzaPosticipo != 0) {
			//Update dell'ora originale della sveglia che va ripetuta
			int[] currentOriginalTime = svegliaStore.getTimeOf(getApplicationContext(), sveglia.id);
			oraOriginale = currentOriginalTime[0];
			minutiOriginale = currentOriginalTime[1];
			// Cancella l'alarm manager se impostato
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
	        // Using the alarm id as data makes the intent match per alarm. PendingIntent lookup
	        // compares data, and all alarms share request code 1234567.
	        alarmIntent.setData(Uri.parse(Integer.toString(sveglia.id)));
	        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1234567, alarmIntent, 0);
	        alarmManager.cancel(pendingIntent);
	        alarmIsScheduled = false;
			
	        // controlla se la sveglia e' ripetuta e nel caso imposta il prossimo allarme
	        if(sveglia.ripetiGiorniSett!= null && !sveglia.ripetiGiorniSett.equals("")){
	        	// A non-empty repeat-day string marks a repeating alarm, which is rescheduled from
	        	// the stored original time together with the snooze count.
	        	reshedulingEnabled = true;
	        	//	resettiamo l'allarme
	        	scheduledAlarm = null;
				scheduledAlarm = scheduler.loadAlarm(getApplicationContext(), oraOriginale, minutiOriginale);
	        	scheduler.scheduleSnoozeRepeating(getApplicationContext(), sveglia, oraOriginale, minutiOriginale, scadenzaPosticipo, 1234567);
    		}
		}
		//	Aggiorno la notifica
		updateNotifiche();
		// An empty repeat string resets the alarm's flag in the store. A non-empty or null one
		// switches the notification to mode 2 instead.
		if(sveglia.ripetiGiorniSett != null && sveglia.ripetiGiorniSett.equals("")){
			svegliaStore.resetFlag(getApplicationContext(), sveglia.id);
		} else{
			notifyMode = 2;
			if(notificaAttiva) showNotification(notifyMode);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				sendAlarmChangedBroadcast(true);
			}
		}
		
		// 1000 is the Sveglia default id, as when onCreate had to build an empty alarm. In that
		// case every alarm with colore 1 is rescheduled.
		if(sveglia.id == 1000){
			rescheduleEnabledAlarms();
		}
		
		exitToMainAlarm();
	}
	
	/**
	 * Drops this screen's notification and recounts enabled alarms from the store. The mode 2
	 * notification is shown only if notificaAttiva is set.
	 */
	protected void updateNotifiche() {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			sendAlarmChangedBroadcast(false);
		}
		mNotificationManager.cancel(NOTIFICATION_ID);
		//contiamo le sveglie attive nel db
		sveglieAttive = svegliaStore.countEnabled(getApplicationContext());
		
		//Se abbiamo altre sveglie attive rispetto a questa
		if(sveglieAttive > 1){
			notifyMode = 2;
			if(notificaAttiva) showNotification(notifyMode);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				sendAlarmChangedBroadcast(true);
			}
		}
	}

	/**
	 * Snooze path from Callback. The screen stays up with PosticipaFragment while the ringtone,
	 * workers, wake lock, vibration and call listener are stopped, and a new alarm is scheduled.
	 */
	@Override
	public void run() {
		// battitiFragment is set only when the heart-rate screen was chosen, so this guard keeps
		// the call off a null field.
		if( sveglia.pulsazioni){
			battitiFragment.stopMeasuring();
		}

		Bundle args=new Bundle();
        args.putSerializable("sveglia", sveglia);

        PosticipaFragment posticipa = new PosticipaFragment();
        posticipa.setArguments(args);
        // The swap is skipped while finishing. commitAllowingStateLoss avoids the exception a
        // plain commit throws after state has been saved.
        if(!((Activity) contesto).isFinishing()){
        	getSupportFragmentManager().beginTransaction().replace(R.id.spazioFragment, posticipa).commitAllowingStateLoss();
        }

		// Raised before scheduling, so the scheduler receives the new count.
		scadenzaPosticipo++;

		stopService(new Intent(getApplicationContext(), MPlayerService.class));

		int[] currentOriginalTime = svegliaStore.getTimeOf(getApplicationContext(), sveglia.id);

		oraOriginale = currentOriginalTime[0];
		minutiOriginale = currentOriginalTime[1];
		
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMode = 1;
		if(notificaAttiva) showNotification(notifyMode);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			sendAlarmChangedBroadcast(true);
		}
		
		//	Posticipa la sveglia
		scheduledAlarm = null;
		computaOraPosticipa();
		scheduledAlarm = scheduler.loadAlarm(getApplicationContext(), ora, minutiPosticipa);
		scheduler.scheduleSnoozeNextDay(getApplicationContext(), sveglia, ora, minutiPosticipa, oraOriginale, minutiOriginale, scadenzaPosticipo, 1234567);
		alarmIsScheduled = true;

		// Same teardown as exitToMainAlarm, except that the activity is neither finished nor left.
		try{
    		brightnessThread.interrupt();
    		handler.removeCallbacks(volumeRamp);
            timerThread.interrupt();
            if (timeoutThread != null) timeoutThread.interrupt();
            if (!sveglia.torcia) {
            	wakeLockThread.interrupt();
            }
    	} catch(NullPointerException e){
    	}

		if (wl.isHeld()) {
		    wl.release();
		}
		
		//Spegne la vibrazione
		if (tipoSveglia != 0) {
			try {
				vibrator.cancel();
			} catch(NullPointerException e) {}
		}
		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}
	
	/**
	 * Zero snooze minutes fall back to the preference value. Minutes are added without carrying
	 * into the hour: at 7:58 with 5 minutes, ora is 7 and minutiPosticipa is 63, and the scheduler
	 * gets them as is.
	 */
	public void computaOraPosticipa(){
		if(sveglia.posticipa == 0){
			sveglia.posticipa = posticipaPredefinito;
		}
		Calendar instance = Calendar.getInstance();
		ora = instance.get(Calendar.HOUR_OF_DAY);
		minutiPosticipa = instance.get(Calendar.MINUTE) + sveglia.posticipa;
	}
	
	/**
	 * Must run before the fragment choice in onCreate. Keys missing from preferences give
	 * tempoStop 3, tipoSveglia 0, snooze 3 and difficulty 0 for every challenge.
	 */
	private void loadSettings() {
        tempoStop = preference.getInt("tempoStop", 3);
        tipoSveglia = preference.getInt("tipoSveglia", 0);
        posticipaPredefinito = preference.getInt("posticipa", 3);
        difficoltaMemory = preference.getInt("difficoltaMemory", 0);
        difficoltaOrdina = preference.getInt("difficoltaOrdina", 0);
		difficoltaMate = preference.getInt("difficoltaMate", 0);
		difficoltaShake = preference.getInt("difficoltaShake", 0);
		difficoltaBattiti = preference.getInt("difficoltaBattiti", 0);
	}

	/**
	 * Stops every ringing resource and finishes unless already finishing. It then opens
	 * MainAlarmActivity, adding FLAG_ACTIVITY_CLEAR_TASK from API 11 so it starts in a fresh task.
	 */
	@SuppressLint("InlinedApi")
	public void exitToMainAlarm() {
		try{
    		brightnessThread.interrupt();
    		handler.removeCallbacks(volumeRamp);
            timerThread.interrupt();
            if (timeoutThread != null) timeoutThread.interrupt();
            if (!sveglia.torcia) {
            	wakeLockThread.interrupt();
            }
    	} catch(NullPointerException e){
    	}

		if (wl.isHeld()) {
		    wl.release();
		}
		
		//Spegne la vibrazione
		if (tipoSveglia!=0) {
			try {
				vibrator.cancel();
			} catch(NullPointerException e) {}
		}
		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if(!((Activity) contesto).isFinishing()) finish();
		Intent i = new Intent(getApplicationContext(), MainAlarmActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(i);
	}
	
	/**
	 * cancelAll first removes every notification this app posted, so the new one replaces whatever
	 * was shown. Setting it ongoing only on API 11–20 keeps it from being swiped away on those
	 * releases.
	 */
	@SuppressLint("InlinedApi")
	private void showNotification(int mode){
		
		try{
			mNotificationManager.cancelAll();
		} catch(Exception e){
			e.printStackTrace();
		}
		
		mBuilder = new NotificationCompat.Builder(this);
		
		mBuilder.setContentTitle(getString(R.string.titoloNotification));
		mBuilder.setContentText(getString(R.string.titoloNotification));
	    mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setSmallIcon(R.drawable.icona_sveglia_menu);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) mBuilder.setOngoing(true);
		
		PendingIntent resultPendingIntent;
		Intent resultIntent;
		boolean svegliaAttiva = false;
		
		switch(mode){
		case 1:
			// The extra carries notificaFlag 1, and the field then returns to 0 unless it was
			// already 1 on entry. Entering with 0 sends 1 and leaves 0; entering with 1 sends 1
			// and leaves 1.
			if(notificaFlag == 1){
				svegliaAttiva = true;
			}
			notificaFlag = 1;
			//	THE ALARM IS RINGING
			resultIntent = new Intent(getApplicationContext(), SvegliaDialog.class);
	        resultIntent.putExtra("minutiOriginale", minutiOriginale);
	        resultIntent.putExtra("oraOriginale", oraOriginale);
	        resultIntent.putExtra("sveglia", sveglia);
	        resultIntent.putExtra("notifica", notificaFlag);
	        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
	                Intent.FLAG_ACTIVITY_NEW_TASK | 
	                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			if (svegliaAttiva != true) {
				notificaFlag = 0;
			}
			break;
		default:
			resultIntent = new Intent(getApplicationContext(), MainAlarmActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			break;
		}

	    // FLAG_CANCEL_CURRENT drops the earlier PendingIntent with this request code, so the new
	    // extras take effect.
	    resultPendingIntent =
	        PendingIntent.getActivity(
	        this,
	        NOTIFICATION_ID,
	        resultIntent,
	        PendingIntent.FLAG_CANCEL_CURRENT
	    );
	    
	    mBuilder.setContentIntent(resultPendingIntent);
	    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			sendAlarmChangedBroadcast(true);
		}
	}
	
	/**
	 * Every caller in this activity sends it only below Lollipop.
	 */
	protected void sendAlarmChangedBroadcast(boolean alarmSet){
		//	Manda un broadcast del precedente comportamento della notifica
		Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
		alarmChanged.putExtra("alarmSet", alarmSet);
		sendBroadcast(alarmChanged);
	}
	
	/**
	 * For each alarm with colore 1, the pending broadcast is cancelled with the same id-as-data
	 * intent that onCancel uses, then scheduleAlarm sets it again.
	 */
	private void rescheduleEnabledAlarms() {
		ArrayList<Sveglia> alarms = new ArrayList<Sveglia>();
		alarms.clear();
		alarms = svegliaStore.getAllAlarms(getApplicationContext());
		for(int i = 0; i<alarms.size(); i++){
			if(alarms.get(i).colore == 1){
				//	Se la sveglia coincide con l'ora corrente, la anticipa di due minuti
				Calendar c = Calendar.getInstance();
				int currentHour = c.get(Calendar.HOUR_OF_DAY), 
				currentMinutes = c.get(Calendar.MINUTE);
        		if(alarms.get(i).ora == currentHour && alarms.get(i).minuti == currentMinutes){
        			// Two minutes back through the Calendar, so 0:01 becomes 23:59.
        			c.add(Calendar.MINUTE, -2);
        			alarms.get(i).ora = c.get(Calendar.HOUR_OF_DAY);
        			alarms.get(i).minuti = c.get(Calendar.MINUTE);
  					svegliaStore.updateTime(getApplicationContext(), alarms.get(i).id, alarms.get(i).ora, alarms.get(i).minuti);
        		}
        		//	Cancelliamo l'allarme dallo scheduler
        		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    	        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
    	        alarmIntent.setData(Uri.parse(Integer.toString(alarms.get(i).id)));
    	        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1234567, alarmIntent, 0);
    	        alarmManager.cancel(pendingIntent);
        		//	Rischeduliamo
        		scheduledAlarm = null;
				scheduledAlarm = scheduler.loadAlarm(getApplicationContext(), alarms.get(i).ora, alarms.get(i).minuti);
				new AlarmDateTime();
				
				scheduler.scheduleAlarm(getApplicationContext(), alarms.get(i), 1234567, 1);
			}
		}
	}

	/**
	 * Trial completion does nothing here; every fragment this activity creates gets prova 0 or no
	 * prova at all.
	 */
	@Override
	public void onFinish() {
	}
    	
}
