/*
 * Holds one alarm's settings as package-private fields that other classes read and write directly.
 * Being Serializable, it travels in Bundles and Intent extras.
 */
package com.app.impossibletosleep;

import java.io.Serializable;

/**
 * Classe che incapsula tutto il necessario per creare una sveglia.
 */
public class Sveglia implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 1000 is the default id, and SvegliaDialog.onCancel checks for it before rescheduling other
	 * alarms.
	 */
	int id = 1000;
	
	int ora = 0, minuti = 0, giorno = 0, mese = 0, anno = 0, volume= 15, colore = 0, posticipa = 5;

	boolean matematica = false, ordina = false, memory = false, shake = false, pulsazioni = false,
			movimento, luce, QRcode = false, tagNFC = false, torcia = false;

	String nomeSveglia = "", nomeFile = "", percorsoFile = "", ripetiGiorniSett = "";
	
	public Sveglia(){
		
	}
	
	public void stampa(){
	}
	
	public String nome(){
		return nomeFile;
	}
	
	public int ora(){
		return ora;
	}

}
