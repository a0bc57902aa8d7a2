package com.app.impossibletosleep;

import android.app.Activity;
import android.content.Intent;

/**
 * Utility for applying theme colors to activities.
 */
public class ThemeHelper {

    /**
     * Restart the given activity.
     */
    public static void restartActivity(Activity context, int currentThemeIndex) {
        // The new intent names only the activity class, so extras from the original intent do not
        // reach the restarted activity.
        context.finish();
        context.startActivity(new Intent(context, context.getClass()));
    }

    /**
     * Apply the theme matching the given colorIndex.
     *
     * @param context    the activity to theme
     * @param colorIndex the theme index
     */
    public static void applyTheme(Activity context, int colorIndex) {
        // Indices 0 to 7 pick a style and any other index keeps the current theme. This must run
        // before setContentView to affect the layout.
        switch (colorIndex) {
            case 0: context.setTheme(R.style.ThemeRed);    break;
            case 1: context.setTheme(R.style.ThemeBlue);   break;
            case 2: context.setTheme(R.style.ThemeIndigo); break;
            case 3: context.setTheme(R.style.ThemeTeal);   break;
            case 4: context.setTheme(R.style.ThemeAmber);  break;
            case 5: context.setTheme(R.style.ThemePink);   break;
            case 6: context.setTheme(R.style.ThemePurple); break;
            case 7: context.setTheme(R.style.ThemeGreen);  break;
            default: break; // leave current theme
        }
    }
}
