package com.brabetix.core.data.remote

import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.util.StringHelper
import com.google.firebase.database.FirebaseDatabase

/**
 * The app's own record in the company's realtime database: `<companyRowId>/Employee/<putnikId>`,
 * the node the chat screens read as a Rep (Name, Email, Avatar). Chats and IsOnline under it are
 * left to the messaging code.
 */
class CoreFirebaseRepository(private val firebaseDatabase: FirebaseDatabase, private val configHelper: ConfigHelper) {

    /**
     * Writes the signed-in rep's name, email and avatar. Does nothing until a rep and a company are
     * known.
     */
    fun updateUserData() {
        val companyRowId = configHelper.companyRowId
        val putnikId = configHelper.putnikId
        if (StringHelper.isNullOrEmpty(companyRowId) || StringHelper.isNullOrEmpty(putnikId)) {
            return
        }
        val employee = firebaseDatabase.getReference(companyRowId).child("Employee").child(putnikId)
        employee.child("Name").setValue(configHelper.putnikNaziv)
        employee.child("Email").setValue(configHelper.representativeEmail)
        employee.child("Avatar").setValue(configHelper.avatarUrl)
    }
}
