/*
 * Starts the app the way the launcher would. The launch intent is resolved from the package
 * manager, the named activity is built, and the test waits until the alarm list has an adapter. It
 * then prints the action bar title, the item count, the visible texts of each drawn row and any
 * activity started next. Native graphics mode makes the drawing below produce real pixels for
 * target/screen.png. It asserts nothing; failures show only as exceptions.
 */
package com.app.impossibletosleep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would (the manifest's MAIN/LAUNCHER activity), prints the list screen
 * and writes its picture to target/screen.png. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException right away if the manifest's launcher is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listaSveglie);
		// Polls at most 400 times, sleeping 5 ms and running the main looper's queued work each
		// time, until the list gets its adapter. If the adapter never arrives, the test carries on
		// with whatever the list holds.
		for (int i = 0; i < 400 && list.getAdapter() == null; i++) { // the alarms load on a thread
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Advances the paused looper's clock by two seconds, so work posted with delays up to then
		// also runs before printing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// The cast assumes the launcher is an AppCompatActivity with a support action bar.
		System.out.println("Started " + launcher.getSimpleName() + ": \"" + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\"");
		System.out.println(list.getCount() + " alarm(s)");
		// getChildCount counts only the row views that were created, so fewer rows can print than
		// list.getCount() reports.
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("  " + texts(list.getChildAt(i)));
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println("It then opened " + next.getComponent().getShortClassName());
		}

		View screen = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size, which setup() fixed.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		// The path is relative to the working directory, so target/ is created there if missing.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	private static String texts(View v) {
		// Visibility is checked only on TextViews, so text inside a hidden ViewGroup still prints.
		if (v instanceof TextView) {
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
		}
		String s = "";
		// Walks children depth-first, joining each visible text followed by a space.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s += texts(((ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}
}
