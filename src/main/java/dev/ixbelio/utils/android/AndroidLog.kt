/*
 * Sends formatted log messages to Android's Log at the priority that matches each message's level.
 * The initialize function installs this object as the output of logScope, so later messages reach
 * write through the context it returns. The write function only picks the priority and tag; it
 * never formats the text itself.
 */
package dev.ixbelio.utils.android

import android.util.Log
import dev.ixbelio.utils.log.ILogContext
import dev.ixbelio.utils.log.ILogFilters
import dev.ixbelio.utils.log.ILogMessageBuilder
import dev.ixbelio.utils.log.ILogMessageContext
import dev.ixbelio.utils.log.ILogOutput
import dev.ixbelio.utils.log.ILogSettings
import dev.ixbelio.utils.log.ILogTags
import dev.ixbelio.utils.log.LogElementMessageBuilder
import dev.ixbelio.utils.log.LogLevel
import dev.ixbelio.utils.log.log
import dev.ixbelio.utils.log.logScope
import dev.ixbelio.utils.misc.cast

object AndroidLog : ILogOutput {

    private var tag: String = ""

    /**
     * The tag is the first of the message's tags, or this.tag when the tags are empty. Levels
     * other than the five listed are dropped.
     */
    override fun ILogMessageContext.write(msg: String) {
        when (level) {
            LogLevel.VERBOSE -> Log.v(tags.firstOrNull() ?: this.tag, msg)
            LogLevel.DEBUG -> Log.d(tags.firstOrNull() ?: this.tag, msg)
            LogLevel.INFO -> Log.i(tags.firstOrNull() ?: this.tag, msg)
            LogLevel.WARNING -> Log.w(tags.firstOrNull() ?: this.tag, msg)
            LogLevel.EXCEPTION -> Log.e(tags.firstOrNull() ?: this.tag, msg)
            else -> {}
        }
    }

    /**
     * With no arguments, settings and filters come from copy() of the global log, tags reuse log
     * itself, the builder uses the default release elements and the output is this object.
     */
    fun initialize(
        settings: ILogSettings = log.cast<ILogSettings>().copy(),
        tags: ILogTags = log,
        filter: ILogFilters = log.cast<ILogFilters>().copy(),
        builder: ILogMessageBuilder = LogElementMessageBuilder(LogElementMessageBuilder.DEFAULT_RELEASE_LOG_ELEMENTS),
        output: ILogOutput = AndroidLog
    ): ILogContext =
        logScope.configure(
            settings,
            tags,
            filter,
            builder,
            output
        )

}
