/*
 * Runs the main alarm list screen. The alarm list is loaded on background threads, and new or
 * edited alarms come from ActivitySetAlarm under request code 123. onActivityResult merges each
 * returned Sveglia into the shared alarms list, keeps it sorted, stores it through
 * AlarmRepository, schedules it with AlarmScheduler and shows a toast with the time left. When the
 * "notifica" preference is on, a notification with id 123 marks that some alarm is active. On API
 * 12 and later the menu lives in a navigation drawer; on older builds the options menu handles the
 * same entries.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Silences lint's API-level warnings for the whole class; the version-dependent calls below are
 * guarded by Build.VERSION.SDK_INT checks instead.
 */
@SuppressLint("NewApi")
/**
 * activity principale con la lista delle sveglie
 *
 * questa activity implementa la schermata attiva quando si apre l'applicazione con la lista delle sveglie
 */
public class MainAlarmActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, AdapterView.OnItemClickListener {
    /**
     * Static, so it is shared by every instance. It stays null until onActivityResult loads it
     * after an alarm is saved, and onTimeSet writes into it.
     */
    static Alarm currentAlarm;
    NotificationManager notificationManager;

    AlarmListAdapter adapter;
    ListView alarmList;
    Thread workerThread;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    NavigationView navigationView;
    private Button newAlarmButton;
    private ViewGroup rootLayout;  // layout principale della schermata
    DrawerLayout drawerLayout;//per la gestione del menu laterale
    private Toolbar toolbar;
    Context context;
    /**
     * 1 means an edited alarm, 2 a deleted one, and any other value a new alarm.
     */
    private int modifyAction; //costante per sapere cosa fare alla activity se dobbiamo modificare una sveglia
    private int position; //costante per sapere che posizione si trova la sveglia che si sta modificando
    /**
     * Stays 1 while the list is empty. Otherwise onActivityResult recomputes it from the highest
     * id, with a floor of 500.
     */
    private int nextId=1; //id della prossima sveglia
    Sveglia alarm=new Sveglia();
    /**
     * Raw list of Sveglia objects, sorted with AlarmTimeComparator after every change so positions
     * match what the list shows.
     */
    ArrayList alarms=new ArrayList();
    private String accessState="primoAccesso";//variabile di gestione de primo accesso
    AlarmRepository repository=new AlarmRepository();
    boolean use24Hour=true; //variabile che gestisce le impostazioni dell'utente sul formato 24 ore

    //oggetti per la verifica della connessione internet e la gestione della pubblicità
    boolean networkConnected=false;
    NetworkChecker infoNetwork=new NetworkChecker();
    /**
     * After the first ad load, later resumes only resume the ad instead of loading a new one.
     */
    boolean creata=false;
    AdManager ad=new AdManager();

    /**
     * Number of launches before the rating prompt, as passed to showRateDialog.
     */
    int rateMinLaunches=4;
    ToastMessageBuilder formatter=new ToastMessageBuilder();
    /**
     * Set in onCreate and cleared by the first onResume, so alarms are not loaded twice at
     * startup.
     */
    private boolean firstLaunch=false;
    ArrayList loadedAlarms=new ArrayList();

