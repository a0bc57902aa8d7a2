/*
 * Shows a cancelable share dialog whose buttons hand off to email, Facebook, Twitter and Plus
 * listeners, plus a close button. show stores the context, creates the dialog and caches every
 * activity accepting plain-text ACTION_SEND. shareToApp then scans that cached list for packages
 * containing a given substring and starts a chooser for each match; if nothing matches, it shows a
 * custom long toast. show must run before shareToApp, which reads the shareApps, pendingIntents
 * and context fields set there.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** Share to a social network */
public class ShareDialog {
	Context context;
	AlertDialog dialog;
	List shareApps;
	List pendingIntents;

	public void show(Context context, ViewGroup viewGroup) {
		this.context = context;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View alertView = inflater.inflate(R.layout.alert_share, viewGroup, false);
		builder.setView(alertView);

		dialog = builder.create();
		dialog.setCancelable(true);

		pendingIntents = new ArrayList();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		PackageManager pManager = context.getPackageManager();
		// Resolved once per show with no flags, so the list is a snapshot and apps installed later
		// are missed until show runs again.
		shareApps = pManager.queryIntentActivities(shareIntent, 0);
		
		((Button)alertView.findViewById(R.id.buttonClose)).setOnClickListener(new CloseShareListener(this));
		((Button)alertView.findViewById(R.id.buttonEmail)).setOnClickListener(new EmailShareListener(this));
		((Button)alertView.findViewById(R.id.buttonFacebook)).setOnClickListener(new FacebookShareListener(this));
		((Button)alertView.findViewById(R.id.buttonTwitter)).setOnClickListener(new TwitterShareListener(this));
		((Button)alertView.findViewById(R.id.buttonGmail)).setOnClickListener(new PlusShareListener(this));

        LayoutInflater li = (((Activity)this.context)).getLayoutInflater();
        View titoloView = li.inflate(R.layout.alert_titolo_layout, viewGroup, false);
        TextView titolo = (TextView)titoloView.findViewById(R.id.textTitolo);
        titolo.setText(this.context.getString(R.string.shareTitolo));
        dialog.setCustomTitle(titoloView);
        if (!((Activity)this.context).isFinishing()) {
        	dialog.show();
        }
        
		int dividerId = dialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
		View divider = dialog.getWindow().getDecorView().findViewById(dividerId);
		if (divider != null) {
			divider.setBackgroundColor(resolveColor(dialog.getContext(), R.color.bianco));
		}
	}
	
	/** Start a share intent for this application on an social network 
	 * @param v current view
	 * @param appString part of the application's package name
	 */
	void shareToApp(View v, String appString){
		// share flips to 1 on the first package match and suppresses the fallback toast.
		int share = 0;
		if (!shareApps.isEmpty()) {
			// Each matching entry starts its own chooser, so a package exposing two share
			// activities yields two startActivity calls.
			for(Object app : shareApps){
				ResolveInfo appInfo = (ResolveInfo)app;
				String packageName = appInfo.activityInfo.packageName;
				// A substring match: any package whose name contains appString qualifies, not only
				// an exact name.
				if(packageName.contains(appString)) {
					share = 1;
					Intent shareIntent = new Intent();
					ComponentName name = new ComponentName(packageName, appInfo.activityInfo.name);
					shareIntent.setComponent(name);
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					// Only com.facebook gets the httpPaginaFacebook link; every other substring
					// gets httpGooglePlay.
					String url = appString.equals("com.facebook") ? v.getContext().getString(R.string.httpPaginaFacebook) : v.getContext().getString(R.string.httpGooglePlay);
					shareIntent.putExtra(Intent.EXTRA_TEXT, v.getContext().getString(R.string.shareOggMail) + " '" +
							v.getContext().getString(R.string.app_name) + "'\n\n" + v.getContext().getString(R.string.shareOggMail2) + " " + url);
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, v.getContext().getString(R.string.shareMail));
					// setPackage together with setComponent pins the intent to this one activity.
					shareIntent.setPackage(packageName);
					pendingIntents.add(shareIntent);
					// pendingIntents is empty before the add, so remove(0) takes back this same
					// intent and the list is empty again. EXTRA_INITIAL_INTENTS therefore gets a
					// zero-length array.
					Intent openInChooser = Intent.createChooser( (Intent)pendingIntents.remove(0), "Choose app to share");
					openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, ((Parcelable[])pendingIntents.toArray(new Parcelable[] {  })));
					context.startActivity(openInChooser);
				}
			}
		} 
		if (share == 0) {
			LayoutInflater li = (((Activity)context)).getLayoutInflater();
	        // If a view with id titolo exists, inflate attaches the layout into it and returns
	        // that view; otherwise it returns the new layout. The result becomes the toast body.
	        View toastLayout = li.inflate(R.layout.alert_titolo_layout, (ViewGroup) ((Activity)context).findViewById(R.id.titolo));
	        TextView titolo = (TextView)toastLayout.findViewById(R.id.textTitolo);
	        titolo.setText(v.getContext().getString(R.string.appNonPresente));
			Toast toastNew = new Toast(context);
			titolo.setBackgroundColor(Color.WHITE);
			toastNew.setDuration(Toast.LENGTH_LONG);
			toastNew.setView(toastLayout);
			// The toast is skipped when the activity is finishing.
			if (!((Activity)context).isFinishing()) {
				toastNew.show();
			}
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
