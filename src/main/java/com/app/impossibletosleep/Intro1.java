/*
 * Fills the first intro page: a title with the app name and version name, an "important" heading
 * with the energy-saving text, and a settings button handled by SettingsButtonListener.
 */
package com.app.impossibletosleep;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class Intro1 extends Fragment{
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With no container there is nowhere to attach a view, so the fragment shows no UI.
		if (container == null)
        {
            return null;
        }
        View v = inflater.inflate(R.layout.alert_intro1, container, false);
        
        // If the package lookup fails, these defaults remain and the title ends in " v **" with no
        // version.
        String versionNumber = "";
        int versionCode = 0;
        try {
        	//estraggo il versionname e il versioncode
			PackageInfo pinfo = v.getContext().getPackageManager().getPackageInfo("com.app.impossibletosleep", 0);
			versionNumber = pinfo.versionName;
			versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        
        TextView titoloV = (TextView) v.findViewById(R.id.textTitolo);
        titoloV.setText("** " + getString(R.string.app_name) + " v" + versionNumber + " **");
        
        TextView titoloI = (TextView) v.findViewById(R.id.titoloImportante);
        titoloI.setText("** " + getString(R.string.importante) + " **");
        
        TextView testoI = (TextView) v.findViewById(R.id.testoImportante);
        testoI.setText(getString(R.string.prob_risparmio_energia));
        
        Button btnSetting = (Button) v.findViewById(R.id.buttonSetting);
        // The listener is given this fragment.
        btnSetting.setOnClickListener(new SettingsButtonListener(this));
        
        return v;
    }
}
