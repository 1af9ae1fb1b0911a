/*
 * Implements ISerializer on top of JsonConverter, fixing Moshi's target type to the Java class of
 * the given KClass.
 */
package dev.ixbelio.utils.json

import kotlin.reflect.KClass

open class DefaultJsonConverter<T : Any>(
    private val clazz: KClass<T>
): JsonConverter(), ISerializer<T> {

    override fun T.serialize(): String? = toJson(clazz.java)

    /**
     * Passes the element class, and the List overload wraps it into a List type.
     */
    override fun List<T>.serialize(): String? = toJson(clazz.java)

    override fun String.deserialize(): T? = fromJson(clazz.java)

    override fun String.deserializeList(): List<T>? = fromJsonList(clazz.java)
}
