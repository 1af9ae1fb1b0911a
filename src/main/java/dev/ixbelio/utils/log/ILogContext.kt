package dev.ixbelio.utils.log

import dev.ixbelio.utils.misc.cast

/**
 * represents a log context.
 * combines settings, tags, log calls, filters, message builder and output.
 */
interface ILogContext :
    ILogSettings,
    ILogTags,
    ILogCalls,
    ICoroutineLogCalls,
    IInlineLogCalls,
    IInlineLogBuilder,
    ILogFilters,
    ILogMessageBuilder,
    ILogOutput {


    /**
     * simple access to tags and reduce to last one.
     * setting a non null value adds it as a new tag.
     */
    var tag: String?
        get() = tags.lastOrNull()
        set(value) {
            // A null value is ignored, so this setter can never clear or remove a tag.
            if (value != null) {
                addTag(value)
            }
        }

    /**
     * creates a copy of the [ILogContext]
     */
    fun ILogContext.copy(
        settings: ILogSettings = cast<ILogSettings>().copy(),
        tags: ILogTags = this,
        filter: ILogFilters = LogFilters(ArrayList(filters)),
        builder: ILogMessageBuilder = this,
        output: ILogOutput = this,
    ): ILogContext {
        // Settings and filters default to fresh copies, while tags, builder and output default to
        // this same instance and stay shared with the original.
        return LogContext(
            settings = settings,
            tags = tags,
            filters = filter,
            builder = builder,
            output = output
        )
    }

}
