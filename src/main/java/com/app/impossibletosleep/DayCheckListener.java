/*
 * Updates the adapter's day flags from a tapped check box, whose id DaysAdapter sets to the row
 * position. The list is then redrawn so the all-days row follows the change.
 */
package com.app.impossibletosleep;

import android.view.View;
import android.widget.CheckBox;

class DayCheckListener implements View.OnClickListener{

	final DaysAdapter adapter;

	DayCheckListener(DaysAdapter adapter) {

		this.adapter=adapter;
	}

	@Override
	public void onClick(View v) {

		CheckBox checkBox=(CheckBox)v;

		int id=checkBox.getId();

		if(checkBox.isChecked()){

			// Row 0 is the all-days toggle, so it sets flags 0 to 6 together.
			if(id==0){

				for(int i=0;i<7;i++){

					adapter.checked.set(i, true);
				}
			}
			else if(id==7){

				// Row 7 reads and writes flag 0, which matches how DaysAdapter draws it.
				adapter.checked.set(0, true);
			}
			else{

				adapter.checked.set(id, true);
			}
		}
		else{

			if(id==0){

				for(int i=0;i<7;i++){

					adapter.checked.set(i, false);
				}
			}
			else if(id==7){

				adapter.checked.set(0, false);
			}
			else{

				adapter.checked.set(id, false);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
