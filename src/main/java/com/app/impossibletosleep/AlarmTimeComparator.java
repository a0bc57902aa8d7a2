/*
 * Orders alarms by time of day, hour first and then minute, ignoring date and weekdays.
 */
package com.app.impossibletosleep;

import java.util.Comparator;

class AlarmTimeComparator implements Comparator {
    final MainAlarmActivity activity;

    AlarmTimeComparator(MainAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object alarm1, Object alarm2) {
        return compareAlarms((Sveglia) alarm1, (Sveglia) alarm2);
    }

    /**
     * Small hour and minute values make subtraction give the sign directly: 7:30 against 7:45
     * returns -15.
     */
    public int compareAlarms(Sveglia a1, Sveglia a2) {
        if (a1.ora == a2.ora)
            return a1.minuti - a2.minuti;
        return a1.ora - a2.ora;
    }
}
