/*
 * Builds and shows a cancelable rating dialog from the alert_votazione layout, with a scrolling
 * message and a custom title. Its url button is wired to RateListener, which launches the store
 * page, and its close button to CloseRateListener. Both listeners read the context and dialog
 * fields set here, so show must run before either click.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/** Show rate dialog */
public class RateDialog {
	Context context;
	AlertDialog dialog;
	
	public void show(Context context, ViewGroup viewGroup) {
		// Stored for RateListener, which casts it to Activity to check isFinishing before showing
		// a toast.
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View alertView = inflater.inflate(R.layout.alert_votazione, viewGroup, false);
		builder.setView(alertView);

		dialog = builder.create();
		dialog.setCancelable(true);
		
		TextView text = (TextView) alertView.findViewById(R.id.testo);
		// ScrollingMovementMethod lets the message scroll when it is taller than the TextView.
		text.setMovementMethod(new ScrollingMovementMethod());
		String testo = context.getString(R.string.messPrimaParte) + " " + context.getString(R.string.app_name) + " " +
				context.getString(R.string.messSecondaParte) + "\n\n" + context.getString(R.string.ringraziamento);
		text.setText(testo);
		((Button)alertView.findViewById(R.id.buttonUrl)).setOnClickListener(new RateListener(this));
		((Button)alertView.findViewById(R.id.buttonClose)).setOnClickListener(new CloseRateListener(this));
		
		// The cast needs an Activity context; the same cast guards the show call below.
		LayoutInflater li = (((Activity)context)).getLayoutInflater();
        View titoloView = li.inflate(R.layout.alert_titolo_layout, viewGroup, false);
        TextView titolo = (TextView)titoloView.findViewById(R.id.textTitolo);
        titolo.setText(context.getString(R.string.titoloRate));
        dialog.setCustomTitle(titoloView);
        // Showing is skipped on a finishing activity, but the divider tint below still runs on the
        // created dialog.
        if (!((Activity)context).isFinishing()) {
        	dialog.show();
        }
        
		// Looks up the platform's titleDivider view by name at run time; where the lookup finds
		// nothing, the divider is null and tinting is skipped.
		int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
		View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
		if (divider != null) {
			divider.setBackgroundColor(resolveColor(dialog.getContext(), R.color.bianco));
		}
	}
	
	/** Return a resolved color
	 * @param ctx Context
	 * @param colorId idColor
	 */
	public static final int resolveColor(Context ctx, int colorId) {
		// Resolves a color resource id to an ARGB int through the context's resources, without a
		// theme argument.
		return ctx.getResources().getColor(colorId);
	}
}
