/*
 * A mutable holder pairing a username with picture and thumbnail files.
 */
package com.brabetix.account.account

import java.io.File

class SendPhotosObject {
    var username:String? = null
    var picturesFile:File? = null
    var thumbsFile:File? = null

}
