/*
 * Resolves a dependency of type T from the root scope of the Koin application kept under key.
 */
package dev.ixbelio.utils.koin

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

inline fun <reified T: Any> get(
    qualifier: Qualifier? = null,
    noinline parameters: (() -> DefinitionParameters)? = null,
    key: String = "SINGLE_GLOBAL_DI_KEY"
): T {
    // The !! throws if no component comes back for key.
    return getKoinComponent(key, false)!!.kApp.koin.rootScope.get(qualifier = qualifier, parameters = parameters)
}
