/*
 * Converts between JSON text and objects through one shared Moshi instance with Kotlin reflection
 * and custom adapters added. Both parsers return null instead of parsing when nullIfBlank yields
 * null.
 */
package tv.zenvotor.smartclientandroid.lib.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type
import tv.zenvotor.smartclientandroid.lib.dto.SxVariantAdapter
import tv.zenvotor.smartclientandroid.lib.dto.core.SxAdInfoEventType

object JsonConverter {

    val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(DateAdapter())
        .add(SxVariantAdapter())
        .add(SxAdInfoEventType.JsonAdapter())
        .build()

    // Unescapes quotes and strips a surrounding pair of quotes before parsing.
    inline fun <reified T> fromJson(rawData: String): T? {
        // For example, "{\"a\":1}" with its outer quotes becomes {"a":1}. Only one pair of quotes
        // is stripped, and only when the text both starts and ends with a quote.
        return rawData.replace("\\\"", "\"").removeSurrounding("\"").nullIfBlank()?.let {
            moshi.adapter(T::class.java).fromJson(it)
        }
    }

    inline fun <reified T> fromJsonList(rawData: String): List<T>? =
        rawData.nullIfBlank()?.let {
            val listType: Type = Types.newParameterizedType(List::class.java, T::class.java)
            moshi.adapter<List<T>>(listType).fromJson(it)
        }


    inline fun <reified T> toJson(data: T): String = moshi.adapter(T::class.java).toJson(data)

}
