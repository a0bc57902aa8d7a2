/*
 * Tests the navigation drawer, its dialogs and the about and privacy pages, reusing
 * MainScreenTest's stored, start, idle and text helpers. The first test opens the drawer from the
 * toolbar and triggers each menu item through pick. It presses dialog buttons through click, which
 * returns the next started activity, and unwraps chooser intents with chosen. The helpers share
 * the static field a, which must be set by start before any of them runs. The second test builds
 * AlertIntroApp and AlertPrivacy directly with intro extras 1 and 2 and inspects the views of
 * their fragments.
 */
package com.app.impossibletosleep;

import static com.app.impossibletosleep.MainScreenTest.idle;
import static com.app.impossibletosleep.MainScreenTest.start;
import static com.app.impossibletosleep.MainScreenTest.stored;
import static com.app.impossibletosleep.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The drawer, its dialogs and the about/privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Static so the static helpers can reach it; it is assigned before the first helper call.
	 */
	private static MainAlarmActivity a;

	/** The drawer slides in computeScroll, which drawing calls. */
	private static void settleDrawer() {
		// Fifty rounds of computeScroll with 20 ms of looper time each give the slide about one
		// second to complete.
		for (int i = 0; i < 50; i++) {
			a.drawerLayout.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private static Dialog pick(int item) {
		// Runs the menu item's handler as a tap would, then idles so that any dialog is shown
		// before it is fetched.
		a.navigationView.getMenu().performIdentifierAction(item, 0);
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private static Intent click(Dialog d, int button) {
		d.findViewById(button).performClick();
		idle();
		// Returns null when the button started nothing; the Facebook case relies on this.
		return shadowOf(a).getNextStartedActivity();
	}

	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A chooser wraps the real intent in EXTRA_INTENT, so the type, extras and package are
		// checked on the inner intent.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void drawerItemsOpenSettingsPagesAndDialogsWhoseButtonsStartTheirIntents() throws Exception {
		stored();
		// Registers a fake app that handles plain-text ACTION_SEND, so the Twitter button finds a
		// target package. No Facebook app is registered, so that button shows a toast instead.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.Composer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		a = start();

		shadowOf(a).clickMenuItem(R.id.menu_open);
		settleDrawer();
		assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));

		Dialog rate = pick(R.id.menu_voto);
		assertTrue(text(rate.getWindow().getDecorView(), R.id.testo).startsWith("If you like Alarm Clock please take"));
		// Picking an item closes the drawer as well as opening the dialog.
		settleDrawer();
		assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
		// The rate button opens the store page and dismisses its dialog.
		assertEquals("market://details?id=com.app.impossibletosleep", click(rate, R.id.buttonUrl).getDataString());
		assertFalse(rate.isShowing());
		Dialog close = pick(R.id.menu_voto);
		click(close, R.id.buttonClose);
		assertFalse(close.isShowing());

		Dialog share = pick(R.id.menu_share);
		Intent mail = chosen(click(share, R.id.buttonEmail));
		assertEquals("message/rfc822", mail.getType());
		assertEquals(a.getString(R.string.mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		Intent tweet = chosen(click(share, R.id.buttonTwitter));
		assertEquals("com.twitter.android", tweet.getPackage());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getString(R.string.httpGooglePlay)));
		// Nothing is started, and the toast's title names the missing app.
		assertEquals(null, click(share, R.id.buttonFacebook)); // not installed: a toast says so
		assertEquals(a.getString(R.string.appNonPresente), text(ShadowToast.getLatestToast().getView(), R.id.textTitolo));

		pick(R.id.menu_seguici);
		assertEquals(a.getString(R.string.httpPaginaFacebook), shadowOf(a).getNextStartedActivity().getDataString());

		Intent web = click(pick(R.id.menu_traduzione), R.id.buttonUrl);
		assertEquals(a.getString(R.string.url), web.getDataString());
		assertTrue(web.hasCategory(Intent.CATEGORY_BROWSABLE));

		Intent store = click(pick(R.id.menu_altre_app), R.id.buttonApp3);
		assertEquals("market://details?id=" + a.getString(R.string.ripitGooglePlay), store.getDataString());

		Intent contact = chosen(click(pick(R.id.menu_contatti), R.id.buttonContatti));
		// The subject ends with the quoted version.
		assertTrue(contact.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("' v1.0"));

		pick(R.id.menu_privacy);
		Intent privacy = shadowOf(a).getNextStartedActivity();
		assertEquals(AlertPrivacy.class.getName(), privacy.getComponent().getClassName());
		assertEquals(2, privacy.getIntExtra("intro", 0));
		pick(R.id.menu_about);
		Intent about = shadowOf(a).getNextStartedActivity();
		assertEquals(AlertIntroApp.class.getName(), about.getComponent().getClassName());
		assertEquals(1, about.getIntExtra("intro", 0));

		pick(R.id.menu_set);
		assertEquals(Setting.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Opening the settings also finishes the main screen.
		assertTrue(a.isFinishing());
	}

	private static View page(Object fragment) {
		return ((Fragment) fragment).getView();
	}

	@Test
	public void aboutAndPrivacyPagesShowTheirTextsAndClose() throws Exception {
		AlertIntroApp about = Robolectric.buildActivity(AlertIntroApp.class,
				new Intent(RuntimeEnvironment.getApplication(), AlertIntroApp.class).putExtra("intro", 1)).setup().get();
		idle();
		// Fragment 0 is the title page with a button to the system settings; fragment 1 carries
		// the privacy text.
		View intro1 = page(about.fragments.get(0));
		assertEquals("** Alarm Clock v1.0 **", text(intro1, R.id.textTitolo));
		intro1.findViewById(R.id.buttonSetting).performClick();
		Intent settings = shadowOf(about).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// Opens the system details page for the app's own package.
		assertEquals("package:com.app.impossibletosleep", settings.getDataString());
		View intro4 = page(about.fragments.get(1));
		assertTrue(text(intro4, R.id.testo).startsWith(about.getString(R.string.privacy_testo_1)));
		// On the about page the privacy page hides button5 and turns its dialog button into a
		// cancel button that closes the activity.
		assertEquals(View.GONE, intro4.findViewById(R.id.button5).getVisibility());
		assertEquals(about.getString(R.string.cancel), text(intro4, R.id.dialogButton));
		intro4.findViewById(R.id.dialogButton).performClick();
		assertTrue(about.isFinishing());

		AlertPrivacy privacy = Robolectric.buildActivity(AlertPrivacy.class,
				new Intent(RuntimeEnvironment.getApplication(), AlertPrivacy.class).putExtra("intro", 2)).setup().get();
		idle();
		// With intro 2 the first page shows neither the dialog button nor button1.
		View first = page(privacy.fragments.get(0));
		assertEquals(View.GONE, first.findViewById(R.id.dialogButton).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.button1).getVisibility());
		View licences = page(privacy.fragments.get(1));
		assertEquals(privacy.getString(R.string.licenze), text(licences, R.id.textTitolo));
		assertTrue(text(licences, R.id.testo).contains(privacy.getString(R.string.apache)));
		licences.findViewById(R.id.dialogButton).performClick();
		assertTrue(privacy.isFinishing());
	}
}
