/*
 * Uploads files to S3 and downloads product images from it. Each transfer gets a TransferUtility
 * built from session credentials, which are reused from SecurePreferences or fetched again from
 * the gateway API and stored back. Most send methods block the calling thread by polling the
 * transfer state and return 0 for success and 1 for failure; sendChatPhoto and
 * sendLocationCoverPhoto return -1 when they cannot start. The zip helpers group a directory's
 * files into batches and write them into zip archives. The `path` field links zipFile to the
 * no-argument deleteZipFile, and `photoId` labels the failures that onError logs.
 */
package com.brabetix.core.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.brabetix.core.Constants;
import com.brabetix.core.data.entity.Product;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.remote.APICalls;
import com.brabetix.core.data.remote.APIConstants;
import com.brabetix.core.data.remote.response.AmazonKeyResponse;
import com.brabetix.crypto.preferences.SecurePreferences;

import io.reactivex.Single;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit2.Call;
import retrofit2.Response;

public class AmazonHelper implements TransferListener {
    private static final String S_3_BUCKET_NAME_FOR_MESSAGING = "fieldapp-messaging";
    private static final String S_3_BUCKET_NAME_FOR_PHOTOS = "fieldapp";
    private static final String S_3_BUCKET_NAME_FOR_PHOTOS_DEBUG = "fieldapp-dev";
    private static final String S_3_BUCKET_NAME_FOR_SHELF_SCAN = "fieldapp-shelf-scan";
    private static final String S_3_BUCKET_NAME_FOR_SHELF_SCAN_DEBUG = "fieldapp-shelf-scan-dev";
    private static final String S_3_BUCKET_NAME_FOR_PHOTOS_PRODUCT = "fieldapp-import-test";
    /**
     * Set by zipFile to the archive it wrote, and read back by deleteZipFile(); it stays "" until
     * zipFile has run.
     */
    private String path = "";
    /**
     * Label included in the onError log. Each photo upload overwrites it, so the log names
     * whichever upload set it last.
     */
    private String photoId = "unknown";

    private final Lazy<Context> context = KoinJavaComponent.inject(Context.class);
    private final Lazy<NetworkHelper> networkHelper = KoinJavaComponent.inject(NetworkHelper.class);

    /**
     * Does not wait: it returns the transfer id at once and reports progress only through the
     * given listener, unlike the blocking send methods below.
     */
    public int sendZipToAmazon(File file, String key, TransferListener listener) {
        TransferUtility transferUtility = getTransferUtility(context.getValue(), false);

        TransferObserver bucket = transferUtility.upload("android-uploaddata", key,
                file, getMetaData());
        bucket.setTransferListener(listener);
        return bucket.getId();
    }

    /**
     * Passes true, so this upload uses a default S3 client with no 120 s socket timeout and no
     * transfer acceleration.
     */
    public int sendToAmazon(File file) {
        TransferUtility transferUtility = getTransferUtility(context.getValue(), true);
        if (transferUtility == null) return 1;

        ObjectMetadata metadata = getMetaData();
        // The object key is built from the username that getMetaData resolved, with the same
        // database version 132 that is stored in the metadata.
        String zipName = metadata.getUserMetaDataOf("username");

        TransferObserver transferObserver = transferUtility.upload("android-uploaddata", zipName + "_db_ver_132.zip",
                file, metadata);
        transferObserver.setTransferListener(this);
        return simulateWaitForCompletion(transferObserver);
    }

