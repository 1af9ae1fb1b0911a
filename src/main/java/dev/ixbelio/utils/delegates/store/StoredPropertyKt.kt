/*
 * Lets callers create a StoredProperty whose class comes from the reified type argument, so no
 * KClass has to be passed.
 */
@file:JvmName("StoredPropertyKt")

package dev.ixbelio.utils.delegates.store

import dev.ixbelio.utils.delegates.IOnChangedScope
import dev.ixbelio.utils.json.ISerializer
import dev.ixbelio.utils.json.DefaultSerializer

/**
 * Unless given, the serializer is also derived from the same reified T.
 */
inline fun <reified T : Any> StoredProperty(
    initial: T,
    serializer: ISerializer<out T> = DefaultSerializer<T>(),
    key: String? = null,
    noinline onChange: IOnChangedScope<out T>.(T) -> Unit = {}
) = StoredProperty(initial, T::class, serializer, key, onChange)
