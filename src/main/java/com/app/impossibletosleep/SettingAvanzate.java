/*
 * Advanced settings screen for the challenges that must be passed to silence the alarm. onCreate
 * applies the theme stored in the "Impostazioni_impossible" preferences, inflates the layout,
 * starts FlashDetectTask in the background and binds every view. loadSettings copies the stored
 * enable flags and difficulty indices into fields. setupViews fills the five difficulty spinners,
 * selects those indices and attaches the option and trial listeners, so loadSettings has to run
 * first for the stored levels to appear. Pressing back saves the spinners and fields through
 * saveSettings, then closes the screen.
 */
package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

public class SettingAvanzate extends AppCompatActivity {

	int highlightColor;
	List flashModes;
	ViewGroup mainLayout;
	/**
	 * Cancelled in onDestroy if it is still on screen.
	 */
	AlertDialog dialog;

	//variabili variabili variabili per il layout_avanzate 

	//impostazioni per il menu avanzate
	private LinearLayout checkMate,checkOrdina,checkMemory,checkShake,checkQr,checkNfc;
	LinearLayout checkPulse;
	private TextView qrText;
	/**
	 * Each row layout gets the same listener as its check view, so tapping either one has the same
	 * effect.
	 */
	LinearLayout layoutMate,layoutNumbers,layoutMemory,layoutShake,layoutHeart,layoutQr,layoutNfc;
	private View dividerNfc;
	Spinner spinnerMate,spinnerOrdina,spinnerMemory,spinnerShake,spinnerBattiti;
	private Button trialButton1,trialButton2,trialButton3,trialButton4,trialButton5;
	LinearLayout hiddenPulseLayout;

	//attivazione pulsanti
	boolean memory,ordina,codeQR,mate,tagNFC,shake,pulsazioni; 

	//livelli difficoltà delle prove
	int difficoltaMemory,difficoltaOrdina,difficoltaMate,difficoltaShake,difficoltaBattiti;

	/**
	 * Shared labels for all five difficulty spinners; a spinner's selected position is the
	 * difficulty index that gets stored.
	 */
	String[] items;

	//legami context etc.
	Context context;
	FlashDetectTask flashTask;
	SharedPreferences prefs;
	/**
	 * Replaced by a fresh prefs.edit() on every save.
	 */
	SharedPreferences.Editor editor;

	private int theme;
	boolean pulseAvailable=true;

	/**
	 * Read with default 4 and written back by saveSettings; nothing here changes it, so a save
	 * simply keeps the stored value.
	 */
	private int pulsazioniStop;


	/**
	 * Handles API-level differences inside onCreate.
	 */
	@SuppressLint("NewApi")

	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//carico le impostazioni dei dati
		prefs = getSharedPreferences("Impostazioni_impossible", MODE_PRIVATE);
		// Theme 5 is used when none has been saved; it must be applied before setContentView so
		// the inflated views pick up the themed attributes.
		theme = prefs.getInt("theme",5);
		ThemeHelper.applyTheme(this, theme);

		setContentView(R.layout.layout_setting_2);

		//carico il contesto
		context = this;

