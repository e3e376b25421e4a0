/*
 * Resets the launcher to a single Default profile when the reset dialog is confirmed. It first
 * walks every games row to clear that title's preferences and delete its .conf, then empties the
 * table and inserts a Default row with imagenum 7. Finally it prepares storage, copies the default
 * file through StreamCopier and writes the bundled Default.xml asset as the Default settings. The
 * walk has to come before the table delete, because the titles are only known from the rows.
 */
package com.talroza.dosboxlauncher;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talroza.dosboxlauncher.adapter.GameColumns;
import com.talroza.dosboxlauncher.util.DatabaseHelper;
import com.talroza.dosboxlauncher.util.StorageHelper;
import com.talroza.dosboxlauncher.util.StreamCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class ResetDatabaseListener implements DialogInterface.OnClickListener {
    final MyPreferences preferences;

    ResetDatabaseListener(MyPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseHelper dbHelper = new DatabaseHelper(
            preferences.getApplicationContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        OutputStream out;
        Cursor cursor = database.query("games",
            GameColumns.PROJECTION, null, null, null, null, null);
        // Clear the settings and config file of every stored game
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Column 1 of the projection is read as the title, which is also the preferences name
            // and the base name of the .conf.
            String gameTitle = cursor.getString(1);
            preferences.getApplicationContext()
                .getSharedPreferences(gameTitle, Context.MODE_PRIVATE)
                .edit().clear().commit();
            new File(DosBoxLauncherActivity.baseDir
                + "/" + gameTitle + ".conf").delete();
        }
        cursor.close();
        // A null where clause removes every row.
        database.delete("games", null, null);
        ContentValues values = new ContentValues();
        values.put("title", "Default");
        values.put("imagenum", 7);
        // Only title and imagenum are set, so the Default row gets no image value.
        database.insert("games", null, values);
        // The database is closed here because the remaining steps only touch files.
        database.close();
        StorageHelper.prepareStorage();
        StreamCopier.copy(StreamCopier.getDefaultFile());
        try {
            // Restore the bundled default preferences
            InputStream inStream = preferences.getApplicationContext().getAssets()
                .open("Default.xml");
            // The fixed shared_prefs path is used if that directory exists, otherwise the folder
            // beside the files dir, the same two places the copy and rename dialogs check.
            if (new File("/dbdata/databases/com.talroza.dosboxlauncher/shared_prefs")
                .exists()) {
                out = new FileOutputStream(
                    "/dbdata/databases/com.talroza.dosboxlauncher/shared_prefs/Default.xml");
            } else {
                out = new FileOutputStream(preferences
                    .getApplicationContext().getFilesDir().getPath()
                    + "/../shared_prefs/Default.xml");
            }
            // The finally closes both streams even if the copy fails. Any exception, including a
            // missing asset, is only printed.
            try {
                StreamCopier.copy(inStream, out);
                out.flush();
            } finally {
                inStream.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
