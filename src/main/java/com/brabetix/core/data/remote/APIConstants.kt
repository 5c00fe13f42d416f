package com.brabetix.core.data.remote

import com.brabetix.core.data.local.ConfigHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each getter returns a fixed literal ending in '/', as Retrofit requires of a base URL.
 */
object APIConstants : BaseAPIConstants, KoinComponent {
    private val configHelper: ConfigHelper by inject()

    override val baseUrl: String
        get() = "https://api.company.example/"

    override val servicesBaseUrl: String
        get() = "https://services.company.example/"

    override val amazonGWBaseUrl: String
        get() = "https://gw.company.example/"
}
