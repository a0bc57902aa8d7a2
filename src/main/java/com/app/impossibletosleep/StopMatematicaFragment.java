/*
 * Runs an arithmetic quiz in which the user builds a number on ten digit buttons until it equals
 * the problem's answer, then reports to the host activity through Callback. onCreateView reads the
 * alarm, difficulty and trial from the arguments, binds the buttons to listener objects that
 * receive this fragment, and calls resetExercise to draw a problem from QuizGenerator.
 * typedDigits, updateAnswerText and checkAnswer are the state and methods those listeners can
 * reach. A wrong answer draws a new problem, and a right one calls finishExercise. When trial is 0
 * and alarm.torcia is set, the camera torch stays lit from view creation until finishExercise or
 * onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StopMatematicaFragment extends Fragment {

	View rootView;
	private TextView descriptionText;
	TextView numbersText;
	private Button newButton;
	private Button resultButton;
	private ImageView clearButton;
	private int difficulty;
	Camera camera;
	/**
	 * The order of these ten ids sets each button's index in digitButtons and the id it is given
	 * in onCreateView.
	 */
	private final static int[] buttonIds = {R.id.buttonA1, R.id.buttonA2, R.id.buttonA3, R.id.buttonB1, R.id.buttonB2, R.id.buttonB3, R.id.buttonC1, R.id.buttonC2, R.id.buttonC3, R.id.buttonD3};
	/**
	 * Raw list of Integer digits in typing order; checkAnswer reads the first entry as the most
	 * significant digit.
	 */
	List typedDigits = new ArrayList();
	ArrayList<Button> digitButtons = new ArrayList<Button>();
	private Callback listener;
	private int trial = 0;
	private MathProblem problem;
	String answerText = "";
	Sveglia alarm = new Sveglia();

	/**
	 * The host activity must implement Callback, which finishExercise reports to; a failed cast is
	 * rethrown with the activity's toString in the message.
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
		// The torch is turned on only when trial is 0 and alarm.torcia is set, so it is turned off
		// only on that path. Other trials go straight to onFinish.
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
		rootView = inflater.inflate(R.layout.fragment_stop_calcolatrice, container, false);

		numbersText = (TextView) rootView.findViewById(R.id.textNumeri);
		descriptionText = (TextView) rootView.findViewById(R.id.textDescrizione);

		int i=0;
		for (int id : buttonIds){
			Button b = (Button) rootView.findViewById(id);
			// Each button's layout id is replaced by its index, 0 to 9, after it is found, so
			// findViewById with the layout id no longer reaches it.
			b.setId(i++);
			digitButtons.add(b);
		}
		if(trial == 0){
			if(alarm.torcia)
				turnOnTorch();
		}

		// resetExercise writes to descriptionText and numbersText, so it must run after both are
		// found.
		resetExercise();

		// set listeners
		for(int j=0; j<10; j++){
			Button b = digitButtons.get(j);
			b.setOnClickListener(new MatematicaDigitClickListener(this));
		}

		resultButton = (Button) rootView.findViewById(R.id.buttonRisultato);
		resultButton.setOnClickListener(new MatematicaSubmitClickListener(this));

		clearButton = (ImageView) rootView.findViewById(R.id.buttonCanc);
		clearButton.setOnClickListener(new MatematicaUndoClickListener(this));

		newButton = (Button) rootView.findViewById(R.id.buttonNew);
		newButton.setOnClickListener(new MatematicaNewSequenceClickListener(this));

		return rootView;
	}

	/**
	 * Opens the camera, sets torch flash mode and starts the preview; any failure is only printed,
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
	 * Releases the camera and clears the field; if camera is null, the NullPointerException is
	 * caught and printed.
	 */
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

	@Override
	public void onDestroy(){
		if (trial == 0){
			if(alarm.torcia)
				turnOffTorch();
		}
		super.onDestroy();
	}

	// Reset values on wrong answer or when generate from fragment
	public void resetExercise() {

		// Digits typed for the previous problem are dropped so they don't appear after the new
		// question.
		typedDigits.clear();

		QuizGenerator generator;
		generator = new QuizGenerator();

		if (difficulty == 0)
			problem = generator.generateAddSubtract();
		else if (difficulty == 1)
			problem = generator.generateMixedMultiply();
		else if (difficulty == 2)
			problem = generator.generateExpression();

		descriptionText.setText(getResources().getString(R.string.descrizione_mate));
		answerText = problem.getQuestion();
		numbersText.setText(answerText);
	}

	/**
	 * Rebuilds the text from the question each time, so a removed digit disappears too; with
	 * digits [4, 2] the question is shown followed by "42".
	 */
	public void updateAnswerText(){
		answerText = problem.getQuestion();
		for (int i=0; i<typedDigits.size(); i++)
			answerText = answerText.concat(Integer.toString((Integer) typedDigits.get(i)));
		numbersText.setText(answerText);
	}

	final void checkAnswer(){
		// The digits are joined as a decimal number: for [4, 2], the first pass has digitsLeft 2,
		// so ten is 10 and num is 40; the second has ten 1, giving 42. With no digits, num stays
		// 0.
		int num = 0;
		int digitsLeft = typedDigits.size();	

		for (int i=0; i<typedDigits.size(); i++){
			int ten = 1;
			// ten becomes 10^(digitsLeft-1), where digitsLeft counts this digit and those after it.
			if (digitsLeft>1){
				for(int j=0; j<digitsLeft-1; j++)
					ten *=10;
			}
			else
				ten=1;
			num+=((Integer)typedDigits.get(i))*ten;
			digitsLeft--;
		}

		// A match writes the success text and then ends the exercise through the listener.
		if(num == problem.getAnswer()){
			answerText = getResources().getString(R.string.risultato_corretto);
			numbersText.setText(answerText);
			finishExercise();
		}
		else{
			// resetExercise clears the digits and shows the new question in numbersText, so the
			// message goes on the description line after it.
			resetExercise();
			descriptionText.setText(getResources().getString(R.string.risultato_sbagliato));
		}
	}

}