    /**
     * Status combines both uploads. The thumb result is assigned first and the photo result is
     * added to it, so thumb failed plus photo OK gives 1, and both failed gives 2. A missing thumb
     * file is only logged and leaves status at 0, while a missing photo file forces status to 1.
     * An empty path skips the photo upload altogether.
     */
    public int sendPictureAndThumbToAmazon(String path, String thumb, String photoAndThumbId, String prependName, String bucketName) {
        int status = 0;
        TransferUtility transferUtility = getTransferUtility(context.getValue(), false);
        if (transferUtility == null) {
            BrabetixAnalytics.Companion.log(new Exception("Transfer utility is null when sending photo/thumb."));
            return 1;
        }

        photoId = "photoAndThumbId: " + photoAndThumbId;

        String appendName = StringHelper.isNullOrEmpty(prependName) ? "" : prependName;
        String fileName = appendName + photoAndThumbId + ".jpg";
        String thumbName = StringHelper.isNullOrEmpty(prependName) ? "T" + photoAndThumbId + ".jpg" : prependName + "T" + photoAndThumbId + ".jpg";

        if (!StringHelper.isNullOrEmpty(thumb)) {
            File file = new File(thumb);
            if (file.isFile()) {
                TransferObserver transferObserver = transferUtility.upload(bucketName, thumbName, file);
                transferObserver.setTransferListener(this);
                status = simulateWaitForCompletion(transferObserver);
            } else {
                BrabetixAnalytics.Companion.log(new Exception("Thumb path being s3 url problem."));
            }
        }
        if (!StringHelper.isNullOrEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                TransferObserver transferObserver = transferUtility.upload(bucketName, fileName, file);
                transferObserver.setTransferListener(this);
                status += simulateWaitForCompletion(transferObserver);
            } else {
                BrabetixAnalytics.Companion.log(new Exception("File path being null problem."));
                status = 1;
            }
        }

