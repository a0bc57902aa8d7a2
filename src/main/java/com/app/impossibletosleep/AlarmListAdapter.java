/*
 * Binds alarm entries (Sveglia objects) to list rows. Each row shows the time in 24- or 12-hour
 * form, a name, and either a one-off date or a weekday list, and its toggle button is coloured by
 * the colore flag. Each button gets an AlarmToggleListener that calls back into this adapter for
 * toasts, the status notification and the active-alarm count. The notification preference is read
 * once at construction, and the status notification uses id 123, posted by showNotification and
 * cancelled by resetAlarmState.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private int rowLayoutId;
    /**
     * Static, so one value is shared by every adapter instance; AlarmToggleListener replaces it
     * each time an alarm is switched on.
     */
    static Alarm currentAlarm;
    AlarmScheduler scheduler = new AlarmScheduler();
    /**
     * Recomputed from the database by countActiveAlarms; it holds the number of rows whose colore
     * is 1.
     */
    int activeCount = 0;
    /**
     * The same list object passed to super, so entries replaced through set() are also what
     * ArrayAdapter sees.
     */
    ArrayList alarms;
    Sveglia defaultAlarm = new Sveglia();
    private boolean use24Hour;
    private Context context;
    private Activity activity;
    NotificationManager notificationManager;
    ToastMessageBuilder formatter = new ToastMessageBuilder();

    public AlarmListAdapter(Activity activity, int rowLayoutId, int textViewId, ArrayList alarmList, boolean use24) {
        super(activity, rowLayoutId, textViewId, alarmList);
        this.activity = activity;
        this.rowLayoutId = rowLayoutId;
        this.inflater = LayoutInflater.from(this.activity);
        this.context = this.activity;
        this.alarms = alarmList;
        this.use24Hour = use24;

        this.notificationManager = (NotificationManager) this.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        SharedPreferences myPrefs = this.context.getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);
        // Notifications stay off unless the stored preference says otherwise; false also applies
        // when the key is absent.
        notificationsEnabled = myPrefs.getBoolean("notifica", false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmRowHolder holder;

        // Recycled rows reuse the holder stored in their tag, so the views are looked up only once
        // per inflated row.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.rowLayoutId, parent, false);
            holder = new AlarmRowHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.textTempo);
            holder.ampmText = (TextView) convertView.findViewById(R.id.textAM_PM);
            holder.nameText = (TextView) convertView.findViewById(R.id.textNomeSveglia);
            holder.dateText = (TextView) convertView.findViewById(R.id.textData);
            holder.toggleButton = (ImageButton) convertView.findViewById(R.id.buttonSveglia);
            convertView.setTag(holder);
        } else {
            holder = (AlarmRowHolder) convertView.getTag();
        }

        // In 24-hour mode ampmText is never touched here, so it keeps whatever visibility the
        // layout gives it.
        if (use24Hour) {
            this.setTimeText(((Sveglia) this.alarms.get(position)).ora, ((Sveglia) this.alarms.get(position)).minuti, holder.timeText);
        } else {
            this.setTimeTextWithAmPm(
                    ((Sveglia) this.alarms.get(position)).ora,
                    ((Sveglia) this.alarms.get(position)).minuti,
                    holder.timeText,
                    holder.ampmText);
        }

        // A custom name wins, then the file name, and otherwise the text is cleared. Clearing
        // matters because a recycled row may still show another alarm's name.
        if (((Sveglia) this.alarms.get(position)).nomeSveglia.length() > 0) {
            holder.nameText.setText(((Sveglia) this.alarms.get(position)).nomeSveglia);
        } else if (((Sveglia) this.alarms.get(position)).nomeFile.length() > 0) {
            holder.nameText.setText(((Sveglia) this.alarms.get(position)).nomeFile);
        } else {
            holder.nameText.setText("");
        }

        // A nonzero day means a one-off date and a nonempty weekday string means a repeating
        // alarm. With neither, the date line is hidden, and setDateText makes it visible again
        // when a recycled row needs it.
        if ((((Sveglia) this.alarms.get(position)).giorno != 0) || (!((Sveglia) this.alarms.get(position)).ripetiGiorniSett.equals(""))) {
            this.setDateText(holder.dateText,
                    ((Sveglia) this.alarms.get(position)).ripetiGiorniSett,
                    ((Sveglia) this.alarms.get(position)).giorno,
                    ((Sveglia) this.alarms.get(position)).mese,
                    ((Sveglia) this.alarms.get(position)).anno);
        } else {
            holder.dateText.setVisibility(View.GONE);
        }

        this.setColorButton(position, holder.toggleButton);
        // The position is stored on the button every time the row is bound, because a recycled
        // button would otherwise report the row it was first created for. The listener reads it
        // back from this tag.
        holder.toggleButton.setTag(position);
        holder.toggleButton.setOnClickListener(new AlarmToggleListener(this, holder));

        return convertView;
    }

    /**
     * Pads hour and minute to two digits, so 7 and 5 give 07:05.
     */
    private void setTimeText(int ora, int minuti, TextView timeText) {
        String hora = Integer.toString(ora);
        String minuto = Integer.toString(minuti);

        if (ora < 10) {
            hora = "0".concat(hora);
        }

        if (minuti < 10) {
            minuto = "0".concat(minuto);
        }

        timeText.setText(hora + ":" + minuto);
    }

    /**
     * Converts a 0–23 hour to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, and 13–23 lose 12 and
     * become PM. For example, 13:05 shows as 01:05 PM.
     */
    private void setTimeTextWithAmPm(int ora, int minuti, TextView timeText, TextView ampmText) {
        String suffix = "AM";
        int h = ora;

        if (ora == 0) {
            h += 12;
        } else if (ora == 12) {
            suffix = "PM";
        } else if (ora > 12) {
            h -= 12;
            suffix = "PM";
        }

        String hora = Integer.toString(h);
        String minuto = Integer.toString(minuti);

        if (h < 10) {
            hora = "0".concat(hora);
        }

        if (minuti < 10) {
            minuto = "0".concat(minuto);
        }

        timeText.setText(hora + ":" + minuto);
        ampmText.setText(suffix);
        ampmText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows either a day/month/year date or a list of weekday names, and makes the text view
     * visible in both cases.
     */
    private void setDateText(TextView dateText, String giorniSett, int giorno, int mese, int anno) {
        if (giorno != 0) {
            String result = "";

            // With giorno 5 and mese 2 the text so far becomes 05/03, and the year follows after
            // another slash.
            if (giorno < 10) {
                result = result.concat("").concat("0").concat(Integer.toString(giorno));
            } else {
                result = result.concat("").concat(Integer.toString(giorno));
            }

            result = result.concat("/");

            // mese is zero-based
            if (mese + 1 < 10) {
                result = result.concat("0").concat(Integer.toString(mese + 1));
            } else {
                result = result.concat(Integer.toString(mese + 1));
            }

            result = result.concat("/".concat(Integer.toString(anno)));

            dateText.setText(result);
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.VISIBLE);
            // The weekday list uses its own text size from a dimension resource, which is already
            // in pixels and so is applied with COMPLEX_UNIT_PX.
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.dim_settimana));
            String days = "";
            // each digit is a weekday, 1 = Sunday ... 7 = Saturday
            for (int i = 0; i < giorniSett.length(); i++) {
                // Each character is parsed as one digit, so a non-digit throws
                // NumberFormatException and digits outside 1–7 are skipped. Every day but Sunday
                // is preceded by a space, so "246" starts with a space while "1246" does not.
                switch (Integer.parseInt(Character.toString(giorniSett.charAt(i)))) {
                    case 1:
                        days = days.concat(this.activity.getResources().getString(R.string.domenica));
                        break;
                    case 2:
                        days = days.concat(" ").concat(this.activity.getResources().getString(R.string.lunedi));
                        break;
                    case 3:
                        days = days.concat(" ").concat(this.activity.getResources().getString(R.string.martedi));
                        break;
                    case 4:
                        days = days.concat(" ").concat(this.activity.getResources().getString(R.string.mercoledi));
                        break;
                    case 5:
                        days = days.concat(" ").concat(this.activity.getResources().getString(R.string.giovedi));
                        break;
                    case 6:
                        days = days.concat(" ").concat(this.activity.getResources().getString(R.string.venerdi));
                        break;
                    case 7:
                        days = days.concat(" ").concat(this.activity.getResources().getString(R.string.sabato));
                        break;
                }
            }

            dateText.setText(days);
        }
    }

    public void setColorButton(int pos, ImageButton button) {
        // 0 gives a white background and 1 the theme's primary colour; any other value leaves the
        // background unchanged.
        switch (((Sveglia) this.alarms.get(pos)).colore) {
            case 0:
                button.setBackgroundColor(this.context.getResources().getColor(R.color.bianco));
                return;
            case 1:
                button.setBackgroundColor(resolveThemeColor(this.context));
        }
    }

    /**
     * Resolves colorPrimary through the context's theme, following references, and returns the
     * colour integer left in data.
     */
    public static int resolveThemeColor(Context context) {
        int primaryColor;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        primaryColor = typedValue.data;
        return primaryColor;
    }

    /**
     * Inflates the shared toast layout with the fixed disabled message and icon, and shows it
     * centred for the long duration unless the activity is finishing.
     */
    final void showDisabledToast() {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) this.activity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(this.activity.getApplicationContext().getString(R.string.testo_toast_sveglia_disattivata));

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.drawable.icona_sveglia_selez);

        Toast toast = new Toast(this.activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        if (!((Activity) this.context).isFinishing()) {
            toast.show();
        }
    }

    void showRemainingToast(Calendar alarmTime, long millisRemaining) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) this.activity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.drawable.icona_sveglia_selez);

        String toastMessage;

        // Whole minutes and whole hours left, both truncated: 7,530,000 ms gives 125 minutes and 2
        // hours.
        long minutesRemaining = millisRemaining / 1000 / 60;
        long hoursRemaining = minutesRemaining / 60;

        // More than 48 hours ahead, the message is built from the alarm's own time with a
        // two-digit minute string instead of a countdown.
        if (hoursRemaining > 48) {
            String timeStr = "";

            if (alarmTime.get(Calendar.MINUTE) < 10) {
                timeStr = "0".concat(Integer.toString(alarmTime.get(Calendar.MINUTE)));
            } else {
                timeStr = Integer.toString(alarmTime.get(Calendar.MINUTE));
            }

            toastMessage = this.formatter.buildAlarmMessage(this.activity.getApplicationContext(), alarmTime, timeStr);
        } else {
            // The unit label is one of two string resources, chosen by whether the minute count is
            // exactly 1.
            String oreMin = (minutesRemaining == 1) ? this.activity.getApplicationContext().getString(R.string.testo_toast3) : this.activity.getApplicationContext().getString(R.string.testo_toast5);

            // Above 60 minutes the count is split into hours plus leftover minutes (125 becomes 2
            // and 5), and the label is chosen again for the leftover. Up to 60, hours is forced to
            // 0, so exactly 60 minutes is passed on as 0 hours and 60 minutes.
            if (minutesRemaining > 60) {
                minutesRemaining = minutesRemaining % 60;
                oreMin = (minutesRemaining == 1) ? this.activity.getApplicationContext().getString(R.string.testo_toast3) : this.activity.getApplicationContext().getString(R.string.testo_toast5);
            } else {
                hoursRemaining = 0;
            }

            toastMessage = this.formatter.buildAlarmMessageWithDelay(this.activity.getApplicationContext(), alarmTime, hoursRemaining, minutesRemaining, oreMin);
        }

        text.setText(toastMessage);

        Toast customToast = new Toast(this.activity.getApplicationContext());
        customToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.setView(layout);
        if (!((Activity) this.context).isFinishing()) {
            customToast.show();
        }
    }

    /**
     * Called when an alarm is switched off, before its colore is written to the database, so
     * countActiveAlarms still counts that alarm. An activeCount above 1 therefore means another
     * active alarm remains, and the notification is posted again.
     */
    protected void resetAlarmState() {
        // Before Lollipop, the system alarm-changed broadcast is sent with alarmSet false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            broadcastAlarmChanged(false);
        if (notificationsEnabled)
            notificationManager.cancel(123);
        countActiveAlarms();

        if (activeCount > 1) {
            showNotification();
        }
    }

    /**
     * Counts rows whose colore column parses to 1. The column is read as a string and parsed, so a
     * non-numeric value throws NumberFormatException; an empty table leaves the count at 0.
     */
    private void countActiveAlarms() {
        this.activeCount = 0;
        AlarmDatabase manager = new AlarmDatabase(activity);
        manager.open();

        Cursor dbCursor = manager.getAlarms();
        int toggleIndex = dbCursor.getColumnIndex("colore");

        if (dbCursor.moveToFirst()) {
            do {
                int toggleState = Integer.parseInt(dbCursor.getString(toggleIndex));

                if (toggleState == 1) {
                    // Increment active alarm count
                    this.activeCount++;
                }
            } while (dbCursor.moveToNext());
        }

        dbCursor.close();
        manager.close();
    }

    /**
     * Field initializers run before the constructor body whatever their position in the class.
     * This false is therefore applied first, and the preference value set in the constructor is
     * kept.
     */
    boolean notificationsEnabled = false;

    /**
     * Replaces all of the app's notifications with one status notification, which is marked
     * ongoing from Honeycomb up to before Lollipop. Tapping it brings back MainAlarmActivity, and
     * SINGLE_TOP with CLEAR_TOP reuses an existing instance.
     */
    final void showNotification() {

        if (notificationsEnabled) {
            notificationManager.cancelAll();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.activity.getApplicationContext());
            builder.setContentTitle(this.activity.getApplicationContext().getString(R.string.titoloNotification));
            builder.setContentText(this.activity.getApplicationContext().getString(R.string.titoloNotification));
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.icona_sveglia_menu);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setOngoing(true);
            }

            Intent notificationIntent = new Intent(this.activity.getApplicationContext(), MainAlarmActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(this.activity.getApplicationContext(), 123, notificationIntent, 0);

            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            int id = 123;
            notificationManager.notify(id, notification);
        }

        // The pre-Lollipop broadcast is sent even when notifications are disabled.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            broadcastAlarmChanged(true);
    }
    /**
     * Sends the android.intent.action.ALARM_CHANGED broadcast with an alarmSet extra telling
     * whether an alarm is set.
     */
    protected void broadcastAlarmChanged(boolean alarmSet) {
        final Intent broadcast = new Intent("android.intent.action.ALARM_CHANGED");
        broadcast.putExtra("alarmSet", alarmSet);
        context.sendBroadcast(broadcast);
    }
}
