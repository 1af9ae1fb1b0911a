package dev.ixbelio.utils.koin

import org.koin.core.KoinApplication
import org.koin.core.module.Module

/**
 * Function to load Koin modules [Module] into a running Koin instance.
 * Can be used to load lazily/dynamically modules into the allready existing
 * dependencies context.
 * @param modules Modules to load.
 */
fun KoinApplication.modules(vararg modules: Module) = this.modules(modules.toList())
