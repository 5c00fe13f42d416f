// Stands in for croplayout (me.littlecheesecake.croplayout; no published coordinate): an image file, its size in
// pixels and the boxes drawn on it.
package me.littlecheesecake.croplayout;

import android.graphics.BitmapFactory;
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
        BitmapFactory.decodeFile(localPath, options);
        actualSize = new int[] {Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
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