		//avvio il task in background
		flashTask = new FlashDetectTask(this);
		// executeOnExecutor only exists from Honeycomb on, where plain execute runs tasks one at a
		// time on a shared executor; the thread pool lets this task run alongside others.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			flashTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			// Older versions take the plain execute path, which passes "sveglia" as the task
			// parameter; the other branch passes nothing.
			flashTask.execute("sveglia");
		}    

		//collego i pulsanti ai rispettivi id
		checkMate = (LinearLayout) findViewById(R.id.CheckMatematica);
		checkOrdina = (LinearLayout) findViewById(R.id.CheckOrdinaNumeri);
		checkMemory = (LinearLayout) findViewById(R.id.CheckMemory);
		checkShake = (LinearLayout) findViewById(R.id.CheckShake);
		checkPulse = (LinearLayout) findViewById(R.id.CheckPulsazioni);
		checkQr = (LinearLayout) findViewById(R.id.CheckQRcode);
		checkNfc = (LinearLayout) findViewById(R.id.CheckTagNFC);

		//setto gli spinner della difficoltà con gli esercizi
		spinnerMate = (Spinner) findViewById(R.id.SpinnerDifficolta1);
		spinnerOrdina = (Spinner) findViewById(R.id.SpinnerDifficolta2);
		spinnerMemory = (Spinner) findViewById(R.id.SpinnerDifficolta3);
		spinnerShake = (Spinner) findViewById(R.id.SpinnerDifficolta4);
		spinnerBattiti = (Spinner) findViewById(R.id.SpinnerDifficolta5);

		//layout del testo sui battiti non visibile
		hiddenPulseLayout = (LinearLayout) findViewById(R.id.textPulsazioniNonVisibile);

		//collego i bottoni per provare le prove
		trialButton1 = (Button) findViewById(R.id.ButtonProva1);
		trialButton2 = (Button) findViewById(R.id.ButtonProva2);
		trialButton3 = (Button) findViewById(R.id.ButtonProva3);
		trialButton4 = (Button) findViewById(R.id.ButtonProva4);
		trialButton5 = (Button) findViewById(R.id.ButtonProva5);

		qrText = (TextView) findViewById(R.id.textQRImpostazione);

		layoutMate = (LinearLayout) findViewById(R.id.lyMate);
		layoutNumbers = (LinearLayout) findViewById(R.id.lyNumeri);
		layoutMemory = (LinearLayout) findViewById(R.id.lyMemory);
		layoutShake = (LinearLayout) findViewById(R.id.lyShake);
		layoutHeart = (LinearLayout) findViewById(R.id.lyCuore);
		layoutQr = (LinearLayout) findViewById(R.id.lyQrcode);
		layoutNfc = (LinearLayout) findViewById(R.id.lyNfc);
		dividerNfc = (View) findViewById(R.id.dividerNFC);

		// Root container of the settings layout.
		mainLayout = (ViewGroup)findViewById(R.id.layoutPrincipale);
	}


	//---------------------------------------------------loadSettings-----------------------------------------------------
	final void loadSettings() {
		// Missing keys fall back to difficulty index 0 (the first spinner entry) and false
		// (challenge disabled).
		pulsazioniStop = prefs.getInt("pulsazioniStop",4);
		difficoltaMemory = prefs.getInt("difficoltaMemory",0);
		difficoltaOrdina = prefs.getInt("difficoltaOrdina",0);
		difficoltaMate = prefs.getInt("difficoltaMate",0);
		difficoltaShake = prefs.getInt("difficoltaShake",0);
		difficoltaBattiti = prefs.getInt("difficoltaBattiti",0);
		ordina = prefs.getBoolean("ordina",false);
		memory = prefs.getBoolean("memory",false);
		codeQR = prefs.getBoolean("codeQR",false);
		mate = prefs.getBoolean("mate",false);
		tagNFC = prefs.getBoolean("tagNFC",false);
		shake = prefs.getBoolean("shake",false);
		pulsazioni = prefs.getBoolean("pulsazioni",false);
	}



	//---------------------------------------------------setupViews-----------------------------------------------------
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	final void setupViews(){
		// Each spinner gets its own adapter over the same items array.
		spinnerMemory.setAdapter(new ArrayAdapter( context,R.layout.spinner_layout, items));
		spinnerOrdina.setAdapter(new ArrayAdapter( context,R.layout.spinner_layout, items));
		spinnerMate.setAdapter(new ArrayAdapter( context,R.layout.spinner_layout, items));
		spinnerShake.setAdapter(new ArrayAdapter( context,R.layout.spinner_layout, items));
		spinnerBattiti.setAdapter(new ArrayAdapter( context,R.layout.spinner_layout, items));

		// Each stored index has to be a valid position in items.
		spinnerMemory.setSelection(difficoltaMemory);
		spinnerOrdina.setSelection(difficoltaOrdina);
		spinnerMate.setSelection(difficoltaMate);
		spinnerShake.setSelection(difficoltaShake);
		spinnerBattiti.setSelection(difficoltaBattiti);

		//se non c'è l'NFC viene nascosta la opzione NFC
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// If the SDK is below GINGERBREAD_MR1 or there is no NFC adapter, the check view, its row
		// and the divider are hidden together.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1||nfcAdapter==null){
			checkNfc.setVisibility(View.GONE);
			layoutNfc.setVisibility(View.GONE);
			dividerNfc.setVisibility(View.GONE);
		}

		//bottoni per impostare le prove da fare per fermare la sveglia
		AdvancedHeartRateOptionListener heartRateListener = new AdvancedHeartRateOptionListener (this);
		checkPulse.setOnClickListener(heartRateListener);
		layoutHeart.setOnClickListener(heartRateListener);

		AdvancedMatematicaOptionListener mateListener = new AdvancedMatematicaOptionListener (this);
		checkMate.setOnClickListener(mateListener);
		layoutMate.setOnClickListener(mateListener);

		AdvancedOrdinaNumeriOptionListener ordinaListener = new AdvancedOrdinaNumeriOptionListener(this);
		checkOrdina.setOnClickListener(ordinaListener);
		layoutNumbers.setOnClickListener(ordinaListener);

		AdvancedMemoryOptionListener memoryListener = new AdvancedMemoryOptionListener (this);
		checkMemory.setOnClickListener(memoryListener);
		layoutMemory.setOnClickListener(memoryListener);

		AdvancedShakeOptionListener shakeListener = new AdvancedShakeOptionListener (this);
		checkShake.setOnClickListener(shakeListener);
		layoutShake.setOnClickListener(shakeListener);

		AdvancedQrCodeOptionListener codeQRListener = new AdvancedQrCodeOptionListener (this);
		checkQr.setOnClickListener(codeQRListener);
		layoutQr.setOnClickListener(codeQRListener);

		AdvancedNfcOptionListener tagNFCListener = new AdvancedNfcOptionListener (this);
		checkNfc.setOnClickListener(tagNFCListener);
		layoutNfc.setOnClickListener(tagNFCListener);

		//---------------------------------------------------Bottoni per le prove -------------------------------------------
		trialButton1.setOnClickListener(new StartMatematicaGameListener(this));

		// The trial buttons follow the same order as the spinners: 1 math, 2 number ordering, 3
		// memory, 4 shake, 5 heart rate.
		trialButton2.setOnClickListener(new StartOrdinaNumeriGameListener(this));

		trialButton3.setOnClickListener(new StartMemoryGameListener(this));

		trialButton4.setOnClickListener(new StartShakeGameListener(this));

		trialButton5.setOnClickListener(new StartHeartRateGameListener(this));			

		// Tapping the QR text opens the QR-code dialog rather than toggling the option.
		qrText.setOnClickListener(new AdvancedQrCodeDialogListener(this));
	}




	//---------------------------------------------onBackPressed-------------------------------------------
	//quando torno indietro salvo le impostazioni ed esco
	@Override
	public void onBackPressed() {
		
			// super.onBackPressed is not called, so the screen only closes through closeSettings,
			// after the settings are saved.
			closeSettings();

	}

	//---------------------------------------------------closeSettings-------------------------------------------
	public void closeSettings(){

		//esco e salvo le modifiche fatte
		saveSettings();
		// Runs after saving, so the preferences are already written when the activity closes.
		finish();
	}

	//---------------------------------------------------saveSettings-------------------------------------------
	private void saveSettings() {
		// Difficulties come from the spinners' current positions, so a change made on a spinner is
		// stored even though the difficulty fields are not updated. The enable flags come straight
		// from the fields.
		editor = prefs.edit();

		editor.putInt("pulsazioniStop", pulsazioniStop);

		// If a spinner has no items, getSelectedItemPosition returns -1 and that value is stored.
		editor.putInt("difficoltaMemory", spinnerMemory.getSelectedItemPosition());
		editor.putInt("difficoltaOrdina", spinnerOrdina.getSelectedItemPosition());
		editor.putInt("difficoltaMate", spinnerMate.getSelectedItemPosition());
		editor.putInt("difficoltaShake", spinnerShake.getSelectedItemPosition());
		editor.putInt("difficoltaBattiti", spinnerBattiti.getSelectedItemPosition());

		editor.putBoolean("ordina", ordina);
		editor.putBoolean("memory", memory);
		editor.putBoolean("codeQR", codeQR);
		editor.putBoolean("mate", mate);
		editor.putBoolean("tagNFC", tagNFC);
		editor.putBoolean("shake", shake);
		editor.putBoolean("pulsazioni", pulsazioni);

		// commit writes synchronously before the screen finishes; its boolean result is ignored.
		editor.commit();
	}


	//check se la schermata è grande o meno

	public static boolean isLargeScreen(Context context) {
		// The mask keeps only the size bits of screenLayout, so large (3) and xlarge (4) return
		// true while normal (2) and small (1) return false.
		return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	
	//---------------------------------------------------setta colore sfondo in base al tema -------------------------------------------
	public static int getLightBackgroundColor(final Context context) {
		// resolveAttribute follows references so data holds the final color; its boolean result is
		// ignored, so an attribute missing from the theme yields the TypedValue's default data.
		final TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.sfondoChiaroColor, value, true);
		return value.data;
	}
	//---------------------------------------------------onResume-------------------------------------------
	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
		
		
	}

	//---------------------------------------------------onDestroy-------------------------------------------
	@Override
	public void onDestroy(){
		
		// A showing dialog is cancelled before super.onDestroy so no window stays attached to a
		// destroyed activity; clearing the field drops the reference.
		if(dialog != null && dialog.isShowing()){
			dialog.cancel();
			dialog = null;
		}
		
		super.onDestroy();
	}

}
