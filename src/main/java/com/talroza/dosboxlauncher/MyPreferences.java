/*
 * Builds the settings screen from R.xml.preferences and hooks a confirmation dialog to its "reset"
 * entry. Only OK runs ResetDatabaseListener, and Cancel just closes the dialog.
 */
package com.talroza.dosboxlauncher;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: "Launch on tap", and a confirmed reset of every profile.
 */
public class MyPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // findPreference returns null for a key the XML lacks, so "reset" must exist there.
        findPreference("reset").setOnPreferenceClickListener(preference -> {
            new AlertDialog.Builder(this)
                .setMessage("Reset every profile to Default?")
                .setPositiveButton("OK", new ResetDatabaseListener(this))
                .setNegativeButton("Cancel", null)
                .show();
            return true;
        });
    }
}
