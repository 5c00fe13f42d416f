// Stands in for croplayout (me.littlecheesecake.croplayout; no published coordinate): an image file, its size in
// pixels and the boxes drawn on it.
package me.littlecheesecake.croplayout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import me.littlecheesecake.croplayout.model.ScalableBox;

public class EditableImage {
    private final String path;
    private final int[] actualSize;
    private List<ScalableBox> boxes = new ArrayList<>();

    public EditableImage(String localPath) {
        path = localPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(localPath, options);
        actualSize = new int[] {Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** Decodes through a stream this class opens and closes itself (null when the file cannot be read). */
    static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    String getPath() {
        return path;
    }

    /** {width, height} of the image file in pixels ({0, 0} if it cannot be read). */
    public int[] getActualSize() {
        return actualSize;
    }

    public List<ScalableBox> getBoxes() {
        return boxes;
    }

    public void setBoxes(List<ScalableBox> boxes) {
        this.boxes = boxes;
    }
}
