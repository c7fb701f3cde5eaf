/*
 * Creates and seeds the app's SQLite database through SQLiteOpenHelper. onCreate builds a
 * Statistics table with one row per topic and three star counters, all starting at 0. It also
 * builds a Trophy table holding bronze, silver and gold, each with complete set to 0. These are
 * the same trophy names that PalabraAdivinar checks for when it picks button styles.
 */
package com.cyvivia.kids.english;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper 
{
	/**
	 * topic is the primary key, so each topic can have only one row; a duplicate insert would make
	 * onCreate fail.
	 */
	String sqlCreate="CREATE TABLE Statistics (topic TEXT PRIMARY KEY , star1 INTEGER , star2 INTEGER , star3 INTEGER)";
	String sqlCreate2="CREATE TABLE Trophy (trophy TEXT PRIMARY KEY , complete INTEGER )";
    
	public SQLiteHelper(Context contexto, String nombre,SQLiteDatabase.CursorFactory factory, int version) 
	{
		super(contexto, nombre, factory, version);
	}

	//Cuando la DB se crea de verdad
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// All creates and inserts share one transaction. If any statement throws,
		// setTransactionSuccessful is skipped, and endTransaction then rolls everything back.
		db.beginTransaction();
	    try
	    {
		    db.execSQL(sqlCreate);
			// Seeds 36 topics, each with every star count at 0.
			db.execSQL("INSERT INTO Statistics VALUES('letter_',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('numero',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('daysweek',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('month',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('color',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('shape',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('food',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('fruit',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('vegetable',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('drink',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('pet',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('wildanimal',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('seanimals',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('farmanimal',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('insect',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('bedroom',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('kitchen',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('livingroom',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('bathroom',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('sport',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('body',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('school',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('clothes',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('city',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('tech',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('appliance',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('tran',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('holidays',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('nature',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('weather',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('navidad',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('opposite',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('space',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('actionverb',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('season',0,0,0)");
			db.execSQL("INSERT INTO Statistics VALUES('musical_instrument',0,0,0)");
			db.execSQL(sqlCreate2);
			db.execSQL("INSERT INTO Trophy VALUES('bronze',0)");
			db.execSQL("INSERT INTO Trophy VALUES('silver',0)");
			db.execSQL("INSERT INTO Trophy VALUES('gold',0)");
			db.setTransactionSuccessful();
	    }
	    finally
	    {
	       db.endTransaction();
	    }
	}

	/**
	 * Empty, so raising the version number leaves the existing tables and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior,int versionNueva) 
	{
		
	}

}
