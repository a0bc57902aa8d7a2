package com.app.impossibletosleep;

import android.view.View;

/**
 * Passes any click on the view it is attached to to confirm on the Intro5 instance it holds.
 */
class Intro5ClickListener implements View.OnClickListener{
	
	final Intro5 intro;

	Intro5ClickListener(Intro5 intro) {
		super();
		this.intro=intro;
	}

	@Override
	public void onClick(View v) {
		
		intro.confirm();
	}

}
