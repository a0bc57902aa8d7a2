/*
 * Runs the shake-to-stop challenge: each shake reported by a ShakeDetector adds a
 * difficulty-dependent step to a progress value, and the first shake that finds progress at 100
 * completes the stop. Arguments from the host choose the alarm, the difficulty and whether this is
 * the real alarm (prova 0) or a trial (prova 1). In the real alarm with torcia set, the camera
 * torch is switched on when the view is built and switched off on completion or destroy. The
 * detector is started in onResume and stopped in onPause.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

/**
 * Fragment per stoppare la sveglia Shake.
 */
public class StopShakeFragment extends Fragment {
	
	private int difficolta;
	
	private TextView descrizione;
	
	View rootView;
	
	private Callback listener;
	
	int shakeStep;
	
	ShakeDetector shakeDetector;
	
	ArcProgress arcProgress;
	
	int shakeProgress = 0;
	
	Camera camera;
	
	//default
	Sveglia sveglia = new Sveglia();
	
	/**
	 * 0 se siamo nella schermata di sveglia, 1 se siamo in una prova.
	 */
	private int prova = 0;
	
    /**
     * The host activity must implement Callback. Otherwise attaching fails at once,
     * not at the first callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ControlloSvegliaListener");
        }
    }
    
    /**
     * For the real alarm the torch goes off and the host's onCancel runs. For a trial the host's
     * onFinish runs, and the torch is left alone because only the real alarm lights it.
     */
    private void onStopComplete() {
		if (prova == 0) {
			if (sveglia.torcia) {
				spegniTorcia();
			}
			listener.onCancel();
		} else {
			listener.onFinish();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without arguments the defaults stay: a new Sveglia, difficulty 0 and prova 0.
		if (getArguments() != null) {
			sveglia = (Sveglia) getArguments().getSerializable("sveglia");
			difficolta = getArguments().getInt("difficolta");
			prova = getArguments().getInt("prova");
		}
		// Obtain the shared Tracker instance.
		try {
			// Analytics failures, including an Application that is not a GoogleAnalyticsClass, are
			// printed and ignored, so the screen still opens.
			GoogleAnalyticsClass application = (GoogleAnalyticsClass) getActivity().getApplication();
			com.google.android.gms.analytics.Tracker mTracker = application.getTracker(GoogleAnalyticsClass.TrackerName.APP_TRACKER);
			mTracker.setScreenName("ImpossShake");
			mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		rootView = inflater.inflate(R.layout.fragment_stop_shake, container, false);
		
		descrizione = (TextView) rootView.findViewById(R.id.textDescrizione);
		arcProgress = (ArcProgress) rootView.findViewById(R.id.arc_progress);
		
		descrizione.setText(getResources().getString(R.string.spiega_shake));
		
		shakeDetector = new ShakeDetector(getActivity());
		shakeDetector.addShakeListener(new ShakeTickCallback(this));
		
		if (prova == 0 && sveglia.torcia) {
			accendiTorcia();
		}
		
		// A higher difficulty means a smaller step and so more shakes. Values outside 0–2 leave
		// shakeStep at 0.
		switch(difficolta) {
		case 0:
			shakeStep = 20;
			break;
		case 1:
			shakeStep = 10;
			break;
		case 2:
			shakeStep = 5;
			break;
		}
		
		return rootView;
	}
	
	private void accendiTorcia() {
		try {
			camera = Camera.open();
			Camera.Parameters param = camera.getParameters(); 
			param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); 
			camera.setParameters(param); 
			camera.startPreview();
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * If the torch was never opened, camera is null and the resulting exception is printed. After
     * a release camera is null again, so a second call does the same.
     */
    private void spegniTorcia() {
    	try {
    		Camera.Parameters param = camera.getParameters(); 
    		param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); 
    		camera.setParameters(param);
    		camera.release();
    		camera = null;
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    @Override
    public void onDestroy() {
    	if (prova == 0 && sveglia.torcia) {
			spegniTorcia();
		}
    	super.onDestroy();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	shakeDetector.start();
    }
    
    @Override 
    public void onPause() {
    	shakeDetector.stop();
    	super.onPause();
    }
    
    public void onShake() {
    	if(getActivity() != null && isAdded()){
	    	getActivity().runOnUiThread(new ShakeProgressRunnable(this));
    	}
    	
    	// The check runs before the step is added. With step 20, progress reads 100 on the sixth
    	// shake and completion fires then; with step 10 it fires on the eleventh. Afterwards
    	// progress passes 100 and this equality no longer matches.
    	if(shakeProgress == 100) {
    		onStopComplete();
    	}
    	shakeProgress += shakeStep;
    }

}
