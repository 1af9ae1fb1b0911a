package dev.ixbelio.utils.log

/**
 * general log settings.
 */
interface ILogSettings {

    /**
     * minimum log level of a log to pass.
     */
    var minLogLevel: LogLevel

    /**
     * copies log settings. all parts of log settings may get overwritten optional.
     */
    fun ILogSettings.copy(
        level: LogLevel = minLogLevel
    ): ILogSettings {
        // Builds a new LogSettings, so changing the copy's level leaves the original unchanged.
        return LogSettings(minLogLevel = level)
    }

}
