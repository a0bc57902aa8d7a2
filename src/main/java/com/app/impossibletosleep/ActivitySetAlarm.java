/*
 * Builds the screen for creating or editing one alarm. onCreate reads an edit flag and an optional
 * serialized Sveglia from the launching Intent, starts an AlarmSetupTask, binds the layout's views
 * and attaches listener objects that are each given this activity. All choices go into the shared
 * alarm field, which those listeners, the date picker callback onDateSet and onActivityResult
 * update, while showDate, showWeekDays, updateTimeText and setupVolumeSlider render its values,
 * with use24h choosing the time format. Each show...Dialog method stores its dialog in the shared
 * dialog field, so onDestroy can cancel only the most recent one.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Screen for creating or editing one alarm. The chosen time, date, options, volume and ringtone
 * are held in the Sveglia field; the calendar picker reports its chosen date through onDateSet(...) below.
 */
public class ActivitySetAlarm extends AppCompatActivity implements CalendarDatePickerDialogFragment.OnDateSetListener
{

    TextView ringtoneText, dateText, alarmNameText, snoozeText, weekDaysText;
    EditText snoozeEdit, nameEdit;

    private View dialogView;
    /**
     * The alarm being edited: a blank Sveglia for a new alarm, replaced in onCreate by the
     * Intent's serialized one in edit mode. Every dialog and listener reads and writes this one
     * object.
     */
    Sveglia alarm = new Sveglia();

