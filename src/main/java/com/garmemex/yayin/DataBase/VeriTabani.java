/*
 * Stores favourite channel numbers in a one-table SQLite database opened through SQLiteOpenHelper.
 * Each row holds an auto-increment id and a text channel id: adding inserts a row, removing
 * deletes every row with that channel id, and the lookup reports presence as a numeric code.
 * Insert, delete and lookup each open and close the database within the call, while
 * getFavoriKanallar hands back a cursor that is still open.
 */
package com.garmemex.yayin.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VeriTabani extends SQLiteOpenHelper {

    private static final String VERITABANI_ADI = "kanallar_canli_tv.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, which discards every stored
     * favourite.
     */
    private static final int VERITABANI_SURUMU = 1;

    private static final String TABLO_ADI = "tbl_KANALLAR";
    private static String KANAL_ID = "KANAL_ID";
    private static String DB_ID = "ID";

    public VeriTabani(Context context) {
        super(context, VERITABANI_ADI, null, VERITABANI_SURUMU);
    }


    public void favoriKanalEkle(String id) {
        ContentValues degerler = new ContentValues();
        degerler.put(KANAL_ID, id);
        SQLiteDatabase db = this.getWritableDatabase();
        // insertOrThrow throws SQLException on failure instead of returning -1; KANAL_ID has no
        // unique constraint, so inserting the same id twice adds a second row.
        db.insertOrThrow(TABLO_ADI, null, degerler);
        db.close();
    }

    public void favorilerdenKaldir(String kanal_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row matching the id, so duplicate rows are cleared together.
        db.delete(TABLO_ADI, KANAL_ID + " = ?", new String[]{kanal_id});
        db.close();
    }

    public Cursor getFavoriKanallar() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects every column of every row; the database and cursor are left open for the caller.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLO_ADI, null);
        return cursor;
    }

    /**
     * Returns 1 when the channel id has no row and 2 when it has one or more, the codes
     * TvKanalAdapter compares against.
     */
    public int kanalFavoriMi(String kanal_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLO_ADI + " WHERE " + KANAL_ID + "=?", new String[]{kanal_id});
        int sayi = cursor.getCount();
        db.close();
        cursor.close();
        if (sayi <= 0) {
            return 1;
        } else if (sayi > 0) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The CREATE runs in a transaction that commits only if setTransactionSuccessful is
        // reached; endTransaction in finally rolls back otherwise.
        try {
            db.beginTransaction();
            db.execSQL("CREATE TABLE " + TABLO_ADI
                    + "("
                    + DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KANAL_ID + " TEXT"
                    + ");");

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLO_ADI);
        onCreate(db);
    }
}
