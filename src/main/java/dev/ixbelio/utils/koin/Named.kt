/*
 * Lets Koin definitions and lookups use plain string names. Each helper wraps the name in a named
 * qualifier and forwards to the library's own single, factory or get. Being inline with reified T,
 * each keeps the concrete type at the call site.
 */
package dev.ixbelio.utils.koin

import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

inline fun <reified T : Any> org.koin.core.module.Module.single(
    name: String? = null,
    createdAtStart: Boolean = false,
    override: Boolean = false,
    noinline definition: org.koin.core.definition.Definition<T>
): org.koin.core.definition.BeanDefinition<T> {
    return single(
        qualifier = name?.let { named(it) },
        override = override,
        createdAtStart = createdAtStart,
        definition = definition
    )
}

inline fun <reified T : Any> org.koin.core.module.Module.factory(
    name: String? = null,
    override: Boolean = false,
    noinline definition: org.koin.core.definition.Definition<T>
): org.koin.core.definition.BeanDefinition<T> {
    return factory(
        qualifier = name?.let { named(it) },
        override = override,
        definition = definition
    )
}

inline fun <reified T : Any> org.koin.core.scope.Scope.get(
    name: String,
    vararg parameters: Any
): T {
    return get(
        qualifier = named(name),
        parameters = { parametersOf(*parameters) }
    )
}
