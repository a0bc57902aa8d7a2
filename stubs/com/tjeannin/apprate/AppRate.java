// Stand-in for AppRate by T. Jeannin (a rate-prompt library not served on Maven Central): counts launches in
// "apprate_prefs" and, from the given count on, shows the given dialog; rate opens the store page, the
// negative button stops prompting, the neutral one asks again later.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class AppRate {
    private static final String PREFS_NAME = "apprate_prefs";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String DONT_SHOW_AGAIN = "dont_show_again";

    private final Activity hostActivity;
    private final SharedPreferences prefs;
    private AlertDialog.Builder dialogBuilder;
    private long minLaunchesUntilPrompt;

    public AppRate(Activity hostActivity) {
        this.hostActivity = hostActivity;
        this.prefs = hostActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public AppRate setCustomDialog(AlertDialog.Builder builder) {
        this.dialogBuilder = builder;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
        this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
        return this;
    }

    /**
     * Counts launches only; the real library can also wait a minimum number of days from the first
     * launch.
     */
    public void init() {
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }
        long launches = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        prefs.edit().putLong(LAUNCH_COUNT, launches).commit();
        if (launches >= minLaunchesUntilPrompt) {
            showDialog();
        }
    }

    // The caller's builder brings the texts of the three buttons; their clicks are handled here.
    private void showDialog() {
        // The builder has to come from setCustomDialog here; the real library shows its own
        // default dialog when none is given.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
                try {
                    hostActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + hostActivity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // no store app on this device
                }
                dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
                dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prefs.edit().putLong(LAUNCH_COUNT, 0).commit();
                dialog.dismiss();
            }
        });
    }
}
