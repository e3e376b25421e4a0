/*
 * Renames a profile by copying it and then removing the original. The cleaned name goes into a new
 * games row copied from the old one, and the XML settings and .conf file are copied under the new
 * name. Only after that are the old row deleted, the cursor reloaded, the old preferences cleared
 * and the old .conf removed. Because of this order, a failed copy leaves the old profile in place
 * next to the new row.
 */
package com.talroza.dosboxlauncher;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.widget.EditText;
import android.widget.Toast;

import com.talroza.dosboxlauncher.adapter.GameColumns;
import com.talroza.dosboxlauncher.util.FileUtils;

import java.io.File;
import java.io.IOException;

final class ProfileRenameListener implements DialogInterface.OnClickListener {
    private final String oldGameId;
    private final String oldProfileName;
    private final EditText nameInput;
    final DosBoxLauncherActivity activity;

    ProfileRenameListener(DosBoxLauncherActivity activity, String oldGameId,
            String oldProfileName, EditText nameInput) {
        this.activity = activity;
        this.oldGameId = oldGameId;
        this.oldProfileName = oldProfileName;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Starts true and is cleared only when the insert fails a constraint, which is taken to
        // mean the name is already used.
        boolean success = true;
        // Same cleaning as the copy dialog: "Doom: II" becomes "Doom II", and a name with no
        // allowed characters is rejected as invalid.
        String newProfileName = nameInput.getText().toString().trim()
            .replaceAll("[^a-zA-Z0-9_\\-\\(\\)\\[\\]\\ ]+", "");
        if (newProfileName == null || newProfileName.length() == 0) {
            Toast.makeText(activity.getApplicationContext(),
                "Invalid Profile Name", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The new row copies imagenum and image from the old row, so the renamed profile keeps
            // its image.
            activity.database.execSQL("INSERT INTO games (title,imagenum,image) "
                + "SELECT \"" + newProfileName
                + "\",imagenum,image FROM games WHERE _id=" + oldGameId);
        }
        catch (SQLiteConstraintException ex) {
            success = false;
            Toast.makeText(activity.getApplicationContext(),
                "Error, name already exists.", Toast.LENGTH_SHORT).show();
        }
        if (success) {
            try {
                File oldFile = new File(
                    "/dbdata/databases/com.talroza.dosboxlauncher/shared_prefs/"
                    + oldProfileName + ".xml");
                File newFile = new File(
                    "/dbdata/databases/com.talroza.dosboxlauncher/shared_prefs/"
                    + newProfileName + ".xml");
                if (oldFile.exists()) {
                    FileUtils.copy(oldFile, newFile);
                } else {
                    // Fall back to the shared_prefs folder next to the app's files dir
                    oldFile = new File(activity.getApplicationContext()
                        .getFilesDir(), "../shared_prefs/" + oldProfileName
                        + ".xml");
                    newFile = new File(activity.getApplicationContext()
                        .getFilesDir(), "../shared_prefs/" + newProfileName
                        + ".xml");
                    // A profile whose settings were never saved has no XML to copy.
                    if (oldFile.exists()) {
                        FileUtils.copy(oldFile, newFile);
                    }
                }
                // A profile without a .conf simply gets none under the new name.
                oldFile = new File(DosBoxLauncherActivity.baseDir
                    + "/" + oldProfileName + ".conf");
                newFile = new File(DosBoxLauncherActivity.baseDir
                    + "/" + newProfileName + ".conf");
                if (oldFile.exists()) {
                    FileUtils.copy(oldFile, newFile);
                }
                // Remove the old profile once its settings were copied
                activity.database.delete("games", "_id=?",
                    new String[] { oldGameId });
                // The query runs after the delete, so the adapter shows the new row without the
                // old one.
                Cursor cursor = activity.database.query("games",
                    GameColumns.PROJECTION, null, null, null, null, null);
                activity.gameAdapter.changeCursor(cursor);
                // Empties the old name's preferences once they have been copied, so the old name
                // keeps no settings.
                activity.getApplicationContext()
                    .getSharedPreferences(oldProfileName, Context.MODE_PRIVATE)
                    .edit().clear().commit();
                // delete's result is ignored, so a profile that never had a .conf is not a
                // problem.
                new File(DosBoxLauncherActivity.baseDir
                    + "/" + oldProfileName + ".conf").delete();
                activity.refreshList();
            }
            catch (IOException e) {
                // An IOException here comes from a copy, which runs before the delete, so both
                // rows remain.
                e.printStackTrace();
            }
        }
    }
}
