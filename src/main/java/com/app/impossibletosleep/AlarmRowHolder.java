/*
 * Caches the five views of one alarm row so getView skips repeated findViewById lookups.
 */
package com.app.impossibletosleep;

import android.widget.ImageButton;
import android.widget.TextView;

public class AlarmRowHolder
{
    TextView timeText;
    TextView ampmText;
    TextView nameText;
    TextView dateText;
    ImageButton toggleButton;
}
