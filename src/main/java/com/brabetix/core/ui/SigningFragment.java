/*
 * Shows a signature pad preloaded with any earlier signature stored for the DogadjajId and entry
 * type given in its launch extras. It writes or removes that signature as a JPEG file plus a Foto
 * database row. The extras are kept in navData and survive recreation through onSaveInstanceState.
 * onCreateView derives dogadjajId and sigType from them, and deleteSignature reuses both.
 * savePicture replaces any previous file and row for the same pair, and each of its failure paths
 * shows the same error toast and returns false.
 */
package com.brabetix.core.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabetix.core.R;
import com.brabetix.core.base.BaseFragment;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.ui.view.SignatureView;
import com.brabetix.core.util.CameraHelper;
import com.brabetix.core.util.FileHelper;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LocationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SigningFragment extends BaseFragment {
    private SignatureView mView;
    private Bundle navData = null;
    private String dogadjajId = null;
    private Foto.EntryType sigType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This will keep the fragment instance if activity need to be recreated.
        setRetainInstance(true);
        if (savedInstanceState == null) {
            // With a retained instance, onCreate runs once per fragment, so this branch reads the
            // activity's launch extras; a restored state bundle holds the copy written by
            // onSaveInstanceState.
            navData = getActivity().getIntent().getExtras();
        } else {
            navData = (Bundle) savedInstanceState.clone();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Foto foto;
        Bitmap bitmap = null;

        if (navData != null && navData.containsKey("DogadjajId")) {
            dogadjajId = navData.getString("DogadjajId");
        }

        if (dogadjajId != null) {
            // valueOf throws if the type extra is missing or names no EntryType constant.
            sigType = Foto.EntryType.valueOf(navData.getString(SigningActivity.STATE_DOGADJAJ_TIP));
            foto = DbHandler.getDbHandler().getFotoForDogadjaj(DbHandler.getDbHandler().getDatabase(),
                    navData.getString("DogadjajId"), sigType);

            if (foto != null) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(foto.filePath, options);
                if (bitmap != null) {
                    // decodeFile yields an immutable bitmap by default, so the view is given a
                    // mutable copy.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
            }
        }

        if (bitmap != null) {
            mView = new SignatureView(getActivity(), bitmap);
        } else {
            mView = new SignatureView(getActivity());
        }

        mView.setId(R.id.paintView);
        return mView;
    }

    public void clearPaintView() {
        mView.clear();
    }

    /**
     * Relies on dogadjajId and sigType set in onCreateView; before that, or without a DogadjajId
     * extra, it does nothing.
     */
    public void deleteSignature() {

        if (dogadjajId != null) {
            Foto foto = DbHandler.getDbHandler().getFotoForDogadjaj(DbHandler.getDbHandler().getDatabase(),
                    dogadjajId, sigType);
            if (foto != null) {
                // The file is deleted first, then the row with the same Foto id.
                new File(foto.filePath).delete();
                DbHandler.getDbHandler().deleteFoto(DbHandler.getDbHandler().getDatabase(), foto.id);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Copies the launch extras into the saved state so onCreate can rebuild navData after the
        // process is recreated.
        bundle.putAll(navData);

        super.onSaveInstanceState(bundle);
    }

    public boolean savePicture() {
        Bitmap signatureBitmap = mView.getSignature();

        if (signatureBitmap == null || navData == null
                || navData.getString("DogadjajId") == null
                || navData.getString(SigningActivity.STATE_DOGADJAJ_TIP) == null) {
            Toast.makeText(getActivity(), R.string.signing_save_error, Toast.LENGTH_LONG).show();
            return false;
        }
        Foto.EntryType type = Foto.EntryType.valueOf(navData.getString(SigningActivity.STATE_DOGADJAJ_TIP));

        // Any earlier signature for the same pair is removed before the new file is written, so a
        // later failure leaves none stored.
        Foto foto = DbHandler.getDbHandler().getFotoForDogadjaj(DbHandler.getDbHandler().getDatabase(),
                navData.getString("DogadjajId"), type);

        if (foto != null) {
            new File(foto.filePath).delete();
            DbHandler.getDbHandler().deleteFoto(DbHandler.getDbHandler().getDatabase(), foto.id);
        }

        // The new id serves both as the file name and as the Foto id.
        String fileName = GuidUtil.newId();
        File path = CameraHelper.getOutputMediaFile(1, getContext(), fileName, false);

        if (path == null) {
            Toast.makeText(getActivity(), R.string.signing_save_error, Toast.LENGTH_LONG).show();
            return false;
        }
        boolean success;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting. If compress returns false, the stream is
            // closed, the partial file is deleted and false is returned, which is the helper's
            // only result.
            success = signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (!success) {
                success = closeStreamShowErrorMessage(path, out, true);
                return success;
            }
        } catch (IOException e) {
            // Reached when the output file cannot be opened. path is already known to be non-null
            // here, so only its existence matters.
            if (path != null && path.exists()) {
                FileHelper.deleteFile(path.getPath());
            }
            Toast.makeText(getActivity(), R.string.signing_save_error, Toast.LENGTH_LONG).show();
            return false;
        } finally {
            // Runs on every exit, including after the helper has already closed the stream; any
            // exception from the repeated close is swallowed.
            closeStreamShowErrorMessage(path, out, false);
        }

        String imagePath = path.getPath();
        DbHandler dbHandler = (DbHandler) DbHandler.getDbHandler();
        Foto newFoto = new Foto();
        newFoto.init();
        newFoto.entryType = type;
        newFoto.id = fileName;
        newFoto.lokacijaId = navData.getString("LokacijaId");
        newFoto.vezanoDogadjajId = navData.getString("DogadjajId");
        newFoto.putnikId = ConfigHelper.getInstance().getPutnikId();
        newFoto.putnikNaziv = ConfigHelper.getInstance().getPutnikNaziv();
        newFoto.status = 0;
        newFoto.gps = LocationHelper.getLocation();
        newFoto.filePath = imagePath;
        dbHandler.saveFoto(dbHandler.getDatabase(), newFoto);
        return true;
    }

    /**
     * Flushes and closes out, and when show is set also shows the toast and deletes the file. If
     * flush or close throws, those later steps are skipped. It always returns false.
     */
    private boolean closeStreamShowErrorMessage(File path, OutputStream out, boolean show) {
        boolean result = false;
        if (out != null) {
            try {
                out.flush();
                out.close();
                if (show) {
                    Toast.makeText(getActivity(), R.string.signing_save_error, Toast.LENGTH_LONG).show();
                    if (path != null && path.exists()) FileHelper.deleteFile(path.getPath());
                }
            } catch (Exception e) {
            }
        }

        return result;
    }
}
