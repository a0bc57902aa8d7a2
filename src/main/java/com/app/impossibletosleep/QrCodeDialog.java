/*
 * Shows the QR code dialog and, on request, writes a bundled QR image to the Download folder of
 * external storage. showQrCodeDialog opens the preferences and the editor that the save and
 * associate listeners use to set the imposta_qr flag, so both listeners depend on it having run.
 * ctx must be an Activity, and the dialog is shown only if that activity is not finishing.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QrCodeDialog
{
	AlertDialog dialog;
	private SharedPreferences prefs;
	/**
	 * Shared with QrSaveListener and QrAssociateListener, which put the flag and commit through
	 * it.
	 */
	SharedPreferences.Editor prefsEditor;
	String qrFlagKey = "imposta_qr";
	
	public void showQrCodeDialog(Activity activity, Context ctx, ViewGroup viewGroup)
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View dialogView = inflater.inflate(R.layout.alert_qrcode, viewGroup, false);
		builder.setView(dialogView);
		
		dialog = builder.create();
		dialog.setCancelable(true);
		
		prefs = activity.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		Button chiudi = (Button)dialogView.findViewById(R.id.buttonClose); 
		chiudi.setOnClickListener(new QrCloseListener(this));
		
		Button scarica = (Button)dialogView.findViewById(R.id.buttonScarica); 
		scarica.setOnClickListener(new QrSaveListener(this));
		
		Button associa = (Button)dialogView.findViewById(R.id.buttonAssocia); 
		associa.setOnClickListener(new QrAssociateListener(this));
		
		View titleView = ((Activity)ctx).getLayoutInflater().inflate(R.layout.alert_titolo_layout, viewGroup, false);
		TextView text = (TextView) titleView.findViewById(R.id.textTitolo);
		text.setText(ctx.getString(R.string.testoQR_titolo));
		dialog.setCustomTitle(titleView);
		
		
		if(!((Activity)ctx).isFinishing())
			dialog.show();
		
		// Looks up the platform's title divider by name after the dialog is shown; the null check
		// covers platforms without such a view.
		int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
		View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
		if( divider != null )
		{
			int color = getColorById(dialog.getContext(), R.color.bianco);
			divider.setBackgroundColor(color);
		}
    }
	
	public static final int getColorById(Context context, int colorId)
    {
		return (context.getResources().getColor(colorId));
    }
	
	/**
	 * Decodes the qr_code drawable and writes it as a JPEG at quality 100 to a fixed file name in
	 * the external Download folder. The folder is not created here. If it is missing, the stream
	 * constructor throws FileNotFoundException, which is only printed. The dialog argument is used
	 * only for its context.
	 */
	final void saveQrCode(AlertDialog dialog)
    {
		Bitmap bitmap = BitmapFactory.decodeResource(dialog.getContext().getResources(), R.drawable.qr_code);  
		
		String fullPath = Environment.getExternalStorageDirectory().getPath()+"/Download/";
		FileOutputStream fOut = null; 
    	File myDir = new File(fullPath); 
        File file = new File (myDir, "QRcode Fanny Alarm.jpg"); 
        try 
        { 
             fOut = new FileOutputStream(file); 
             bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut); 
             fOut.flush();
             fOut.close();

          } 
          catch (FileNotFoundException e1) 
          { 
           e1.printStackTrace(); 
          } 
          catch (IOException e) 
          { 
           e.printStackTrace(); 
          } 
    }
}
