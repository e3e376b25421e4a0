/*
 * Handles confirming the copy-profile dialog. It cleans the typed name, inserts a new games row
 * that takes imagenum and image from the source row under the new title, and reloads the adapter's
 * cursor. After that it copies the profile's preferences XML and its .conf file under the new
 * name. The title doubles as the base name of both files, so the same cleaned name is used
 * throughout. The file copies only run after the insert succeeds, so a rejected name leaves no
 * files behind.
 */
package com.talroza.dosboxlauncher;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.widget.EditText;
import android.widget.Toast;

import com.talroza.dosboxlauncher.adapter.GameColumns;
import com.talroza.dosboxlauncher.util.FileUtils;

import java.io.File;
import java.io.IOException;

final class ProfileCopyListener implements DialogInterface.OnClickListener {
    private final String oldGameId;
    private final String oldProfileName;
    private final EditText nameInput;
    final DosBoxLauncherActivity activity;

    ProfileCopyListener(DosBoxLauncherActivity activity, String oldGameId,
            String oldProfileName, EditText nameInput) {
        this.activity = activity;
        this.oldGameId = oldGameId;
        this.oldProfileName = oldProfileName;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stays false if the insert throws, which skips the file copies.
        boolean success = false;
        // Keeps letters, digits, underscore, hyphen, parentheses, square brackets and spaces, and
        // drops everything else. "Doom: II" becomes "Doom II", and a name made only of other
        // characters ends up empty.
        String newProfileName = nameInput.getText().toString().trim()
                .replaceAll("[^a-zA-Z0-9_\\-\\(\\)\\[\\]\\ ]+", "");
        if (newProfileName == null || newProfileName.length() == 0) {
            Toast.makeText(activity.getApplicationContext(),
                "Invalid Profile Name", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The new row takes the cleaned name as its title and copies imagenum and image from
            // the row whose _id is oldGameId.
            activity.database.execSQL("INSERT INTO games (title,imagenum,image) "
                + "SELECT \"" + newProfileName
                + "\",imagenum,image FROM games WHERE _id=" + oldGameId);
            success = true;
            // Query all games again so the adapter shows the new row.
            Cursor cursor = activity.database.query("games",
                    GameColumns.PROJECTION, null, null, null, null, null);
            activity.gameAdapter.changeCursor(cursor);
        }
        catch (SQLiteConstraintException ex) {
            // A constraint failure is reported as a duplicate name and leaves success false.
            Toast.makeText(activity.getApplicationContext(),
                "Error, name already exists.", Toast.LENGTH_SHORT).show();
        }
        if (success) {
            try {
                // The XML is looked for first under a fixed absolute shared_prefs path, then under
                // the shared_prefs folder beside the files dir.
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
                            .getFilesDir(), "../shared_prefs/"
                            + oldProfileName + ".xml");
                    newFile = new File(activity.getApplicationContext()
                            .getFilesDir(), "../shared_prefs/"
                            + newProfileName + ".xml");
                    // A profile whose settings were never saved has no XML to copy.
                    if (oldFile.exists()) {
                        FileUtils.copy(oldFile, newFile);
                    }
                }
                // The .conf sits in baseDir, named after the profile; a source profile without one
                // gives a copy without one.
                oldFile = new File(DosBoxLauncherActivity.baseDir
                        + "/" + oldProfileName + ".conf");
                newFile = new File(DosBoxLauncherActivity.baseDir
                        + "/" + newProfileName + ".conf");
                if (oldFile.exists()) {
                    FileUtils.copy(oldFile, newFile);
                }
                activity.refreshList();
            }
            catch (IOException e) {
                // A failed copy skips refreshList but does not undo the inserted row or any file
                // already copied.
                e.printStackTrace();
            }
        }
    }
}
