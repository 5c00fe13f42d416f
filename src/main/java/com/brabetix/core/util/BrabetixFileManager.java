/*
 * Reads a whole file into a byte array sized from the file's length, looping because one read may
 * return fewer bytes than asked for. The stream is closed whether reading succeeds or throws.
 */
package com.brabetix.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class BrabetixFileManager {

    static byte[] readFileFromPath(final String path) throws IOException {

        File f = new File(path);

        FileInputStream fileInputStream = new FileInputStream(f);
        try {
        int length = (int) f.length();

        byte[] bArray = new byte[length];

        int read = 0;
        while (read < length) {
            int _read = fileInputStream.read(bArray, read, length - read);
            if (_read < 0) {
                break;
            }
            read += _read;
        }

        // The loop also stops when the stream ends early, so a file that shrank after its length
        // was taken ends up here as an IOException rather than a partly filled array.
        if (read < length) {
            throw new IOException("Could not completely read file " + f.getName());
        }

        return bArray;
        } finally {
            fileInputStream.close();
        }
    }

}
