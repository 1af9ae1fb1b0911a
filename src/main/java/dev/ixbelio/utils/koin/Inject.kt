/*
 * Gives a property delegate that resolves its dependency from the Koin component kept under key.
 */
package dev.ixbelio.utils.koin

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

inline fun <reified T: Any> inject(
    qualifier: Qualifier? = null,
    noinline parameters: (() -> DefinitionParameters)? = null,
    key: String = "SINGLE_GLOBAL_DI_KEY"
): ReadOnlyProperty<Any?, T> {
    return object : ReadOnlyProperty<Any?, T> {
        /**
         * Nothing is cached here: each read looks up the component again and asks Koin, so a
         * single definition yields one instance while a factory yields new ones.
         */
        override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            return getKoinComponent(key, false)!!.koin.get(qualifier = qualifier, parameters = parameters)
        }
    }
}
