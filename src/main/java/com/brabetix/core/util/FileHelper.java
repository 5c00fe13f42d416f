/*
 * File helpers over the app's external storage. They check whether a path exists, delete files
 * with a media rescan, recursively remove the order photo folder and write a byte array into a
 * Downloads subfolder. A lazily created singleton serves the instance methods, while deleteFile is
 * static. The Context is fetched from Koin on each use, so Koin must be running.
 */
package com.brabetix.core.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class FileHelper {

    private static FileHelper instance;

    private FileHelper() {

    }

    /**
     * Synchronized so that two first calls racing each other still create a single instance.
     */
    public static synchronized FileHelper getInstance() {
        if (instance == null)
            instance = new FileHelper();

        return instance;
    }

    public boolean isFileAvailable(String fullPath) {
        if (StringHelper.isNullOrEmpty(fullPath))
            return false;

        File file;
        try {
            file = new File(fullPath);
        } catch (Exception ex) {
            return false;
        }
        return file.exists();
    }

    public static void deleteFile(String path) {
        if (path == null)
            return;

        final File file = new File(path);
        if (file.exists()) {
            // The delete result is ignored. The media scanner is then pointed at the path so media
            // listings catch up with the removal. Scan errors are only logged.
            file.delete();
            try {
                Context c = KoinJavaComponent.<Context>inject(Context.class).getValue();
                MediaScannerConnection.scanFile(c, new String[] { path }, null, null);
            } catch (final Exception e) {
                Timber.tag("Exception when scanning").e("%s ", e.getMessage());
            }
        }
    }

    /**
     * Children are removed before their directory because File.delete removes only empty
     * directories. A null argument starts from Pictures/Products in the app's external files.
     */
    public void deleteOrderPhotoDirectories(File fileOrDirectory) {

        if (fileOrDirectory == null)
            fileOrDirectory = new File(KoinJavaComponent.<Context>inject(Context.class).getValue().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Products");
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteOrderPhotoDirectories(child);
        }
        fileOrDirectory.delete();
    }

    public File createOutputStorageFile(String extension, byte[] bytesFile, String fileName) {

        // Returns null when CameraHelper.isSdPresent reports false or there are no bytes to write.
        if (!CameraHelper.isSdPresent() || bytesFile == null)
            return null;

        // Files normally go to Brabetix/Files under the app's Downloads directory.
        File mediaStorageDir = new File(KoinJavaComponent.<Context>inject(Context.class).getValue().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Brabetix/Files/");

        // Create the folder if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the Brabetix/Files subfolder cannot be made, files go straight into the Downloads
            // root. getExternalFilesDir may return null, which is checked below.
            if (!mediaStorageDir.mkdirs()) {
                mediaStorageDir = KoinJavaComponent.<Context>inject(Context.class).getValue().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (mediaStorageDir != null && !mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        return null;
                    }
                }
            }
        }

        if (mediaStorageDir == null)
            return null;

        // Create file name
        String[] fileExtensionSplit = extension.split("\\.");

        // The name is cut to 45 characters. For example, a 60-character fileName with "pdf"
        // becomes its first 45 characters plus ".pdf".
        File outputFile = new File(mediaStorageDir.getPath() + File.separator +
                fileName.substring(0, Math.min(fileName.length(), 45)) + "." +
                fileExtensionSplit[fileExtensionSplit.length - 1]);
        try {
            // If the file already exists, createNewFile returns false and the stream then
            // truncates it, so old content is overwritten. Any IOException yields null.
            outputFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                fos.write(bytesFile);
            }
        } catch (IOException e) {
            return null;
        }

        return outputFile;
    }
}
