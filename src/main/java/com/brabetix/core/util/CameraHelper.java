package com.brabetix.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.WindowManager;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentManager;

import com.asksira.bsimagepicker.BSImagePicker;
import com.brabetix.core.Constants;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.ExifData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import timber.log.Timber;

import static org.koin.java.KoinJavaComponent.inject;

/**
 * Static helpers for camera output files, EXIF-aware rotation, photo downscaling, thumbnails and
 * the image picker dialogs.
 */
public class CameraHelper {
    /** Media type for still pictures. */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /** Media type for video. */
    private static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Width of the default display in pixels, as reported by Display.getSize().
     */
    public static int getScreenPixelWidth(WindowManager windowManager){
        Point size = new Point();

        windowManager.getDefaultDisplay().getSize(size);

        return size.x;
    }

    /**
     * Creates a file where a camera result will be saved at.
     * @param type One of {@link #MEDIA_TYPE_IMAGE} or {@link #MEDIA_TYPE_VIDEO}
     * @return Returns a file named IMG_[fileName].jpg or VID_[fileName].mp4, or null if it can't be created
     */
    public static File getOutputMediaFile(int type, Context context, String fileName, boolean useGalleryDirectory) {

        // Check if SD card is mounted
        if (!CameraHelper.isSdPresent()) {
            return null;
        }

        File mediaStorageDir = null;

        // The public gallery folder is used only when both the user preference and the caller's
        // flag allow it; otherwise the photo stays in the app's own Pictures/Brabetix folder.
        if (PreferenceManager.getInstance().getStorePhotosOnDeviceGallery() && useGalleryDirectory) {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ConfigHelper.getInstance().getAppName());
        } else {
            mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/Brabetix");
        }

