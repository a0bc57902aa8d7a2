/*
 * Opens the app's SQLite file for AlarmDatabase and creates its one alarm table when the file is
 * first made. Each row has an autoincrement _id_riga key, the caller's _id_sveglia, and one
 * not-null column per alarm setting.
 */
package com.app.impossibletosleep;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AlarmDbHelper extends SQLiteOpenHelper{

	final AlarmDatabase alarmDatabase;
	
	public AlarmDbHelper(AlarmDatabase alarmDatabase,Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		
		super(context, name, factory, version);
		
		this.alarmDatabase=alarmDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// IF NOT EXISTS leaves an existing table untouched, and because every column except the
		// key is not null, each insert must supply all of them.
		db.execSQL("CREATE TABLE IF NOT EXISTS sveglia_nome ("
				+ "_id_riga integer primary key autoincrement, "
				+ "_id_sveglia integer not null, "
				+ "colore integer not null, "
				+ "ora integer not null, "
				+ "minuti integer not null, "
				+ "nome_radio text not null, "
				+ "link_radio text not null, "
				+ "ripeti text not null, "
				+ "nome_sveglia text not null, "
				+ "torcia bool not null, "
				+ "matematica bool not null, "
				+ "ordina bool not null, "
				+ "memory bool not null, "
				+ "shake bool not null, "
				+ "pulsazioni bool not null, "
				+ "codeQR bool not null, "
				+ "tagNFC bool not null, "
				+ "volume integer not null, "
				+ "posticipa integer not null, "
				+ "giorno integer not null, "
				+ "mese integer not null, "
				+ "anno integer not null "
				+ ");");
	}

	/**
	 * Runs only when a version higher than the file's is passed in, and the empty body leaves the
	 * table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
