/*
 * Keeps theme settings in one SQLite table named theme, stored in a database file whose name is
 * the given path plus ".User.db". The start screen seeds a default row with ID 1 when the table is
 * empty. Settings change through partial updates keyed by ID, and readers get every row through a
 * raw cursor.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ThemeDatabase extends SQLiteOpenHelper {

	public ThemeDatabase(Context context, String appPath) {
		// The schema version is fixed at 1. Raising it triggers onUpgrade, which discards the
		// stored theme rows.
		super(context, appPath + ".User.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE theme(ID integer,"
				+ "isSelectedAll integer, "
				+ "staticTheme integer,"
				+ "selectedTheme TEXT,"
				+ "folderName TEXT,"
				+ "isPhotoSet integer ,"
				+ "isLandScapePhotoSet integer ,"
				+ "ispotraitbgcolorchange integer ,"
				+ "islandscapebgcolorchange integer )");

	}

	/**
	 * Writes the default row: ID 1, static theme on, an image path under staticTheme, and the
	 * other flags 0. It does not check for an existing row, so the caller inserts only after
	 * finding the table empty.
	 */
	void insertDefaultTheme() {
		SQLiteDatabase sq = null;

		sq = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ID", 1);
		cv.put("isSelectedAll", 0);
		cv.put(" staticTheme", 1);
		cv.put("selectedTheme", "staticTheme/static 1.png");
		cv.put("folderName", "staticTheme");
		cv.put("isPhotoSet", 0);
		cv.put("isLandScapePhotoSet", 0);
		cv.put("ispotraitbgcolorchange", 0);
		cv.put("islandscapebgcolorchange", 0);
		sq.insert("theme", null, cv);
		sq.close();
	}

	/**
	 * Only arguments that differ from their sentinel are written: -1 for the int flags and null
	 * for the strings mean "leave unchanged". For example, updateTheme("1", -1, -1,
	 * "staticTheme/x.png", null, 1, -1, -1, -1) changes only selectedTheme and isPhotoSet of row
	 * 1. If every argument is a sentinel, the ContentValues is empty and SQLiteDatabase.update
	 * rejects it with IllegalArgumentException.
	 */
	public void updateTheme(String ID, int isSelectedAll, int staticTheme,
			String selectedTheme, String folderName, int isPhotoSet,
			int isLandScapePhotoSet, int ispotraitbgcolorchange, int islandscapebgcolorchange) {
		SQLiteDatabase sq = null;
		sq = getWritableDatabase();
		ContentValues cv = new ContentValues();
		if (isSelectedAll != -1) {
			cv.put("isSelectedAll", isSelectedAll);
		}
		if (staticTheme != -1) {
			cv.put(" staticTheme", staticTheme);
		}
		if (selectedTheme != null) {
			cv.put("selectedTheme", selectedTheme);
		}
		if (folderName != null) {
			cv.put("folderName", folderName);
		}
		if (isPhotoSet != -1) {
			cv.put("isPhotoSet", isPhotoSet);
		}
		if (isLandScapePhotoSet != -1) {
			cv.put("isLandScapePhotoSet", isLandScapePhotoSet);
		}
		if (ispotraitbgcolorchange != -1) {
			cv.put("ispotraitbgcolorchange", ispotraitbgcolorchange);
		}
		if (islandscapebgcolorchange != -1) {
			cv.put("islandscapebgcolorchange", islandscapebgcolorchange);
		}
		sq.update("theme", cv, "ID= ?", new String[] { ID });
	}

	/**
	 * Returns all rows and leaves the cursor open, so the caller must close it.
	 */
	public Cursor queryThemes() {
		SQLiteDatabase db = getWritableDatabase();
		return db.rawQuery("select * from theme", null);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and recreating the table loses every saved theme row; ThemesStartActivity then
		// inserts the default row again on its next creation, because it finds the table empty.
		db.execSQL("DROP TABLE IF EXISTS theme");
		onCreate(db);
	}

}
