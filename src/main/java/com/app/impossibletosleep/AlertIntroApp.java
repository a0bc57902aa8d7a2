/*
 * Shows a full-screen, themed intro that pages through Intro1 and then Intro4 in a ViewPager,
 * passing the "intro" extra to Intro4 as an argument. It implements Task: perform() closes the
 * screen and, only when the mode is 0, saves "mostra" = false in the shared settings. Back presses
 * go through perform as well.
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

public class AlertIntroApp extends FragmentActivity implements Task {
	FragmentListAdapter pagerAdapter;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private ViewPager viewPager;
	private String hideIntroKey = "non_mostrare";
	List fragments = new Vector();
	private int introMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//elimino il titolo della finestra
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		SharedPreferences preferenza = getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE);
		// Theme 5 is the default when none has been saved; it is applied before the layout is set.
		int theme = preferenza.getInt("theme", 5);
		ThemeHelper.applyTheme(this, theme);
		
		setContentView(R.layout.alert_intro);
		
		preferences = getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		Intent intent = getIntent();
		// The default is 1, so a caller must pass 0 explicitly for perform() to write the
		// preference.
		introMode = intent.getIntExtra("intro", 1);
		
		Bundle args = new Bundle();
		args.putSerializable("intro", introMode);
		
		Fragment intro1 = Fragment.instantiate(this, Intro1.class.getName());
		Fragment intro4 = Fragment.instantiate(this, Intro4.class.getName());
		// Only Intro4 receives the mode; Intro1 gets no arguments.
		intro4.setArguments(args);
		
		fragments.add(intro1);
		fragments.add(intro4);

		// The list order sets the page order, so Intro1 is the first page.
		this.pagerAdapter = new FragmentListAdapter(super.getSupportFragmentManager(), fragments);

		this.viewPager = ((ViewPager) super.findViewById(R.id.spazioFragment));
		this.viewPager.setAdapter(this.pagerAdapter);
	}

	@Override
	public void perform() {
		// Only introMode 0 stores mostra = false. commit() writes synchronously, so the value is
		// saved before finish().
		if(introMode == 0) {
			SharedPreferences.Editor editor = getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE).edit();
			editor.putBoolean("mostra", false);
			editor.commit();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back behaves like finishing the intro, so in mode 0 it also saves the preference.
		perform();
	}
}
