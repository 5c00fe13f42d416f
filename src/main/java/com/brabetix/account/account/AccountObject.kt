/*
 * A mutable holder for account data; its fields start as null or false.
 */
package com.brabetix.account.account

import com.brabetix.core.data.entity.CPutnik

class AccountObject {
    var representative:CPutnik? = null
    var avatarUrl:String? = null
    var isUploadDataEnabled:Boolean = false
}
