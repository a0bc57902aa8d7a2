/*
 * Reads and writes alarm rows through AlarmDatabase, turning cursor rows into Sveglia objects and
 * Sveglia fields back into database calls. Each method opens its own AlarmDatabase, does one scan
 * or one write, then closes the cursor and the database, so no connection is held between calls.
 * Read methods look up columns by name and walk the whole cursor, matching the id in Java rather
 * than in a query. Write methods pass the id and values to AlarmDatabase; updates and inserts are
 * wrapped in a transaction, deletes are not.
 */
package com.app.impossibletosleep;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class AlarmRepository {
	/**
	 * Cursor column indexes kept as fields; each read method looks up the ones it uses before
	 * reading, so no method relies on an earlier call having set them.
	 */
	int idColumn, colorColumn, hourColumn, minuteColumn, radioNameColumn, radioLinkColumn, repeatColumn, torchColumn, nameColumn, dayColumn, monthColumn, yearColumn,
	mathColumn, sortColumn, memoryColumn, shakeColumn, pulseColumn, qrColumn, nfcColumn, volumeColumn, snoozeColumn;
	/**
	 * Row being built inside getAllAlarms; after a scan it still refers to the last alarm added.
	 */
	Sveglia currentAlarm;
	/**
	 * Shared result: getAllAlarms clears and refills this same list and returns it, so a list a
	 * caller got earlier changes on the next call.
	 */
	ArrayList alarms = new ArrayList();
	
	/**
	 * get all the alarms into a list
	 */
	public ArrayList getAllAlarms(Context context) {
		// Clearing first keeps rows from an earlier call from being listed twice.
		alarms.clear();
		AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		Cursor c = db.getAlarms();
		idColumn = c.getColumnIndex("_id_sveglia");
		colorColumn = c.getColumnIndex("colore");
		hourColumn = c.getColumnIndex("ora");
		minuteColumn = c.getColumnIndex("minuti");
		radioNameColumn = c.getColumnIndex("nome_radio");
		radioLinkColumn = c.getColumnIndex("link_radio");
		repeatColumn = c.getColumnIndex("ripeti");
		torchColumn = c.getColumnIndex("torcia");
		nameColumn = c.getColumnIndex("nome_sveglia");
		dayColumn = c.getColumnIndex("giorno");
		monthColumn = c.getColumnIndex("mese");
		yearColumn = c.getColumnIndex("anno");
		mathColumn = c.getColumnIndex("matematica");
		sortColumn = c.getColumnIndex("ordina");
		memoryColumn = c.getColumnIndex("memory");
		shakeColumn = c.getColumnIndex("shake");
		pulseColumn = c.getColumnIndex("pulsazioni");
		qrColumn = c.getColumnIndex("codeQR");
		nfcColumn = c.getColumnIndex("tagNFC");
		volumeColumn = c.getColumnIndex("volume");
		snoozeColumn = c.getColumnIndex("posticipa");
		// moveToFirst is false on an empty table, so the loop is skipped and an empty list is
		// returned.
		if (c.moveToFirst()) {
			do {
				currentAlarm = new Sveglia(); 
				currentAlarm.id = c.getInt(idColumn);
				currentAlarm.colore = c.getInt(colorColumn);
				currentAlarm.ora = c.getInt(hourColumn);
				currentAlarm.minuti = c.getInt(minuteColumn);
				currentAlarm.nomeFile = c.getString(radioNameColumn);
				currentAlarm.percorsoFile = c.getString(radioLinkColumn);
				currentAlarm.ripetiGiorniSett = c.getString(repeatColumn);
		        currentAlarm.nomeSveglia = c.getString(nameColumn);
		        currentAlarm.giorno = c.getInt(dayColumn);
		        currentAlarm.mese = c.getInt(monthColumn);
		        currentAlarm.anno = c.getInt(yearColumn);
				currentAlarm.volume = c.getInt(volumeColumn);
				currentAlarm.posticipa = c.getInt(snoozeColumn);
				// booleans
		        currentAlarm.torcia = c.getInt(torchColumn) != 0;
		        currentAlarm.matematica = c.getInt(mathColumn) != 0;
		        currentAlarm.ordina = c.getInt(sortColumn) != 0;
		        currentAlarm.memory = c.getInt(memoryColumn) != 0;
		        currentAlarm.shake = c.getInt(shakeColumn) != 0;
		        currentAlarm.pulsazioni = c.getInt(pulseColumn) != 0;
		        currentAlarm.QRcode = c.getInt(qrColumn) != 0;
		        currentAlarm.tagNFC = c.getInt(nfcColumn) != 0;
				alarms.add(currentAlarm);
			} while (c.moveToNext());
		}
		// The cursor is closed before the database it came from.
		c.close();
		db.close();
		return alarms;
	}
	
	/**
	 * count the alarms whose color value is 1
	 */
    int countEnabled(Context context) {
		int count = 0;
		AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		Cursor c = db.getAlarms();
		colorColumn = c.getColumnIndex("colore");
		if (c.moveToFirst()) {
			do {
				// Example: rows with colore 1, 0 and 1 give a count of 2; resetFlag writes 0,
				// which drops that alarm from this count.
				if (c.getInt(colorColumn) == 1) {
					count++;
				}
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return count;
	}
    
	/**
	 * get hour and minutes of an alarm
	 */
    public int[] getTimeOf(Context context, int id) {
		// Both slots start at 0, so an id with no row returns {0, 0}; alarm 3 set for 7:30 returns
		// {7, 30}.
		int[] timeOf = new int[2];
		AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		Cursor c = db.getAlarms();
		idColumn = c.getColumnIndex("_id_sveglia");
		hourColumn = c.getColumnIndex("ora");
		minuteColumn = c.getColumnIndex("minuti");
		if (c.moveToFirst()) {
			do {
				if (c.getInt(idColumn) == id) {
					timeOf[0] = c.getInt(hourColumn);
					timeOf[1] = c.getInt(minuteColumn);
					// Stops at the first matching row, so later rows with the same id are never
					// read.
					break;
				}
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return timeOf;
	}
	
	/**
	 * get the link of the radio
	 */
    public String getRadioLink(Context context, int id) {
    	// Returned unchanged when no row has the id.
    	String stationLink = "";
		AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		Cursor c = db.getAlarms();
		idColumn = c.getColumnIndex("_id_sveglia");
		radioLinkColumn = c.getColumnIndex("link_radio");
		if (c.moveToFirst()) {
			do {
				if (c.getInt(idColumn) == id) {
					stationLink = c.getString(radioLinkColumn);
					break;
				}
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return stationLink;
	}
	
	/**
	 * delete an alarm
	 */
    public void deleteAlarm(Context context, int id) {
		AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		// The id goes to AlarmDatabase as a string here and in the update methods, while
		// insertAlarm passes it as an int.
		db.deleteAlarm(Integer.toString(id));
		db.close();
	}
	
	/**
	 * update an alarm
	 */
    public void updateAlarm(Context context, Sveglia sveglia) {
		AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		db.beginTransaction();
		// Every field of the Sveglia is passed, including ones the caller did not change, so the
		// object should be fully filled, for example one taken from getAllAlarms.
		db.updateAlarm(Integer.toString(sveglia.id), sveglia.colore, sveglia.ora, sveglia.minuti, sveglia.nomeFile, sveglia.percorsoFile, sveglia.ripetiGiorniSett, sveglia.nomeSveglia, 
    			sveglia.torcia, sveglia.matematica, sveglia.ordina, sveglia.memory, sveglia.shake, sveglia.pulsazioni, sveglia.QRcode, sveglia.tagNFC, sveglia.volume, sveglia.posticipa,
    			sveglia.giorno, sveglia.mese, sveglia.anno);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * update the color
	 */
    void updateColor(Context context, int id, int colore) {
		AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		db.beginTransaction();
		db.updateAlarmColor(Integer.toString(id), colore);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * update the time of an alarm
	 */
    protected void updateTime(Context context, int id, int ora, int minuti) {
		AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		db.beginTransaction();
		db.updateAlarmTime(Integer.toString(id), ora, minuti);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * reset the color of an alarm to 0
	 */
    protected void resetFlag(Context context, int id) {
    	AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		db.beginTransaction();
		// Same call as updateColor with the value fixed at 0, which is what removes the alarm from
		// countEnabled.
		db.updateAlarmColor(Integer.toString(id), 0);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * insert an alarm
	 */
	public void insertAlarm(Context context, Sveglia sveglia) {
		AlarmDatabase db = new AlarmDatabase(context);
		if (!db.isOpen())
			db.open();
		db.beginTransaction();
		// The id is read from the Sveglia, not generated here, so the caller must set it before
		// inserting.
		db.insertAlarm(sveglia.id, sveglia.colore, sveglia.ora, sveglia.minuti, sveglia.nomeFile, sveglia.percorsoFile, sveglia.ripetiGiorniSett, sveglia.nomeSveglia, 
    			sveglia.torcia, sveglia.matematica, sveglia.ordina, sveglia.memory, sveglia.shake, sveglia.pulsazioni, sveglia.QRcode, sveglia.tagNFC, sveglia.volume, sveglia.posticipa,
    			sveglia.giorno, sveglia.mese, sveglia.anno);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
}
