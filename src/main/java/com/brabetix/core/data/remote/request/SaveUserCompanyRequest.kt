/*
 * Holds a company id and a boolean flag, both mutable, with no serialization annotations.
 */
package com.brabetix.core.data.remote.request

class SaveUserCompanyRequest(var companyId: String, var isImpersonification: Boolean)
