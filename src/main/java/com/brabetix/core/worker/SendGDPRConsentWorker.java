/*
 * Posts the SIM serial, client type and app version as a form to a remote update endpoint in the
 * background, with WorkManager running and repeating the attempt. scheduleWork enqueues a one-time
 * request that waits for a connected network. WorkManager then calls doWork on a background
 * thread. doWork builds the form from ConfigHelper values, sends it synchronously through the
 * authenticated client and turns the outcome into success or retry.
 */
package com.brabetix.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.remote.APIConstants;
import com.brabetix.core.util.NetworkHelper;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGDPRConsentWorker extends Worker {

    private static final String TAG = "send_gdpr";

    /**
     * Built once when the class loads, so a later change to the base URL is not seen by this
     * worker.
     */
    private static final String URL = APIConstants.INSTANCE.getBaseUrl() + "mobile.15.00/UpdateRepGDPRInfo";

    public SendGDPRConsentWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        FormBody.Builder builder = new FormBody.Builder()
                .add("ssn", ConfigHelper.getInstance().getSimSerial())
                .add("clientType", ConfigHelper.getInstance().getAppConfig().getClientType())
                .add("appVersion", ConfigHelper.getInstance().getAppConfig().getAppVersion());
        Request request = new Request.Builder()
                .url(URL)
                .post(builder.build())
                .build();

        try {
            Response response = NetworkHelper.getInstance().getAuthClient().newCall(request).execute();
            // Only a 2xx reply whose JSON body has status 0 counts as done. A non-zero status, say
            // 1, returns retry, so WorkManager runs the request again after its backoff.
            if (response.isSuccessful()) {
                JSONObject baseJsonResult = new JSONObject(response.body().string());
                int status = baseJsonResult.getInt("status");
                response.close();
                if (status == 0) {
                    return Result.success();
                }
                return Result.retry();
            }
            response.close();
            return Result.retry();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return Result.retry();
        }
    }

    /**
     * Each call enqueues a new, separately tracked request, and the CONNECTED constraint holds it
     * until a network is available.
     */
    public static void scheduleWork(Context context) {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SendGDPRConsentWorker.class)
                .addTag(TAG)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }
}
