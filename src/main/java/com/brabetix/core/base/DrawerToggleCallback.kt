/*
 * Lets a caller hand over a toolbar for drawer toggle setup.
 */
package com.brabetix.core.base

import androidx.appcompat.widget.Toolbar

interface DrawerToggleCallback {
    fun setupDrawerToggle(toolbar: Toolbar)
}
