/*
 * Sets up process-wide services when the app process starts, in a fixed order: Firebase, then the
 * Koin dependency graph, the Segment analytics singleton and the SQLCipher native libraries. A
 * process started by ProcessPhoenix stops after those steps. Any other process goes on to set up
 * Picasso, the shared Config, Lokalise translations, Firebase offline persistence, the database
 * key and handler, Branch, and the analytics loggers and lifecycle observers. Config must be
 * assigned before the database path is checked, because the file name comes from it.
 */
package com.brabetix.app

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lokalise.sdk.Lokalise
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.android.util.AppTerminatedListener
import com.brabetix.android.util.SegmentSessionListener
import com.brabetix.core.config.Config
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.util.ClearFilterHelper
import com.brabetix.core.util.FirebaseAnalyticsLogger
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.SegmentAnalytics
import com.brabetix.crypto.preferences.SecurePreferences
import com.segment.analytics.Analytics
import com.squareup.picasso.Picasso
import io.branch.referral.Branch
import net.sqlcipher.database.SQLiteDatabase
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class BrabetixApplication : MultiDexApplication() {

    override fun onCreate() {
        val context: Context = this
        // FirebaseApp is initialized before super.onCreate(), so Firebase is ready before anything
        // else in this method runs.
        FirebaseApp.initializeApp(context)
        super.onCreate()
        // Koin must be started before the inject() below resolves SecurePreferences, and before
        // any KoinComponent uses its injected fields.
        startKoin {
            androidLogger()
            androidContext(this@BrabetixApplication)
            modules(appComponent)
        }

        Analytics.setSingletonInstance(
            Analytics.Builder(
                context, NdkHelper.getInstance().getNdkValueAndDecode(
                    NdkHelper.getInstance().segmentSDK
                )
            ).build()
        )
        // SQLCipher's native libraries are loaded before the Phoenix check, so even a restart
        // process has them before any encrypted database is opened.
        SQLiteDatabase.loadLibs(context)

        // A ProcessPhoenix restart process skips all remaining setup.
        if (ProcessPhoenix.isPhoenixProcess(context)) {
            return
        }
        Picasso.setSingletonInstance(Picasso.Builder(context).build())

        // A new Config is assigned on every launch, and the database file check below reads dbName
        // from it.
        ConfigHelper.mConfig = Config()
        Lokalise.init(
            context,
            NdkHelper.getInstance().getNdkValueAndDecode(NdkHelper.getInstance().lokaliseKey),
            NdkHelper.getInstance().getNdkValueAndDecode(NdkHelper.getInstance().lokaliseProjectId)
        )
        Lokalise.updateTranslations()


        // Firebase only accepts the persistence setting before the database instance is otherwise
        // used, so this call comes before any database work.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        // No database yet: generate a fresh encryption key for it
        if (!getDatabasePath(ConfigHelper.mConfig.dbName).exists()) {
            val secureKey: SecurePreferences by inject()
            // When the database file already exists, no new key is written, so the existing file
            // keeps the key it was created with.
            secureKey.setDatabaseEncryptionKey(GuidUtil.newId())
        }

        // Runs after the key step, so a first launch has a key stored before the database handler
        // is set up.
        DbHandler.setDbHandlerOnApplicationCreate(context)

        Branch.getAutoInstance(
            context,
            NdkHelper.getInstance().getNdkValueAndDecode(NdkHelper.getInstance().branchIoKey)
        )
        ClearFilterHelper.clearFilter()

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Firebase collection is switched on or off on each launch, following the flag from
        // ConfigHelper.
        firebaseAnalytics.setAnalyticsCollectionEnabled(ConfigHelper.getInstance().firebaseAnalyticsEnabled())

        // Events sent through BrabetixAnalytics reach every logger added here: Firebase first,
        // then Segment.
        BrabetixAnalytics.addLogger(FirebaseAnalyticsLogger(firebaseAnalytics))


        BrabetixAnalytics.addLogger(SegmentAnalytics())
        // Both observers watch the lifecycle of the whole process, not of a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(SegmentSessionListener())
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppTerminatedListener())

        // Sets the Lokalise language from the language code of the locale that LocaleHelper
        // returns.
        LocaleHelper.lokaliseLanguageSet(
            LocaleHelper.getLocale().language
        )
    }

    @Suppress("unused")
    private fun initializeProductionFirebase() {
        FirebaseApp.initializeApp(
            this,
            FirebaseOptions.Builder()
                .setDatabaseUrl(
                    NdkHelper.getInstance().getNdkValueAndDecode(
                        NdkHelper.getInstance().firebaseDatabaseUrl
                    )
                )
                .setApiKey(
                    NdkHelper.getInstance().getNdkValueAndDecode(
                        NdkHelper.getInstance().firebaseApiKey
                    )
                )
                .setProjectId(
                    NdkHelper.getInstance().getNdkValueAndDecode(
                        NdkHelper.getInstance().firebaseProjectId
                    )
                )
                .setApplicationId(
                    NdkHelper.getInstance().getNdkValueAndDecode(
                        NdkHelper.getInstance().firebaseApplicationId
                    )
                )
                .build(),
            NdkHelper.getInstance().getNdkValueAndDecode(
                NdkHelper.getInstance().firebaseProjectId
            )
        )
    }
}
