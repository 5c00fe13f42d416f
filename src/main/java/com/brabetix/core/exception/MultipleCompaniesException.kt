/*
 * Exception that carries a token string and a list of ChooseCompanyItem entries to whatever
 * catches it.
 */
package com.brabetix.core.exception

import com.brabetix.core.data.entity.ChooseCompanyItem

class MultipleCompaniesException(
    val token: String,
    val chooseCompanyItems: List<ChooseCompanyItem>
) : Exception()
