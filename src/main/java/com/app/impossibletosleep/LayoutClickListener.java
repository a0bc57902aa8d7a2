/*
 * On click, opens the heartbeat info dialog with the fragment's static activity and the view with
 * id layout found within the clicked view.
 */
package com.app.impossibletosleep;

import android.view.View;
import android.view.ViewGroup;

class LayoutClickListener implements View.OnClickListener {

    final StopHeartRateFragment fragment;

    LayoutClickListener(StopHeartRateFragment stopHeartRateFragment) {
        fragment = stopHeartRateFragment;
    }

    @Override
	public void onClick(View v) {
		ViewGroup viewGroup = (ViewGroup) v.findViewById(R.id.layout);
		HeartbeatInfoDialog dialog = new HeartbeatInfoDialog();
		dialog.showHeartbeatDialog(StopHeartRateFragment.activity, viewGroup);
	}
}
