package dev.ixbelio.utils.log

import dev.ixbelio.utils.misc.cast

/**
 * represents a log scope providing its own [log] context.
 *
 * use [configure] to create a new log context based on [log].
 */
interface ILogScope : ILogContext {

    /**
     * returns the log context of this scope.
     */
    val log: ILogContext

    /**
     * creates a new log context. parts not given are taken from [log].
     */
    fun configure(
        settings: ILogSettings = log.cast<ILogSettings>().run { copy() },
        tags: ILogTags = log,
        filter: ILogFilters = log.cast<ILogFilters>().run { copy() },
        builder: ILogMessageBuilder = log,
        output: ILogOutput = log
    ): ILogContext
}
