/*
 * Keeps a few game settings in one SQLite table, PREFERENCES, where each row pairs an integer id
 * with an integer value. onCreate builds the table and seeds ids 1 to 4. onUpgrade drops the table
 * and seeds it again, so any version change resets all four values. Callers read a value with
 * obtainPreferenceValue and change one with updatePreference. updatePoints uses both to keep row 4
 * at the highest value it has been given.
 */
package com.lorrezo.infinitywords.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SQLLiteData extends SQLiteOpenHelper {

    /**
     * id is the primary key, so each setting has at most one row, and every setting is stored as
     * an integer.
     */
    private static final String SQL_PREFERENCES_CREATE = "CREATE TABLE PREFERENCES (id INTEGER PRIMARY KEY, value INTEGER)";

    /**
     * Column order matters: obtainPreferenceValue projects these two columns and reads index 1,
     * which is value.
     */
    private String[] params_preferences = {"id", "value"};

    private static final String PREFERENCES = "PREFERENCES";
    private static final String NAME_DB = "INFINITYWORDS";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on an existing database the next
     * time it is opened, which wipes the table and seeds it again.
     */
    private static final int VERSION = 2;

    public SQLLiteData(Context context, SQLiteDatabase.CursorFactory factory) {
        // Nothing is opened here; onCreate or onUpgrade runs on the first getWritableDatabase
        // call.
        super(context, NAME_DB, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database is new. It creates the table and seeds four rows, with ids 1
        // and 2 set to 1 and ids 3 and 4 set to 0, so a later read of any of these ids finds a
        // row.
        db.execSQL(SQL_PREFERENCES_CREATE);
        ContentValues dataToInsert = new ContentValues();
        dataToInsert.put("id", 1);
        dataToInsert.put("value", 1);

        db.insert(PREFERENCES, null, dataToInsert);
        dataToInsert = new ContentValues();
        dataToInsert.put("id", 2);
        dataToInsert.put("value", 1);

        db.insert(PREFERENCES, null, dataToInsert);
        dataToInsert = new ContentValues();
        dataToInsert.put("id", 3);
        dataToInsert.put("value", 0);

        db.insert(PREFERENCES, null, dataToInsert);
        dataToInsert = new ContentValues();
        dataToInsert.put("id", 4);
        dataToInsert.put("value", 0); // puntos totales

        db.insert(PREFERENCES, null, dataToInsert);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped first, so values saved under the old version are lost; the create
        // and the four seed inserts below repeat onCreate exactly.
        db.execSQL("DROP TABLE IF EXISTS PREFERENCES");
        db.execSQL(SQL_PREFERENCES_CREATE);
        ContentValues dataToInsert = new ContentValues();
        dataToInsert.put("id", 1);
        dataToInsert.put("value", 1);

        db.insert(PREFERENCES, null, dataToInsert);
        dataToInsert = new ContentValues();
        dataToInsert.put("id", 2);
        dataToInsert.put("value", 1);

        db.insert(PREFERENCES, null, dataToInsert);
        dataToInsert = new ContentValues();
        dataToInsert.put("id", 3);
        dataToInsert.put("value", 0);

        db.insert(PREFERENCES, null, dataToInsert);
        dataToInsert = new ContentValues();
        dataToInsert.put("id", 4);
        dataToInsert.put("value", 0); // puntos totales

        db.insert(PREFERENCES, null, dataToInsert);
    }

    public boolean updatePoints(long points) {
        boolean ok = false;
        // Reads the stored value of row 4; a missing row reads as 0, so any positive points would
        // be written.
        int puntosActuales = obtainPreferenceValue(4);
        // Only strictly greater points are written. With 120 stored, points of 90 or 120 return
        // false with no write, while 150 stores 150 and returns true.
        if (points > puntosActuales) {
            // ok stays false when the update touches no row.
            if (updatePreference(4, Integer.parseInt("" + points))) {
                ok = true;
            }

        }
        return ok;
    }

    /**
     * Adds a new row. Because id is the primary key, an id that already exists, such as 1 to 4, is
     * not inserted and gives false; use updatePreference for those.
     */
    public boolean savePreference(int idPreference, int valuePreference) {
        ContentValues dataToInsert = new ContentValues();

        dataToInsert.put("id", idPreference);
        dataToInsert.put("value", valuePreference);

        SQLiteDatabase db = getWritableDatabase();
        return db.insert(PREFERENCES, null, dataToInsert) != -1;
    }

    /**
     * Rewrites the value of the row with this id; an id with no row changes nothing and gives
     * false.
     */
    public boolean updatePreference(int idPreference, int valuePreference) {
        ContentValues dataToInsert = new ContentValues();

        dataToInsert.put("id", idPreference);
        dataToInsert.put("value", valuePreference);

        String where = "id=?";
        String[] whereArgs = {String.valueOf(idPreference)};

        SQLiteDatabase db = getWritableDatabase();
        long regAfectados = db.update(PREFERENCES, dataToInsert, where, whereArgs);

        return regAfectados > 0;
    }

    public int obtainPreferenceValue(int idPreference) {
        // Reading also goes through the writable database, so the first call here can trigger
        // onCreate or onUpgrade.
        SQLiteDatabase db = getWritableDatabase();

        StringBuffer where = new StringBuffer();
        where.append(params_preferences[0]).append("=?");

        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.valueOf(idPreference));

        // Selects id and value where id equals the argument, which is bound through the ?
        // placeholder rather than written into the SQL.
        Cursor c = db.query(PREFERENCES, params_preferences, where.toString(),
                whereArgs.toArray(new String[whereArgs.size()]), null, null, null);

        //Nos aseguramos de que existe al menos un registro

        int value = 0;
        // When no row matches, the cursor is empty and the method returns 0, the same as a stored
        // zero, so callers cannot tell the two apart.
        if (c.moveToFirst()) {
            value = c.getInt(1);
        }
        // Closed on both paths before returning.
        c.close();

        return value;
    }

}
