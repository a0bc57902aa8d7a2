/*
 * Keeps an alarm's hour and minute inside a Calendar, plus an active flag, in a Serializable
 * object.
 */
package com.app.impossibletosleep;

import java.io.Serializable;
import java.util.Calendar;

public class Alarm  implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at the current moment; only hour and minute change afterwards.
	 */
	Calendar cal = Calendar.getInstance();
	private boolean active;
	
	public int getOra(){
		
		return cal.get(Calendar.HOUR_OF_DAY);
		
	}
	
	public int getMinuti(){
		
		return cal.get(Calendar.MINUTE);
		
	}
	
	public void setOra(int h){
		
		cal.set(Calendar.HOUR_OF_DAY, h);
		
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setMinuti(int m){
		
		cal.set(Calendar.MINUTE, m);
		
	}
	
	
}
