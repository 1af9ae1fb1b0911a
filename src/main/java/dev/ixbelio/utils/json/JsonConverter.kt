/*
 * Wraps a Moshi instance, built from caller-supplied adapters plus Kotlin reflection support, and
 * exposes extension functions that convert single values and lists to and from JSON. Every
 * conversion catches any Throwable, passes it to handle, and returns null, so callers see a
 * failure only as a null result.
 */
package dev.ixbelio.utils.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dev.ixbelio.utils.UtilsSettings
import dev.ixbelio.utils.coroutines.logToFile
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope

import java.lang.reflect.Type

import java.util.concurrent.CancellationException

open class JsonConverter(
    vararg adapter: Any
) {

    /**
     * The Kotlin reflection factory is added last, so Moshi consults the given adapters before it.
     */
    val moshi: Moshi = Moshi.Builder()
        .let {
            // Adapters are added in the order given, and the block returns the builder so the
            // chain continues.
            adapter.forEach { a ->
                it.add(a)
            }
            it
        }
        .add(KotlinJsonAdapterFactory())
        .build()!!

    /**
     * prints error and logs to file system (if according setting is enabled,
     * see [UtilsSettings]).
     */
    private fun handle(e: Throwable) {
        // Cancellations are ignored; anything else is printed, then, depending on UtilsSettings
        // flags, also shown with a stack trace and logged to file.
        if (e !is CancellationException) {
            print(e)
            if (UtilsSettings.PRINT_EXCEPTIONS) {
                System.err.println("${e::class.java.simpleName}: ${e.message}")
                e.printStackTrace()
            }
            if (UtilsSettings.LOG_EXCEPTIONS) {
                logToFile(DefaultCoroutineScope(), e)
            }
        }
    }

    fun <T : Any> T.toJson(
        type: Type
    ): String? = try {
        moshi.adapter<T>(
            type
        ).toJson(this)
    } catch (e: Throwable) {
        handle(e)
        null
    }

    fun <T> List<T>.toJson(
        type: Type
    ): String? = try {
        // Builds the type List<type> so Moshi selects a list adapter; for example,
        // String::class.java gives List<String>.
        moshi.adapter<List<T>>(
            Types.newParameterizedType(
                List::class.java, type
            )
        ).toJson(this)
    } catch (e: Throwable) {
        handle(e)
        null
    }

    fun <T> String.fromJson(
        type: Type
    ): T? = try {
        moshi.adapter<T>(type).fromJson(this)
    } catch (e: Throwable) {
        handle(e)
        null
    }

    fun <T> String.fromJsonList(
        type: Type
    ): List<T>? = try {
        moshi.adapter<List<T>?>(
            Types.newParameterizedType(
                List::class.java, type
            )
        ).fromJson(this)
    } catch (e: Throwable) {
        handle(e)
        null
    }
}
