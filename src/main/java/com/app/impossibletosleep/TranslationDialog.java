/*
 * Builds and shows a cancelable dialog from alert_traduzione with a custom title. Its scrolling
 * text joins two translation strings and a thank-you line. The url button is wired to
 * OpenUrlListener and the close button to CloseTranslationListener. Only the dialog is kept as a
 * field, and the close listener cancels and nulls it.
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

/** Show translation info */
public class TranslationDialog {
	AlertDialog dialog;
	
	public void show(Context context, ViewGroup viewGroup) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View alertView = inflater.inflate(R.layout.alert_traduzione, viewGroup, false);
		builder.setView(alertView);

		dialog = builder.create();
		dialog.setCancelable(true);
		
		TextView textView = (TextView) alertView.findViewById(R.id.testo);
		// ScrollingMovementMethod lets the TextView scroll when the joined text is taller than it.
		textView.setMovementMethod(new ScrollingMovementMethod());
		textView.setText(context.getString(R.string.testo_traduzione1) + "\n\n" + context.getString(R.string.testo_traduzione2) +
				"\n\n" + context.getString(R.string.ringraziamento));
		((Button)alertView.findViewById(R.id.buttonUrl)).setOnClickListener(new OpenUrlListener(this));
		((Button)alertView.findViewById(R.id.buttonClose)).setOnClickListener(new CloseTranslationListener(this));

        // The cast needs an Activity context; a plain Context throws ClassCastException here.
        LayoutInflater li = (((Activity)context)).getLayoutInflater();
        View titoloView = li.inflate(R.layout.alert_titolo_layout, viewGroup, false);
        TextView titolo = (TextView)titoloView.findViewById(R.id.textTitolo);
        titolo.setText(context.getString(R.string.traduzione));
        dialog.setCustomTitle(titoloView);
        // Showing is skipped on a finishing activity, yet the divider lookup below still runs on
        // the created dialog.
        if (!((Activity)context).isFinishing()) {
        	dialog.show();
        }
        
		// Looks up the platform's titleDivider view by name at run time; if the lookup finds
		// nothing, the view is null and tinting is skipped.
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