    LinearLayout flashLayout, mathLayout, numbersLayout, memoryLayout, shakeLayout, heartLayout, qrLayout, nfcLayout;
    private Button saveButton, deleteButton;
    LinearLayout torchCheckLayout, pulseCheckLayout;
    private LinearLayout mathCheckLayout, orderNumbersLayout, memoryCheckLayout, shakeCheckLayout, qrCheckLayout, nfcCheckLayout, daysLayout, dateLayout, snoozeLayout, nameLayout, ringtoneLayout;
    LinearLayout torchHiddenLayout, pulseHiddenLayout;
    private LinearLayout ringtoneRowLayout, weekLayout, dateRowLayout, nameRowLayout, snoozeRowLayout, timeLayout, volumeLayout;
    private View nfcDivider;
    /**
     * editMode is 1 when the screen is opened to edit an existing alarm (Intent extra "modifica")
     * and 0 otherwise; alarmPosition is read from extra "posizione" only in edit mode.
     */
    int themeColor, editMode = 0, alarmPosition;
    /**
     * Filled by addCurrentDateTime in the order day, month (1-based), year, hour, minute; each
     * call appends five more values rather than replacing the earlier ones.
     */
    ArrayList<Integer> dateValues = new ArrayList<Integer>();
    /**
     * dayNames and dayChecked are handed together to DaysAdapter in showDaysDialog; dayChecked is
     * padded to seven false entries when it is empty.
     */
    ArrayList<String> dayNames = new ArrayList<String>();
    ArrayList<Boolean> dayChecked = new ArrayList<Boolean>();
    AlertDialog.Builder builder;
    AlertDialog dialog;
    Context activity;
    SharedPreferences prefs;
    List flashModes;
    /**
     * use24h is overwritten from the "ore24" preference by loadSettings; flashEnabled decides in
     * setupOptionClicks whether the torch rows get a click listener at all.
     */
    boolean use24h = true, flashEnabled = true, heartRateEnabled = true;
    private DaysAdapter dayAdapter;
    private ListView daysList;
    AlarmSetupTask loadTask;
    private TextView timeText, format24hText;
    private SeekBar volumeSeekBar;
    private AudioManager audioManager;
    ViewGroup rootLayout;
    WheelPicker hourWheel, minuteWheel, ampmWheel;


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // Preferences are read before super.onCreate because the theme has to be applied before
        // the layout is inflated; theme index 5 is used when none is stored.
        prefs = getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);

        ThemeHelper.applyTheme(this, prefs.getInt("theme", 5));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setup_alarm);

        activity = this;

        Intent intent = getIntent();
        editMode = intent.getIntExtra("modifica", 0);

        // In edit mode the position and alarm come from the Intent; a missing alarm falls back to
        // a blank Sveglia, so later reads of its fields do not hit null.
        if (editMode == 1)
        {
            alarmPosition = intent.getIntExtra("posizione", 0);
            alarm = (Sveglia) intent.getSerializableExtra("sveglia");

            if (alarm == null)
            {
                alarm = new Sveglia();
            }


        }

        loadTask = new AlarmSetupTask(ActivitySetAlarm.this);
        // From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread-pool
        // executor is used to run this task in parallel; older platforms pass the alarm name as
        // the task parameter.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        {
            loadTask.execute(alarm.nomeSveglia);
        }

        timeLayout = (LinearLayout) findViewById(R.id.layoutTempo);
        format24hText = (TextView) findViewById(R.id.text24h);

        timeText = (TextView) findViewById(R.id.textTempo);

        saveButton = (Button) findViewById(R.id.buttonSalva);
        deleteButton = (Button) findViewById(R.id.buttonElimina);

        daysLayout = (LinearLayout) findViewById(R.id.layoutGiorni);
        dateLayout = (LinearLayout) findViewById(R.id.layoutData);

        ringtoneLayout = (LinearLayout) findViewById(R.id.layoutAudio);

        torchCheckLayout = (LinearLayout) findViewById(R.id.checkBoxTorcia);

        mathCheckLayout = (LinearLayout) findViewById(R.id.CheckMatematica);
        orderNumbersLayout = (LinearLayout) findViewById(R.id.CheckOrdinaNumeri);
        memoryCheckLayout = (LinearLayout) findViewById(R.id.CheckMemory);
        shakeCheckLayout = (LinearLayout) findViewById(R.id.CheckShake);
        pulseCheckLayout = (LinearLayout) findViewById(R.id.CheckPulsazioni);
        qrCheckLayout = (LinearLayout) findViewById(R.id.CheckQRcode);
        nfcCheckLayout = (LinearLayout) findViewById(R.id.CheckTagNFC);

        ringtoneText = (TextView) findViewById(R.id.textRadioSelez);
        dateText = (TextView) findViewById(R.id.textData);
        torchHiddenLayout = (LinearLayout) findViewById(R.id.textTorciaNonVisibile);
        pulseHiddenLayout = (LinearLayout) findViewById(R.id.textPulsazioniNonVisibile);

        weekDaysText = (TextView) findViewById(R.id.textGiorniSett);

        nameLayout = (LinearLayout) findViewById(R.id.layoutNome);
        alarmNameText = (TextView) findViewById(R.id.textNomeSveglia);

        snoozeLayout = (LinearLayout) findViewById(R.id.layoutPosticipa);
        snoozeText = (TextView) findViewById(R.id.textPosticipaMin);

        weekLayout = (LinearLayout) findViewById(R.id.lyWeek);

        dateRowLayout = (LinearLayout) findViewById(R.id.lyData);

        ringtoneRowLayout = (LinearLayout) findViewById(R.id.lySuoni);

        nameRowLayout = (LinearLayout) findViewById(R.id.lyNome);

        snoozeRowLayout = (LinearLayout) findViewById(R.id.lySnooze);

        volumeLayout = (LinearLayout) findViewById(R.id.lyVolume);

        flashLayout = (LinearLayout) findViewById(R.id.lyFlash);
        mathLayout = (LinearLayout) findViewById(R.id.lyMate);
        numbersLayout = (LinearLayout) findViewById(R.id.lyNumeri);
        memoryLayout = (LinearLayout) findViewById(R.id.lyMemory);
        shakeLayout = (LinearLayout) findViewById(R.id.lyShake);
        heartLayout = (LinearLayout) findViewById(R.id.lyCuore);
        qrLayout = (LinearLayout) findViewById(R.id.lyQrcode);
        nfcLayout = (LinearLayout) findViewById(R.id.lyNfc);
        nfcDivider = findViewById(R.id.dividerNFC);

        rootLayout = (ViewGroup) findViewById(R.id.layoutPrincipale);


        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // The NFC tag option, its row and its divider are hidden when the platform predates
        // GINGERBREAD_MR1 or the device reports no NFC adapter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1 || nfcAdapter == null)
        {
            nfcCheckLayout.setVisibility(View.GONE);
            nfcLayout.setVisibility(View.GONE);
            nfcDivider.setVisibility(View.GONE);
        }

        // Each row's listener is constructed with this activity so it can reach the alarm field
        // and the dialog methods below.
        nameLayout.setOnClickListener(new NameDialogClickListener(ActivitySetAlarm.this));

        snoozeLayout.setOnClickListener(new SnoozeDialogClickListener(ActivitySetAlarm.this));

        daysLayout.setOnClickListener(new DaysDialogClickListener(ActivitySetAlarm.this));

        timeLayout.setOnClickListener(new TimeDialogClickListener(ActivitySetAlarm.this));


        // Must run after the findViewById calls above, since it attaches listeners to those layout
        // fields.
        setupOptionClicks();

        saveButton.setOnClickListener(new SaveAlarmClickListener(ActivitySetAlarm.this));

        deleteButton.setOnClickListener(new DeleteAlarmClickListener(ActivitySetAlarm.this));

        dateLayout.setOnClickListener(new DatePickerClickListener(ActivitySetAlarm.this));

        ringtoneLayout.setOnClickListener(new PickAudioClickListener(ActivitySetAlarm.this));

    }

    /**
     * Overwrites the alarm's sound name and path, volume, snooze minutes and challenge flags with
     * stored defaults, and sets use24h. When nothing is stored, volume defaults to the alarm
     * stream's maximum, snooze to 3 minutes and every challenge to off.
     */
    final void loadSettings()
    {

        int maxVol = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_ALARM);

        prefs = getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);
        alarm.nomeFile = prefs.getString("nomeFile", getString(R.string.suoneria_predefinita));
        alarm.percorsoFile = prefs.getString("percorsoFile", getString(R.string.suoneria_path_predefinito));
        alarm.volume = prefs.getInt("volume", maxVol);
        alarm.posticipa = prefs.getInt("posticipa", 3);
        alarm.ordina = prefs.getBoolean("ordina", false);
        alarm.memory = prefs.getBoolean("memory", false);
        alarm.QRcode = prefs.getBoolean("codeQR", false);
        alarm.torcia = prefs.getBoolean("torciaOn", false);
        alarm.matematica = prefs.getBoolean("mate", false);
        alarm.tagNFC = prefs.getBoolean("tagNFC", false);
        alarm.shake = prefs.getBoolean("shake", false);
        alarm.pulsazioni = prefs.getBoolean("pulsazioni", false);

        use24h = prefs.getBoolean("ore24", true);

    }

    /**
     * Builds and shows the repeat-weekday dialog, a checkbox list backed by dayNames and
     * dayChecked; OK is handled by RepeatDaysClickListener and close by CloseAlarmDialogListener.
     */
    protected void showDaysDialog()
    {

        // Alert dialog
        builder = new AlertDialog.Builder(this);

        dialogView = LayoutInflater.from(this).inflate(R.layout.alert_giorni_dialog, rootLayout, false);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCancelable(true);

        Button saveButton = (Button) dialogView.findViewById(R.id.buttonOk);
        saveButton.setText(R.string.salvaAlarm);


        dayAdapter = new DaysAdapter(this, R.layout.list_layout_giorni, R.id.checkBoxGiorni, dayNames, dayChecked);
        daysList = (ListView) dialogView.findViewById(R.id.listaGiorni);
        daysList.setAdapter(dayAdapter);

        // Seven entries, one per weekday, all unchecked the first time the list is empty; later
        // openings keep the earlier ticks.
        if (dayChecked.size() == 0)
        {
            for (int i = 0; i < 7; i++)
            {
                dayChecked.add(false);
            }
        }

        dialog.setCancelable(true);

        saveButton.setOnClickListener(new RepeatDaysClickListener(this));

        Button close = (Button) dialogView.findViewById(R.id.buttonClose);
        close.setOnClickListener(new CloseAlarmDialogListener(this));

        View titleView = getLayoutInflater().inflate(R.layout.alert_titolo_layout, rootLayout, false);
        TextView text = (TextView) titleView.findViewById(R.id.textTitolo);
        text.setText(getString(R.string.titoloIntAlarm));
        dialog.setCustomTitle(titleView);

        // Showing a dialog for an activity that is finishing would fail because its window is
        // going away, so the dialog is skipped then.
        if ( !((Activity) activity).isFinishing() )
        {
            dialog.show();
        }

        // Looks up the framework's title divider by name after show(), when the decor view exists;
        // getIdentifier returns 0 for an unknown name, and the null check covers platforms where
        // no divider view is found.
        int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
        View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(getCompatColor(getApplicationContext(), R.color.bianco));
    }

    /**
     * Builds the time dialog with hour, minute and AM/PM wheels; OK is handled by TimeSetListener
     * and close by SetAlarmDismissDialogListener.
     */
    protected void showTimeDialog()
    {
        // Alert dialog
        builder = new AlertDialog.Builder(this);

        dialogView = LayoutInflater.from(this).inflate(R.layout.alert_tempo_dialog, rootLayout, false);
        builder.setView(dialogView);

        hourWheel = (WheelPicker) dialogView.findViewById(R.id.main_wheel_left);
        minuteWheel = (WheelPicker) dialogView.findViewById(R.id.main_wheel_right);
        ampmWheel = (WheelPicker) dialogView.findViewById(R.id.main_wheel_AMPM);

        // Needs the three wheel fields assigned just above.
        fillTimeWheels();


        dialog = builder.create();

        Button saveButton = (Button) dialogView.findViewById(R.id.buttonOk);
        saveButton.setText(R.string.salvaAlarm);

        dialog.setCancelable(true);
        saveButton.setOnClickListener(new TimeSetListener(this));

        Button close = (Button) dialogView.findViewById(R.id.buttonClose);
        close.setOnClickListener(new SetAlarmDismissDialogListener(this));

        // The custom title is added only when the screen size class is not small.
        if ((this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL)
        {
            View titleView = getLayoutInflater().inflate(R.layout.alert_titolo_layout, rootLayout, false);
            TextView text = (TextView) titleView.findViewById(R.id.textTitolo);
            text.setText(getString(R.string.titoloOrario));
            dialog.setCustomTitle(titleView);
        }


        if ( !((Activity) activity).isFinishing() )
        {
            dialog.show();
        }

        int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
        View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(getCompatColor(getApplicationContext(), R.color.bianco));

    }

    /**
     * Fills the wheels with two-digit labels: hours 00–23 or 01–12 depending on use24h, and
     * minutes 00–59. It then selects the positions matching alarm.ora and alarm.minuti; in 24-hour
     * mode the position equals the hour itself.
     */
    private void fillTimeWheels()
    {
        List hourData = new ArrayList();
        List minuteData = new ArrayList();

        if (use24h)
        {
            int hour;
            for (hour = 0; hour < 24; hour++)
            {
                DecimalFormat formatter = new DecimalFormat("00");
                String is = formatter.format(hour);
                hourData.add(is);
            }
        } else
        {
            int hour;
            for (hour = 1; hour < 13; hour++)
            {
                DecimalFormat formatter = new DecimalFormat("00");
                String is = formatter.format(hour);
                hourData.add(is);
            }

        }

        int minute;
        for (minute = 0; minute < 60; minute++)
        {
            DecimalFormat formatter = new DecimalFormat("00");
            String is = formatter.format(minute);
            minuteData.add(is);
        }

        hourWheel.setData(hourData);
        minuteWheel.setData(minuteData);

        if (use24h)
        {

            hourWheel.setSelectedItemPosition(alarm.ora);
            minuteWheel.setSelectedItemPosition(alarm.minuti);

        } else
        {

            List ampmData = new ArrayList();
            ampmData.add("AM");
            ampmData.add("PM");
            ampmWheel.setData(ampmData);

            // 12-hour mapping, where position p shows hour p+1: ora 0 is 12 AM (position 11), ora
            // 12 is 12 PM (position 11), ora 15 gives 15-1-12 = 2, showing "03" PM, and ora 5
            // gives position 4, showing "05" AM.
            if (alarm.ora == 0)
            {
                ampmWheel.setSelectedItemPosition(0);
                hourWheel.setSelectedItemPosition(11);
            } else if (alarm.ora == 12)
            {
                ampmWheel.setSelectedItemPosition(1);
                hourWheel.setSelectedItemPosition(11);
            } else if (alarm.ora > 12)
            {
                ampmWheel.setSelectedItemPosition(1);
                hourWheel.setSelectedItemPosition(alarm.ora - 1 - 12);
            } else
            {
                ampmWheel.setSelectedItemPosition(0);
                hourWheel.setSelectedItemPosition(alarm.ora - 1);
            }

            minuteWheel.setSelectedItemPosition(alarm.minuti);

            // The AM/PM wheel is made visible only in 12-hour mode.
            ampmWheel.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Each challenge option has a checkbox row and a label row sharing one listener instance, so
     * tapping either runs the same handler; the heart-rate listener also covers its hidden-notice
     * layout.
     */
    private void setupOptionClicks()
    {

        // Without flash support the torch rows get no listener, so tapping them does nothing.
        if (flashEnabled)
        {
            TorchToggleListener onTorcia = new TorchToggleListener(ActivitySetAlarm.this);
            torchCheckLayout.setOnClickListener(onTorcia);
            flashLayout.setOnClickListener(onTorcia);
        }

        HeartRateClickListener onPulse = new HeartRateClickListener(ActivitySetAlarm.this);
        pulseCheckLayout.setOnClickListener(onPulse);
        heartLayout.setOnClickListener(onPulse);
        pulseHiddenLayout.setOnClickListener(onPulse);

        MatematicaClickListener onMatematica = new MatematicaClickListener(ActivitySetAlarm.this);
        mathCheckLayout.setOnClickListener(onMatematica);
        mathLayout.setOnClickListener(onMatematica);

        OrdinaClickListener onOrdina = new OrdinaClickListener(ActivitySetAlarm.this);
        orderNumbersLayout.setOnClickListener(onOrdina);
        numbersLayout.setOnClickListener(onOrdina);

        MemoryClickListener onMemory = new MemoryClickListener(ActivitySetAlarm.this);
        memoryCheckLayout.setOnClickListener(onMemory);
        memoryLayout.setOnClickListener(onMemory);

        ShakeClickListener onShake = new ShakeClickListener(ActivitySetAlarm.this);
        shakeCheckLayout.setOnClickListener(onShake);
        shakeLayout.setOnClickListener(onShake);

        QrCodeClickListener onQRcode = new QrCodeClickListener(ActivitySetAlarm.this);
        qrCheckLayout.setOnClickListener(onQRcode);
        qrLayout.setOnClickListener(onQRcode);

        NfcClickListener onNfc = new NfcClickListener(ActivitySetAlarm.this);
        nfcCheckLayout.setOnClickListener(onNfc);
        nfcLayout.setOnClickListener(onNfc);

    }

    /**
     * Formats the date as day/month/year, with day and month zero-padded to two digits. mese is
     * 0-based, so 1 is added: mese 8 prints "09" and mese 9 prints "10".
     */
    final void showDate(int giorno, int mese, int anno)
    {

        String data = "";

        if (giorno < 10)
        {
            data = data.concat("0").concat(Integer.toString(giorno));
        } else
        {
            data = data.concat(Integer.toString(giorno));
        }

        data = data.concat("/");

        if (mese + 1 < 10)
        {
            data = data.concat("0").concat(Integer.toString(mese + 1));
        } else
        {
            data = data.concat(Integer.toString(mese + 1));
        }

        data = data.concat("/").concat(Integer.toString(anno));

        dateText.setText(data);

    }

    /**
     * numbers is a string of single digits where 1 is Sunday through 7 Saturday, the
     * Calendar.DAY_OF_WEEK numbering. Each digit becomes a day-name string, joined by " - ", so
     * "26" gives Monday's name, then Friday's. A non-digit character makes parseInt throw
     * NumberFormatException; digits outside 1–7 add no name but still get a separator.
     */
    void showWeekDays(TextView view, String numbers)
    {
        int i = 0, dayNumber;
        String full = "";

        while (i < numbers.length())
        {

            dayNumber = Integer.parseInt(Character.toString(numbers.charAt(i)));

            switch (dayNumber)
            {

                case 1 :
                    full = full.concat(getResources().getString(R.string.domenica));
                    break;

                case 2 :
                    full = full.concat(getResources().getString(R.string.lunedi));
                    break;

                case 3 :
                    full = full.concat(getResources().getString(R.string.martedi));
                    break;

                case 4 :
                    full = full.concat(getResources().getString(R.string.mercoledi));
                    break;

                case 5 :
                    full = full.concat(getResources().getString(R.string.giovedi));
                    break;

                case 6 :
                    full = full.concat(getResources().getString(R.string.venerdi));
                    break;

                case 7 :
                    full = full.concat(getResources().getString(R.string.sabato));
                    break;

            }

            // There is no separator after the last entry.
            if (i != numbers.length() - 1)
            {
                full = full.concat(" - ");
            }

            i++;

        }

        view.setText(full);

    }

    /**
     * Clamps alarm.volume to the alarm stream's maximum, sizes the SeekBar to that range, shows
     * the current volume and attaches VolumeSeekListener. Any exception is printed, and setup
     * stops at the step that failed.
     */
    final void setupVolumeSlider()
    {
        try
        {
            volumeSeekBar = (SeekBar) findViewById(R.id.seekBar1);

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            if (alarm.volume > audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM))
            {
                alarm.volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            }

            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
            volumeSeekBar.setProgress(alarm.volume);

            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(ActivitySetAlarm.this));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed()
    {
        // Back goes through closeActivity, which only finishes the activity.
        closeActivity();
    }


    public void closeActivity()
    {
        finish();
    }

    /**
     * Appends the current day, 1-based month, year, hour (0–23) and minute to dateValues. It
     * returns null, so callers read the values from dateValues.
     */
    public ArrayList addCurrentDateTime()
    {
        final Calendar calendar = new GregorianCalendar();
        dateValues.add(calendar.get(Calendar.DAY_OF_MONTH));
        dateValues.add(calendar.get(Calendar.MONTH) + 1);
        dateValues.add(calendar.get(Calendar.YEAR));
        dateValues.add(calendar.get(Calendar.HOUR_OF_DAY));
        dateValues.add(calendar.get(Calendar.MINUTE));

        return null;
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling a still-showing dialog before destruction avoids a leaked-window error; only
        // the dialog held in the field is covered.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a RESULT_OK result with request code 1234 is handled; its extras "nome file" and
        // "percorso file" become the ringtone name and path, and the name is shown.
        if (resultCode == RESULT_OK && requestCode == 1234)
        {
            alarm.nomeFile = intent.getExtras().getString("nome file");
            alarm.percorsoFile = intent.getExtras().getString("percorso file");

            ringtoneText.setText(alarm.nomeFile);

        }

    }

    /**
     * True for LARGE and XLARGE screens, because the masked size constants increase with screen
     * size.
     */
    public static boolean isLargeScreen(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static final int getCompatColor(Context context, int id)
    {
        return context.getResources().getColor(id);
    }


    /**
     * Stores the picked date and shows it; showDate adds 1 to the month, so month is stored here
     * as it arrives. Picking a date also clears the weekday repeat string and its label.
     */
    @Override
    public void onDateSet(com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment dialog, int year, int month, int day)
    {
        alarm.giorno = day;
        alarm.mese = month;
        alarm.anno = year;

        showDate(alarm.giorno, alarm.mese, alarm.anno);

        alarm.ripetiGiorniSett = "";
        weekDaysText.setText(alarm.ripetiGiorniSett);

    }

    /**
     * Shows the naming dialog with the current name as hint; SaveNameClickListener and
     * CancelDialogClickListener handle its two buttons.
     */
    public void showNameDialog()
    {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_nome_sveglia, rootLayout, false);
        builder.setView(layout);

        nameEdit = (EditText) layout.findViewById(R.id.nome);
        dialog = builder.create();

        dialog.setCancelable(true);

        nameEdit.setHint(alarm.nomeSveglia);

        Button conferma = (Button) layout.findViewById(R.id.buttonConferma);
        conferma.setOnClickListener(new SaveNameClickListener(ActivitySetAlarm.this));

        Button close = (Button) layout.findViewById(R.id.buttonClose);
        close.setOnClickListener(new CancelDialogClickListener(ActivitySetAlarm.this));

        View titleView = getLayoutInflater().inflate(R.layout.alert_titolo_layout, rootLayout, false);
        TextView text = (TextView) titleView.findViewById(R.id.textTitolo);
        text.setBackgroundColor(getResources().getColor(R.color.bianco));
        text.setTextColor(getResources().getColor(R.color.nero));
        text.setText(getString(R.string.nomeSveglia));
        dialog.setCustomTitle(titleView);

        if ( !((Activity) activity).isFinishing() )
        {
            dialog.show();
        }

        int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
        View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(getResources().getColor(R.color.bianco));

    }

    /**
     * Shows the snooze-minutes dialog with the current minutes as hint;
     * SnoozeDurationClickListener and CancelSnoozeDialogClickListener handle its two buttons.
     */
    public void showSnoozeDialog()
    {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.alert_snooze_minuti, rootLayout, false);
        builder.setView(layout);

        snoozeEdit = (EditText) layout.findViewById(R.id.Edit);
        dialog = builder.create();

        dialog.setCancelable(true);

        // Concatenating with "" turns the int into a String; passing the int to setHint would
        // instead be read as a resource id.
        snoozeEdit.setHint(alarm.posticipa + "");

        Button conferma = (Button) layout.findViewById(R.id.buttonConferma);
        conferma.setOnClickListener(new SnoozeDurationClickListener(ActivitySetAlarm.this));

        Button close = (Button) layout.findViewById(R.id.buttonClose);
        close.setOnClickListener(new CancelSnoozeDialogClickListener(ActivitySetAlarm.this));

        View titleView = getLayoutInflater().inflate(R.layout.alert_titolo_layout, rootLayout, false);
        TextView text = (TextView) titleView.findViewById(R.id.textTitolo);
        text.setBackgroundColor(getResources().getColor(R.color.bianco));
        text.setTextColor(getResources().getColor(R.color.nero));
        text.setText(getString(R.string.posticipa));
        dialog.setCustomTitle(titleView);

        if ( !((Activity) activity).isFinishing() )
        {
            dialog.show();
        }

        int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
        View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
        if (divider != null) divider.setBackgroundColor(getResources().getColor(R.color.bianco));

    }

    /**
     * Returns the light background color of the given context's theme
     */
    public static int getThemeBackgroundColor(Context c)
    {
        TypedValue value = new TypedValue();
        Resources.Theme theme = c.getTheme();
        // With resolveRefs set to true, a reference is followed to its final value, so data holds
        // the color rather than a resource id.
        theme.resolveAttribute(R.attr.sfondoChiaroColor, value, true);
        return value.data;
    }

    /**
     * In 24-hour mode ora and minuti are formatted with two digits, so 7 and 5 give "07:05";
     * 12-hour mode is delegated to showTime.
     */
    final void updateTimeText()
    {
        if (use24h)
        {
            DecimalFormat formatter = new DecimalFormat("00");

            String hour;
            String minute;
            hour = formatter.format(alarm.ora);
            minute = formatter.format(alarm.minuti);

            String time = hour.concat(":").concat(minute);

            timeText.setText(time);
        } else
        {
            showTime(alarm.ora, alarm.minuti, timeText, format24hText);
        }
    }

    /**
     * Converts a 0–23 hour to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 15 becomes 03 PM and
     * 9 stays 09 AM. The time goes to the timeText field and the AM/PM label to amPm, which is
     * then made visible.
     */
    private void showTime(int hour, int minute, TextView clock, TextView amPm)
    {

        String AM_PM;

        if (hour == 0)
        {
            hour = 12;
            AM_PM = "AM";
        } else if (hour == 12)
        {
            AM_PM = "PM";
        } else if (hour > 12)
        {
            hour = hour - 12;
            AM_PM = "PM";
        } else
        {
            AM_PM = "AM";
        }

        System.out.println("hour2 " + hour);
        System.out.println("AM_PM " + AM_PM);

        DecimalFormat formatter = new DecimalFormat("00");

        String h = formatter.format(hour);
        String m = formatter.format(minute);

        String time = h.concat(":").concat(m);

        timeText.setText(time);
        amPm.setText(AM_PM);

        amPm.setVisibility(View.VISIBLE);

    }


}
