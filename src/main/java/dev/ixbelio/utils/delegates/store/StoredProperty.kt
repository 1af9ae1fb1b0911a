package dev.ixbelio.utils.delegates.store

import dev.ixbelio.utils.delegates.IOnChangedScope
import dev.ixbelio.utils.delegates.OnChanged
import dev.ixbelio.utils.json.DefaultJsonConverter
import dev.ixbelio.utils.json.ISerializer
import dev.ixbelio.utils.misc.asUnit

import kotlin.reflect.KClass
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * property which value will be made persistent. Values are serialized and
 * stored after update. Access to value will deserialize value from
 * persistent store, so that the property (in this case this delegate) is
 * actually just an interface.
 */
open class StoredProperty<T : Any>(
    private val initial: T,
    private val clazz: KClass<T>,
    serializer: ISerializer<out T> = DefaultJsonConverter(clazz),
    private val key: String? = null,
    private val onChanged: IOnChangedScope<out T>.(T) -> Unit = {}
) : ReadWriteProperty<IStoreContext, T> {

    // The constructor takes ISerializer<out T>, which cannot accept a T to serialize; the
    // unchecked cast makes serialize() callable with values of T.
    @Suppress("UNCHECKED_CAST")
    private val serializer = serializer as ISerializer<T>

    private var internalValue: T by OnChanged(initial, onChange = onChanged)

    /**
     * returns store value (reading from persistent store) if value could
     * be parsed, or initial value.
     * @param thisRef [IStoreContext] to read from and write to
     * @param property the property to read value from
     */
    override fun getValue(
        thisRef: IStoreContext,
        property: KProperty<*>
    ) = serializer.run {
        // An explicit key overrides the property name. If the stored content cannot be parsed,
        // deserialize yields null and initial is returned, without writing it back.
        thisRef.readValue(key ?: property.name).deserialize()
    } ?: initial

    /**
     * sets new value to property and writes it serialized value into
     * persistent store.
     */
    override fun setValue(
        thisRef: IStoreContext,
        property: KProperty<*>,
        value: T
    ) = serializer.run { value.serialize() }?.let {
        // When serialization fails and yields null, nothing is stored, so the previously persisted
        // value stays in place.
        thisRef.storeValue(key ?: property.name, it)
        internalValue = value
    }.asUnit()
}