        return status;
    }

    public String getPhotoBucket() {
        return S_3_BUCKET_NAME_FOR_PHOTOS;
    }

    public String getShelfScanPhotoBucket() {
        return S_3_BUCKET_NAME_FOR_SHELF_SCAN;
    }

    /**
     * The upload has no metadata, and `path` is not checked, so a missing file is reported only
     * through the polled transfer state.
     */
    public int sendAvatarPhotoToAmazon(String path, String fileName) {
        TransferUtility transferUtility = getTransferUtility(context.getValue(), false);
        if (transferUtility == null) return 1;
        File file = new File(path);

        photoId = "avatarid: " + fileName;

        TransferObserver transferObserver = transferUtility.upload(getPhotoBucket(), fileName + ".jpg",
                file);
        transferObserver.setTransferListener(this);
        return simulateWaitForCompletion(transferObserver);
    }

    public int sendLocationCoverPhoto(File file, String fileName) {
        // -1 means nothing was attempted, while 1 means the credentials or the upload failed.
        if (file == null) return -1;

        TransferUtility transferUtility = getTransferUtility(context.getValue(), false);
        if (transferUtility == null) return 1;

        photoId = "locationCoverId: " + fileName;

        // The metadata is empty on purpose here, so unlike the zip uploads this object carries no
        // user or device fields.
        ObjectMetadata metadata = new ObjectMetadata();

        TransferObserver fileObserver = transferUtility.upload(getPhotoBucket(), fileName + ".jpg",
                file, metadata);
        fileObserver.setTransferListener(this);
        return simulateWaitForCompletion(fileObserver);
    }

    public int sendChatPhoto(File photo, String fileName) {
        // When no photo is given or there is no connection, it returns -1 without building
        // credentials, which keeps this case apart from the upload-failure value 1.
        if (photo != null && NetworkHelper.getInstance().checkNetworkConnection()) {
            TransferUtility transferUtility = getTransferUtility(context.getValue(), false);
            if (transferUtility == null) return 1;

            TransferObserver transferObserver = transferUtility.upload(S_3_BUCKET_NAME_FOR_MESSAGING, fileName,
                    photo);
            transferObserver.setTransferListener(this);
            return simulateWaitForCompletion(transferObserver);
        }
        return -1;
    }

    /**
     * Emits the local file URI on completion and "" on error, so the Single never signals an
     * error. When no TransferUtility can be built, "" is emitted.
     */
    public Single<String> downloadMedia(Product product) {
        // getTransferUtility may do a blocking network call inside this block, so the Single
        // should be subscribed on a background scheduler.
        return Single.create(emitter -> {
           File file = new File(context.getValue().getExternalFilesDir(Environment.DIRECTORY_PICTURES), product.getImageFileName());

           TransferUtility transferUtility = getTransferUtility(context.getValue(), false);

           if(transferUtility != null) {
               transferUtility.download(S_3_BUCKET_NAME_FOR_PHOTOS, product.getImageFileName(), file).setTransferListener(new TransferListener() {
                   @Override
                   public void onStateChanged(int id, TransferState state) {
                       if(TransferState.COMPLETED == state) {
                           // The URI is rebuilt from the same directory and file name that the
                           // download wrote to, so it points at the downloaded file.
                           File imageFile = new File(context.getValue().getExternalFilesDir(Environment.DIRECTORY_PICTURES), product.getImageFileName());
                           Uri imageUri = Uri.fromFile(imageFile);
                           emitter.onSuccess(imageUri.toString());
                       }
                   }

                   @Override
                   public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {}

                   @Override
                   public void onError(int id, Exception ex) {
                       emitter.onSuccess("");
                   }
               });
           } else {
               emitter.onSuccess("");
           }
        });
    }

    // Reuses the stored session keys while they are still valid, otherwise fetches new ones
    private TransferUtility getTransferUtility(Context context, boolean threeSec) {
        Lazy<SecurePreferences> preferences = KoinJavaComponent.inject(SecurePreferences.class);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

            Date now = DateTimeUtil.getUTCDateObjectForNow(new Date());
            Date date = DateTimeUtil.fromServerISODateTime(preferences.getValue().getExpirationDateAmazonKeys(), sdf);
            // The hours are truncated. For example, expiry 90 minutes ahead gives 1 and triggers a
            // refresh, while 5 h 50 min gives 5 and reuses the stored keys.
            long timeLeft = TimeUnit.MILLISECONDS.toHours(date.getTime() - now.getTime());

            // Keys are fetched again when fewer than 2 whole hours remain, or when more than 23
            // remain, which is a window no fresh key set is treated as having.
            if (preferences.getValue().getExpirationDateAmazonKeys() == null || timeLeft <= 1 || timeLeft > 23) {
                APICalls apiCalls = new APICalls.Builder().setBaseUrl(APIConstants.INSTANCE.getAmazonGWBaseUrl())
                        .setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
                        .build();
                Call<AmazonKeyResponse> getAmazonKeysCall = apiCalls.getAmazonKeys();
                // This is a synchronous Retrofit call, so this method must not run on the main
                // thread.
                Response<AmazonKeyResponse> response = getAmazonKeysCall.execute();

                if (response.isSuccessful()) {
                    AmazonKeyResponse keysObject = response.body();
                    if (keysObject != null) {
                        // The new keys and their expiry are saved before use, so the next call can
                        // reuse them until the refresh window is reached.
                        preferences.getValue().setAmazonAccessKey(keysObject.getAccessKeyId());
                        preferences.getValue().setAmazonSecretKey(keysObject.getSecretAccessKey());
                        preferences.getValue().setSessionToken(keysObject.getSessionToken());
                        preferences.getValue().setExpirationDateAmazonKeys(keysObject.getExpiration());

                        return getTransferUtilityObject(keysObject.getAccessKeyId(), keysObject.getSecretAccessKey(), keysObject.getSessionToken(), context, threeSec);
                    } else {
                        BrabetixAnalytics.Companion.log(new Exception("AmazonHelper failed to parse body: " + response.body()));
                        return null;
                    }
                } else {
                    if (response != null && response.errorBody() != null) {
                        BrabetixAnalytics.Companion.log(new Exception("AmazonHelper failed to get Amazon keys, error body: " +
                                response.errorBody().string() + ", response code: " + response.code()));
                    }
                    return null;
                }
            }

            return getTransferUtilityObject(preferences.getValue().getAmazonAccessKey(), preferences.getValue().getAmazonSecretKey(),
                    preferences.getValue().getSessionToken(), context, threeSec);
        } catch (Exception e) {
            // Any failure, including a parse failure of the stored expiry, ends as null, and
            // callers treat that as upload status 1 or as an empty download result.
            BrabetixAnalytics.Companion.log(new Exception("AmazonHelper failed in getTransferUtility. Exception: " + e));
            return null;
        }
    }

    private static TransferUtility getTransferUtilityObject(String accessKey, String secretKey, String sessionToken, Context context, boolean threeSec) {
        BasicSessionCredentials credentials;
        AmazonS3Client s3Client;

        credentials = new BasicSessionCredentials(accessKey, secretKey, sessionToken);
        // true gives a default-configured client. false gives a 120 s socket timeout and S3
        // transfer acceleration, which needs a bucket with acceleration enabled.
        if (threeSec) {
            s3Client = new AmazonS3Client(credentials);
        } else {
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setSocketTimeout(120000);
            s3Client = new AmazonS3Client(credentials, clientConfiguration);
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setAccelerateModeEnabled(true).build());
        }


        // Registers the SDK's network-loss handler so that transfers can pause and resume with
        // connectivity. TransferUtility expects it to exist before the utility is built.
        TransferNetworkLossHandler.getInstance(context);

        return TransferUtility.builder()
                .s3Client(s3Client)
                .context(context)
                .build();
    }

    /**
     * Polls every 2 s, returning 0 on COMPLETED, and 1 on FAILED or when the network check fails.
     * Any other state, such as paused or waiting for network, keeps the loop running. An interrupt
     * keeps the interrupt flag set and returns 1.
     */
    private int simulateWaitForCompletion(TransferObserver observer) {
        while (true) {
            observer.refresh();
            if (TransferState.COMPLETED.equals(observer.getState()) ||
                    TransferState.FAILED.equals(observer.getState())) {
                if (TransferState.COMPLETED.equals(observer.getState())) {
                    return 0;
                }

                if (TransferState.FAILED.equals(observer.getState())) {
                    return 1;
                }
            }

            // The network is checked before every sleep, so losing connectivity ends the wait with
            // 1 even when the transfer itself would resume later.
            if (!networkHelper.getValue().checkNetworkConnection()) return 1;

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return 1;
            }
        }
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
    }

    @Override
    public void onError(int id, Exception ex) {
        BrabetixAnalytics.Companion.log(new Exception("AmazonHelper uploading file to Amazon S3 problem. " + photoId + " Exception: " + ex));
    }

    public void deleteZipFile() {
        new File(path).delete();
    }

    public void deleteZipFile(File zipFile) {
        zipFile.delete();
    }

    /**
     * Builds the user metadata attached to the zip uploads. The username falls back first to one
     * ConfigHelper value and then to another, and the fallback is written back into the UserData
     * object that LoginHelper returned.
     */
    private ObjectMetadata getMetaData() {
        ObjectMetadata metaData = new ObjectMetadata();
        UserData ud = LoginHelper.getUserData();

        if (StringHelper.isNullOrEmpty(ud.username)) {
            ud.username = ConfigHelper.getInstance().getPutnikNaziv();
        }
        if (StringHelper.isNullOrEmpty(ud.username)) {
            ud.username = ConfigHelper.getInstance().getPutnikId();
        }

        metaData.addUserMetadata("domain", ud.domain);
        metaData.addUserMetadata("username", ud.username);
        metaData.addUserMetadata("appVersion", ConfigHelper.getInstance().getAppConfig().getAppVersion());
        metaData.addUserMetadata("device", Build.MANUFACTURER + " " + Build.PRODUCT);
        metaData.addUserMetadata("AndroidOS", Build.VERSION.RELEASE);
        metaData.addUserMetadata("dbVersion", String.valueOf(132));
        metaData.addUserMetadata("ssn", ConfigHelper.getInstance().getSimSerial());
        metaData.addUserMetadata("putnikRowID", ConfigHelper.getInstance().getLoggedInUserInfo().id);
        return metaData;
    }

    /**
     * Splits a directory's files into batches named key + "1.zip", key + "2.zip" and so on, adding
     * them to zips and overwriting equal keys. A file whose size pushes the running total to 5000
     * KB or more starts the next batch, and its own size is counted there. For example, 3000,
     * 2500 and 100 KB give [3000] and [2500, 100]. Files under 1 KB count as 0, and directories
     * add size but are never listed. An empty directory still yields one empty batch.
     */
    public HashMap<String, List<File>> getZipFiles(String path, String key, HashMap<String, List<File>> zips) {
        File folder = new File(path);
        File[] listOfFiles = folder.listFiles();
        //no such directory
        if (listOfFiles == null) return zips;
        int currentSize = 0;
        int zipId = 1;
        List<File> currentFiles = new ArrayList<>();
        for (File file : listOfFiles) {
            // Sizes are in whole units of CONVERSION_KILO_MEGA_GIGA, which the 5000 limit reads as
            // KB, so a 900-byte file counts as 0 and never adds to a batch.
            int fileSize = (int) (file.length() / Constants.CONVERSION_KILO_MEGA_GIGA);
            currentSize += fileSize;
            if (currentSize >= 5000 && !currentFiles.isEmpty()) {
                zips.put(key + zipId + ".zip", currentFiles);
                currentFiles = new ArrayList<>();
                // The file that crossed the limit opens the new batch, so its own size becomes the
                // starting total.
                currentSize = fileSize;
                zipId++;
            }
            if (!file.isDirectory())
                 currentFiles.add(file);
        }
        zips.put(key + zipId + ".zip", currentFiles);
        return zips;
    }

    /**
     * Each file becomes a top-level entry under its bare name. Two files with the same name make
     * ZipOutputStream throw a ZipException, and that is caught as an IOException here. The File
     * for `path` is returned even if writing failed, so callers should check that it exists and
     * has content.
     */
    public File zipFiles(List<File> files, String path) {
        try (FileOutputStream fos = new FileOutputStream(path);
             ZipOutputStream zipOut = new ZipOutputStream(fos)) {

            for (int i = 0; i < files.size(); i++) {
                byte[] buffer = new byte[1024];
                try (FileInputStream fis = new FileInputStream(files.get(i))) {

                    zipOut.putNextEntry(new ZipEntry(files.get(i).getName()));

                    int length;

                    while ((length = fis.read(buffer)) > 0) {
                        zipOut.write(buffer, 0, length);
                    }

                    zipOut.closeEntry();
                    // This explicit close duplicates the try-with-resources close. A second close
                    // on a FileInputStream has no effect.
                    fis.close();
                }
            }

            zipOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(path);
    }

    public File zipFile(File file, String dbPath) {
        int BUFFER = 2000;
        BufferedInputStream origin = null;
        // The archive is placed next to the database file. For example, "/data/app/db/main.db"
        // gives "/data/app/db/fieldapp.zip". dbPath must contain '/', since with -1 the substring
        // call throws StringIndexOutOfBoundsException, which is not caught here.
        this.path = dbPath.substring(0, dbPath.lastIndexOf("/")) + "/fieldapp.zip";
        try {
            byte[] data = new byte[BUFFER];
            FileInputStream fi = new FileInputStream(file);
            origin = new BufferedInputStream(fi, BUFFER);

            // The try-with-resources closes the zip stream, which writes the central directory;
            // without that close the archive would be unreadable.
            try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
                ZipEntry entry = new ZipEntry(file.getName());
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }

                out.putNextEntry(new ZipEntry("key.txt"));
                byte[] dataKey = DbHandler.getPasswordForDatabase().getBytes();
                out.write(dataKey, 0, dataKey.length);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (origin != null) {
                try {
                    origin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned even after an I/O error, so the file may be missing or incomplete.
        return new File(path);
    }
}
