package com.app.impossibletosleep;

import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the scheduling and postponing toasts. Each language branch arranges the same resource
 * strings in its own word order. Any language not listed uses the last branch.
 */
public class ToastMessageBuilder {

    /**
     * Builds the toast message confirming that the alarm has been scheduled
     *
     * @param context       The context of the application
     * @param timeToLocalizedSchedule A calendar object set at the time the alarm will go off
     * @param minutes       A string containing the minutes of the timeToSchedule (eg: 09)
     */
    public String buildAlarmMessage(Context context, Calendar timeToLocalizedSchedule, String minutes) {
        Resources r = context.getResources();
        String messageToUserTest;


        // The branch follows Locale.getDefault at call time, while the strings come from the
        // context's resources.
        if(Locale.getDefault().getLanguage().equals("tr")) {
            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            // Calendar.MONTH is zero-based, hence the +1. The date prints day/month/year unpadded,
            // so MONTH 2 on day 5 gives "5/3/". HOUR_OF_DAY is 0 to 23, also unpadded, while
            // minutes arrive already padded.
            messageToUserTest = (testo_toast + " " +
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.YEAR)) + " " +
                            timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                            ":" + minutes + " " + testo_toast6));
        }
        else if (Locale.getDefault().getLanguage().equals("kn")) {
            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            // Kannada puts the time before the date and frames them with three strings.
            String testo_toast7 = r.getString(R.string.testo_toast7);
            messageToUserTest = (testo_toast + " " +
                    timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                    ":" + minutes + " " + testo_toast6 +" " +
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.YEAR)) + " " + testo_toast7));
        }
        else if (Locale.getDefault().getLanguage().equals("ar")) {
            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            // Arabic opens with testo_toast6 and ends on the time.
            messageToUserTest = (testo_toast6 +" "+
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.YEAR)) + " "+ testo_toast) + " " +
                    timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                    ":" + minutes);
        }
        else if (Locale.getDefault().getLanguage().equals("ur")) {

            // The variable named testo_toast2 holds testo_toast4, the same word the default branch
            // puts before the hour.
            String testo_toast2 = r.getString(R.string.testo_toast4);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            String testo_toast = r.getString(R.string.testo_toast);
            messageToUserTest = (testo_toast6 + " "+
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                    (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                    (timeToLocalizedSchedule.get(Calendar.YEAR)) +
                    " " + testo_toast2 +" " + timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                    ":" + minutes +" " + testo_toast));
        }
        else if (Locale.getDefault().getLanguage().equals("ja")) {

            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            String testo_toast7 = r.getString(R.string.testo_toast7);
            String testo_toast8 = r.getString(R.string.testo_toast8);
            String testo_toast9 = r.getString(R.string.testo_toast9);
            // Japanese gives each date part its own suffix string instead of slashes.
            messageToUserTest = (testo_toast + " " +
                    timeToLocalizedSchedule.get(Calendar.YEAR) + " "+ testo_toast6 + " " +
                    (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + testo_toast7 +
                    " " + timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + " " + testo_toast8 +
                    " " + timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                    ":" + minutes + " " + testo_toast9);
        }
        else {
            // Default order: testo_toast, the date, testo_toast4, then the time.
            String testo_toast3 = r.getString(R.string.testo_toast4);
            String testo_toast5 = r.getString(R.string.testo_toast);
            messageToUserTest = (testo_toast5 + " " +
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.YEAR)) +
                            " " + testo_toast3 + " " + timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                            ":" + minutes));
        }

        return messageToUserTest;
    }

    /**
     * Builds the toast message confirming that the alarm has been scheduled
     *
     * @param context       The context of the application
     * @param remainingDays A calendar object set at the time the alarm will go off
     * @param minutes       A string containing the minutes of the timeToSchedule (eg: 09)
     */
    public String buildAlarmMessageWithDelay(Context context, Calendar remainingDays, long delay, long hour, String minutes) {
        Resources r = context.getResources();
        String messageToUserTest;

        if (Locale.getDefault().getLanguage().equals("tr")) {

            String testo = r.getString(R.string.testo_toast);
            String testo2 = r.getString(R.string.testo_toast2);
            String testo3 = r.getString(R.string.testo_toast1);

            // A zero delay leaves out both the delay and testo_toast2. Minutes follow the hour
            // after a space, not a colon. Delay 2, hour 3 prints "… 2 <testo_toast2> 3 <minutes>
            // …".
            if (delay != 0)
                messageToUserTest = (testo + " " + delay + " " + testo2 + " " + hour +
                        " " + minutes + " " + testo3);
            else
                messageToUserTest = (testo + " " + hour +
                        " " + minutes + " " + testo3);

        }
        else if (Locale.getDefault().getLanguage().equals("kn")) {

            // Kannada uses the same arrangement as Turkish.
            String testo = r.getString(R.string.testo_toast);
            String testo2 = r.getString(R.string.testo_toast2);
            String testo3 = r.getString(R.string.testo_toast1);

            if (delay != 0)
                messageToUserTest = (testo + " " + delay + " " + testo2 + " " + hour +
                        " " + minutes + " " + testo3);
            else
                messageToUserTest = (testo + " " + hour +
                        " " + minutes + " " + testo3);
        }
        else if (Locale.getDefault().getLanguage().equals("ar")) {

            // Arabic drops testo_toast and opens with testo_toast1.
            String testo3 = r.getString(R.string.testo_toast1);
            String testo2 = r.getString(R.string.testo_toast2);


            if (delay != 0)
                messageToUserTest = (testo3+ " "+ delay + " " + testo2 + " " + hour +
                        " " + minutes );
            else
                messageToUserTest = (testo3 + " " + hour +
                        " " + minutes);
        }

        else if (Locale.getDefault().getLanguage().equals("ur")) {

            // Urdu frames the numbers with testo_toast6 first and testo_toast1 last.
            String testo = r.getString(R.string.testo_toast6);
            String testo2 = r.getString(R.string.testo_toast2);
            String testo3 = r.getString(R.string.testo_toast1);

            if (delay != 0)
                messageToUserTest = (testo + " " + delay + " " + testo2 + " " + hour +
                        " " + minutes + " " + testo3);
            else
                messageToUserTest = (testo + " " + hour +
                        " " + minutes + " " + testo3);

        }

        else if (Locale.getDefault().getLanguage().equals("hu")) {

            // Hungarian opens with testo_toast1 and closes with testo_toast6.
            String testo3 = r.getString(R.string.testo_toast1);
            String testo2 = r.getString(R.string.testo_toast2);
            String testo = r.getString(R.string.testo_toast6);


            if (delay != 0)
                messageToUserTest = (testo3 + " " + delay + " " + testo2 + " " + hour +
                        " " + minutes + " " + testo);
            else
                messageToUserTest = (testo3 + " " + hour +
                        " " + minutes + " " + testo);
        }

        else if (Locale.getDefault().getLanguage().equals("ja")) {

            String testo3 = r.getString(R.string.testo_toast1);
            String testo2 = r.getString(R.string.testo_toast2);
            // The Japanese closing word is testo_toast10, used only here.
            String testo = r.getString(R.string.testo_toast10);


            if (delay != 0)
                messageToUserTest = (testo3 + " " + delay + " " + testo2 + " " + hour +
                        " " + minutes + " " + testo);
            else
                messageToUserTest = (testo3 + " " + hour +
                        " " + minutes + " " + testo);
        }

        else{
            // Default: testo_toast1 first, with no closing word.
            String testo3 = r.getString(R.string.testo_toast1);
            String testo2 = r.getString(R.string.testo_toast2);
            if (delay != 0)
                messageToUserTest = (testo3 + " " + delay + " " + testo2 + " " + hour +
                        " " + minutes);
            else
                messageToUserTest = (testo3 + " " + hour +
                        " " + minutes);
        }


        return messageToUserTest;
    }

    /**
     * Builds the toast message confirming that the alarm has been postponed
     *
     * @param context       The context of the application
     * @param hour          The hour the alarm has been postponed to
     * @param minutes       A string containing the minutes of the timeToSchedule (eg: 09)
     */
    public String buildPostponeMessage(Context context, int hour, String minutes) {

        String messageToUserTest;

        // Every branch prints hour:minutes with a colon. The hour is unpadded, so 7 and "05" give
        // "7:05".
        if(Locale.getDefault().getLanguage().equals("tr")){

            Resources resources = context.getResources();
            messageToUserTest = (resources.getString(R.string.testo_toast) + " " + hour + ":" + minutes + " " +
                    resources.getString(R.string.testo_toast6));
        }
        else if(Locale.getDefault().getLanguage().equals("kn")){

            Resources resources = context.getResources();
            // Kannada closes with testo_toast7 instead of testo_toast6.
            messageToUserTest = (resources.getString(R.string.testo_toast) + " " + hour + ":" + minutes + " " +
                    resources.getString(R.string.testo_toast7));
        }
        else if(Locale.getDefault().getLanguage().equals("ar")){

            Resources resources = context.getResources();
            // Arabic gives the same text as the default branch: testo_posicipa, then the time.
            messageToUserTest = (resources.getString(R.string.testo_posicipa) + " " + hour + ":" + minutes);
        }
        else if(Locale.getDefault().getLanguage().equals("ur")){

            Resources resources = context.getResources();
            // Urdu wraps the time between testo_toast6 and testo_posicipa.
            messageToUserTest = (resources.getString(R.string.testo_toast6)
                    + " " + hour + ":" + minutes
                    + " " + resources.getString(R.string.testo_posicipa));
        }
        else if(Locale.getDefault().getLanguage().equals("hu")){

            Resources resources = context.getResources();
            // Hungarian wraps the time between testo_toast1 and testo_posicipa.
            messageToUserTest = (resources.getString(R.string.testo_toast1)
                    + " " + hour + ":" + minutes
                    + " " + resources.getString(R.string.testo_posicipa));
        }

        else if(Locale.getDefault().getLanguage().equals("ja")){

            Resources resources = context.getResources();
            // Japanese closes with testo_toast9.
            messageToUserTest = (resources.getString(R.string.testo_toast)
                    + " " + hour + ":" + minutes
                    + " " + resources.getString(R.string.testo_toast9));
        }

        else{
            Resources resources = context.getResources();
            messageToUserTest = (resources.getString(R.string.testo_posicipa) + " " + hour + ":" + minutes);
        }

        return messageToUserTest;
    }
}
