/*
 * Byte copying shared by the database setup and FileUtils. copy(File) writes the bundled
 * Default.conf resource to a file, using copy(InputStream, OutputStream) for the bytes.
 */
package com.talroza.dosboxlauncher.util;

import com.talroza.dosboxlauncher.DosBoxLauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {
    private StreamCopier() {
    }

    /** The Default profile's .conf file. */
    public static File getDefaultFile() {
        return new File(DosBoxLauncherActivity.baseDir + "/Default.conf");
    }

    /** Writes the bundled default DOSBox configuration (Default.conf beside this class) to file. */
    public static void copy(File file) {
        // The relative name resolves within this class's package, as
        // com/talroza/dosboxlauncher/util/Default.conf.
        try (InputStream in = StreamCopier.class.getResourceAsStream("Default.conf");
                OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies every byte of in to out; closes neither. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, and only the n bytes read are written, so an empty
        // input writes nothing.
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
    }
}
