// Stands in for the Branch deep-link SDK (io.branch.sdk.android:library). The served SDK needs the Branch key (from
// NdkHelper, whose stand-in gives an empty one) and Branch's link service to resolve a link into its data. Here a
// link's data are the query parameters of the URI the app was opened with (e.g. ...?rowid=R-1 for a password link),
// handed to the session's listener on the main thread as the SDK hands the resolved data; no link, no parameters.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    private static volatile Branch instance;

    private Branch() {
    }

    public static Branch getAutoInstance(Context context, String branchKey) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            JSONObject params = new JSONObject();
            if (data != null && data.isHierarchical()) {
                try {
                    for (String name : data.getQueryParameterNames()) {
                        params.put(name, data.getQueryParameter(name));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (callback != null) {
                BranchReferralInitListener listener = callback;
                new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, null));
            }
        }

        /** A new intent reached the activity: its data are read as on a first start. */
        public void reInit() {
            if (data == null && activity.getIntent() != null) {
                data = activity.getIntent().getData();
            }
            init();
        }
    }
}
