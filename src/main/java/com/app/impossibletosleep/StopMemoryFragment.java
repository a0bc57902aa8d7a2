/*
 * Sets up a color memory game of 12, 16 or 20 buttons for difficulty 0, 1 or 2. Each button has a
 * slot in a shuffled color list that holds every color twice. onCreateView reads the alarm,
 * difficulty and trial from the arguments, inflates the grid layout, collects its buttons and
 * fills colors. It then gives every button a MemoryCardClickListener bound to this fragment. The
 * package-visible fields buttons, colors, answerList, pairIndexes and checked, together with
 * finishExercise, are what that listener can use. When trial is 0 and alarm.torcia is set, the
 * torch is lit from view creation until finishExercise or onDestroy.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StopMemoryFragment extends Fragment {

	Camera camera;
	View rootView;
	private int difficulty;
	List answerList = new ArrayList();
	/**
	 * The three id tables have 12, 16 and 20 entries, matching the 6, 8 and 10 colors setupColors
	 * gives each difficulty once they are doubled.
	 */
	private final static int[] ids12 = {R.id.buttonA1, R.id.buttonA2, R.id.buttonA3, R.id.buttonA4, R.id.buttonB1, R.id.buttonB2, R.id.buttonB3, R.id.buttonB4, R.id.buttonC1, R.id.buttonC2, R.id.buttonC3, R.id.buttonC4};
	private final static int[] ids16 = {R.id.buttonA1, R.id.buttonA2, R.id.buttonA3, R.id.buttonA4, R.id.buttonB1, R.id.buttonB2, R.id.buttonB3, R.id.buttonB4, R.id.buttonC1, R.id.buttonC2, R.id.buttonC3, R.id.buttonC4, R.id.buttonD1, R.id.buttonD2, R.id.buttonD3, R.id.buttonD4};
	private final static int[] ids24 = {R.id.buttonA1, R.id.buttonA2, R.id.buttonA3, R.id.buttonA4, R.id.buttonA5, R.id.buttonB1, R.id.buttonB2, R.id.buttonB3, R.id.buttonB4, R.id.buttonB5, R.id.buttonC1, R.id.buttonC2, R.id.buttonC3, R.id.buttonC4, R.id.buttonC5, R.id.buttonD1, R.id.buttonD2, R.id.buttonD3, R.id.buttonD4, R.id.buttonD5};
	List<Button> buttons = new ArrayList<Button>();
	List<Integer> colors = new ArrayList<Integer>();
	private Callback listener;
	private int trial = 0;
	int [] pairIndexes = {99,99};
	boolean checked = false;
	Sveglia alarm = new Sveglia();

	/**
	 * The host activity must implement Callback; a failed cast is rethrown with the activity's
	 * toString in the message.
	 */
	@Override
	public void onAttach(Activity activity) {super.onAttach(activity);

		try {
			listener = (Callback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ControlloSvegliaListener");
		}
	}

	/**
	 * The torch is turned on only when trial is 0 and alarm.torcia is set; other trials go straight to
	 * onFinish.
	 */
	final void finishExercise(){
		if (trial == 0){
			if(alarm.torcia)
				turnOffTorch();
			listener.onCancel();
		}
		else
			listener.onFinish();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		// Without arguments the defaults stay: a new Sveglia, difficulty 0 and trial 0.
		if(getArguments() != null){
			alarm = (Sveglia) getArguments().getSerializable("sveglia");
			difficulty = getArguments().getInt("difficolta");
			trial = getArguments().getInt("prova");
		}
		rootView = inflater.inflate(R.layout.fragment_stop_memory_12, container, false);

		// A difficulty other than 0, 1 or 2 keeps the first inflated layout and leaves buttons
		// empty, so no listeners are set.
		switch (difficulty){
		case 0:
			rootView = inflater.inflate(R.layout.fragment_stop_memory_12, container, false);
			createButtons(ids12);
			break;
		case 1:
			rootView = inflater.inflate(R.layout.fragment_stop_memory_16, container, false);
			createButtons(ids16);
			break;
		case 2:
			rootView = inflater.inflate(R.layout.fragment_stop_memory_24, container, false);
			createButtons(ids24);
			break;
		}

		if(trial == 0){
			if(alarm.torcia)
				turnOnTorch();
		}
		
		// Must follow createButtons only in the sense that both sizes come from the same
		// difficulty: 12, 16 or 20 entries each.
		setupColors(difficulty);

		// set listeners
		for(int i=0; i<buttons.size(); i++){
			Button b = buttons.get(i);
			b.setOnClickListener(new MemoryCardClickListener(this));
		}

		return rootView;
	}
	
	@Override
	public void onDestroy(){
		// Turns the torch off when the screen is left without finishing. After finishExercise,
		// camera is already null, and this call ends in a caught exception.
		if (trial == 0){
			if(alarm.torcia)
				turnOffTorch();
		}
		super.onDestroy();
	}

	/**
	 * Buttons are appended in id-table order and each layout id is replaced by its index, so
	 * button id i equals its position in buttons and in colors.
	 */
	private void createButtons(int [] ids){
		int i=0;
		for (int id : ids){
			Button b = (Button) rootView.findViewById(id);
			b.setId(i++);
			buttons.add(b);
		}
	}

	/**
	 * Six base colors are used for every difficulty; difficulty 1 adds two and difficulty 2 adds
	 * four, giving 6, 8 or 10 distinct colors.
	 */
	private void setupColors(int diff){
		colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.rosso_mem));
		colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.blu_light_mem));
		colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.verde_mem));
		colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.giallo_mem));
		colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.nero_mem));
		colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.blu_indingo_mem));
		switch(diff){
		case 1:
			colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.viola_mem));
			colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.marrone_mem));
			break;
		case 2:
			colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.viola_mem));
			colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.marrone_mem));
			colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.arancio_mem));
			colors.add(getActivity().getApplicationContext().getResources().getColor(R.color.grigio_mem));
			break;
		}
		// populate list
		colors.addAll(colors); 
		// shuffle list
		Collections.shuffle(colors);
	}
	
	/**
	 * Opens the camera, sets torch flash mode and starts the preview; failures are only printed,
	 * and camera stays null if open fails.
	 */
	private void turnOnTorch() {
		try {
			camera = Camera.open();  
			Parameters p = camera.getParameters();
			p.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(p);
			camera.startPreview();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the flash off, releases the camera and clears the field, so a second call finds camera
	 * null and ends in a caught exception.
	 */
	private void turnOffTorch() {
		try {
			Parameters p = camera.getParameters();
			p.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			camera.release();
			camera = null;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
