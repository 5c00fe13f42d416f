package com.brabetix.app

import org.koin.core.module.Module

internal object MainActivityModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        // Every request for MainActivity returns this one instance, created on first request.
        // held back (not yet built: MainActivity): module.single { MainActivity() }
    }
}
