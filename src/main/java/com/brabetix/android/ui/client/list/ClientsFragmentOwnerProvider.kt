/*
 * Supplies the wrapped fragment itself as the ViewModelStoreOwner on every call.
 */
package com.brabetix.android.ui.client.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

internal class ClientsFragmentOwnerProvider(private val fragment: Fragment) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return fragment
    }
}
