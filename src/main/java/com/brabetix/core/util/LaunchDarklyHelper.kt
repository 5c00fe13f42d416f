/*
 * Wraps one lazily created LaunchDarkly client and exposes each feature flag as a boolean getter
 * with a fixed fallback value. The client is built from a mobile key obtained through NdkHelper
 * and a user context filled from ConfigHelper. getLDClient creates the client on first use, so
 * callers need no setup step. Calling setLDClient again replaces the client with one built from
 * the ConfigHelper values of that moment.
 */
package com.brabetix.core.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.brabetix.android.helpers.ndk.NdkHelper
import com.brabetix.core.data.local.ConfigHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@SuppressLint("StaticFieldLeak")
object LaunchDarklyHelper: KoinComponent {
    /**
     * Set only by setLDClient; getLDClient checks isInitialized so that no read reaches it before
     * the first build.
     */
    private lateinit var ldClient: LDClient
    // Key from Feature flags from LaunchDarkly
    private const val filesOnPlaces = "files-on-places-mobile"
    private const val photoFileDescriptor = "android-photo-file-descriptor"
    private const val projectsJobsBoard = "projects-job-board"
    private const val androidHideWorkdayFromFeed = "android-hide-workday-from-feed"
    private const val newScheduleDetails = "new-schedule-details"

    private const val raBuiltInFieldsHidden = "ra-built-in-fields-hidden"
    private const val raProductsVoidsFiltering = "ra-products-voids-filtering"

    private const val oktaLoginMigration = "save_login_with_okta"
    private const val oktaLoginMigrationBanner = "storepedo-09-04-2024-okta-login-migration-banner"

    private const val brabetixTestFlag = "brabetix-test-flag"

    private const val teamsEnabled = "teams-ready-for-production"

    fun setLDClient() {
        // AutoEnvAttributes.Enabled lets the SDK add device and application attributes to the
        // evaluation context by itself.
        val ldConfig = LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
            .mobileKey(NdkHelper.getInstance().launchDarklyKey)
            .build()

        //CREATE ldContext
        val ldContext = LDContext.builder(ConfigHelper.getInstance().putnikId ?: "")
            .name(ConfigHelper.getInstance().putnikNaziv ?: "")
            .set("email", ConfigHelper.getInstance().representativeEmail ?: "")
            .set("trial", ConfigHelper.getInstance().isInTrial)
            .set("company", ConfigHelper.getInstance().companyName ?: "")
            .build()

        // A start wait of 0 returns at once without waiting for flags, so early variations return
        // cached values or the defaults given below. The Koin Context must be an Application, or
        // the cast throws.
        ldClient = LDClient.init(get<Context>() as Application, ldConfig, ldContext, 0)
    }

    fun getLDClient(): LDClient {
        if(!::ldClient.isInitialized) { setLDClient() }
        return ldClient
    }

    fun isFilesOnPlacesEnabled() = getLDClient().boolVariation(filesOnPlaces, false)
    /**
     * Only this flag and androidHideWorkdayFromFeed fall back to true when missing or not yet
     * loaded; every other getter falls back to false.
     */
    fun isPhotoFileDescriptorEnabled() = getLDClient().boolVariation(photoFileDescriptor, true)
    fun isProjectsJobsBoard() = getLDClient().boolVariation(projectsJobsBoard, false)
    fun hideWorkday() = getLDClient().boolVariation(androidHideWorkdayFromFeed, true)
    fun isNewScheduleDetails() = getLDClient().boolVariation(newScheduleDetails, false)

    fun isRetailAuditBuiltInFieldsHidden() = getLDClient().boolVariation(raBuiltInFieldsHidden, false)
    fun isRaProductsVoidsFiltering() = getLDClient().boolVariation(raProductsVoidsFiltering, false)
    
    fun isOktaMigrationOn() = getLDClient().boolVariation(oktaLoginMigration, false)
    fun isOktaMigrationBannerOn() = getLDClient().boolVariation(oktaLoginMigrationBanner, false)

    fun isBrabetixTestFlagOn() = getLDClient().boolVariation(brabetixTestFlag, false)

    fun isTeamsEnabled() = getLDClient().boolVariation(teamsEnabled, false)
}
