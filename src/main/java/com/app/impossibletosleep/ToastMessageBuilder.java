/*
 * Builds the confirmation texts shown after an alarm is set or postponed, returned as plain
 * strings for the caller to display. Each method reads Locale.getDefault().getLanguage() and picks
 * a word order for that language. It joins localized testo_* resource strings with numbers taken
 * from a Calendar or from its arguments, and any language without a branch gets the final default
 * layout. The class keeps no state, so the methods can be called in any order and each builds a
 * new string.
 */
package com.app.impossibletosleep;

import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.Locale;

public class ToastMessageBuilder {

    /**
     * Builds the toast message confirming that the alarm has been scheduled
     *
     * @param context       The context of the application
     * @param timeToLocalizedSchedule A calendar object set at the time the alarm will go off
     * @param minutes       A string containing the minutes of the timeToSchedule (eg: 09)
     */
    public String buildAlarmMessage(Context context, Calendar timeToLocalizedSchedule, String minutes) {
        // Each branch fetches from these resources only the testo_* strings its own layout uses.
        Resources r = context.getResources();
        String messageToUser;


        // getLanguage() returns the lowercase language code without the region, so any Turkish
        // locale matches. The Turkish order is testo_toast, the date, the time, then testo_toast6.
        if(Locale.getDefault().getLanguage().equals("tr")) {
            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            // Calendar.MONTH counts from 0, hence the +1, and its parentheses make the addition
            // happen before the text is joined. DAY_OF_MONTH 3 with MONTH 1 prints 3/2, whereas
            // without the parentheses it would print 3/11. HOUR_OF_DAY runs 0 to 23 and is not
            // padded, so hour 7 with minutes "05" gives 7:05.
            messageToUser = (testo_toast + " " +
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.YEAR)) + " " +
                            timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                            ":" + minutes + " " + testo_toast6));
        }
        else if (Locale.getDefault().getLanguage().equals("kn")) {
            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            String testo_toast7 = r.getString(R.string.testo_toast7);
            // Kannada puts the time first: testo_toast, H:mm, testo_toast6, then the date, with
            // testo_toast7 closing the message.
            messageToUser = (testo_toast + " " +
                    timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                    ":" + minutes + " " + testo_toast6 +" " +
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.YEAR)) + " " + testo_toast7));
        }
        else if (Locale.getDefault().getLanguage().equals("ar")) {
            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            // Arabic opens with testo_toast6 and the date, places testo_toast between the date and
            // the time, and ends on the minutes.
            messageToUser = (testo_toast6 +" "+
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.YEAR)) + " "+ testo_toast) + " " +
                    timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                    ":" + minutes);
        }
        else if (Locale.getDefault().getLanguage().equals("ur")) {

            // testo_toast4 is the same word the default branch puts before the hour.
            String testo_toast4 = r.getString(R.string.testo_toast4);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            String testo_toast = r.getString(R.string.testo_toast);
            // Urdu order is testo_toast6, the date, testo_toast4, the time, then testo_toast last.
            messageToUser = (testo_toast6 + " "+
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                    (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                    (timeToLocalizedSchedule.get(Calendar.YEAR)) +
                    " " + testo_toast4 +" " + timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                    ":" + minutes +" " + testo_toast));
        }
        else if (Locale.getDefault().getLanguage().equals("ja")) {

            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast6 = r.getString(R.string.testo_toast6);
            String testo_toast7 = r.getString(R.string.testo_toast7);
            String testo_toast8 = r.getString(R.string.testo_toast8);
            String testo_toast9 = r.getString(R.string.testo_toast9);
            // The Japanese layout uses no slashes. Year, month and day each stand alone, followed
            // by testo_toast6, testo_toast7 and testo_toast8, and testo_toast9 follows the time.
            // The month is joined to testo_toast7 without a space, so MONTH 1 yields "2" directly
            // followed by testo_toast7.
            messageToUser = (testo_toast + " " +
                    timeToLocalizedSchedule.get(Calendar.YEAR) + " "+ testo_toast6 + " " +
                    (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + testo_toast7 +
                    " " + timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + " " + testo_toast8 +
                    " " + timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                    ":" + minutes + " " + testo_toast9);
        }
        else {
            String testo_toast4 = r.getString(R.string.testo_toast4);
            String testo_toast = r.getString(R.string.testo_toast);
            // Every other language, including hu, which has its own branch in the other two
            // methods, gets testo_toast, day/month/year, testo_toast4, then H:mm.
            messageToUser = (testo_toast + " " +
                    (timeToLocalizedSchedule.get(Calendar.DAY_OF_MONTH) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.MONTH) + 1) + "/" +
                            (timeToLocalizedSchedule.get(Calendar.YEAR)) +
                            " " + testo_toast4 + " " + timeToLocalizedSchedule.get(Calendar.HOUR_OF_DAY) +
                            ":" + minutes));
        }

        return messageToUser;
    }

    /**
     * Builds the toast message confirming that the alarm has been scheduled
     *
     * @param context       The context of the application
     * @param timeToSchedule A calendar object set at the time the alarm will go off
     * @param minutesLabel  The word for minutes, singular or plural
     */
    public String buildAlarmMessageWithDelay(Context context, Calendar timeToSchedule, long hoursRemaining, long minutesRemaining, String minutesLabel) {
        // Only the remaining hours, the remaining minutes and the caller's label enter the text.
        // The numbers are printed as given, with no padding or range check.
        Resources r = context.getResources();
        String messageToUser;

        if (Locale.getDefault().getLanguage().equals("tr")) {

            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast2 = r.getString(R.string.testo_toast2);
            String testo_toast1 = r.getString(R.string.testo_toast1);

            // A zero hoursRemaining leaves out both the hours and testo_toast2. The minutes follow
            // the hours after a space, not a colon. Hours 2, minutes 3 prints "… 2 <testo_toast2> 3
            // <minutesLabel> …".
            if (hoursRemaining != 0)
                messageToUser = (testo_toast + " " + hoursRemaining + " " + testo_toast2 + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast1);
            else
                messageToUser = (testo_toast + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast1);

        }
        else if (Locale.getDefault().getLanguage().equals("kn")) {

            String testo_toast = r.getString(R.string.testo_toast);
            String testo_toast2 = r.getString(R.string.testo_toast2);
            String testo_toast1 = r.getString(R.string.testo_toast1);

            // Kannada builds exactly the same text as the Turkish branch, word for word.
            if (hoursRemaining != 0)
                messageToUser = (testo_toast + " " + hoursRemaining + " " + testo_toast2 + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast1);
            else
                messageToUser = (testo_toast + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast1);
        }
        else if (Locale.getDefault().getLanguage().equals("ar")) {

            String testo_toast1 = r.getString(R.string.testo_toast1);
            String testo_toast2 = r.getString(R.string.testo_toast2);


            // Arabic opens with testo_toast1 and ends on minutesLabel with no closing word. With
            // hours 0 and minutes 15, the text is testo_toast1, then 15, then minutesLabel.
            if (hoursRemaining != 0)
                messageToUser = (testo_toast1+ " "+ hoursRemaining + " " + testo_toast2 + " " + minutesRemaining +
                        " " + minutesLabel );
            else
                messageToUser = (testo_toast1 + " " + minutesRemaining +
                        " " + minutesLabel);
        }

        else if (Locale.getDefault().getLanguage().equals("ur")) {

            String testo_toast6 = r.getString(R.string.testo_toast6);
            String testo_toast2 = r.getString(R.string.testo_toast2);
            String testo_toast1 = r.getString(R.string.testo_toast1);

            // Urdu opens with testo_toast6 and closes with testo_toast1; otherwise it keeps the
            // Turkish word order.
            if (hoursRemaining != 0)
                messageToUser = (testo_toast6 + " " + hoursRemaining + " " + testo_toast2 + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast1);
            else
                messageToUser = (testo_toast6 + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast1);

        }

        else if (Locale.getDefault().getLanguage().equals("hu")) {

            String testo_toast1 = r.getString(R.string.testo_toast1);
            String testo_toast2 = r.getString(R.string.testo_toast2);
            String testo_toast6 = r.getString(R.string.testo_toast6);


            // Hungarian opens with testo_toast1 and closes with testo_toast6, the reverse of the
            // Urdu pair.
            if (hoursRemaining != 0)
                messageToUser = (testo_toast1 + " " + hoursRemaining + " " + testo_toast2 + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast6);
            else
                messageToUser = (testo_toast1 + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast6);
        }

        else if (Locale.getDefault().getLanguage().equals("ja")) {

            String testo_toast1 = r.getString(R.string.testo_toast1);
            String testo_toast2 = r.getString(R.string.testo_toast2);
            String testo_toast10 = r.getString(R.string.testo_toast10);


            // Japanese closes with testo_toast10, a string that no other branch in this class
            // uses.
            if (hoursRemaining != 0)
                messageToUser = (testo_toast1 + " " + hoursRemaining + " " + testo_toast2 + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast10);
            else
                messageToUser = (testo_toast1 + " " + minutesRemaining +
                        " " + minutesLabel + " " + testo_toast10);
        }

        else{
            String testo_toast1 = r.getString(R.string.testo_toast1);
            String testo_toast2 = r.getString(R.string.testo_toast2);
            // Only a nonzero hoursRemaining is tested, so hours 2 with minutes 0 still prints "2
            // <testo_toast2> 0 <minutesLabel>". A negative count is printed with its minus sign.
            if (hoursRemaining != 0)
                messageToUser = (testo_toast1 + " " + hoursRemaining + " " + testo_toast2 + " " + minutesRemaining +
                        " " + minutesLabel);
            else
                messageToUser = (testo_toast1 + " " + minutesRemaining +
                        " " + minutesLabel);
        }


        return messageToUser;
    }

    /**
     * Builds the toast message confirming that the alarm has been postponed
     *
     * @param context       The context of the application
     * @param hour          The hour the alarm has been postponed to
     * @param minutes       A string containing the minutes of the timeToSchedule (eg: 09)
     */
    public String buildPostponeMessage(Context context, int hour, String minutes) {

        // Only the hour and the preformatted minutes appear, with no date, so hour 7 with "30"
        // gives 7:30. Resources are fetched inside each branch.
        String messageToUser;

        // Turkish puts testo_toast before the time and testo_toast6 after it.
        if(Locale.getDefault().getLanguage().equals("tr")){

            Resources resources = context.getResources();
            messageToUser = (resources.getString(R.string.testo_toast) + " " + hour + ":" + minutes + " " +
                    resources.getString(R.string.testo_toast6));
        }
        else if(Locale.getDefault().getLanguage().equals("kn")){

            // Kannada uses the same frame as Turkish but closes with testo_toast7.
            Resources resources = context.getResources();
            messageToUser = (resources.getString(R.string.testo_toast) + " " + hour + ":" + minutes + " " +
                    resources.getString(R.string.testo_toast7));
        }
        else if(Locale.getDefault().getLanguage().equals("ar")){

            // Arabic produces the same text as the default branch: testo_posicipa, then the time.
            Resources resources = context.getResources();
            messageToUser = (resources.getString(R.string.testo_posicipa) + " " + hour + ":" + minutes);
        }
        else if(Locale.getDefault().getLanguage().equals("ur")){

            // Urdu order is testo_toast6, the time, then testo_posicipa.
            Resources resources = context.getResources();
            messageToUser = (resources.getString(R.string.testo_toast6)
                    + " " + hour + ":" + minutes
                    + " " + resources.getString(R.string.testo_posicipa));
        }
        else if(Locale.getDefault().getLanguage().equals("hu")){

            // Hungarian opens with testo_toast1 instead of the Urdu opening word; testo_posicipa
            // still follows the time.
            Resources resources = context.getResources();
            messageToUser = (resources.getString(R.string.testo_toast1)
                    + " " + hour + ":" + minutes
                    + " " + resources.getString(R.string.testo_posicipa));
        }

        else if(Locale.getDefault().getLanguage().equals("ja")){

            // testo_toast and testo_toast9 frame the time here, the same pair that opens and
            // closes the Japanese alarm message.
            Resources resources = context.getResources();
            messageToUser = (resources.getString(R.string.testo_toast)
                    + " " + hour + ":" + minutes
                    + " " + resources.getString(R.string.testo_toast9));
        }

        else{
            // Every language without a branch, such as English, gets testo_posicipa followed by
            // H:mm.
            Resources resources = context.getResources();
            messageToUser = (resources.getString(R.string.testo_posicipa) + " " + hour + ":" + minutes);
        }

        return messageToUser;
    }
}
