/*
 * Names a scope set, lets the block fill it, then registers it on the module.
 */
package dev.ixbelio.utils.koin

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeSet

fun Module.scope(
    name: String,
    scopeSet: ScopeSet.() -> Unit
) {
    ScopeSet(named(name)).apply {
        scopeSet()
        declareScope(this)
    }
}
