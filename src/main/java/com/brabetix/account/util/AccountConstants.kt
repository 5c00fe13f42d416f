/*
 * Holds one constant error code string for the account module.
 */
package com.brabetix.account.util

object AccountConstants {

    const val ERROR_NO_EMAIL_SPECIFIED = "NO_EMAIL_IN_EMPLOYEE_ACCOUNT_SPECIFIED"

}
