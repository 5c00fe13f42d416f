/*
 * Refreshes the local user attribute cache from the network and serves reads from that cache only.
 * The refresh asks for changes since the stored sync date, and the local source advances that date
 * on save.
 */
package com.brabetix.core.repository.userattributes

import com.brabetix.core.data.remote.NetworkService
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.BrabetixAnalytics
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserAttributesRepository: KoinComponent {

    private val networkService: NetworkService by inject()
    private val localSource: IUserAttributesLocalSource by inject()
    private val networkHelper: NetworkHelper by inject()

    suspend fun getUserAttributes() {
        try {
            // When offline, it returns at once and keeps the old cache.
            if(!networkHelper.checkNetworkConnection())
                return

            networkService.getUserAttributes(localSource.getUserAttributesSyncDate()).also {
                if(it.isSuccessful) {
                    localSource.saveUserAttributes(it.body())
                }
            }
        } catch (e: Exception) {
            // Errors are logged, not rethrown, so callers never see a failure.
            BrabetixAnalytics.log(e)
        }
    }

    /**
     * Reads only local data, with no network call.
     */
    fun getRepCustomAttributes(): List<UserAttribute> = localSource.getUserAttributes()
}
