/*
 * Stores alarms in the SQLite table sveglia_nome through AlarmDbHelper, which creates the table
 * when the database file is first made. open must run before any other call except isOpen, since
 * database stays null until then; isOpen checks for null first, so it can be asked at any time.
 * Updates and deletes match rows by the caller's _id_sveglia value, not by the autoincrement row
 * key. The transaction methods pass straight through to the open database so that several writes
 * can be grouped.
 */
package com.app.impossibletosleep;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AlarmDatabase{
	
	Context context;
	
	AlarmDbHelper helper;
	SQLiteDatabase database;

	public AlarmDatabase(Context context){
		
		this.context=context;
		
		// The file name and version 1 are fixed here, and the helper builds the schema only when
		// the file does not exist yet.
		helper=new AlarmDbHelper(this,context, "DatabaseImpossalarm", null, 1);
	}
	
	public void open(){
		
		// Creates or opens the file, running the helper's onCreate on first creation, and keeps
		// the handle for every later call.
		database=helper.getWritableDatabase();
	}
	
	public void close(){
		
		// Throws if open was never called, because database is still null.
		database.close();
	}
	
	public boolean isOpen(){
		
		if(database!=null){
			
			return database.isOpen();
		}
		else{
			return false;
		}
	}
		

	/**
	 * Fills every column except the _id_riga key, and the boolean flags are stored as 1 or 0.
	 * SQLiteDatabase.insert returns -1 instead of throwing when a not-null column gets null, and
	 * that result is not passed back to the caller.
	 */
	public void insertAlarm(int id_sveglia, int colore, int ora, int minuti, String nome_radio, String link_radio, String ripeti, String nome_sveglia, boolean torcia,boolean matematica,boolean ordina,boolean memory,boolean shake,boolean pulsazioni,boolean codeQR,boolean tagNFC,int volume,int posticipa,int giorno, int mese, int anno){
		
		ContentValues contentValues = new ContentValues();

		contentValues.put("_id_sveglia", id_sveglia);
		contentValues.put("colore", colore);
		contentValues.put("ora",  ora);
		contentValues.put("minuti", minuti);
		contentValues.put("nome_radio", nome_radio);
		contentValues.put("link_radio", link_radio);
		contentValues.put("ripeti", ripeti);
		contentValues.put("nome_sveglia", nome_sveglia);
		contentValues.put("torcia", torcia);
		contentValues.put("matematica", matematica);
		contentValues.put("ordina", ordina);
		contentValues.put("memory", memory);
		contentValues.put("shake", shake);
		contentValues.put("pulsazioni", pulsazioni);
		contentValues.put("codeQR", codeQR);
		contentValues.put("tagNFC", tagNFC);
		contentValues.put("volume", volume);
		contentValues.put("posticipa", posticipa);
		contentValues.put("giorno", giorno);
		contentValues.put("mese", mese);
		contentValues.put("anno", anno);

		database.insert("sveglia_nome", null, contentValues);
	}
	
	/**
	 * Rewrites every field except _id_sveglia in all rows whose _id_sveglia matches the string
	 * bound to the parameter; if no row matches, nothing changes.
	 */
	public void updateAlarm(String id_sveglia, int colore, int ora, int minuti, String nome_radio, String link_radio, String ripeti, String nome_sveglia, boolean torcia,boolean matematica,boolean ordina,boolean memory,boolean shake,boolean pulsazioni,boolean codeQR,boolean tagNFC,int volume,int posticipa,int giorno,int mese,int anno){
		
		ContentValues cv = new ContentValues();

		cv.put("colore", colore);
		cv.put("ora",  ora);
		cv.put("minuti", minuti);
		cv.put("nome_radio", nome_radio);
		cv.put("link_radio", link_radio);
		cv.put("ripeti", ripeti);
		cv.put("nome_sveglia", nome_sveglia);
		cv.put("torcia", torcia);
		cv.put("matematica", matematica);
		cv.put("ordina", ordina);
		cv.put("memory", memory);
		cv.put("shake", shake);
		cv.put("pulsazioni", pulsazioni);
		cv.put("codeQR", codeQR);
		cv.put("tagNFC", tagNFC);
		cv.put("volume", volume);
		cv.put("posticipa", posticipa);
		cv.put("giorno", giorno);
		cv.put("mese", mese);
		cv.put("anno", anno);

		database.update("sveglia_nome", cv, "_id_sveglia=?",new String[]{id_sveglia});
	}
	
	public void updateAlarmColor(String id_sveglia, int colore){
		
		ContentValues cv = new ContentValues();

		cv.put("colore", colore);

		database.update("sveglia_nome", cv, "_id_sveglia=?",new String[]{id_sveglia});
	}
	
	public void updateAlarmTime(String id_sveglia, int ora, int minuti){
		
		ContentValues cv = new ContentValues();

		// Only the hour and minute change; for example, 6:45 is passed as ora 6 and minuti 45.
		cv.put("ora",  ora);
		cv.put("minuti", minuti);

		database.update("sveglia_nome", cv, "_id_sveglia=?",new String[]{id_sveglia});
	}
	
	public Cursor getAlarms(){
		
		// Builds "ora, minuti", so alarms sort ascending by hour and then by minute: 6:50 comes
		// before 7:05.
		String orderBy=new StringBuilder().append("ora").append(", ").append("minuti").toString();
		
		// The caller owns the returned cursor and must close it, and it reads through this
		// connection, so the database has to stay open while it is used.
		return database.query("sveglia_nome",null, null, null, null, null,orderBy);
	}
	
	public void deleteAlarm(String id_sveglia){
		
		// Removes every row that carries the id; an id with no rows deletes nothing.
		database.delete("sveglia_nome", "_id_sveglia=?",new String[]{id_sveglia});
	}

	/**
	 * Call these in order: beginTransaction, the writes, setTransactionSuccessful, endTransaction.
	 * Ending without marking success rolls back every write made since the begin.
	 */
	public void beginTransaction(){
		
		database.beginTransaction();
	}
	
	public void setTransactionSuccessful(){
		
		database.setTransactionSuccessful();
	}
	
	public void endTransaction(){
		
		database.endTransaction();
	}
	

}
