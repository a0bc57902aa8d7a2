/*
 * Shows the plain stop screen with a stop button and a snooze button. When the alarm has torcia
 * set, it also shows a torch button and lights the camera torch. Each action turns the torch off
 * before telling the host activity: stop goes to onCancel and snooze goes to run. A background
 * StopVeloceImageLoader thread is started with the screen size. decodeSampledBitmap scales a
 * resource image toward a requested size and retries with coarser sampling on OutOfMemoryError.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Fragment per stoppare la sveglia veloce.
 */
public class StopVeloceFragment extends Fragment {
	
	private Callback listener;

	private Button stoppaSveglia;
	
	ImageButton posticipa;
	
	Button tastoTorcia;
	
	Camera cam;
	
	Sveglia sveglia = new Sveglia();
	
	Activity stopActivity;
	
	Bitmap mainImage;
	
	Thread loadThread;
	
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
	 * In SvegliaDialog, run() is the snooze path: it swaps in the snooze screen and schedules the
	 * alarm again.
	 */
	private void posticipaSveglia() {
        if (sveglia.torcia) {
        	spegniTorcia();
        }
    	listener.run();
	}
	
	private void stoppaSveglia() {
		if (sveglia.torcia) {
			spegniTorcia();
		}
		listener.onCancel();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			sveglia = (Sveglia) getArguments().getSerializable("sveglia");
		}
		
		View root = inflater.inflate(R.layout.fragment_stop_dialog, container, false);
		
		posticipa = (ImageButton) root.findViewById(R.id.buttonPosticipa);
		tastoTorcia = (Button) root.findViewById(R.id.buttonTorcia);
		
		//inizialmente non si vede la luce
		tastoTorcia.setVisibility(Button.GONE);
        posticipa.setVisibility(ImageButton.VISIBLE);
        
        stopActivity = getActivity();
		
		// The torch is opened here, not on click. If opening or configuring it fails, the
		// exception is printed and cam may stay null.
		if (sveglia.torcia) {
			tastoTorcia.setVisibility(Button.VISIBLE);
			try {
				cam = Camera.open();
                Camera.Parameters param = cam.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(param);
                cam.startPreview();
			} catch(Exception e) {
				e.printStackTrace();
			}
        }
				
		stoppaSveglia = (Button) root.findViewById(R.id.buttonStopSveglia);
		stoppaSveglia.setOnClickListener(new VeloceClickListener(this));
		
		tastoTorcia.setOnClickListener(new StopVeloceTorchClickListener(this));
		
		posticipa.setOnClickListener(new StopVeloceSnoozeClickListener(this));
		
        Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		int width, height;
		// Display.getSize exists from API 13; older releases use the deprecated width and height
		// getters.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2){
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else {
			width= display.getWidth();
			height = display.getHeight();
		}
		
		loadThread = new Thread(new StopVeloceImageLoader(this, width, height));
		loadThread.start();
		
		return root;
	}
	
	protected void dismissStopFromSlide() {
        if (sveglia.torcia) {
        	spegniTorcia();
        }
        posticipa.setImageDrawable(null);
        stoppaSveglia();
	}
	
	protected void dismissPostFromSlide() {
        if (sveglia.torcia){
        	spegniTorcia();
        }
        posticipaSveglia();
	}
	
	@Override
	public void onDestroy() {
		// loadThread is null if onCreateView never ran, and that case is swallowed here.
		try {
			loadThread.interrupt();
		} catch(NullPointerException e) {}
		posticipa.setImageDrawable(null);
		if (sveglia.torcia) {
        	spegniTorcia();
        }
		super.onDestroy();
	}
	
	/**
	 * Hides the torch button by running StopVeloceHideRunnable on the UI thread, then releases the
	 * camera. A second call finds cam null and ends in the printed exception.
	 */
	final void spegniTorcia() {
	    if(tastoTorcia.getVisibility() == View.VISIBLE) {
	    	getActivity().runOnUiThread(new StopVeloceHideRunnable(this));
	    }
		try {
	    	Camera.Parameters param = cam.getParameters(); 
	    	param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); 
	    	cam.setParameters(param);
	    	cam.release();
	    	cam = null;
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	
	/**
	 * Decodes a bitmap from a resource as close to the given dimensions as possible.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only reads outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		int factor = (int) Math.max(1.0d, Math.min((double)options.outWidth / (double)reqWidth,
							(double)options.outHeight / (double)reqHeight));
		// factor is the smaller of the two scale ratios, but at least 1. sampleSize is the largest
		// power of two not above factor. Example: a 2000×3000 image for 480×800 gives ratios 4.17
		// and 3.75, so factor is 3 and sampleSize is 2.
		int sampleSize = (int) Math.pow(2, Math.floor(Math.log(factor) / Math.log(2)));
		
		// Decode bitmap with inSampleSize set, doubling it on OutOfMemoryError
		Bitmap bitmap = null;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPurgeable = true;
		// sampleSize is doubled before each try but only copied into inSampleSize after an
		// OutOfMemoryError, so tries run 2, 4, 8 and so on from the start value. The loop stops
		// after the first failure at 256 or more. A null result without an error repeats the same
		// size.
		do {
			sampleSize *= 2;
			try {
				bitmap = BitmapFactory.decodeResource(res, resId, options);
			} catch (OutOfMemoryError e) {
				options.inSampleSize = sampleSize;
			}
		} while(bitmap == null && sampleSize <= 256);

		if (bitmap == null) {
			return null;
		}

		return bitmap;
	}

}