    // oggetti per la notifica
    NotificationCompat.Builder builder;
    /**
     * Mirrors the "notifica" preference; showNotification posts nothing while it is false.
     */
    boolean notifica=false;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Crash reporting is initialised before any other setup so failures during onCreate are
        // reported too.
        Fabric.with(this, new Crashlytics());
        preferences = getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);

        // The stored theme index defaults to 5 and is applied before setContentView inflates the
        // layout.
        ThemeHelper.applyTheme(this,preferences.getInt("theme", 5));
        use24Hour = preferences.getBoolean("ore24", true);
        notifica=preferences.getBoolean("notifica", false);
        // Tablets, with large or bigger screens, follow the sensor; phones are locked to portrait.
        if(isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.layout_main_alarm);
        context=this;
        rootLayout = (ViewGroup) this.findViewById(R.id.layoutPrincipale);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        firstLaunch=true;
        alarmList= (ListView) findViewById(R.id.listaSveglie);
        // Loading runs on its own thread and does not wait for the views set up below.
        loadAlarms();
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB_MR1){
            setupDrawer(); //setup barra laterale
        }
        else{
            setupToolbar();
        }
        // Swipe-to-delete is only installed on API 14 and later; older devices have no swipe
        // gesture on the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SwipeToDismissTouchListener touchListener =
                    new SwipeToDismissTouchListener(
                            alarmList,
                            new AlarmDeleteCallback(this));
            alarmList.setOnTouchListener(touchListener);
            // Setting this scroll listener is required to ensure that during ListView scrolling,
            // we don't look for swipes.
            alarmList.setOnScrollListener(touchListener.createScrollListener());
        }
        newAlarmButton=(Button)findViewById(R.id.buttonTuner);
        newAlarmButton.setOnClickListener(new MainButtonClickListener(this));

        // Kept in a field so onDestroy can interrupt StartupTask if it is still running.
        workerThread=new Thread(new StartupTask(this));
        workerThread.start();

        // An analytics failure is only printed, so the screen still opens.
        try {
            // Get tracker.
            com.google.android.gms.analytics.Tracker tracker = ((GoogleAnalyticsClass) getApplication()).getTracker(
                    GoogleAnalyticsClass.TrackerName.APP_TRACKER);

            tracker.setScreenName("mainImpossible");

            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        }
        catch(Exception e){
            e.printStackTrace();


        }

    }

    /**
     * metodo per il primo accesso
     * Nel caso l'applicazione sia avviata la prima volta, vengono salvate le impostazioni predefinite e viene aperta l'activity introduttiva
     */
    final void initFirstAccess(){
        // A missing "accesso" key reads as first access, so a fresh install takes the branch below
        // once. The stored "secondoAccesso" value keeps it from running again.
        accessState = preferences.getString("accesso", "primoAccesso");
        if(accessState.equals("primoAccesso" )) {
            accessState = "secondoAccesso";
            AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The default alarm volume is the alarm stream's maximum.
            int volume = amanager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            preferencesEditor = preferences.edit();
            preferencesEditor.putString("accesso", accessState);

            preferencesEditor.putString("nomeFile", getString(R.string.suoneria_predefinita));
            preferencesEditor.putString("percorsoFile", getString(R.string.suoneria_path_predefinito));
            preferencesEditor.putString("testoQR", getString(R.string.stringa_qr_code));
            preferencesEditor.putInt("tempoStop", 2);
            preferencesEditor.putInt("tipoSveglia", 0);
            preferencesEditor.putInt("volume", volume);
            preferencesEditor.putInt("posticipa", 3);
            preferencesEditor.putInt("pulsazioniStop", 4);
            preferencesEditor.putInt("difficoltaMemory", 0);
            preferencesEditor.putInt("difficoltaOrdina", 0);
            preferencesEditor.putInt("difficoltaMate", 0);
            preferencesEditor.putInt("difficoltaShake", 0);
            preferencesEditor.putInt("difficoltaBattiti", 0);
            preferencesEditor.putInt("soglia_1_battiti", 70);
            preferencesEditor.putInt("soglia_2_battiti", 100);
            preferencesEditor.putInt("soglia_3_battiti", 130);
            preferencesEditor.putBoolean("ordina", false);
            preferencesEditor.putBoolean("memory", false);
            preferencesEditor.putBoolean("codeQR", false);
            preferencesEditor.putBoolean("torciaOn", false);
            preferencesEditor.putBoolean("mate", false);
            preferencesEditor.putBoolean("tagNFC", false);
            preferencesEditor.putBoolean("shake", false);
            preferencesEditor.putBoolean("pulsazioni", false);
            preferencesEditor.putBoolean("ore24", true);

            // commit writes the defaults synchronously, so they are stored before the intro screen
            // opens.
            preferencesEditor.commit();
            Intent alertPrivacy= new Intent(this, AlertIntroApp.class);
            alertPrivacy.putExtra("intro",0);
            // intro 0 is the value used for the first-run intro; the menu's "about" entry opens
            // the same activity with 1.
            startActivity(alertPrivacy);

        }
    }

    // carica le sveglie in un thread separato
    private void loadAlarms() {
        // Each call starts a new thread; calls come from onCreate and from every onResume after
        // the first.
        new Thread(new LoadAlarmsTask(this)).start();
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result of the editor started with request code 123 is handled; cancels
        // and other requests change nothing.
        if (resultCode == RESULT_OK && requestCode == 123) {
            modifyAction = intent.getExtras().getInt("modifica");
            alarm = (Sveglia) intent.getSerializableExtra("sveglia");
            if (modifyAction == 1) {
                position = intent.getExtras().getInt("posizione");
                alarm.colore=1;
                // If the position is beyond the list, for example because loading has not
                // finished, the alarm is appended instead of replaced.
                if(alarms.size()>position) {
                    alarms.set(position, alarm);
                }
                else{
                    alarms.add(alarm);
                }
                repository.updateAlarm(getApplicationContext(), alarm);
            } else if (modifyAction == 2) {
                position = intent.getExtras().getInt("posizione");
                // When the list is empty nothing is removed, but the notification is still
                // refreshed.
                if(alarms.size()>0) {
                    alarms.remove(position);
                }

                // Clears the notification and posts it again only if another alarm is still
                // active.
                cancelAlarmNotification();

            } else {
                if(!(alarms.isEmpty())  ){
                    // The new id is one more than the largest id in the list, never less than 501.
                    // For example, ids 3 and 700 give 701, while ids 3 and 10 give 501.
                    int maxId=500;
                    for(int j=0; j<alarms.size();j++){
                        if(((Sveglia)alarms.get(j)).id>maxId) {
                            maxId = ((Sveglia) alarms.get(j)).id;
                        }
                    }

                    nextId= maxId;
                    nextId++;
                }
                alarm.id = nextId;
                alarm.colore=1;
                alarms.add(alarm);
                repository.insertAlarm(getApplicationContext(), alarm);
            }
            // Sorting after each change keeps list positions aligned with the positions sent to
            // the editor in onItemClick.
            Collections.sort(alarms, new AlarmTimeComparator(this));
            if(adapter!=null) adapter.notifyDataSetChanged(); // alarms is the adapter's list
            // Only saved alarms are scheduled; a deletion skips notification, scheduling and the
            // toast.
            if(modifyAction!=2) {//se è in modifica oppure in nuova
                showNotification();
                currentAlarm = null;
                AlarmScheduler scheduler=new AlarmScheduler();
                currentAlarm = scheduler.loadAlarm(getApplicationContext(), alarm.ora, alarm.minuti);

                boolean isOn;
                AlarmDateTime nextAlarmTime=new AlarmDateTime();//variabile usata per ricevere il riscontro di attivazione sveglia
                // The returned AlarmDateTime supplies the next ring time and the milliseconds
                // until it, both passed to the toast.
                nextAlarmTime = scheduler.scheduleAlarm(getApplicationContext(), alarm, 1234567, 1);
                showTimeToast(nextAlarmTime.getTime(),nextAlarmTime.getMillis());
                isOn = currentAlarm.isActive();
            }
        }
    }



    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {

        Intent in= new Intent(this, ActivitySetAlarm.class);


        // modifica 1 tells the editor this is an edit. The position sent is the index in the
        // sorted list that onActivityResult uses to replace the alarm.
        in.putExtra("modifica",1);
        in.putExtra("posizione",position);
        in.putExtra("sveglia", (Serializable) alarms.get(position));
        this.startActivityForResult(in,123);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Ads are only touched when a network is connected. The first time an ad is loaded, and
        // later resumes resume the existing one.
        networkConnected=infoNetwork.isNetworkConnected(this);
        if(networkConnected) { //carico una pubblicità
            if(creata){
                ad.resumeAd();
            }
            else {
                ad.loadAd(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                creata=true;

            }
        }
        // The first resume after onCreate skips reloading because onCreate already started a load.
        if(!firstLaunch) {
            loadAlarms();
        }
        firstLaunch=false;
    }

    @Override
    protected void onDestroy()
    {
        ad.destroyAd();
        // workerThread can be null if onCreate did not reach its creation, so that
        // NullPointerException is ignored.
        try{
            workerThread.interrupt();
        }
        catch (NullPointerException e){

        }
             super.onDestroy();
    }

    @Override
    public void onPause() {
       ad.pauseAd();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        networkConnected=infoNetwork.isNetworkConnected(this);
        boolean activeAlarmFound=false;
        // Any alarm with a nonzero colore counts as active, and one is enough to post the
        // notification before closing.
        for(int j =0;j<alarms.size();j++){
            if(((Sveglia)alarms.get(j)).colore!=0) {
                activeAlarmFound=true;
            }
        }
        if(activeAlarmFound) {

            showNotification();
        }
        finish();

    }

    final void openNewAlarm(){
            // Starts the editor with no extras; its result returns through onActivityResult under
            // request code 123.
            Intent modifica= new Intent(this, ActivitySetAlarm.class);

            startActivityForResult(modifica, 123);

    }

    private void showTimeToast(final Calendar alarmTime, final long ms) {

        LayoutInflater inflater=getLayoutInflater();
        View layout=inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView messageView=(TextView) layout.findViewById(R.id.text);
        // ms is converted to whole minutes and then whole hours. For example, 5,400,000 ms gives
        // 90 minutes and 1 hour.
        long differenzaTempo=ms/60000;
        long ore=differenzaTempo/60;
        // More than 48 hours away shows the ring time itself, with minutes padded to two digits,
        // for example 5 becomes "05".
        if(ore>48){
           String minuti;
            if(alarmTime.get(Calendar.MINUTE)<10){
                minuti= "0".concat(Integer.toString(alarmTime.get(Calendar.MINUTE)));
            }
            else{
                minuti=Integer.toString(alarmTime.get(Calendar.MINUTE));
            }

            CharSequence toastText = formatter.buildAlarmMessage(this, alarmTime, minuti);

            messageView.setText(toastText);
        }
        else {
                long minuti;

                String testoOra = "";
                // The label is singular only for exactly one minute.
                if (differenzaTempo == 1) {
                    testoOra = getString(R.string.testo_toast3);
                } else {
                    testoOra = getString(R.string.testo_toast5);
                }


                // Above 60 minutes the remainder is shown next to the hours; 90 minutes becomes 1
                // hour and 30 minutes with the plural label. At 60 or below all minutes are shown
                // with 0 hours, for example 45 minutes.
                if (differenzaTempo > 60) {
                    minuti = differenzaTempo % 60;
                    if (minuti == 1) {
                        testoOra = getString(R.string.testo_toast3);
                    } else {
                        testoOra = getString(R.string.testo_toast5);
                    }
                } else {
                    minuti = differenzaTempo;
                    ore = 0;
                }

                CharSequence toastText = formatter.buildAlarmMessageWithDelay(this, alarmTime, ore, minuti, testoOra);

                messageView.setText(toastText);
            }
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        // No toast is shown while the activity is finishing.
        if (!((Activity)MainAlarmActivity.this.context).isFinishing()){
            toast.show();

        }
    }

    @Override
    public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
        // Starts from the current date and time and overrides only hour and minute. currentAlarm
        // must already be set by onActivityResult.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        currentAlarm.setOra(calendar.get(Calendar.HOUR_OF_DAY));
        currentAlarm.setMinuti(calendar.get(Calendar.MINUTE));
    }







    private void setupDrawer(){
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.icona_sveglia_menu);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        navigationView = (NavigationView) findViewById(R.id.nvView);
        // Menu item clicks go to MenuItemListener, which receives this activity.
        setupNavigationListener(navigationView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Drawer builds inflate a small menu that opens the drawer; older builds inflate the full
        // settings menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            getMenuInflater().inflate(R.menu.main_menu, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_setting, menu);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key is consumed on every build but only opens the drawer where one
        // exists.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // With a drawer only home and menu_open are handled here; the other entries arrive through
        // handleMenuItem.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    drawerLayout.openDrawer(GravityCompat.START);
                    return true;
                case R.id.menu_open:
                    drawerLayout.openDrawer(GravityCompat.START);
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }else{
            switch (item.getItemId()) {
                case R.id.menu_set:
                    finish(); //chiude l'activity delle sveglie e la lascia nel back stack
                    Intent intent = new Intent(this, Setting.class);
                    startActivity(intent);
                    return true;
               case R.id.menu_voto:
                   new RateDialog().show(this, rootLayout);
                    return true;
                // Share, follow and other-apps return the superclass result after acting, while
                // the remaining entries return true.
                case R.id.menu_share:
                    new ShareDialog().show(this, rootLayout);
                    return super.onOptionsItemSelected(item);
               case R.id.menu_seguici:
                  openFacebookPage();
                    return super.onOptionsItemSelected(item);
               case R.id.menu_traduzione:
                   new TranslationDialog().show(this, rootLayout);
                    return true;
                case R.id.menu_altre_app:
                    new OtherAppsDialog().showOtherAppsDialog(this, rootLayout);
                    return super.onOptionsItemSelected(item);
                case R.id.menu_contatti:
                    new ContactsDialog().showContactsDialog(this, rootLayout);
                    return true;
                case R.id.menu_privacy:
                    Intent alertPrivacy= new Intent(this, AlertPrivacy.class);
                    alertPrivacy.putExtra("intro",2);
                    startActivity(alertPrivacy);
                    return true;
                case R.id.menu_about:

                    Intent alertIntro= new Intent(this, AlertIntroApp.class);
                    alertIntro.putExtra("intro",1);
                    startActivity(alertIntro);
                    return true;

                default:
                    return super.onOptionsItemSelected(item);
            }
        }

    }

    private void setupNavigationListener(NavigationView navigationView){
        navigationView.setNavigationItemSelectedListener(new MenuItemListener(this));
    }

    /**
     * Makes the groups of the side menu non-checkable
     */
    final void updateMenuGroups() {
        // The double-brace initializer makes an anonymous ArrayList subclass listing the three
        // menu group ids.
        final ArrayList<Integer> menuItemGroups = new ArrayList<Integer>()
        {{
            add(R.id.grp1);
            add(R.id.grp2);
            add(R.id.grp3);
        }};

        for (int index = 0; index < menuItemGroups.size(); index++) {
            // Turns off checking for each group so no entry stays highlighted.
            navigationView.getMenu().setGroupCheckable(menuItemGroups.get(index), false, false);
        }
    }

    /* Handle the menu actions when clicked */
    public void handleMenuItem(MenuItem item) {
        // Same actions as the older options menu, with any unknown item opening the drawer.
        switch (item.getItemId()) {
            case R.id.menu_open:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.menu_set:
                finish(); //chiude l'activity delle sveglie e la lascia nel back stack
                Intent intent = new Intent(this, Setting.class);
                startActivity(intent);
                break;
            case R.id.menu_voto:
                new RateDialog().show(this, rootLayout);
                break;
            case R.id.menu_share:
                new ShareDialog().show(this, rootLayout);
                break;
            case R.id.menu_seguici:
                openFacebookPage();
                break;
            case R.id.menu_traduzione:
                new TranslationDialog().show(this, rootLayout);
                break;
            case R.id.menu_altre_app:
                new OtherAppsDialog().showOtherAppsDialog(this, rootLayout);
                break;
            case R.id.menu_contatti:
                new ContactsDialog().showContactsDialog(this, rootLayout);
                break;
            case R.id.menu_privacy:
                Intent alertPrivacy= new Intent(this, AlertPrivacy.class);
                alertPrivacy.putExtra("intro",2);
                startActivity(alertPrivacy);
                break;
            case R.id.menu_about:

                Intent alertIntro= new Intent(this, AlertIntroApp.class);
                alertIntro.putExtra("intro",1);
                startActivity(alertIntro);
                break;

            default:
                drawerLayout.openDrawer(GravityCompat.START);
        }
        // Runs after every branch, so the drawer is closed even right after the default case
        // opened it.
        drawerLayout.closeDrawers();
    }
    

    private void showNotification() {
        // Only when the preference is on: all of the app's notifications are cleared and one with
        // id 123 is posted.
        if(notifica){
            try{
            notificationManager.cancelAll();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            builder = new NotificationCompat.Builder(this);

            builder.setContentTitle(getString(R.string.app_name));

            builder.setContentText(getString(R.string.titoloNotification));

            builder.setWhen(System.currentTimeMillis());


            builder.setSmallIcon(R.drawable.icona_sveglia_menu);

            Intent intent = new Intent(this, MainAlarmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP brings back an existing instance of this
            // activity instead of stacking a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 123,
                    intent, 0);

            builder.setContentIntent(pendingIntent);

            notificationManager.notify(123,
                    builder.build());

        }
        // Below Lollipop the alarm-changed broadcast is sent regardless of the notification
        // preference.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sendAlarmChangedBroadcast(true);
        }

    }


    /**
     * Sends the android.intent.action.ALARM_CHANGED broadcast telling whether an alarm is set.
     */
    protected void sendAlarmChangedBroadcast(boolean alarmSet) {
        // The alarmSet extra carries true after an alarm is shown or saved and false when one is
        // cancelled.
        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", alarmSet);
        sendBroadcast(alarmChanged);
    }


    protected void cancelAlarmNotification(){
        boolean activeAlarmFound=false;
        // The broadcast says no alarm is set, and the notification is removed. The scan below
        // posts the notification again if any alarm is still active.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sendAlarmChangedBroadcast(false);
        }
        // Remove the notification that was created at the beginning.
        if(notifica) {
            notificationManager.cancel(123);
        }
        //controlla se esiste una sveglia attiva
        for(int j =0;j<alarms.size();j++){
            if(((Sveglia)alarms.get(j)).colore!=0) {
                activeAlarmFound=true;
                // Setting j to the size ends the scan at the first active alarm.
                j=alarms.size();
            }
        }
        if(activeAlarmFound) {

            showNotification();
        }

    }

    

    void showRateDialog(final int minLaunches){

        // Buttons have no listeners here; the AppRate object built below receives this builder as
        // its dialog.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.titoloRate)+" "+getString(R.string.app_name)) //personalizzazione del titolo
                .setMessage(getString(R.string.messPrimaParte)+ " " +getString(R.string.app_name)+" "+getString(R.string.messSecondaParte)+" "+getString(R.string.ringraziamento)) //inserimento del messaggio
                .setPositiveButton(getString(R.string.vota), null)
                .setNegativeButton(getString(R.string.negativo),null)
                .setNeutralButton(getString(R.string.rimanda), null);

        new com.tjeannin.apprate.AppRate(this)
                .setCustomDialog(dialogBuilder)
                .setMinLaunchesUntilPrompt(minLaunches)

                .init();
    }

    public static boolean isTablet(Context context) {
        // Masks the screen size bits; large and extra-large layouts both count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void setupToolbar(){
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.icona_sveglia_menu);
        setSupportActionBar(toolbar);

    }

    //apertura pagina facebook
    private void openFacebookPage() {
        String facebookUrl = context.getString(R.string.httpPaginaFacebook);
        try {
            // getPackageInfo throws when the Facebook app is not installed. That case, and a
            // failure to open the app link, fall back to the web page URL.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/" + "1000000000000000")));

        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(facebookUrl)));
        }
    }
}
