package dev.ixbelio.utils.log

import dev.ixbelio.utils.time.ITimeEx
import kotlinx.coroutines.CoroutineScope

/**
 * extended [ILogContext] holding the information of a single log message.
 */
interface ILogMessageContext : ILogContext {

    /**
     * gets the log level of the call.
     * may be overwritten.
     */
    var level: LogLevel?

    /**
     * gets the log message.
     */
    var message: String?

    /**
     * gets a throwable caught by log call.
     */
    var throwable: Throwable?

    /**
     * gets the time when log was created.
     */
    val createdAt: ITimeEx?

    /**
     * coroutine scope used to call a coroutine related call.
     */
    var coroutineScope: CoroutineScope?

}
