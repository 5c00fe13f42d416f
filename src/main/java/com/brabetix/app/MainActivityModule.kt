/*
 * Registers one shared MainActivity, built with no arguments, in Koin.
 */
package com.brabetix.app

import org.koin.core.module.Module

internal object MainActivityModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.single { MainActivity() }
    }
}
