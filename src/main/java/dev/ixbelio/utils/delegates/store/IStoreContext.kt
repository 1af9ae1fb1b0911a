package dev.ixbelio.utils.delegates.store

import java.io.File

/**
 * Provides the persistence used by [StoredProperty].
 */
interface IStoreContext {

    /**
     * key, usually identifying the persistence-area (e.g. file (path)) and
     * to write value to (see [contentAdapter]).
     */
    val key: String

    /**
     * combines given [contextKey] and [propertyKey].
     * Must result into the key (e.g. full file path) of the persistence
     * area to write value to (see [contentAdapter]).
     */
    fun key(
        contextKey: String,
        propertyKey: String
    ) = contextKey + propertyKey

    /**
     * creates an instance of [IContentAdapter]. Allows to override and change
     * the persistence, default is a [FileAdapter].
     * The receiver is the key to identify the persistence area.
     */
    val String.contentAdapter: IContentAdapter
        get() = FileAdapter(File(this))

    /**
     * reads value (returned as json-string) from persistence area
     * (identified by [key]).
     * @param propertyKey key of property, used to identify origin
     */
    fun readValue(
        propertyKey: String
    ) = key(key, propertyKey).contentAdapter.read()

    /**
     * writes value (string, to be expected as json) to persistence area
     * (identified by [key]).
     * @param propertyKey key of property, used to identify origin
     * @param v string representation to write (expected as json)
     */
    fun storeValue(
        propertyKey: String,
        v: String
    ) = key(key, propertyKey).contentAdapter.write(v)
}
