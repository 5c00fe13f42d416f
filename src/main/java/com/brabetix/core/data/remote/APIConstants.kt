/*
 * Implements BaseAPIConstants as a singleton that returns fixed base URLs for the main API, the
 * services host and the AmazonGW host. As a KoinComponent, it can lazily inject ConfigHelper.
 */
package com.brabetix.core.data.remote

import com.brabetix.core.data.local.ConfigHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object APIConstants : BaseAPIConstants, KoinComponent {
    private val configHelper: ConfigHelper by inject()

    override fun getBaseUrl(): String = "https://api.company.example/"

    override fun getServicesBaseUrl(): String = "https://services.company.example/"

    override fun getAmazonGWBaseUrl(): String = "https://gw.company.example/"
}
