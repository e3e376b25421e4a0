/*
 * SQLiteOpenHelper calls onCreate only when games.db does not exist yet. That one pass builds the
 * table and writes the Default profile's row and files. IOExceptions are printed rather than
 * thrown, so the database still opens.
 */
package com.talroza.dosboxlauncher.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the launcher's database. A new database starts as a reset leaves it: one row, Default
 * with imagenum 7, with Default's .conf and settings XML in place.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, "games.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The copy and rename dialogs rely on the UNIQUE title to reject a taken name
        db.execSQL("CREATE TABLE games (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " title TEXT UNIQUE, imagenum INTEGER, image)");
        ContentValues values = new ContentValues();
        values.put("title", "Default");
        values.put("imagenum", 7);
        // As the first row, Default gets _id 1.
        db.insert("games", null, values);
        StorageHelper.prepareStorage();
        StreamCopier.copy(StreamCopier.getDefaultFile());
        // Default's settings XML, as a reset restores it
        File prefsDir = new File(context.getFilesDir(), "../shared_prefs");
        prefsDir.mkdirs();
        try (InputStream in = context.getAssets().open("Default.xml");
                OutputStream out = new FileOutputStream(new File(prefsDir, "Default.xml"))) {
            StreamCopier.copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
