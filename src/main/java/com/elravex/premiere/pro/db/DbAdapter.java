/*
 * Stores the user's leagues in a SQLite table named liga, with an autoincrement key and each
 * league's position, name, pennant URL and slug. AdicionaLiga inserts one row, and RetornaLigas
 * reads every row back as Liga objects in insertion order, which MainActivity loads at start. Each
 * call opens its own database and closes it before returning.
 */
package com.elravex.premiere.pro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elravex.premiere.pro.Liga;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the logged user's leagues on the device, so that MainActivity lists them at start.
 */
public class DbAdapter extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "elravex.db";
	private static final int DATABASE_VERSION = 1;

	public DbAdapter(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps SQLite from reusing the key of a deleted row.
		db.execSQL("CREATE TABLE liga (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_position INTEGER, nome TEXT, url_flamula_png TEXT, slug TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long AdicionaLiga(int idPosition, String nome, String url_flamula_png, String slug) {
		ContentValues values = new ContentValues();
		values.put("id_position", idPosition);
		values.put("nome", nome);
		values.put("url_flamula_png", url_flamula_png);
		values.put("slug", slug);
		SQLiteDatabase db = getWritableDatabase();
		// SQLiteDatabase.insert returns the new row's id, or -1 when the insert fails.
		long id = db.insert("liga", null, values);
		db.close();
		return id;
	}

	public List<Liga> RetornaLigas() {
		List<Liga> ligas = new ArrayList<Liga>();
		SQLiteDatabase db = getReadableDatabase();
		// Ordering by _id returns the leagues in the order they were added; _id becomes Liga.id
		// and id_position becomes Liga.idPosition.
		Cursor cursor = db.query("liga", new String[] {"_id", "id_position", "nome", "url_flamula_png", "slug"}, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			ligas.add(new Liga(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		// Closed here because every call opens its own database.
		db.close();
		return ligas;
	}
}
