/*
 * Stores speed tests in a SQLite table: addGroup inserts one row from a data object, and
 * getAllitems reads every row back as data objects, oldest first.
 */
package com.syritra.wificonnectonoff.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored speed tests, one row per test, kept in the order they were stored.
 */
public class SpeedTestSQLite extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "speedtest.db";
	private static final String TABLE = "speedtest";

	public SpeedTestSQLite(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All figures are stored as text exactly as given; the autoincrement id sets the read
		// order.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT,"
				+ " download TEXT, upload TEXT, ping TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addGroup(SpeedTestSQLiteData data) {
		ContentValues values = new ContentValues();
		values.put("date", data.getDate());
		values.put("time", data.getTime());
		values.put("download", data.getDownload());
		values.put("upload", data.getUpload());
		values.put("ping", data.getPing());
		getWritableDatabase().insert(TABLE, null, values);
	}

	public List<SpeedTestSQLiteData> getAllitems() {
		List<SpeedTestSQLiteData> items = new ArrayList<>();
		// The projection's order fixes the indices read below, 0 for date through 4 for ping;
		// ordering by id returns rows in insertion order, and an empty table yields an empty list.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"date", "time", "download", "upload", "ping"},
				null, null, null, null, "id");
		while (cursor.moveToNext()) {
			items.add(new SpeedTestSQLiteData(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		return items;
	}
}
