/*
 * Copies one file to another through StreamCopier, closing both streams even on failure.
 */
package com.talroza.dosboxlauncher.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /** Copies the bytes of from into to; throws when from can't be read or to can't be written. */
    public static void copy(File from, File to) throws IOException {
        // from is opened first, so a missing source leaves to untouched. Using the same path for
        // both truncates it to empty before anything is read.
        try (InputStream in = new FileInputStream(from);
                OutputStream out = new FileOutputStream(to)) {
            StreamCopier.copy(in, out);
        }
    }
}
