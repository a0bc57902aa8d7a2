/*
 * Builds and shows an info dialog from the alert_info_battiti layout, with a custom title and a
 * close button wired to HeartbeatCloseListener, which cancels the dialog and clears the field. ctx
 * must be an Activity, because it is cast for the title inflater and the finishing check, and the
 * dialog is shown only if that activity is not finishing. After it is shown, the platform title
 * divider, when found by name, is recolored with the bianco color.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class HeartbeatInfoDialog
{
	AlertDialog dialog;
	String text = "";
	int code = 0;
	
	public void showHeartbeatDialog(Context ctx, ViewGroup viewGroup)
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View dialogView = inflater.inflate(R.layout.alert_info_battiti, viewGroup, false);
		builder.setView(dialogView);
		
		dialog = builder.create();
		dialog.setCancelable(true);
		
		Button ok = (Button)dialogView.findViewById(R.id.buttonClose); 
		ok.setOnClickListener(new HeartbeatCloseListener(this));
		
		View tv = ((Activity)ctx).getLayoutInflater().inflate(R.layout.alert_titolo_layout, viewGroup, false);
		TextView text = (TextView) tv.findViewById(R.id.textTitolo);
		text.setText(ctx.getString(R.string.about));
		dialog.setCustomTitle(tv);
		
		
		if(!((Activity)ctx).isFinishing())
			dialog.show();
		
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
