/*
 * Builds a JSON serializer for a reified type without an explicit KClass.
 */
@file:JvmName("ISerializerKt")

package dev.ixbelio.utils.json

inline fun <reified T : Any> DefaultSerializer(): ISerializer<T> = DefaultJsonConverter(T::class)
