/*
 * Stores or clears the FCM push token locally and reports registration or unregistration to the
 * server. scheduleWork puts the register flag and the token into the input data and enqueues a
 * one-time request that needs a network connection. doWork does nothing when the session is
 * impersonificated. Otherwise it saves the token for a registration, or deletes the Firebase
 * installation and blanks the stored token. It then calls AppController.serverRegisterGCM if the
 * network check passes, and every path returns success.
 */
package com.brabetix.android.services.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.installations.FirebaseInstallations;
import com.brabetix.core.AppController;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.StringHelper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SendFcmTokenToBrabetixWorker extends Worker {

    private static final String TAG = "fcm_token_brabetix";

    private final WorkerParameters params;
    public SendFcmTokenToBrabetixWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.params = workerParams;
    }

    @Override
    public Result doWork() {
        // An impersonificated session returns success right away, so the stored token and the
        // server stay unchanged and the work is not retried.
        if(PreferenceManager.getInstance().isImpersonificated()) {
            return Result.success();
        }

        // The default of false means that input without the flag takes the unregister branch.
        boolean register = params.getInputData().getBoolean("register",false);
        String token = params.getInputData().getString("token");

        // A registration with a null or empty token falls to the else branch and is cleared
        // locally. The server call below still receives register=true with that token.
        if(register && !StringHelper.isNullOrEmpty(token)) {
            PreferenceManager.getInstance().saveFCMToken(token);
        }
        else {
            // delete() runs asynchronously and returns a Task, and its outcome is not checked
            // here.
            FirebaseInstallations.getInstance().delete();
            PreferenceManager.getInstance().saveFCMToken("");
        }

        // The local changes above are already made. Without a network the server call is skipped
        // and the work still reports success.
        if(NetworkHelper.getInstance().checkNetworkConnection()){
            AppController.serverRegisterGCM(token, register, ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler());
        }

        return Result.success();
    }

    public static void scheduleWork(boolean register, String token) {
        Lazy<Context> context = KoinJavaComponent.inject(Context.class);

        Data.Builder builder = new Data.Builder();
        builder.putBoolean("register",register);
        builder.putString("token",token);
        OneTimeWorkRequest workRequest =
            new OneTimeWorkRequest.Builder(SendFcmTokenToBrabetixWorker.class)
                    .setInputData(builder.build())
                    .addTag(TAG)
                    .setConstraints(
                            new Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build()
                    )
                    .build();

        WorkManager.getInstance(context.getValue()).enqueue(workRequest);
    }
}
