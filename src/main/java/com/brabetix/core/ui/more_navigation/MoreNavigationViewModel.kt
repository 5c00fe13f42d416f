/*
 * Builds the two-group list for the "more" navigation menu and turns menu clicks and logout into
 * LiveData events for the screen. start() runs in a coroutine. It loads the stored user, checks
 * for unsent items, reads the stored health-status URL into statusIndicator and healthStatusUrl,
 * and then builds the menu, so the item set and indicator reflect state at that moment. Each menu
 * item carries a lambda that sets one navigation LiveData. logOut() runs the LoginHelper logout on
 * the io scheduler, then waits on the logout worker's completion stream, and posts SUCCESS or
 * ERROR to logoutTypeObservable.
 */
package com.brabetix.core.ui.more_navigation

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabetix.core.BaseDisposable
import com.brabetix.core.R
import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.exception.LogOutException
import com.brabetix.core.livedatahelper.SingleLiveData
import com.brabetix.core.ui.more_navigation.local.IMoreNavigationLocalSource
import com.brabetix.core.util.LoginHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.worker.LogoutWorker
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MoreNavigationViewModel(
    schedulerProvider: BaseSchedulerProvider
) : BaseDisposable(schedulerProvider), KoinComponent {

    /**
     * Koin resolves these lazily on first access, not when the view model is constructed.
     */
    private val localSource : IMoreNavigationLocalSource by inject()
    private val preferenceManager : PreferenceManager by inject()
    private val configHelper : ConfigHelper by inject()

    private val mutableUserData = MutableLiveData<CPutnik>()
    fun userData(): LiveData<CPutnik> = mutableUserData

    /**
     * Only checkHealthStatus writes this and only getViewData reads it, so it stays NONE until
     * start() runs.
     */
    private var statusIndicator =
        ShowStatusIndicator.NONE

    val unsentActivitiesNavigation = SingleLiveData<Boolean>()
    val notificationNavigation = SingleLiveData<Boolean>()
    val filesNavigation = SingleLiveData<Boolean>()
    val workdayHistoryNavigation = SingleLiveData<Boolean>()
    val summaryNavigation = SingleLiveData<Boolean>()
    val tipsAndTricksNavigation = SingleLiveData<Boolean>()
    /**
     * checkHealthStatus sets this from preferences. navigateToSystemHealth falls back to a fixed
     * default page when it is null or empty.
     */
    var healthStatusUrl : String? = null
    val systemHealthNavigation = SingleLiveData<String>()
    val settingsNavigation = SingleLiveData<Boolean>()

    val signOutDialog = SingleLiveData<Boolean>()
    private val mutableData = MutableLiveData<List<MoreNavigationMenuGroup>>()
    val data: LiveData<List<MoreNavigationMenuGroup>> = mutableData

    /**
     * Gets SUCCESS for each true value from the worker stream after logout, and ERROR if any part
     * of the chain fails.
     */
    val logoutTypeObservable = SingleLiveData<LogOutType>()

    enum class LogOutType {
        SUCCESS,
        ERROR
    }

    enum class MoreNavigationMenuGroupEnum(
        val titleResource : Int
    ){
        BRABETIX(R.string.app_name), PROFILE_SETTINGS(R.string.profile_settings)
    }

    enum class MoreNavigationMenuListEnum(
        val iconResource : Int,
        val titleResource : Int
    ){
        UNSENT_ACTIVITIES(R.drawable.ic_error, R.string.title_unsent_activities),
        NOTIFICATIONS(R.drawable.ic_more_menu_notification, R.string.drawer_notification_title),
        FILES(R.drawable.ic_more_menu_files, R.string.drawer_files_title),
        WORKDAY_HISTORY(R.drawable.ic_more_menu_workday_history, R.string.workday_history),
        SUMMARY(R.drawable.ic_more_menu_summary, R.string.tab_document_header),
        TIPS_TRICKS(R.drawable.ic_more_menu_tips_tricks, R.string.drawer_menu_tips_and_tricks),
        SYSTEM_HEALTH(R.drawable.ic_more_menu_system_health, R.string.system_health),
        SETTINGS(R.drawable.ic_more_menu_settings, R.string.drawer_menu_settings),
        LOG_OUT(R.drawable.ic_more_menu_logout, R.string.system_logout)
    }

    /**
     * The icon is the dot drawn beside SYSTEM_HEALTH. NONE carries a null resource, which means no
     * dot is drawn.
     */
    enum class ShowStatusIndicator(
        val iconResource : Int?
    ){
        TURQOUISE(R.drawable.dot_turquoise),
        RED(R.drawable.dot_red),
        NONE(null)
    }

    /**
     * checkHealthStatus updates statusIndicator before getViewData reads it, so the menu shows the
     * indicator for the currently stored health status.
     */
    fun start(): Job = launch {
        getUserData()

        val hasItems = getUnsentItems()

        checkHealthStatus()

        getViewData(hasItems)
    }

    private fun getViewData(hasItems: Boolean) {

        //menu group 1
        val moreNavigationList = ArrayList<MoreNavigationMenuItem>()
        // Group 1 has five fixed items plus up to two conditional ones. For example, with unsent
        // items and the teams check returning true, it holds six items, starting with
        // UNSENT_ACTIVITIES and without NOTIFICATIONS.
        if(hasItems) {
            moreNavigationList.add(
                MoreNavigationMenuItem(
                    MoreNavigationMenuListEnum.UNSENT_ACTIVITIES,
                    onClickAction = { this.navigateToUnsentActivities() })
            )
        }
        // NOTIFICATIONS appears only when this config check returns false.
        if(!configHelper.isUseTeamsEnabledWithLDCheck()) {
            moreNavigationList.add(
                MoreNavigationMenuItem(
                    MoreNavigationMenuListEnum.NOTIFICATIONS,
                    onClickAction = { this.navigateToNotifications() })
            )
        }
        moreNavigationList.add(
            MoreNavigationMenuItem(
                MoreNavigationMenuListEnum.FILES,
                onClickAction = { this.navigateToFiles() })
        )
        moreNavigationList.add(
            MoreNavigationMenuItem(
                MoreNavigationMenuListEnum.WORKDAY_HISTORY,
                onClickAction = { this.navigateToWorkdayHistory() })
        )
        moreNavigationList.add(
            MoreNavigationMenuItem(
                MoreNavigationMenuListEnum.SUMMARY,
                onClickAction = { this.navigateToSummary() })
        )
        moreNavigationList.add(
            MoreNavigationMenuItem(
                MoreNavigationMenuListEnum.TIPS_TRICKS,
                onClickAction = { this.navigateToTips() })
        )
        // The current statusIndicator is captured when the item is built. A later change to it
        // does not alter the shown dot until getViewData runs again.
        moreNavigationList.add(
            MoreNavigationMenuItem(
                MoreNavigationMenuListEnum.SYSTEM_HEALTH,
                R.drawable.ic_more_menu_external_link,
                statusIndicator = statusIndicator,
                onClickAction = { this.navigateToSystemHealth() })
        )

        //menu group 2
        val menuList = ArrayList<MoreNavigationMenuItem>()
        menuList.add(
            MoreNavigationMenuItem(
                MoreNavigationMenuListEnum.SETTINGS,
                onClickAction = { this.navigateToSettings() })
        )
        menuList.add(
            MoreNavigationMenuItem(
                MoreNavigationMenuListEnum.LOG_OUT,
                onClickAction = { this.navigateToMainLogout() })
        )

        // Group order is fixed, with BRABETIX first and PROFILE_SETTINGS second.
        val dataList = ArrayList<MoreNavigationMenuGroup>()
        dataList.add(MoreNavigationMenuGroup(
            MoreNavigationMenuGroupEnum.BRABETIX,
            moreNavigationList))
        dataList.add(MoreNavigationMenuGroup(
            MoreNavigationMenuGroupEnum.PROFILE_SETTINGS,
            menuList))
        // Assigning value rather than calling postValue means this must run on the main thread.
        mutableData.value = dataList
    }

    private suspend fun getUserData() {
        mutableUserData.value = localSource.getUserData()
    }

    private suspend fun getUnsentItems() :Boolean{
        // Returns true when the local source gives at least one unsent item. An empty list hides
        // the UNSENT_ACTIVITIES entry.
        return !localSource.getUnsentItems().isEmpty()
    }

    private fun navigateToSystemHealth() {
        // Emits the stored URL when one is set, and otherwise the fixed default status page.
        if(!StringHelper.isNullOrEmpty(healthStatusUrl)) {
            systemHealthNavigation.value = healthStatusUrl!!
        }
        else{
            systemHealthNavigation.value = "https://status.example/"
        }
    }

    private fun navigateToTips() {
        tipsAndTricksNavigation.value = true
    }

    private fun navigateToSummary() {
        summaryNavigation.value = true
    }

    private fun navigateToSettings() {
        settingsNavigation.value = true
    }

    /**
     * This does not log out. It only asks the view to show the sign-out dialog, and logOut() is a
     * separate public call.
     */
    private fun navigateToMainLogout() {
        signOutDialog.value = true
    }

    private fun navigateToNotifications() {
        notificationNavigation.value = true
    }

    private fun navigateToUnsentActivities() {
        unsentActivitiesNavigation.value = true
    }

    private fun navigateToFiles() {
        filesNavigation.value = true
    }

    private fun navigateToWorkdayHistory() {
        workdayHistoryNavigation.value = true
    }

    private fun checkHealthStatus(){
        //checking if url is loaded and predetermines status of indicator
        val url = preferenceManager.healthStatusUrl
        healthStatusUrl = url

        // An empty stored URL gives TURQOUISE and a null one gives NONE. A stored URL (unresolved
        // incidents) gives RED and is the page opened.
        if(url == ""){
            statusIndicator =
                ShowStatusIndicator.TURQOUISE
        }
        else if(!StringHelper.isNullOrEmpty(url)){
            statusIndicator =
                ShowStatusIndicator.RED
            healthStatusUrl = url
        }
        else{
            statusIndicator =
                ShowStatusIndicator.NONE
        }
    }

    /**
     * The worker stream is subscribed only after logOutUser completes. filter drops false
     * emissions, so SUCCESS is posted only for true values, while an error in either step posts
     * ERROR.
     */
    fun logOut(){
        val logOutObservable = logOutUser()
            .subscribeOn(schedulerProvider.io())
            .andThen(observeLogoutCompletion())
            .filter { it }
            .observeOn(schedulerProvider.ui())

        val disposable = logOutObservable.subscribe(
            {
                logoutTypeObservable.postValue(LogOutType.SUCCESS)
            },
            {
                logoutTypeObservable.postValue(LogOutType.ERROR)
            }
        )

        // Tracked through BaseDisposable's addDisposable together with its other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Runs LoginHelper.logOut when subscribed, on the io scheduler chosen in logOut. A result of 0
     * completes. Any other value, such as 1, fails with LogOutException, so the worker stream is
     * never observed.
     */
    private fun logOutUser() = Completable.create {
        val context : Context by inject()
        val notificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val result =
            LoginHelper.logOut(notificationManager, context, true)

        if (result == 0) {
            it.onComplete()
        } else {
            it.onError(LogOutException())
        }
    }

    private fun observeLogoutCompletion(): Observable<Boolean> {
        val context : Context by inject()
        // Supplies the Boolean stream that logOut filters for true to detect that the logout
        // worker has finished.
        return LogoutWorker.getLogoutWorkerFinishedObserver(context)
    }

    /**
     * Returns the configured SSO logout URL unchanged for the caller to use.
     */
    fun getSSOLogoutUrl(): String {
        return configHelper.ssoLogoutUrl()
    }
}
