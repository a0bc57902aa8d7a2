package com.app.impossibletosleep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Setting extends AppCompatActivity {	
	//fields
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AlertDialog dialog;
	boolean use24Hours, notification;
	int volume, snoozeMinutes, stopMinutes, alarmType;
	LinearLayout functionsContainer;
	private RadioGroup timeRadioGroup;
	CheckBox notificationCheck;
	LinearLayout torchCheckLayout, torchHintLayout, functionsLayout, torchLayout;
	private LinearLayout snoozeLayout, stopLayout, alarmTypeLayout, audioLayout, themeLayout;
	TextView snoozeText, stopText, alarmTypeText, audioSelectionText, themeText;
	private SeekBar volumeSeekBar;
	private AudioManager audioManager;
	ViewGroup rootLayout;
	EditText snoozeEdit, stopEdit;
	Spinner alarmTypeSpinner;
	AlertDialog.Builder builder;
	String[] alarmTypes, colorNames;
	SettingLoadTask task;
	List flashModes;
	boolean torchOn;
	private View colorChooseView;
	String fileName = "";
	private String filePath = "";
	private String accesso = " ";
	int index, highlightColor;
	private int colorIndex;
	Context thisContext;
	boolean showTorch=true;
	
	//method called to create this Activity   
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		//Theme has to be applied prior to the view is created
		prefs = getSharedPreferences("Impostazioni_impossible", MODE_PRIVATE);
		// Defaults to 5. The value is also used as an index into R.array.colori below, so it must
		// stay within that array.
		colorIndex = prefs.getInt("theme", 5);
		ThemeHelper.applyTheme(this, colorIndex);
			
		
		setContentView(R.layout.layout_setting);	//Finally set the contentView	
		thisContext=this;
        
		//Launch the background task
        task = new SettingLoadTask(this);
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool is
        // requested explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute("sveglia");
		}
		
		//UI elements
		audioLayout = (LinearLayout) findViewById(R.id.layoutAudio);
		themeLayout = (LinearLayout) findViewById(R.id.layoutTheme);
		audioSelectionText = (TextView) findViewById(R.id.textAudioSelez);
		torchCheckLayout = (LinearLayout) findViewById(R.id.checkBoxTorcia);
		torchHintLayout = (LinearLayout) findViewById(R.id.textTorciaNonVisibile);
		themeText = (TextView) findViewById(R.id.themeSelect);
		timeRadioGroup = (RadioGroup) findViewById(R.id.radioTime);
		notificationCheck = (CheckBox) findViewById(R.id.checkBoxNotifica);
		snoozeLayout = (LinearLayout) findViewById(R.id.layoutPosticipa);
		snoozeText = (TextView) findViewById(R.id.textPosticipaMin);
		stopLayout = (LinearLayout) findViewById(R.id.layoutStop);
		stopText = (TextView) findViewById(R.id.textTempoStopMin);
		alarmTypeLayout = (LinearLayout) findViewById(R.id.layoutAlarmType);
		alarmTypeText = (TextView) findViewById(R.id.textAlarmType);
		functionsLayout = (LinearLayout) findViewById(R.id.layoutFunzioni);
		functionsContainer = (LinearLayout) findViewById(R.id.lyFunzioni);
		torchLayout = (LinearLayout) findViewById(R.id.lyFlash);
		rootLayout = (ViewGroup) findViewById(R.id.layoutPrincipale);
		colorNames = getResources().getStringArray(R.array.colori);
		themeText.setText(colorNames[colorIndex]);
		alarmTypes = getResources().getStringArray(R.array.elencoSpinnerTipoSveglia);
		
		//attach listeners to the composed elements
		snoozeLayout.setOnClickListener(new SnoozeLayoutClickListener(this));
		
		stopLayout.setOnClickListener(new StopLayoutClickListener(this));
		
		alarmTypeLayout.setOnClickListener(new AlarmTypeClickListener(this));
		
		themeLayout.setOnClickListener(new ThemeClickListener(this));
		
		notificationCheck.setOnCheckedChangeListener(new NotificationCheckListener(this));
		
		timeRadioGroup.setOnCheckedChangeListener(new TimeRadioListener(this));
		
		audioLayout.setOnClickListener(new AudioLayoutClickListener(this));
		
		//start listeners on the boolean options
		setupFunctionListeners();
	}
	
	//retrieve all the previous preferences
	final void loadSettings() {
		AudioManager audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    // The volume default is the alarm stream's maximum on this device.
	    int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		
		//import the settings
		accesso = prefs.getString("accesso", "secondoAccesso");	//preferences settings
		fileName = prefs.getString("nomeFile", getString(R.string.suoneria_predefinita));
		filePath = prefs.getString("percorsoFile", getString(R.string.suoneria_path_predefinito));
		stopMinutes = prefs.getInt("tempoStop", 3);
		alarmType = prefs.getInt("tipoSveglia", 0);
		volume = prefs.getInt("volume", maxVolume);
		snoozeMinutes = prefs.getInt("posticipa", 3);
		torchOn = prefs.getBoolean("torciaOn", false);
		use24Hours = prefs.getBoolean("ore24", true);
		notification = prefs.getBoolean("notifica", false);		
	}
	
	//opens a dialog to allow the user to choose the theme color.
	protected void showThemeDialog() {
	    final int[] colorArray = new int[8];
	    colorArray[0] = R.color.red;
	    colorArray[1] = R.color.blue;
		colorArray[2] = R.color.indigo;
	    colorArray[3] = R.color.pink;
	    colorArray[4] = R.color.teal;
	    colorArray[5] = R.color.amber;
	    colorArray[6] = R.color.purple;
	    colorArray[7] = R.color.green;
	    
		//create the dialog and set its color and Close buttons
        builder = new AlertDialog.Builder(this);
    	LayoutInflater inflater = LayoutInflater.from(this);
        // The throwaway LinearLayout parent only supplies layout params. With attachToRoot false,
        // the view is not added to it.
        colorChooseView = inflater.inflate(R.layout.alert_theme, new LinearLayout(getApplicationContext()), false);
	    builder.setView(colorChooseView);		//makes the colorChooseView to occupy all the Dialog space
	    // All dialogs share the single dialog field. Opening another dialog overwrites it, and
	    // onDestroy cancels only the one it currently holds.
	    dialog = builder.create();			//define the dialog
	    dialog.setCancelable(true);		//enables the user to cancel the dialog by tapping outside
	    
	    //attach a listener to each color button
	    List buttonList = new ArrayList<>();
	    int quantity=8, i=0;
	    //define in XML order the buttons' id
	    int[] btnId=new int[8];
	    btnId[0]=R.id.buttonRed;
	    btnId[1]=R.id.buttonBlue;
	    btnId[2]=R.id.buttonIndingo;
	    btnId[3]=R.id.buttonTeal;
	    btnId[4]=R.id.buttonAmber;
	    btnId[5]=R.id.buttonPink;
	    btnId[6]=R.id.buttonPurple;
	    btnId[7]=R.id.buttonNero;
	    //for each button
	    for(int btnIndex:btnId) {	//for each color of our color array
			Button btn = (Button) colorChooseView.findViewById(btnIndex);		//get the desired view
			// Replaces each XML id with its position, 0 to 7 in btnId order. After this loop the
			// buttons can no longer be found by their R.id values. buttonClose keeps its XML id
			// and is looked up below.
			btn.setId(i);
			buttonList.add(btn);
			i++;
	    }
	    
	    //for each button
	    for(i=0; i<quantity; i++) {
		    	//setup its listener
			    ((Button)buttonList.get(i)).setOnClickListener(new ThemeColorClickListener(this));			    
		}
	    
		//setup bottom buttons listeners
		Button btn = (Button) colorChooseView.findViewById(R.id.buttonClose);
		btn.setOnClickListener(new ThemeCloseClickListener(this));
		
		//make the dialog title
		View customTitle = getLayoutInflater().inflate(R.layout.alert_titolo_layout, rootLayout, false);		
		TextView title = (TextView) customTitle.findViewById(R.id.textTitolo);
		title.setTextColor(getResources().getColor(R.color.nero));
		title.setText(getString(R.string.titoloIntAlarm));
	    dialog.setCustomTitle(customTitle);	//set dialog title

		//show the dialog without risking an exception if the parent activity is closed
		if(!((Activity) thisContext).isFinishing()){dialog.show();}   
		
		//color the title divider, if the platform has one
		int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
		View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
		if (divider != null) {
			divider.setBackgroundColor(getResources().getColor(R.color.bianco));
		}
	}
	
	//method used to allow user to enable and disable program features
	private void setupFunctionListeners() {		
		// The same listener serves both the container and its header layout.
		FunctionsClickListener myListener = new FunctionsClickListener(this);
		functionsContainer.setOnClickListener(myListener);
		functionsLayout.setOnClickListener(myListener);
		
		// Torch listeners are attached only when showTorch is true at this point.
		if(showTorch == true) {
			//attach a listener to the layouts that launch behaviour for the torch
			TorchClickListener torchClickListener = new TorchClickListener(this);
			torchCheckLayout.setOnClickListener(torchClickListener);
			torchLayout.setOnClickListener(torchClickListener);
		}		
	}

	//method that defines the seekBar (volume control bar), sets its initial position and starts its listener
	final void setupVolume() {
		try{
			//access layout elements
			volumeSeekBar = (SeekBar) findViewById(R.id.seekBar1);
			
			//retrieve the phone volume settings
			audioManager =(AudioManager) getSystemService(AUDIO_SERVICE);
			
			//makes sure old settings are not over the volume limit
			if (volume>audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)) {
				volume=audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			}
			//set seekbar parameters
			volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			volumeSeekBar.setProgress(volume);
			
			//define what to do when the user slides over the bar
			volumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));
			
		} catch (Exception ex) {
		  ex.printStackTrace() ;
		  }
	}
	
	//catches the selected sound file
    @Override
    protected void onActivityResult(int requestCode, int resultCode,	Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		if (resultCode == RESULT_OK) {
  			if (requestCode == 1234) {
  				// The extra keys, spaces included, must match those set by the activity that
  				// returns code 1234. getExtras() is assumed non-null when the result is RESULT_OK.
  				fileName = data.getExtras().getString("nome file");	//get file name
  				filePath = data.getExtras().getString("percorso file");	//get file url
  				audioSelectionText.setText(fileName);		//show results
  			}
  		}
    }
    
    //if user presses the device back button, call returnToMainActivity()
    @Override
    public void onBackPressed() {
        returnToMainActivity();
    }

    public void returnToMainActivity() {
        // commit is synchronous, so MainAlarmActivity reads the new values when it starts.
        saveSettings();		    
        finish();
    	Intent intent = new Intent(this, MainAlarmActivity.class);
    	startActivity(intent);
    }
    
    private void saveSettings() {
    	//store the current settings
        prefsEditor = prefs.edit();
        prefsEditor.putString("nomeFile", fileName);
        prefsEditor.putString("percorsoFile", filePath);
        prefsEditor.putInt("tempoStop", stopMinutes);
        prefsEditor.putInt("tipoSveglia", alarmType);
        prefsEditor.putInt("volume", volume);
        prefsEditor.putInt("posticipa", snoozeMinutes);        
        prefsEditor.putBoolean("torciaOn", torchOn);
        prefsEditor.putBoolean("ore24", use24Hours);
        prefsEditor.putBoolean("notifica", notification);
        prefsEditor.commit(); 
    }
    
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits. LARGE and XLARGE return true, while SMALL, NORMAL and
        // UNDEFINED (0) return false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
	//opens a dialog to allow the user to set the snooze period.
	public void showSnoozeDialog() {
	    //create and set the Edit, Close and OK buttons to the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	LayoutInflater inflater = LayoutInflater.from(this);
        View container = inflater.inflate(R.layout.alert_snooze_minuti, rootLayout, false);
	    builder.setView(container);
	    snoozeEdit = (EditText) container.findViewById(R.id.Edit);
	    
	    dialog = builder.create();
	    dialog.setCancelable(true);
	    
	    //set the Editbox hint
	    snoozeEdit.setHint(Integer.toString(snoozeMinutes));  
				    
		//setup OK button listener
		Button btn = (Button) container.findViewById(R.id.buttonConferma);
		btn.setOnClickListener(new SnoozeConfirmClickListener(this));
		
		//setup Close button listener
		Button btn2 = (Button) container.findViewById(R.id.buttonClose);
		btn2.setOnClickListener(new SnoozeCloseClickListener(this));
	   
		//make the dialog title
		View customTitle = getLayoutInflater().inflate(R.layout.alert_titolo_layout, rootLayout, false);		
		TextView title = (TextView) customTitle.findViewById(R.id.textTitolo);
		title.setBackgroundColor(getResources().getColor(R.color.bianco));
		title.setTextColor(getResources().getColor(R.color.nero));
		title.setText(getString(R.string.posticipa));
	    dialog.setCustomTitle(customTitle);	//set dialog title
	    
		//show the dialog without risking an exception if the parent activity is closed
        if(!((Activity) thisContext).isFinishing()){dialog.show();}
		
		//color the title divider, if the platform has one
		int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
		View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
		if (divider != null) {
			divider.setBackgroundColor(getResources().getColor(R.color.bianco));
		}
	}

	//opens a dialog to allow the user to set the stop period data.
	public void showStopDialog() {
	    //create and set the Edit, Close and OK buttons to the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	LayoutInflater inflater = LayoutInflater.from(this);
        View container = inflater.inflate(R.layout.alert_stop_minuti, rootLayout, false);
	    builder.setView(container);
	    stopEdit = (EditText) container.findViewById(R.id.EditTempo);
	
	    dialog = builder.create();
	    dialog.setCancelable(true);
	    
	    //set the Editbox hint
	    stopEdit.setHint(Integer.toString(stopMinutes));  
				    
		//setup OK button listener
		Button btn = (Button) container.findViewById(R.id.buttonConferma);
		btn.setOnClickListener(new StopConfirmClickListener(this));
		
		//setup Close button listener
		Button btn2 = (Button) container.findViewById(R.id.buttonClose);
		btn2.setOnClickListener(new StopCloseClickListener(this));
	   
		//make the dialog title
		View customTitle = getLayoutInflater().inflate(R.layout.alert_titolo_layout, rootLayout, false);		
		TextView title = (TextView) customTitle.findViewById(R.id.textTitolo);
		title.setBackgroundColor(getResources().getColor(R.color.bianco));
		title.setTextColor(getResources().getColor(R.color.nero));
		title.setText(getString(R.string.spiega_stop));
	    dialog.setCustomTitle(customTitle);	//set dialog title
	    
		//show the dialog without risking an exception if the parent activity is closed
        if(!((Activity) thisContext).isFinishing()){dialog.show();}
		
		//color the title divider, if the platform has one
		int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
		View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
		if (divider != null) {
			divider.setBackgroundColor(getResources().getColor(R.color.bianco));
		}
	}
	
	//show dialog to Select an alarm type
	public void showAlarmTypeDialog() {
	    //create and set the Spinner and the Close and OK buttons to the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	LayoutInflater inflater = LayoutInflater.from(this);
        View container = inflater.inflate(R.layout.alert_alarm_type, rootLayout, false);
	    builder.setView(container);
	    alarmTypeSpinner = (Spinner) container.findViewById(R.id.SpinnerTipoSveglia);
	    
	    //create the dialog
	    dialog = builder.create();
	    dialog.setCancelable(true);
	    
	    //set the spinner
	    alarmTypeSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_layout, alarmTypes));
		// alarmType must be a valid index into alarmTypes, or setSelection has nothing to select.
		alarmTypeSpinner.setSelection(alarmType);
		
		//attach listener to the Confirm button 
		Button btn = (Button) container.findViewById(R.id.buttonConferma);
		btn.setOnClickListener(new AlarmTypeConfirmClickListener(this));
		
		Button btn6 = (Button) container.findViewById(R.id.buttonClose);
		btn6.setOnClickListener(new AlarmTypeCloseClickListener(this));
		
		//make the dialog title
		View customTitle = getLayoutInflater().inflate(R.layout.alert_titolo_layout, rootLayout, false);		
		TextView title = (TextView) customTitle.findViewById(R.id.textTitolo);
		title.setBackgroundColor(getResources().getColor(R.color.bianco));
		title.setTextColor(getResources().getColor(R.color.nero));
		title.setText(getString(R.string.settings_alarm_type));
	    dialog.setCustomTitle(customTitle);	//set dialog title

		//show the dialog without risking an exception if the parent activity is closed
        if(!((Activity) thisContext).isFinishing()){dialog.show();}
		
		//color the title divider, if the platform has one
		int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
		View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
		if (divider != null) {
			divider.setBackgroundColor(getResources().getColor(R.color.bianco));
		}
	}
	
	//method to return the light background color of the current theme
	public static int getLightBackgroundColor(Context cnt) {
		TypedValue typedValueColor = new TypedValue();
		Resources.Theme theme = cnt.getTheme();
		// The attribute is resolved through references so data holds the final color. If the theme
		// does not define it, data stays 0. The result is only meaningful for a context whose
		// theme was applied before this call.
		theme.resolveAttribute(R.attr.sfondoChiaroColor, typedValueColor, true);
		return typedValueColor.data;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // Resets the functions header to white every time the activity returns to the foreground.
	    functionsLayout.setBackgroundColor(getResources().getColor(R.color.bianco));
	    }
	
	@Override
	public void onPause() {
		super.onPause();
	    }
	
	@Override
	public void onDestroy() {
        // Cancels a dialog still showing so its window is not leaked when the activity is
        // destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
			dialog = null;
        }
		super.onDestroy();
	}	
	
}
