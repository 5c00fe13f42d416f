package com.brabetix.start;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Size;
import android.util.SizeF;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ResolutionInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone's camera on the device that the start and the tests boot (Robolectric's device has none, and
 * its camera2 shadows never deliver a frame or a capture): a back camera (1920x1440, LIMITED) that the package
 * manager declares, CameraManager lists and CameraX opens and binds, set up with the process (Start.startProviders);
 * its shutter, a shadow of ImageCapture.takePicture registered in robolectric.properties, takes a plain picture of one
 * colour, the size of the finder's crop as CameraX reports it, writes it as a JPEG to the MediaStore entry the app
 * asked for and tells the app's callback on its executor, as CameraX does; and where a phone keeps such pictures, the
 * media store (content://media): a provider that keeps each inserted image as a file under shared storage
 * (RELATIVE_PATH and DISPLAY_NAME) and opens it; it answers no queries.
 */
@Implements(ImageCapture.class)
public class PhoneCamera {

    @RealObject private ImageCapture capture;

    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        ResolutionInfo bound = capture.getResolutionInfo();
        boolean turned = bound.getRotationDegrees() % 180 != 0;
        Rect crop = bound.getCropRect();
        Bitmap picture = Bitmap.createBitmap(turned ? crop.height() : crop.width(), turned ? crop.width() : crop.height(), Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF5B7083);
        ContentResolver resolver = options.getContentResolver();
        Uri saved = resolver.insert(options.getSaveCollection(), options.getContentValues());
        try (OutputStream out = resolver.openOutputStream(saved)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(saved)));
    }

    /** The phone's back camera and its media store, there as the process starts. */
    static void install() {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        try {
            if (cameras.getCameraIdList().length == 0) shadowOf(cameras).addCamera("0", backCamera());
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        if (ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == null) {
            Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        }
    }

    private static CameraCharacteristics backCamera() {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics set = Shadow.extract(back);
        set.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        set.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        set.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        set.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        set.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.3f});
        set.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.6f, 4.2f));
        set.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1920, 1440));
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[]{new Size(1920, 1440), new Size(640, 480), new Size(320, 240)}) {
            // the HAL's formats: 0x21 BLOB (JPEG), 0x22 IMPLEMENTATION_DEFINED (PRIVATE: preview)
            sizes.addOutputSize(0x21, size).addOutputSize(ImageFormat.YUV_420_888, size).addOutputSize(0x22, size);
        }
        set.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        return back;
    }

    /** The media store's images: each insert is a file in shared storage, opened by its row's uri. */
    public static class Pictures extends ContentProvider {
        private final Map<Long, File> files = new HashMap<>();
        private long rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri collection, ContentValues values) {
            File folder = Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            folder.mkdirs();
            long id = ++rows;
            files.put(id, new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg"));
            return ContentUris.withAppendedId(collection, id);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = files.get(ContentUris.parseId(uri));
            if (file == null) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            File file = files.remove(ContentUris.parseId(uri));
            return file != null && file.delete() ? 1 : 0;
        }
    }
}
