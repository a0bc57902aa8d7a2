/*
 * Shows a dialog with a close button and three buttons, each of which opens the Play Store page of
 * an app whose id is read from string resources. Each listener keeps a reference to this instance.
 * The app buttons call openMarketPage, and the close button cancels and clears dialog. The context
 * passed in must be an Activity, and it is kept in the context field.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class OtherAppsDialog
{
	AlertDialog dialog;
	Context context;
	List shareActivities;
	List selectedApps;
	
	public void showOtherAppsDialog(Context ctx, ViewGroup viewGroup)
    {
		context = ctx;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.alert_altre_app, viewGroup, false);
		builder.setView(dialogView);
		
		dialog = builder.create();
		dialog.setCancelable(true);
		
		// Starts as a new empty list each time the dialog is shown.
		selectedApps = new ArrayList(); 
		
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		// Lists the activities that accept a plain-text ACTION_SEND and keeps them in
		// shareActivities.
		shareActivities = context.getPackageManager().queryIntentActivities(share, 0);
		
		Button chiudi = (Button)dialogView.findViewById(R.id.buttonClose); 
		chiudi.setOnClickListener(new OtherAppsCloseListener(this));
		Button FunnyMessage = (Button)dialogView.findViewById(R.id.buttonApp1); 
		FunnyMessage.setOnClickListener(new OtherAppsFunnyListener(this));
		Button EasyStop = (Button)dialogView.findViewById(R.id.buttonApp2); 
		EasyStop.setOnClickListener(new OtherAppsEasyStopListener(this));
		Button Ripit = (Button)dialogView.findViewById(R.id.buttonApp3); 
		Ripit.setOnClickListener(new OtherAppsRipitListener(this));
		
		
		View titleView = ((Activity)context).getLayoutInflater().inflate(R.layout.alert_titolo_layout, viewGroup, false);
		TextView text = (TextView) titleView.findViewById(R.id.textTitolo);
		text.setText(context.getString(R.string.altreApp));
		dialog.setCustomTitle(titleView);
		
		
		// As in the other dialogs, nothing is shown when the activity is finishing.
		if(!((Activity)context).isFinishing())
			dialog.show();
		
		int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
		View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
		if( divider != null )
		{
			int color = getColorById(dialog.getContext(), R.color.bianco);
			divider.setBackgroundColor(color);
		}
    }
	
	void openMarketPage(View view, String target_app_name)
	{
		try
		{
			// The market: scheme is handled by the Play Store app. When no activity handles it, a
			// short toast is shown instead of an uncaught exception.
			view.getContext().startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + target_app_name)));
		}
		catch (ActivityNotFoundException anfe)
		{
			Toast.makeText(view.getContext(), "No Play Store installed on device",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	public static final int getColorById(Context context, int colorId)
    {
		return (context.getResources().getColor(colorId));
    }
	
}
