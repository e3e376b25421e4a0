/*
 * Creates baseDir and any missing parents; mkdirs returns false when the folder already exists,
 * and that result is ignored.
 */
package com.talroza.dosboxlauncher.util;

import com.talroza.dosboxlauncher.DosBoxLauncherActivity;

import java.io.File;

public final class StorageHelper {
    private StorageHelper() {
    }

    /** Makes the folder that holds the profiles' .conf files. */
    public static void prepareStorage() {
        new File(DosBoxLauncherActivity.baseDir).mkdirs();
    }
}
