/*
 * Maps typed Kotlin values onto Android SharedPreferences by branching on the reified type at
 * runtime. The delegate factory returns a property delegate on Context that opens the preferences
 * file named by the receiver's key on each read and write. The two extension functions repeat the
 * same type switch for direct editor writes and reads. A Double is narrowed to Float, so it loses
 * precision. Any other type throws IllegalArgumentException.
 */
package dev.ixbelio.utils.android

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

inline fun <reified T : Any> IKeyProvider.SharedPreferenceDelegate(
    initial: T,
    propertyKey: String? = null,
): ReadWriteProperty<Context, T> = object : ReadWriteProperty<Context, T> {
    // Looked up on every access rather than cached, so the delegate keeps no Context between
    // calls.
    private fun getPrefs(context: Context) = context.getSharedPreferences(key, Context.MODE_PRIVATE)

    override fun getValue(thisRef: Context, property: KProperty<*>): T {
        val prefs = getPrefs(thisRef)
        // An explicit propertyKey wins. For example, a property named count with propertyKey null
        // uses the entry "count".
        val name = propertyKey ?: property.name
        val result = when (T::class) {
            Boolean::class -> prefs.getBoolean(name, initial as Boolean)
            Int::class -> prefs.getInt(name, initial as Int)
            Long::class -> prefs.getLong(name, initial as Long)
            Float::class -> prefs.getFloat(name, initial as Float)
            // Doubles are stored as floats.
            Double::class -> prefs.getFloat(name, (initial as Double).toFloat()).toDouble()
            String::class -> prefs.getString(name, (initial as String))
            // T::class drops type arguments, so any reified Set lands here and is read as a set of
            // strings.
            Set::class -> prefs.getStringSet(name, initial as Set<String>)
            else -> throw IllegalArgumentException("Unknown type ${T::class}.")
        }

        return result as T
    }

    override fun setValue(thisRef: Context, property: KProperty<*>, value: T) {
        val prefs = getPrefs(thisRef)
        val editor = prefs.edit()
        val name = propertyKey ?: property.name
        when (T::class) {
            Boolean::class -> editor.putBoolean(name, value as Boolean)
            Int::class -> editor.putInt(name, value as Int)
            Long::class -> editor.putLong(name, value as Long)
            Float::class -> editor.putFloat(name, value as Float)
            Double::class -> editor.putFloat(name, (value as Double).toFloat())
            String::class -> editor.putString(name, (value as String))
            Set::class -> editor.putStringSet(name, value as Set<String>)
            else -> throw IllegalArgumentException("Unknown type ${T::class}.")
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // reporting no result.
        editor.apply()
    }
}

/**
 * Only stages the value; the caller still has to call apply or commit.
 */
inline fun <reified T> SharedPreferences.Editor.set(key: String, value: T) {
    when (T::class) {
        Boolean::class -> putBoolean(key, value as Boolean)
        Int::class -> putInt(key, value as Int)
        Long::class -> putLong(key, value as Long)
        Float::class -> putFloat(key, value as Float)
        Double::class -> putFloat(key, (value as Double).toFloat())
        String::class -> putString(key, (value as String))
        Set::class -> putStringSet(key, value as Set<String>)
        else -> throw IllegalArgumentException("Unknown type ${T::class}.")
    }
}

/**
 * Performs the same type dispatch as getValue, but without a delegate or a Context.
 */
inline fun <reified T> SharedPreferences.get(key: String, defaultValue: T): T {
    return when (T::class) {
        Boolean::class -> getBoolean(key, defaultValue as Boolean)
        Int::class -> getInt(key, defaultValue as Int)
        Long::class -> getLong(key, defaultValue as Long)
        Float::class -> getFloat(key, defaultValue as Float)
        Double::class -> getFloat(key, (defaultValue as Double).toFloat()).toDouble()
        String::class -> getString(key, (defaultValue as String))
        Set::class -> getStringSet(key, defaultValue as Set<String>)
        else -> throw IllegalArgumentException("Unknown type ${T::class}.")
    } as T
}
