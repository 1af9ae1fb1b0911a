/*
 * Declares six logging calls as extensions on CoroutineScope, so each needs a scope receiver. Each
 * takes a message, a tag array and an optional ILogFilter, defaulting to empty or null. One e
 * overload also requires a Throwable before the message.
 */
package dev.ixbelio.utils.log

import kotlinx.coroutines.CoroutineScope

@SuppressWarnings("TooManyFunctions")
interface ICoroutineLogCalls {
    fun CoroutineScope.v(
        msg: String = "",
        tag: Array<String> = arrayOf(),
        filter: ILogFilter? = null
    )

    fun CoroutineScope.d(
        msg: String = "",
        tag: Array<String> = arrayOf(),
        filter: ILogFilter? = null
    )

    fun CoroutineScope.i(
        msg: String = "",
        tag: Array<String> = arrayOf(),
        filter: ILogFilter? = null
    )

    fun CoroutineScope.w(
        msg: String = "",
        tag: Array<String> = arrayOf(),
        filter: ILogFilter? = null
    )

    fun CoroutineScope.e(
        msg: String = "",
        tag: Array<String> = arrayOf(),
        filter: ILogFilter? = null
    )

    fun CoroutineScope.e(
        throwable: Throwable,
        msg: String = "",
        tag: Array<String> = arrayOf(),
        filter: ILogFilter? = null
    )
}
