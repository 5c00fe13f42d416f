/*
 * Fetches AnketaPredupis data from the server for a location and Anketa, merges its answers into
 * the Anketa held in ExtraInfo, and stores the result locally. loadExtraData always emits the same
 * ExtraInfo object as a success. A missing connection or a CommFailedException only sets
 * readFromServerFailed, so callers must check that flag rather than expect an error. saveData
 * updates the stored Anketa for that template and location, or creates one with a new id.
 */
package com.brabetix.android.ui.client;

import com.brabetix.android.entity.ExtraInfo;
import com.brabetix.android.helpers.AnketaHelper;
import com.brabetix.core.AppController;
import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.extended.AnketaPredupis;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.exception.CommFailedException;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.NetworkHelper;

import io.reactivex.Single;

public class ExtraInfoLoader {

    public Single<ExtraInfo> loadExtraData(final ExtraInfo extraInfo) {
        return Single.create(emitter -> {
            AnketaPredupis anketaPredupis = null;

            if (NetworkHelper.getInstance().checkNetworkConnection()) {
                try {
                    anketaPredupis = AppController.serverReadMore(
                            extraInfo.mLokacijaId,
                            extraInfo.mAnketa.id,
                            ConfigHelper.getInstance().getAppConfig(),
                            DbHandler.getDbHandler()
                    );
                } catch (CommFailedException e) {
                    extraInfo.readFromServerFailed = true;
                }
            } else {
                extraInfo.readFromServerFailed = true;
            }

            // Merging and saving happen only when the server returned data; otherwise the
            // ExtraInfo is passed on unchanged apart from any failure flag.
            if (anketaPredupis != null) {
                extraInfo.mAnketa.pitanja = AnketaHelper.copyAnketaAnswersById(anketaPredupis.pitanja, extraInfo.mAnketa.pitanja);
                saveData(extraInfo, anketaPredupis);
            }

            emitter.onSuccess(extraInfo);
        });
    }

    private void saveData(final ExtraInfo extraInfo, final AnketaPredupis anketaPredupis) {
        final SpDbHelper dbHelper = DbHandler.getDbHandler();
        Anketa anketa = null;
        //read old data if exist
        try {
            anketa = dbHelper.getAnketaById(
                    extraInfo.mAnketa.id,
                    extraInfo.mLokacijaId,
                    0
            );
        } catch (NoDataException ignored) {
        }

        //create if not exist
        if (anketa == null) {
            // A new record gets a fresh id from GuidUtil rather than the template id, which is
            // kept separately in templateId.
            anketa = new Anketa();
            anketa.id = GuidUtil.newId();
        }

        if (anketaPredupis == null) {
            anketa.datum = DateTimeUtil.getDate(null);
            anketa.datumVrijeme = DateTimeUtil.getDateTime();
        } else {
            anketa.datum = DateTimeUtil.getDate(anketaPredupis.datumVrijeme);
            anketa.datumVrijeme = anketaPredupis.datumVrijeme;
        }
        // Status is reset to 0 on every save, and the record is tied to the location and the
        // template id, taking the merged pitanja and the naziv.
        anketa.status = 0;
        anketa.lokacijaId = extraInfo.mLokacijaId;
        anketa.templateId = extraInfo.mAnketa.id;
        anketa.pitanja = extraInfo.mAnketa.pitanja;
        anketa.naziv = extraInfo.mAnketa.naziv;

        dbHelper.saveAnketa(null, anketa);
    }
}
