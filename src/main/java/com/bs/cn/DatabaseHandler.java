/*
 * Keeps note IDs in a single SQLite table named note, with an integer key that SQLite assigns and
 * a name column. Each public method opens its own database handle and runs one statement, and most
 * methods close the handle afterwards, so callers need nothing beyond construction. The name
 * column is the lookup key for exist, getNotaByName and deleteNotaByName.
 */
package com.bs.cn;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper{

	public DatabaseHandler(Context context){
		super(context, "cdndbe", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String create="CREATE TABLE note(id INTEGER PRIMARY KEY,name TEXT)";
		db.execSQL(create);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading to a new version throws away every stored note and recreates an empty table,
		// with no migration of old rows.
		db.execSQL("DROP TABLE IF EXISTS note");
		onCreate(db);
	}
	
	public void addNota(nota nt){
		
		SQLiteDatabase db = getWritableDatabase();
		
		// The id column is left out, so SQLite fills it with a new rowid because it is declared
		// INTEGER PRIMARY KEY.
		SQLiteStatement query = db.compileStatement("INSERT INTO note (name) VALUES (?)");
		query.bindString(1, nt._name);
		query.execute();
		
		db.close();
	}
	
	public List<nota> getAll(){
		SQLiteDatabase db = getWritableDatabase();
		List<nota> note = new ArrayList<nota>();
		
		Cursor c=db.rawQuery("SELECT id,name FROM note", null);
		if(c.moveToFirst()){
			do{
				note.add(new nota(Integer.parseInt(c.getString(0)), c.getString(1)));
			}while(c.moveToNext());
		}
		c.close();
		db.close();
		return note;
	}
	
	public void deleteNotaByName(String n){
		SQLiteDatabase db = getWritableDatabase();
		
		// Deletes every row whose name matches, so duplicate names are all removed together.
		SQLiteStatement query = db.compileStatement("DELETE FROM note WHERE name=?");
		query.bindString(1, n);
		query.execute();
		
		db.close();
	}
	
	public nota getNotaByName(String n){
		SQLiteDatabase db = getReadableDatabase();
		// When no row matches, this default-constructed nota is returned instead of null.
		nota nt=new nota();
		Cursor c=db.rawQuery("SELECT id,name FROM note WHERE name=?", new String[]{String.valueOf(n)});
		
		if(c.moveToFirst()){
			nt=new nota(Integer.parseInt(c.getString(0)), c.getString(1));
		}
		c.close();
		db.close();
		return nt;
	}
	
	public void deleteAll(){
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("DELETE FROM note");
	}
	
	public boolean exist(String n){
		SQLiteDatabase db = getReadableDatabase();
		boolean b=false;
		// COUNT always yields exactly one row, so moveToFirst succeeds even when there are no
		// matches, and the result is simply whether the count is above 0.
		Cursor c=db.rawQuery("SELECT COUNT(name) AS c FROM note WHERE name=? LIMIT 1", new String[]{String.valueOf(n)});
		if(c.moveToFirst()){
			db.close();
			if(Integer.parseInt(c.getString(0))>0){
				b=true;
			}
		}
		c.close();
		return b;
	}

}
