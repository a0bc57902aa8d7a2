package com.app.impossibletosleep;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

public class PosticipaFragment extends Fragment {
	private TextView timeText;
	private Button stopButton;
	private int defaultSnooze;
	private int displayMinute;
	private int displayHour;
	private int endHour;
	private int endMinute;
	private Callback listener;
	private String timeString="";
	Sveglia alarm = new Sveglia();
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);

	    // This makes sure that the container activity has implemented
	    // the callback interface. If not, it throws an exception
	    try {
            // Fails at attach time rather than later, when notifyListener is first called.
            listener = (Callback) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement ControlloSvegliaListener");
	    }
	}      
	
	/**
	 * Relies on onAttach having set listener.
	 */
	final void notifyListener() {
	    listener.onCancel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//retrieve the alarm object from the arguments
		if (getArguments()!= null) {
			alarm = (Sveglia) getArguments().getSerializable("sveglia");
		}
		//initialize the UI elements
	    View view = inflater.inflate(R.layout.fragment_posticipa, container, false);
	    timeText = (TextView) view.findViewById(R.id.textPosticipa);
	    stopButton = (Button) view.findViewById(R.id.buttonStopSveglia);
	    
	    //attach a listener to the stop button
	    stopButton.setOnClickListener(new PosticipaClickListener(this));
	    
	    //compute the ringing minutes and hours
	    computeSnoozeTime();
	    
	    //write the message on screen
	    updateTimeText();
        return view;
	 }
	
	//computes the time of the next ringing
	public void computeSnoozeTime() {
		//set the postication time to the default value if there's none
		defaultSnooze = getActivity().getSharedPreferences("Impostazioni_impossible", Context.MODE_PRIVATE).getInt("posticipa", 3);
		if (alarm.posticipa == 0) {
			alarm.posticipa = defaultSnooze;
		}
		
		//get current time
	    Calendar cal = Calendar.getInstance();
	    endHour = cal.get(Calendar.HOUR_OF_DAY);
	    
	    //add the snooze to the ringing time
	    endMinute = cal.get(Calendar.MINUTE) + alarm.posticipa;
	}
	
	
	/**
	 * endMinute can pass 59 because computeSnoozeTime adds the snooze to the current minute.
	 * Example: at 23:55 with a 10-minute snooze, endMinute is 65, which shows as hour 0, minute 5.
	 */
	private void updateTimeText() {
		displayMinute = endMinute;
		displayHour = endHour;
 	    if (endMinute>59) {
	    	if (endHour+1>23) {
	    		displayHour=0;
	    	} else {
	    		displayHour=endHour+1;
	    	}
	    	displayMinute=endMinute-60;
	    } 
 	    
 	   // Pads single-digit minutes so that 5 shows as "05". The hour is passed to the formatter
 	   // unpadded.
 	   if (displayMinute<10) {
	    	timeString ="0";
	    	timeString = timeString.concat(Integer.toString(displayMinute));
	    } else {
	    	timeString = Integer.toString(displayMinute);
	    }
	        
 	    //build the message
 	    ToastMessageBuilder formatter = new ToastMessageBuilder();
	    String time = formatter.buildPostponeMessage(getActivity().getApplicationContext(), displayHour, timeString);
	    timeText.setText(time);
	}
}
