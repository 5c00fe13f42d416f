/*
 * Carries only a company id and has no SerializedName, so it is keyed by its property name.
 */
package com.brabetix.core.data.remote.request

class UpdateTokenInfoRequest(val companyId: String)
