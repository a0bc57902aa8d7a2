package com.app.impossibletosleep;

import android.view.View;

/**
 * Passes any click on the view it is attached to to confirm on the Intro4 instance it holds.
 */
class Intro4ClickListener implements View.OnClickListener{
	
	final Intro4 intro;

	Intro4ClickListener(Intro4 intro) {
		super();
		this.intro=intro;
	}

	@Override
	public void onClick(View v) {
		
		intro.confirm();
	}

}
