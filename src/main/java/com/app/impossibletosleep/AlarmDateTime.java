package com.app.impossibletosleep;

import java.util.Calendar;

/**
 * Pairs a scheduled Calendar with a millisecond value. The no-argument constructor leaves time
 * null and millis 0.
 */
public class AlarmDateTime {
    Calendar time;
    long millis;

    public AlarmDateTime(){

    }
    public AlarmDateTime(Calendar time, long millis) {
        this.time = time;
        this.millis = millis;
    }

    /**
     * Returns the time the alarm is scheduled at
     */
    public Calendar getTime() {
        return time;
    }

    /**
     * Returns the stored millisecond value
     */
    public long getMillis() {
        return millis;
    }
}
