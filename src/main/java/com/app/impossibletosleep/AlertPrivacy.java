/*
 * Shows the same full-screen, themed pager as the intro screen, but with Intro4 followed by
 * Intro5. The "intro" extra defaults to 2 and is passed to Intro4. perform() only closes the
 * activity, and the back button calls it, so nothing is written to preferences.
 */
package com.app.impossibletosleep;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;
import java.util.Vector;

public class AlertPrivacy extends FragmentActivity implements Task {
	FragmentListAdapter pagerAdapter;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private ViewPager viewPager;
	private String hidePrivacyKey = "non_mostrare";
	List fragments = new Vector();
	private int introMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//elimino il titolo della finestra
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		SharedPreferences preferenza = getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);
		int theme = preferenza.getInt("theme", 5);
		ThemeHelper.applyTheme(this, theme);
		
		setContentView(R.layout.alert_intro);
		
		Intent intent = getIntent();
		// The default here is 2, not the intro screen's 1, so Intro4 gets 2 when the caller sends
		// no extra.
		introMode = intent.getIntExtra("intro", 2);
		
		preferences = getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		Bundle args = new Bundle();
		args.putSerializable("intro", introMode);

		Fragment intro4 = Fragment.instantiate(this, Intro4.class.getName());
		Fragment intro5 = Fragment.instantiate(this, Intro5.class.getName());
		// Only Intro4 receives the mode; Intro5 gets no arguments.
		intro4.setArguments(args);

		fragments.add(intro4);
		fragments.add(intro5);

		// Intro4 is the first page, followed by Intro5.
		this.pagerAdapter = new FragmentListAdapter(super.getSupportFragmentManager(), fragments);

		this.viewPager = ((ViewPager) super.findViewById(R.id.spazioFragment));
		this.viewPager.setAdapter(this.pagerAdapter);
	}

	@Override
	public void perform() {
		// Unlike the intro screen, this writes no preference before closing.
		finish();
	}

	@Override
	public void onBackPressed() {
		perform();
	}

}
