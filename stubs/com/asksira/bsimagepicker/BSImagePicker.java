// Stands in for BSImagePicker (com.asksira.android:bsimagepicker, not served; the app uses a variant with photo
// paths/ids and a multi-photo-question flow). A bottom sheet with a camera tile, a gallery tile and the newest
// device images (MediaStore); picking one (or several, then Done) reports content-URI/name pairs to the parent
// fragment or activity. The camera tile takes a photo into a file shared through the FileProvider authority
// given to the Builder; in the multi-photo-question flow it hands over to the app's own camera screen instead.
package com.asksira.bsimagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BSImagePicker extends BottomSheetDialogFragment {

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Pair<String, String> uriAndName, String tag);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Pair<String, String>> urisAndNames, String tag, List<String> photoPaths, List<String> photoIds);
    }

    public interface OnMultiPhotoQuestionPhotoSelectedListener {
        void onMultiPhotoQuestionPhotoSelected(List<String> photoIds, List<String> photoPaths);
    }

    private static final int REQUEST_CAMERA = 7001;
    private static final int REQUEST_GALLERY = 7002;

    private final List<Pair<String, String>> images = new ArrayList<>();
    private final List<Pair<String, String>> selected = new ArrayList<>();
    private String cameraFile;
    private TextView selectionCount;

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String fileProviderAuthority, String photoFolderName) {
            args.putString("authority", fileProviderAuthority);
            args.putString("folder", photoFolderName);
            args.putInt("maxDisplay", Integer.MAX_VALUE);
            args.putInt("maxSelect", Integer.MAX_VALUE);
            args.putBoolean("overSelectionMessage", true);
            args.putBoolean("cameraTile", true);
            args.putBoolean("galleryTile", true);
        }

        public Builder setMaximumDisplayingImages(int max) {
            args.putInt("maxDisplay", max);
            return this;
        }

        public Builder setGalleryTitle(String title) {
            args.putString("galleryTitle", title);
            return this;
        }

        public Builder setCameraTitle(String title) {
            args.putString("cameraTitle", title);
            return this;
        }

        public Builder isMultiSelect() {
            args.putBoolean("multi", true);
            return this;
        }

        public Builder disableOverSelectionMessage() {
            args.putBoolean("overSelectionMessage", false);
            return this;
        }

        public Builder setMaximumMultiSelectCount(int max) {
            args.putInt("maxSelect", max);
            return this;
        }

        public Builder setMultiPhotoQuestionFlow(boolean multiPhotoQuestion) {
            args.putBoolean("mpq", multiPhotoQuestion);
            return this;
        }

        public Builder setPhotoPaths(List<String> paths) {
            args.putStringArrayList("paths", new ArrayList<>(paths));
            return this;
        }

        public Builder setPhotoIds(List<String> ids) {
            args.putStringArrayList("ids", new ArrayList<>(ids));
            return this;
        }

        public Builder hideGalleryTile() {
            args.putBoolean("galleryTile", false);
            return this;
        }

        public Builder hideCameraTile() {
            args.putBoolean("cameraTile", false);
            return this;
        }

        public Builder setOpenCameraOnly(boolean cameraOnly) {
            args.putBoolean("cameraOnly", cameraOnly);
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            picker.setArguments(new Bundle(args));
            return picker;
        }
    }

    private Bundle args() {
        return requireArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) cameraFile = savedInstanceState.getString("cameraFile");
        else if (args().getBoolean("cameraOnly")) openCamera();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFile", cameraFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (args().getBoolean("multi")) {
            LinearLayout bar = new LinearLayout(inflater.getContext());
            bar.setGravity(Gravity.CENTER_VERTICAL);
            selectionCount = new TextView(inflater.getContext());
            Button done = new Button(inflater.getContext());
            done.setText(android.R.string.ok);
            // Done hands over whatever is selected, even an empty list; the library also has a
            // minimum multi-select count on its Builder, which this stub neither offers nor
            // checks.
            done.setOnClickListener(v -> deliverMulti(selected));
            bar.addView(selectionCount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            bar.addView(done);
            root.addView(bar);
            updateCount();
        }
        // Images are queried here synchronously on the main thread, each time the view is created;
        // the library loads them in the background through a loader.
        loadImages();
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        grid.setAdapter(new Tiles());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** The newest images on the device, up to the maximum to display. */
    private void loadImages() {
        images.clear();
        int max = args().getInt("maxDisplay");
        if (max <= 0) return;
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = requireContext().getContentResolver().query(collection,
                new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext() && images.size() < max) {
                images.add(new Pair<>(ContentUris.withAppendedId(collection, c.getLong(0)).toString(), c.getString(1)));
            }
        } catch (SecurityException e) {
            Log.w("BSImagePicker", "No permission to read images", e);
        }
    }

    private final class Tiles extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int fixedTiles() {
            return (args().getBoolean("cameraTile") ? 1 : 0) + (args().getBoolean("galleryTile") ? 1 : 0);
        }

        @Override
        public int getItemCount() {
            return fixedTiles() + images.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < fixedTiles() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            View tile = viewType == 0 ? new TextView(parent.getContext()) : new ImageView(parent.getContext());
            tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (tile instanceof TextView) ((TextView) tile).setGravity(Gravity.CENTER);
            else ((ImageView) tile).setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            boolean camera = args().getBoolean("cameraTile");
            if (position < fixedTiles()) {
                boolean isCamera = camera && position == 0;
                ((TextView) holder.itemView).setText(args().getString(isCamera ? "cameraTitle" : "galleryTitle"));
                holder.itemView.setOnClickListener(v -> {
                    if (isCamera) onCameraTile(); else openGallery();
                });
                return;
            }
            Pair<String, String> image = images.get(position - fixedTiles());
            ImageView view = (ImageView) holder.itemView;
            // Each tile decodes the full image with setImageURI on the main thread; the library
            // loads thumbnails through an image-loading library instead.
            view.setImageURI(Uri.parse(image.first));
            view.setAlpha(selected.contains(image) ? 0.5f : 1f);
            view.setOnClickListener(v -> {
                if (!args().getBoolean("multi")) {
                    deliverSingle(image);
                } else if (selected.remove(image)) {
                    notifyItemChanged(holder.getBindingAdapterPosition());
                } else if (selected.size() >= args().getInt("maxSelect")) {
                    if (args().getBoolean("overSelectionMessage")) {
                        Toast.makeText(requireContext(), "Maximum " + args().getInt("maxSelect"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    selected.add(image);
                    notifyItemChanged(holder.getBindingAdapterPosition());
                }
                updateCount();
            });
        }
    }

    private void updateCount() {
        if (selectionCount != null) selectionCount.setText(String.valueOf(selected.size()));
    }

    private void onCameraTile() {
        if (args().getBoolean("mpq")) {
            OnMultiPhotoQuestionPhotoSelectedListener l = listener(OnMultiPhotoQuestionPhotoSelectedListener.class);
            if (l != null) l.onMultiPhotoQuestionPhotoSelected(list("ids"), list("paths"));
            dismissAllowingStateLoss();
        } else {
            openCamera();
        }
    }

    private List<String> list(String key) {
        List<String> l = args().getStringArrayList(key);
        return l != null ? l : new ArrayList<>();
    }

    private void openCamera() {
        File dir = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), args().getString("folder"));
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            Uri uri = FileProvider.getUriForFile(requireContext(), args().getString("authority"), file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraFile = file.getAbsolutePath();
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            Log.w("BSImagePicker", "Cannot take a photo", e);
            dismissAllowingStateLoss();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, args().getBoolean("multi"));
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Log.w("BSImagePicker", "No gallery app", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Pair<String, String>> picked = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA && cameraFile != null) {
            File file = new File(cameraFile);
            picked.add(new Pair<>(FileProvider.getUriForFile(requireContext(), args().getString("authority"), file).toString(), file.getName()));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_GALLERY && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) picked.add(named(data.getClipData().getItemAt(i).getUri()));
            } else if (data.getData() != null) {
                picked.add(named(data.getData()));
            }
        }
        cameraFile = null;
        if (picked.isEmpty()) {
            if (args().getBoolean("cameraOnly")) dismissAllowingStateLoss();
        } else if (args().getBoolean("multi")) {
            deliverMulti(picked);
        } else {
            deliverSingle(picked.get(0));
        }
    }

    private Pair<String, String> named(Uri uri) {
        String name = uri.getLastPathSegment();
        try (Cursor c = requireContext().getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) name = c.getString(0);
        } catch (RuntimeException e) {
            Log.w("BSImagePicker", "No name for " + uri, e);
        }
        return new Pair<>(uri.toString(), name);
    }

    /** To the single-image listener; a parent that listens only for several images gets a list of one. */
    private void deliverSingle(Pair<String, String> image) {
        OnSingleImageSelectedListener l = listener(OnSingleImageSelectedListener.class);
        if (l != null) l.onSingleImageSelected(image, getTag());
        else if (listener(OnMultiImageSelectedListener.class) != null) deliverMulti(List.of(image));
        dismissAllowingStateLoss();
    }

    private void deliverMulti(List<Pair<String, String>> picked) {
        OnMultiImageSelectedListener l = listener(OnMultiImageSelectedListener.class);
        if (l != null) l.onMultiImageSelected(new ArrayList<>(picked), getTag(), list("paths"), list("ids"));
        dismissAllowingStateLoss();
    }

    /** The parent fragment if it listens, else the activity. */
    private <T> T listener(Class<T> type) {
        if (type.isInstance(getParentFragment())) return type.cast(getParentFragment());
        if (type.isInstance(getActivity())) return type.cast(getActivity());
        return null;
    }
}
