/*
 * Runs a sorting puzzle in which nine distinct numbers from 0 to 99 are put on nine buttons and
 * the user must tap them in ascending order. onCreateView reads the alarm, difficulty and trial
 * from the arguments, binds the buttons to listener objects that receive this fragment, and calls
 * newRound. newRound draws the numbers, handles the difficulty-specific display and leaves
 * sortedNumbers in ascending order as the expected answer. checkOrder compares two lists,
 * interrupts any running timer thread, and then either finishes through Callback or starts a new
 * round. When trial is 0 and alarm.torcia is set, the torch is lit from view creation until
 * finishExercise or onDestroy.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class StopOrdinaNumeriFragment extends Fragment {

	View rootView;
	private TextView descriptionText;
	TextView resultText;
	private Button clearButton;
	private Button lastButton;
	int difficulty;
	    
	//Number of digits = 9
	Camera camera;
	/**
	 * The numbers drawn by newRound, sorted ascending at its end, which is the order the user must
	 * reproduce.
	 */
	List<Integer> sortedNumbers = new ArrayList<Integer>();
	/**
	 * Raw list of the numbers the user has picked so far, in tapping order; updateAnswerText
	 * displays it.
	 */
	List userOrder = new ArrayList();
	private final static int[] buttonIds = {R.id.buttonA1, R.id.buttonA2, R.id.buttonA3, R.id.buttonB1, R.id.buttonB2, R.id.buttonB3, R.id.buttonC1, R.id.buttonC2, R.id.buttonC3};
	ArrayList<Button> buttons = new ArrayList<Button>();
	private Callback listener;
	private Random random = new Random();
	private int trial = 0;
	String answerText = "";
	int delayMillis = 3000;
	Thread timer;
	/**
	 * Filled only at difficulty 2, with the numbers in button order before sorting.
	 */
	List buttonNumbers = new ArrayList();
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

	private void finishExercise(){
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

		rootView = inflater.inflate(R.layout.fragment_stop_ordina_numeri, container, false);

		resultText = (TextView) rootView.findViewById(R.id.textNumeri);
		descriptionText = (TextView) rootView.findViewById(R.id.textDescrizione);

		int i=0;
		for (int id : buttonIds){
			Button b = (Button) rootView.findViewById(id);
			// Each button's layout id becomes its index, 0 to 8, matching its position in buttons.
			b.setId(i++);
			buttons.add(b);
		}

		if(trial == 0){
			if(alarm.torcia)
				turnOnTorch();
			
		}
		// newRound sets text on every button and on descriptionText, so it must run after both are
		// collected.
		newRound();

		// set listeners
		for(int j=0; j<9; j++){
			Button b = buttons.get(j);
			b.setOnClickListener(new OrdinaNumeriDigitClickListener(this));
		}

		lastButton = (Button) rootView.findViewById(R.id.buttonUltimo);
		lastButton.setOnClickListener(new OrdinaNumeriUndoClickListener(this));

		clearButton = (Button) rootView.findViewById(R.id.buttonCanc);
		clearButton.setOnClickListener(new OrdinaNumeriRestartClickListener(this));
				
		return rootView;
	}
	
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

	private void turnOffTorch(){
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

	/**
	 * Interrupts the thread newRound may have started. timer is null unless difficulty 1 has
	 * created one, and the NullPointerException is then ignored.
	 */
	@Override
	public void onDestroy(){
		try{
			timer.interrupt();
		}catch(NullPointerException nu){}
		if (trial == 0){
			if(alarm.torcia)
				turnOffTorch();
		}
		super.onDestroy();
	}

	/**
	 * Clears both lists and then draws again, so a new round never keeps picks from the previous
	 * one.
	 */
	public void newRound() {

		userOrder.clear();
		sortedNumbers.clear();

		//Generate 9 random different numbers in a sorted list 
		for (int i=0; i<9; i++){
			// Redraws until the value is new; only 9 of the 100 possible values are taken, so
			// repeats end quickly.
			int next = random.nextInt(100);
			while(sortedNumbers.contains(next))
				next = random.nextInt(100);
			sortedNumbers.add(next);
			// Button i shows the i-th number drawn, because sorting happens only at the end of
			// this method.
			buttons.get(i).setText(Integer.toString(next));
		}

		if (difficulty==1){
			timer = new SequenceShuffleThread(this);
			timer.start();
		}
		else if (difficulty==2){
			// buttonNumbers keeps the numbers in button order, before sorting.
			buttonNumbers.clear();
			for (int i=0; i<9; i++){
				buttonNumbers.add(sortedNumbers.get(i));
				// j is 0 to 89; when the number is at least j the button shows a sum, so 57 with j
				// = 20 is shown as "37+20".
				int j = random.nextInt(90);
				int k = sortedNumbers.get(i)-j;
				if(sortedNumbers.get(i)>=j)
					buttons.get(i).setText(Integer.toString(k)+"+"+Integer.toString(j));
				else
					buttons.get(i).setText(Integer.toString(j)+Integer.toString(k));
			}
		}

		// Sorting last keeps the button texts and buttonNumbers in draw order while sortedNumbers
		// becomes the expected answer.
		Collections.sort(sortedNumbers);

		descriptionText.setText(getResources().getString(R.string.ordine_crescente));

	}

	/**
	 * Each picked number is followed by two spaces, so [3, 15] shows as "3  15  ".
	 */
	public void updateAnswerText(){
		answerText = "";
		for (int i=0; i<userOrder.size(); i++)
			answerText = answerText.concat(Integer.toString((Integer) userOrder.get(i))).concat("  ");
		resultText.setText(answerText);
	}

	/**
	 * List.equals compares size and elements position by position, so the lists match only with
	 * the same numbers in the same order; sortedNumbers is already sorted by newRound, so sorting
	 * it again leaves it unchanged.
	 */
	final void checkOrder(List list1, List list2){
		
		Collections.sort(sortedNumbers);

		if(list1.equals(list2)){
			answerText = getResources().getString(R.string.ordine_risultato_corretto);
			resultText.setText(answerText);
			// The timer is stopped before finishExercise hands control back to the activity; a
			// null timer at difficulty 0 or 2 is ignored.
			try{
				timer.interrupt();
			}catch(NullPointerException nu){}
			finishExercise();

		}
		else{
			// The old thread is interrupted before newRound, which at difficulty 1 replaces timer
			// with a new thread.
			try{
				timer.interrupt();
			}catch(NullPointerException nu){}
			answerText = getResources().getString(R.string.ordine_risultato_sbagliato);
			resultText.setText(answerText);

			newRound();
		}
	}
}
