/*
 * Builds and shows the contacts dialog: scrollable text, a close button, and a button that opens
 * an email to the address in resources. Both button listeners hold this instance and read its
 * fields. The close listener clears dialog, and the email listener reads versionName, which is
 * filled in before the dialog is shown. ctx must be an Activity, because it is cast for the title
 * inflater and the finishing check.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class ContactsDialog
{
	AlertDialog dialog;
	/**
	 * Stays empty if the package lookup fails, and the email subject then ends in a bare "v".
	 */
	String versionName = "";
	int versionCode = 0;
	
	public void showContactsDialog(Context ctx, ViewGroup viewGroup)
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View dialogView = inflater.inflate(R.layout.alert_contatti, viewGroup, false);
		builder.setView(dialogView);
		
		dialog = builder.create();
		dialog.setCancelable(true);
		
		TextView messageText = (TextView) dialogView.findViewById(R.id.testo);
		messageText.setMovementMethod(new ScrollingMovementMethod());
		messageText.setText(ctx.getString(R.string.testo_contatti1) + " " + ctx.getString(R.string.app_name) +
				" " + ctx.getString(R.string.testo_contatti2) +"\n\n" +
				ctx.getString(R.string.ringraziamento));       	

		
		Button chiudi = (Button)dialogView.findViewById(R.id.buttonClose); 
		chiudi.setOnClickListener(new ContactsCloseListener(this));
		
		try
		{
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo("com.app.impossibletosleep", 0);
			versionName = pInfo.versionName;
			versionCode = pInfo.versionCode;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		Button contatta = (Button)dialogView.findViewById(R.id.buttonContatti); 
		contatta.setOnClickListener(new ContactsEmailListener(this));
		
		View titleView = ((Activity)ctx).getLayoutInflater().inflate(R.layout.alert_titolo_layout, viewGroup, false);
		TextView text = (TextView) titleView.findViewById(R.id.textTitolo);
		text.setText(ctx.getString(R.string.contatti));
		dialog.setCustomTitle(titleView);
		
		
		// Showing a dialog on a finishing activity would fail, so in that case the dialog is built
		// but not shown.
		if(!((Activity)ctx).isFinishing())
			dialog.show();
		
		// Looks up the platform's title divider by name after the dialog is shown. The null check
		// covers platforms where no such view exists.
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
	
}
