/*
 * Shows day rows as check boxes backed by a list of Boolean flags that DayCheckListener edits. Row
 * 0 is an all-days toggle, rows 1 to 6 use their own flag and row 7 uses flag 0, so seven flags
 * cover eight rows.
 */
package com.app.impossibletosleep;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;

public class DaysAdapter extends ArrayAdapter{
	
	
	private int layoutResId;
	private LayoutInflater inflater;
	private ArrayList labels=new ArrayList();
	/**
	 * Package-visible so DayCheckListener can set entries, and it is the same list object the
	 * caller passed in, so the caller sees the changes.
	 */
	ArrayList checked=new ArrayList();
	
	public DaysAdapter(Activity activity, int layoutResId, int textViewResId, ArrayList labels, ArrayList checked){
		
		super(activity, layoutResId, textViewResId, labels);
		
		this.layoutResId = layoutResId;
		this.inflater = LayoutInflater.from(activity);
		this.labels = labels;
		this.checked = checked;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CheckBoxHolder holder;
		
		if(convertView==null){
			
			convertView = this.inflater.inflate(this.layoutResId, parent, false);
			
			holder= new CheckBoxHolder();
			
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxGiorni);
			
			convertView.setTag(holder);
		}
		else{
			
			holder = (CheckBoxHolder) convertView.getTag();
		}
		
		holder.checkBox.setText((CharSequence)labels.get(position));
		
		// DayCheckListener reads this id as the flag index, so it must equal the row position.
		holder.checkBox.setId(position);
		
		// With seven flags this admits positions 0 to 7; any later row keeps whatever checked
		// state its recycled view had.
		if(position<checked.size()+1){
			
			if(position==7){
				
				holder.checkBox.setChecked((Boolean)checked.get(0));
			}
			else if(position==0){
				
				// Row 0 is drawn checked only when every day is, so a redraw keeps the "all" toggle.
				holder.checkBox.setChecked(!checked.contains(false));
			}
			else{
			
				holder.checkBox.setChecked((Boolean)checked.get(position));
			}
		}
		
		// The listener holds no row data of its own; it finds the row from the box id set above.
		holder.checkBox.setOnClickListener(new DayCheckListener(DaysAdapter.this));
		
		return convertView;
	}

}
