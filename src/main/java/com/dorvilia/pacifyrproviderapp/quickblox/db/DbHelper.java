/*
 * The users table is created on first open; any version change drops and rebuilds it, discarding
 * every stored row.
 */
package com.dorvilia.pacifyrproviderapp.quickblox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database; its "users" table is emptied on logout.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "pacifyr.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which empties users.
     */
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY, login TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS users");
        onCreate(db);
    }
}