        // If the chosen folder can't be created, fall back to the app's Pictures folder itself;
        // null is returned only if that also can't be created.
        if (!mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                mediaStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (mediaStorageDir != null && !mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
                    return null;
                }
            }
        }

        File mediaFile = null;

        // Any type other than image or video, or a null folder, gives null. The fileName is used
        // as given, with the IMG_/VID_ prefix and extension added.
        if (type == MEDIA_TYPE_IMAGE && mediaStorageDir != null) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ fileName + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO && mediaStorageDir != null) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ fileName + ".mp4");
        } else {
            return null;
        }

        // createNewFile() returns false for an existing file, which is still returned; only an
        // IOException gives null.
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            return null;
        }

        return mediaFile;
    }

    /**
     * Check if device has a camera hardware or not.
     * @return Returns true if device has camera hardware.
     */
    public static boolean hasCamera() {
        PackageManager pm = ((Context) inject(Context.class).getValue()).getPackageManager();

        // True if either a back or a front camera is present.
        boolean hasBackCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        boolean hasFrontCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);

        // To keep it simple, we will check if we have 1+ cameras.
        return hasBackCamera || hasFrontCamera;
    }

    /**
     * Check if SD card is present in device.
     * @return Returns true if present or false otherwise
     */
    public static boolean isSdPresent()
    {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Rotates the bitmap according to the EXIF orientation.
     * @return If rotation is needed, it returns a rotated bitmap.
     * Otherwise it will return original bitmap without any changes.
     */
    public static Bitmap rotateImage(Bitmap bitmap, ExifInterface exif) throws OutOfMemoryError {
        System.gc();
        Matrix matrix = new Matrix();
        final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three pure rotations are handled; other orientation values, including mirrored
        // ones, return the input unchanged. A rotated result is a new bitmap and the input is not
        // recycled, so the caller owns both.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
        }
        return bitmap;
    }

    /**
     * Same rotation as the public overload, but also resets exifData.Orientation so the EXIF
     * written back after saving does not rotate the pixels a second time.
     */
    private static Bitmap rotateImage(Bitmap bitmap, ExifData exifData) throws OutOfMemoryError {
        System.gc();
        Matrix matrix = new Matrix();

        switch (exifData.Orientation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // Pixels got rotated here, so the saved orientation must no longer ask for a rotation
                exifData.Orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // Pixels got rotated here, so the saved orientation must no longer ask for a rotation
                exifData.Orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // Pixels got rotated here, so the saved orientation must no longer ask for a rotation
                exifData.Orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        return bitmap;
    }

    /**
     * Encodes the bitmap as jpeg into the given file and recycles the bitmap.
     * @param bitmap Bitmap to save
     * @param file Existing file to write to
     * @param megaPixelsValue Values of 1.5 and above use a lower jpeg quality
     */
    private static void saveBitmap(Bitmap bitmap, File file, float megaPixelsValue) throws FileNotFoundException{
        // Nothing is written if the file is null or doesn't exist yet; in that case the bitmap is
        // also not recycled.
        if (file != null && file.exists()) {
            FileOutputStream out = new FileOutputStream(file.getPath());
            // Example: 1.2 MP is saved at quality 80, while 2.0 MP is saved at quality 40.
            if (megaPixelsValue < 1.5) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.FORMAT_QUALITY, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.FORMAT_QUALITY_LOWER, out);
            }

            // The bitmap is recycled here, so the caller must not draw or save it again.
            bitmap.recycle();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the file at path to fit inside width x height, with the longer side capped at 1280,
     * and applies the EXIF rotation. Returns null if it can't be decoded or read.
     */
    public static Bitmap loadBitmapFromUri(String path, int width, int height){
        // Keeps the aspect ratio. Example: 2560x1440 becomes 1280x720. A request of 1000x2000
        // becomes 640x1280 after the second check.
        if (width > 1280) {
            height = (int) (height * (1280.0 / width));
            width = 1280;
        }
        if (height > 1280) {
            width = (int) (width * (1280.0 / height));
            height = 1280;
        }

        Bitmap b;
        try {
            // Orientation is read from the file before decoding, because the decoded bitmap
            // carries no EXIF.
            final int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            InputStream in = new FileInputStream(path);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inPurgeable = true;

            // Bounds-only pass, which fills outWidth/outHeight without allocating pixels. The
            // stream is consumed, so it is reopened for the real decode.
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = 1;

            // The sample size comes from the shorter side's ratio. Example: 4000x3000 into
            // 1280x960 gives round(3000/960) = 3, which the decoder rounds down to a power of two,
            // 2.
            if (o.outHeight > height || o.outWidth > width) {
                scale = o.outWidth > o.outHeight ? Math.round((float) o.outHeight / (float ) height) :
                        Math.round((float) o.outWidth / (float ) width);
            }

            in = new FileInputStream(path);
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inPurgeable = true;
            o2.inSampleSize = scale;

            System.gc();

            b = BitmapFactory.decodeStream(in, null, o2);
            in.close();

            if (b == null) {
                return null;
            }

            Matrix matrix = new Matrix();

            // Using the smaller of the two factors makes the whole image fit inside the box.
            // Example: 2000x1500 into 1280x960 gives 0.64 on both axes.
            float scaleX = (float) width / b.getWidth();
            float scaleY = (float) height / b.getHeight();

            if(scaleX > scaleY) {
                matrix.postScale(scaleY, scaleY);
            } else {
                matrix.postScale(scaleX, scaleX);
            }

            // Rotation is added after scaling, so width and height swap for 90 and 270 degrees.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

            // createBitmap can return the source itself when the matrix changes nothing, so the
            // source is recycled only when a new bitmap came back.
            if (b2 != b) {
                b.recycle();
            }

            return b2;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Function to calculate sample size for image downscale.
     * Meant to use with Android camera
     * @param megaPixelsValue Desired size in megapixels, 0 means the default of 0.8
     * @return Power of two sample size
     */
    private static int getInSampleSize(ContentResolver cr, Uri imageUri, float megaPixelsValue){
        // Smallest power-of-two sample size that brings the pixel count to the target or below.
        // Read errors are only printed, and the bounds from the failed read are used as they are.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;

        InputStream in = null;
        try {
            in = cr.openInputStream(imageUri);
            BitmapFactory.decodeStream(in, null, opts);
            if (in != null) {
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int imageHeight = opts.outHeight;
        int imageWidth = opts.outWidth;
        int scale = 1;
        float userSettingMegaPixels = 800000.0f;
        if (megaPixelsValue != 0) {
            userSettingMegaPixels = megaPixelsValue * 1000000.0f;
            // 1000000 - because a megapixel is 1000000 pixels
        }
        // Example: 4000x3000 (12 MP) with the 0.8 MP default becomes 2000x1500 (3 MP), then
        // 1000x750 (750000 pixels), so the scale is 4.
        while(imageHeight * imageWidth > userSettingMegaPixels) {

            imageWidth/=2;
            imageHeight/=2;

            scale*=2;
        }

        return scale;
    }

    /**
     * Calculates width and height to properly resize photo.
     * Algorithm: we will shrink original photo width/height by 1% until we reach
     * the desired size, and then we will grow them by 0.5% until the desired size is passed.
     * A result calculated before for the same dimensions and megapixels value is reused.
     */
    private static Pair<Integer, Integer> getWidthHeightOfResizedPhoto(ContentResolver contentResolver, Uri photoUri, float megaPixelsValue) {
        // Unlike getInSampleSize, this returns exact target dimensions rather than a power-of-two
        // factor.
        float userSettingMegaPixels;
        final float defaultUserSettingMegaPixels = 0.8f;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;

        InputStream in = null;
        try {
            in = contentResolver.openInputStream(photoUri);
            BitmapFactory.decodeStream(in, null, opts);
            if (in != null) {
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // We will need to recalculate resized width and height if these conditions are not met
        boolean arePreviousOriginalPhotoDimensionsTheSame = (PreferenceManager.getInstance().getMegaPixelsUsedForResize() == megaPixelsValue);

        if (megaPixelsValue == 0) {
            userSettingMegaPixels = defaultUserSettingMegaPixels * 1000000.0f;
        } else {
            userSettingMegaPixels = megaPixelsValue * 1000000.0f;
        }

        // The original size is captured before the loops below change opts.outWidth/outHeight in
        // place.
        Pair<Integer, Integer> currentOriginalWidthHeightPair = new Pair<Integer, Integer>(opts.outWidth, opts.outHeight);

        // Only one previous result is kept in preferences. A photo of a different size or
        // megapixel setting replaces it.
        Pair<Integer, Integer> lastRanOriginalWidthHeightPair = PreferenceManager.getInstance().getOriginalWidthHeight();
        Pair<Integer, Integer> lastRanResizedWidthHeightPair = PreferenceManager.getInstance().getResizedWidthHeight();

        Pair<Integer, Integer> resizedWidthHeightPair;

        // If we already had calculated resized width and height for this photo dimensions before, we will use that instead
        if (lastRanOriginalWidthHeightPair.first == opts.outWidth &&
                lastRanOriginalWidthHeightPair.second == opts.outHeight && arePreviousOriginalPhotoDimensionsTheSame) {
            resizedWidthHeightPair = new Pair<Integer, Integer>(lastRanResizedWidthHeightPair.first, lastRanResizedWidthHeightPair.second);
        } else if (lastRanOriginalWidthHeightPair.first == opts.outHeight &&
                lastRanOriginalWidthHeightPair.second == opts.outWidth && arePreviousOriginalPhotoDimensionsTheSame) {
            // Same dimensions as before, but rotated
            resizedWidthHeightPair = new Pair<Integer, Integer>(lastRanResizedWidthHeightPair.second, lastRanResizedWidthHeightPair.first);
        } else {
            Timber.i("PhotoResize userSettingMegaPixels: %s", userSettingMegaPixels);

            // A value of 1 means growth by 0.5% per step in the final loop.
            int widthResize = 1; // Percent used for growing width, halved in the final loop
            int heightResize = 1; // same goes for height

            int iterations = 0;
            double multiPixelDifference = 0;


            double multiPixelWidthHeight = opts.outHeight * opts.outWidth; // calculating current original for loop
            Timber.i("PhotoResize original multi: %s", multiPixelWidthHeight);
            Timber.i("PhotoResize original width: " + opts.outWidth + "; height: " + opts.outHeight);

            Timber.i("PhotoResize original loop start for finding the right width/height");
            // Each step truncates back to int. Example: 4000x3000 becomes 3960x2970, then
            // 3920x2940, until the product is at or below the target.
            while(userSettingMegaPixels < multiPixelWidthHeight) {
                opts.outWidth -= (opts.outWidth * 0.01); // take off 1% from the current size
                opts.outHeight -= (opts.outHeight * 0.01);

                multiPixelWidthHeight = opts.outHeight * opts.outWidth;

                Timber.i("PhotoResize resize width: " + opts.outWidth + "; height: " + opts.outHeight);
                Timber.i("PhotoResize resize multi: %s", multiPixelWidthHeight);

                iterations++;
            }
            Timber.i("PhotoResize original loop end");
            Timber.i("PhotoResize iterations: %s", iterations);

            multiPixelDifference = userSettingMegaPixels - multiPixelWidthHeight;
            Timber.i("PhotoResize original multiPixelDifference: %s", multiPixelDifference);

            Timber.i("PhotoResize final loop start for MP threshold");
            int finalLoopIterations = 0;
            // If the photo was shrunk, grow width and height by 0.5% until the pixel count passes the threshold
            while(userSettingMegaPixels > multiPixelDifference && iterations > 0) {
                // Grows by 0.5% per step, truncated to int. Example: 1000 becomes 1005. This runs
                // only if the first loop shrank the photo, so a photo already under the target
                // keeps its size.
                opts.outWidth += (opts.outWidth * (widthResize / 2.0 * 0.01));
                opts.outHeight += (opts.outHeight * (heightResize / 2.0 * 0.01));

                multiPixelDifference = opts.outWidth * opts.outHeight;

                Timber.i("PhotoResize resize iteration multiPixelDifference: %s", multiPixelDifference);

                finalLoopIterations++;
            }
            Timber.i("PhotoResize final loop end");
            Timber.i("PhotoResize iterations for pixel difference: %s", finalLoopIterations);
            Timber.i("PhotoResize resize multiPixelDifference: %s", multiPixelDifference);
            Timber.i("PhotoResize resized width: " + opts.outWidth + "; height: " + opts.outHeight);



            resizedWidthHeightPair = new Pair<Integer, Integer>(opts.outWidth, opts.outHeight);

            // Saves this result for reuse by the next photo with the same or swapped dimensions
            // and the same megapixel setting.
            PreferenceManager.getInstance().setCalculatedPhotoSize(currentOriginalWidthHeightPair, resizedWidthHeightPair);
            PreferenceManager.getInstance().setMegaPixelsUsedForResize(megaPixelsValue);
        }

        CPutnik user = ConfigHelper.getInstance().getLoggedInUserInfo();
        String companyName = ConfigHelper.getInstance().getCompanyName();

        BrabetixAnalytics.Companion.log(new Exception("IR new algorithm." +
                " Original w/h: " + currentOriginalWidthHeightPair.first + "/" + currentOriginalWidthHeightPair.second +
                ". Resized w/h: " + resizedWidthHeightPair.first + "/" + resizedWidthHeightPair.second +
                ". Rep id/name: " + user.id + "/" + user.putnik +
                ". Company: " + companyName));

        Bundle logBundle = new Bundle();
        logBundle.putString("putnik_id", user.id);
        logBundle.putString("putnik_name", user.putnik);
        logBundle.putString("company_name", companyName);
        logBundle.putString("original_width_height", currentOriginalWidthHeightPair.first + "/" + currentOriginalWidthHeightPair.second);
        logBundle.putString("resized_width_height", resizedWidthHeightPair.first + "/" + resizedWidthHeightPair.second);
        BrabetixAnalytics.Companion.log("ir_new_algorithm", logBundle);

        return resizedWidthHeightPair;
    }

    /**
     * Function to return properly downscaled bitmap, meant for use with Android camera
     * @param minPhotoSizeValue Desired size in megapixels, 0 means the default of 0.8
     * @param isUsedForImageRecognition Scales to the exact size calculated for image recognition
     * @return Downscaled bitmap, or null if it couldn't be decoded
     * @throws IOException
     */
    private static Bitmap getBitmap(ContentResolver cr, Uri imageUri, float minPhotoSizeValue, boolean isUsedForImageRecognition) throws IOException {
        // For image recognition, the megapixel value comes from the image recognition config and
        // minPhotoSizeValue is ignored.
        BitmapFactory.Options opts = new BitmapFactory.Options();

        Bitmap b = null;

        // Only for image recognition, we will use exact width/height calculation algorithm
        if (isUsedForImageRecognition) {
            // Algorithm calculating best width and height for the scaled bitmap
            Pair<Integer, Integer> widthHeightPair = getWidthHeightOfResizedPhoto(cr, imageUri,
                    ConfigHelper.getInstance().getMinPhotoSizeImageRecognition());

            // Decodes at full resolution, then scales to the exact calculated size.
            InputStream in = cr.openInputStream(imageUri);
            Bitmap mainBitmap = BitmapFactory.decodeStream(in, null, opts);
            if (in != null) {
                in.close();
            }

            b = Bitmap.createScaledBitmap(mainBitmap, widthHeightPair.first, widthHeightPair.second, true);
            if (b != mainBitmap) {
                mainBitmap.recycle();
            }
        } else {
            // Normal photos are decoded straight at a power-of-two sample size, which avoids
            // holding a full-size bitmap.
            opts.inSampleSize = getInSampleSize(cr, imageUri, minPhotoSizeValue);
            opts.inPurgeable = true;

            InputStream in = cr.openInputStream(imageUri);

            System.gc();

            // On failure or out-of-memory, retries with double the sample size. Example: starting
            // at 4, it tries 4, 8 and 16, then stops and returns null if nothing decoded.
            do {
                try {
                    b = BitmapFactory.decodeStream(in , null, opts);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (java.lang.OutOfMemoryError e) {
                    BrabetixAnalytics.Companion.log(new Exception("OOM error on resizing photo, inSampleSize = " + opts.inSampleSize));
                }
                opts.inSampleSize *= 2;
                if (b == null && opts.inSampleSize <= 16) {
                    if (in != null) {
                        in.close();
                    }
                    in = cr.openInputStream(imageUri);
                }
            } while (b == null && opts.inSampleSize <= 16);

            if (in != null) {
                in.close();
            }
        }

        return b;
    }

    /**
     * Function to save a thumb to phone and make it visible to devices.
     */
    private static String saveThumbToPhone(Bitmap thumb,String rawPhotoId) throws IOException {
        // Writes the thumbnail into the app's Pictures/Thumb folder and registers it with the
        // media scanner. Returns its absolute path.
        Context context = (Context) inject(Context.class).getValue();
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/Thumb");
        dir.mkdirs();


        if (!dir.canWrite()) {
            throw new IOException("Cannot write to directory: " + dir.getAbsolutePath());
        }

        // Example: photo id 42 is saved as T42.jpg. The same id overwrites the earlier thumbnail.
        String photoId = "T"+rawPhotoId + ".jpg"; // Saving with thumb prefix


        File file = new File(dir, photoId);
        OutputStream os = new FileOutputStream(file);

        thumb.compress(Bitmap.CompressFormat.JPEG, Constants.FORMAT_QUALITY, os);
        os.flush();
        os.close();


        // Make device to discover this file on scanning local files
        MediaScannerConnection.scanFile(context, new String[]{
                file.getAbsolutePath()
        }, null, null);


        return file.getAbsolutePath();
    }

    /**
     * Function which will try to resize camera image.
     * @param uri Source of the photo
     * @param path File the resized photo is written to
     * @return The resized file, or null if the photo couldn't be loaded
     * @throws IOException
     */
    public static File resizeCameraImage(Uri uri, String path, boolean isUsedForImageRecognition) throws IOException {
        // Downscales the photo at uri, writes it as JPEG to path, and carries over the EXIF data
        // read from path. Returns null if decoding fails.
        System.gc();
        
        if (StringHelper.isNullOrEmpty(uri.toString())){
            return null;
        }

        float mpValue = ConfigHelper.getInstance().getPhotoMegaPixelsSize();

        Bitmap b = null;

        try {
            ContentResolver cr = ((Context) inject(Context.class).getValue()).getContentResolver();

            b = getBitmap(cr, uri, mpValue, isUsedForImageRecognition);
        } catch (IOException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }

        if (b != null){
            File file = new File(path);

            ExifData exifData = null;

            try {
                // EXIF must be read from the file before saveBitmap overwrites it, because the
                // compressed JPEG is written without metadata.
                ExifInterface exif = new ExifInterface(file.getPath());
                exifData = new ExifData(exif);

                // Store the dimensions of the downscaled bitmap in the meta data
                exifData.ImageWidth = b.getWidth();
                exifData.ImageLength = b.getHeight();

            } catch (IOException e) {

            }

            // Scaling is applied before rotating, so the rotation works on the smaller bitmap
            if (exifData != null) {
                try {
                    // If rotation runs out of memory, the unrotated bitmap is saved.
                    b = rotateImage(b, exifData);
                } catch (java.lang.OutOfMemoryError e) {

                }
            }

            // Recycles b, so nothing below may use the bitmap.
            saveBitmap(b, file, mpValue);

            if (exifData != null) {
                try {
                    // The saved metadata is written back onto the newly written JPEG, with the new
                    // size and, after rotation, normal orientation.
                    ExifInterface exif = new ExifInterface(file.getPath());
                    exifData.saveExif(exif);
                } catch (IOException e) {
                    Timber.tag("resizeCameraImage").d("%s ", e.getMessage());
                }
            }

            return file;
        } else {
            System.gc();
            return null;
        }
    }

    /**
     * Makes a centre-cropped 480x320 thumbnail, or 320x480 for portrait and square photos. Returns
     * the saved path, or an empty string on any failure.
     */
    public static String createPictureThumb(String picturePath, String photoName){
        Bitmap thumb=null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = false;
            Bitmap b = BitmapFactory.decodeFile(picturePath, options);

            if (options.outWidth>options.outHeight){
                thumb = ThumbnailUtils.extractThumbnail(b, 480, 320);
            }else{
                thumb = ThumbnailUtils.extractThumbnail(b, 320, 480);
            }
            try {
                if (thumb != null) {
                    return saveThumbToPhone(thumb, photoName);
                }else{
                    BrabetixAnalytics.Companion.log(new Exception("Bitmap null when saving thumb. Path: "+picturePath+" with photoId: "+ photoName));
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }catch(OutOfMemoryError ooe){

        }

        return "";
    }



    /**
     * Removes the file's MediaStore row, matched by its path in the DATA column.
     */
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[] {canonicalPath});
        // The canonical path resolves links, so if it matched nothing, the absolute path is tried
        // as well, but only when it differs.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[] {absolutePath});
            }
        }
    }

    public static void openImagePickerGallery(FragmentManager fragmentManager, String fragmentTag) {
        Context context = (Context) inject(Context.class).getValue();
        new BSImagePicker.Builder("com.brabetix.android.fileProvider", "Brabetix")
                .setMaximumDisplayingImages(34)
                .setGalleryTitle(context.getString(R.string.image_picker_gallery_tile))
                .setCameraTitle(context.getString(R.string.image_picker_photo_tile))
                .build()
                .show(fragmentManager, fragmentTag);
    }

    /**
     * Multi-select version of the gallery picker, with the message for selecting too many images
     * turned off.
     */
    public static void openMultipleImagePickerGallery(FragmentManager fragmentManager, String fragmentTag) {
        Context context = (Context) inject(Context.class).getValue();
        new BSImagePicker.Builder("com.brabetix.android.fileProvider", "Brabetix")

                .setMaximumDisplayingImages(34)
                .isMultiSelect()
                .setGalleryTitle(context.getString(R.string.image_picker_gallery_tile))
                .setCameraTitle(context.getString(R.string.image_picker_photo_tile))
                .disableOverSelectionMessage()
                .build()
                .show(fragmentManager, fragmentTag);
    }

    /**
     * Multi-select limited to 15 images. The given paths and ids are passed to the picker for the
     * multi-photo question flow.
     */
    public static void openMultipleImagePickerGalleryForMPQ(FragmentManager fragmentManager, String fragmentTag, List<String> imagePaths, List<String> mPhotoIds) {
        Context context = (Context) inject(Context.class).getValue();
        new BSImagePicker.Builder("com.brabetix.android.fileProvider", "Brabetix")
                .setMaximumDisplayingImages(34)
                .isMultiSelect()
                .setCameraTitle(context.getString(R.string.multi_photo_gallery_take_photo))
                .setGalleryTitle(context.getString(R.string.multi_photo_gallery_pick_photo))
                .setMaximumMultiSelectCount(15)
                .setMultiPhotoQuestionFlow(true)
                .setPhotoPaths(imagePaths)
                .setPhotoIds(mPhotoIds)
                .build()
                .show(fragmentManager, fragmentTag);
    }

    public static void openImagePicker(FragmentManager fragmentManager, String fragmentTag) {
        Context context = (Context) inject(Context.class).getValue();
        // Camera only: no gallery thumbnails or tiles are shown.
        new BSImagePicker.Builder("com.brabetix.android.fileProvider", "Brabetix")
                .setMaximumDisplayingImages(0)
                .hideGalleryTile()
                .hideCameraTile()
                .setOpenCameraOnly(true)
                .setCameraTitle(context.getString(R.string.image_picker_photo_tile))
                .build()
                .show(fragmentManager, fragmentTag);
    }
}
