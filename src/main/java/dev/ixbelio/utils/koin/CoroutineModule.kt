/*
 * Registers the default and IO coroutine scopes as Koin singletons and adds helpers that cancel or
 * reset both scopes through a KoinApplication.
 */
package dev.ixbelio.utils.koin

import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.coroutines.scope.IoCoroutineScope
import kotlinx.coroutines.cancel
import org.koin.core.KoinApplication
import org.koin.dsl.module

fun coroutineModule() = module() {
    single<DefaultCoroutineScope> {
        DefaultCoroutineScope()
    }
    single<IoCoroutineScope> {
        IoCoroutineScope()
    }
}

/**
 * Each get creates the singleton scope if it was never requested, so cancelling can first build
 * it; the module must be loaded or get throws.
 */
fun KoinApplication.cancelCoroutineScopes() {
    koin.get<DefaultCoroutineScope>().cancel()
    koin.get<IoCoroutineScope>().cancel()
}

fun KoinApplication.resetCoroutineScopes() {
    koin.get<DefaultCoroutineScope>().reset()
    koin.get<IoCoroutineScope>().reset()
}
