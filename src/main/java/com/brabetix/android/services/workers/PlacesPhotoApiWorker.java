/*
 * Downloads a place photo from a URL passed in as work input, re-encodes it as a JPEG temp file,
 * resizes it and uploads it as the cover photo of a locally stored location. It then asks the
 * server for that photo's S3 URL. doWork loads the Lokacija by id and requires a placeId before
 * calling getPlaceApiPhoto, which can fill loc.s3URL. When loc.s3URL ends up non-empty, doWork
 * records an update event, saves the location and broadcasts "cover_photo_updated". scheduleWork
 * enqueues a one-time request that WorkManager starts only once a network connection is available.
 */
package com.brabetix.android.services.workers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.RestClient;
import com.brabetix.core.data.remote.ServerActionEnum;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.util.AmazonHelper;
import com.brabetix.core.util.CameraHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.SPJsonWriter;
import com.brabetix.core.util.StringHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Lazy;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class PlacesPhotoApiWorker extends Worker {

    private static final String TAG = "place_cover_photo_job";

    private final WorkerParameters params;
    private final Context context;
    public PlacesPhotoApiWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.params = workerParams;
        this.context = context;
    }

    @Override
    public Result doWork() {

        // Both keys must match what the caller put into the Data given to scheduleWork. The URL is
        // not checked here; a malformed one makes the URL constructor in getPlaceApiPhoto throw,
        // and that catch only logs it.
        String lokacijaId = params.getInputData().getString("LokacijaId");
        String placePhotoUrl = params.getInputData().getString("place_photo_url");

        SpDbHelper db = DbHandler.getDbHandler();

        // Result.failure() marks the work as failed without a retry, so a missing id ends the job
        // for good.
        if (StringHelper.isNullOrEmpty(lokacijaId))
            return Result.failure();
        else {

            Lokacija loc;
            try {
                loc = db.getLokacijaById(lokacijaId);
            } catch (NoDataException e) {
                e.printStackTrace();
                return Result.failure();
            }

            // A location without a placeId fails here, before any download is attempted.
            if (StringHelper.isNullOrEmpty(loc.placeId))
                return Result.failure();

            // getPlaceApiPhoto catches and logs its own errors and reports back only by changing
            // loc.s3URL. The check below therefore decides what happens next, not whether the
            // download or upload succeeded.
            getPlaceApiPhoto(loc, placePhotoUrl);

            // s3URL can be non-empty because it was just fetched, or because it was already set
            // before this run. In the second case the download may have failed and this block
            // still runs.
            if (!StringHelper.isNullOrEmpty(loc.s3URL)) {
                JSONObject json = SPJsonWriter.parseContactForPlacePicker(loc);

                if(json != null) {

                    // The event is of type updateKupac and carries the location JSON as its extra.
                    // It is saved before the updated location.
                    Dogadjaj dogadjaj = new Dogadjaj();
                    dogadjaj.init();
                    dogadjaj.gps = null;
                    dogadjaj.tip = DogadjajTypeEnum.updateKupac;
                    dogadjaj.lokacijaId = lokacijaId;
                    dogadjaj.status = 1;
                    dogadjaj.extra = json.toString();

                    db.saveDogadjaj(null, dogadjaj);
                    db.saveLokacija(null, loc);
                }

                // The broadcast is sent whenever s3URL is set, even when json was null and nothing
                // was saved.
                Intent photoUpdated = new Intent("cover_photo_updated");
                LocalBroadcastManager.getInstance(context).sendBroadcast(photoUpdated);
            }
             // Success is returned for every location with a placeId, whatever happened during the
             // download or upload.
             return Result.success();
        }
    }

    /**
     * The Context comes from Koin. Callers must supply "LokacijaId" and "place_photo_url" in
     * inputData, because doWork reads only those keys.
     */
    public static void scheduleWork(Data inputData) {
        Lazy<Context> context = KoinJavaComponent.inject(Context.class);

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(PlacesPhotoApiWorker.class)
                .setInputData(inputData)
                .addTag(TAG)
                .setConstraints(
                        new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                )
                .build();

        WorkManager.getInstance(context.getValue()).enqueue(workRequest);
    }

    /**
     * Steps, in order: download, decode, write the JPEG, resize it in place, upload it, then fetch
     * or refresh the S3 URL. Every failure is logged and swallowed, and the finally block cleans
     * up.
     */
    private void getPlaceApiPhoto(@NonNull Lokacija loc, String placePhotoUrl ) {

        HttpURLConnection connection = null;
        File photo = null;

        try {
            URL url = new URL(placePhotoUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            InputStream inputStream = connection.getInputStream();

            BufferedInputStream bis = new BufferedInputStream(inputStream);
            // decodeStream returns null when the body is not a decodable image. In that case no
            // file is created and nothing is uploaded.
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            if (bitmap != null) {

                photo = File.createTempFile(loc.id, ".jpg");
                FileOutputStream fOut = new FileOutputStream(photo);
                // The photo is compressed at JPEG quality 80 and then resized by CameraHelper,
                // which writes to the same path, so the upload sends the resized file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                fOut.flush();
                fOut.close();

                CameraHelper.resizeCameraImage(Uri.fromFile(photo), photo.getAbsolutePath(), false);

                AmazonHelper amazonHelper = new AmazonHelper();
                int returnValue = amazonHelper.sendLocationCoverPhoto(photo, loc.id);
                // Only a return value of 0 counts as a finished upload. Any other value skips the
                // S3 URL request.
                if(returnValue == 0){
                    // Upload finished
                    // Get S3 url and save it in loc.s3URL if not set yet, otherwise refresh the cached image
                    RestClient client = new RestClient(ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler());
                    client.addParam("guid", loc.id);

                    int response;
                    try {
                        response = client.execute(RestClient.RequestMethod.GET, ServerActionEnum.PLACE_S3_URL);
                        if(response == HttpURLConnection.HTTP_OK){
                            // An existing URL is kept as it is. Picasso's cached entry for it is
                            // invalidated, so the next load fetches the new image.
                            if(StringHelper.isNullOrEmpty(loc.s3URL)) {
                                String s3Url = (String) client.getResponseParsed();
                                loc.s3URL =  s3Url;
                            }
                            else
                                Picasso.get().invalidate(loc.s3URL);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BrabetixAnalytics.Companion.log(new Exception(e.getMessage() + " Upload cover photo to S3 exception"));
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            BrabetixAnalytics.Companion.log(new Exception(e.getMessage() + " IO exception - downloading place cover photo exception"));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (photo != null) {
                photo.delete();
            }
        }
    }


}
