/*
 * Runs the logging action only while the block returns false. The Boolean constructor fixes that
 * result.
 */
package dev.ixbelio.utils.log

class ExternalFilter(
    val block: () -> Boolean
) : ILogFilter {

    constructor(
        fixed: Boolean
    ) : this({ fixed })

    override fun ILogMessageContext.filter(action: () -> Unit) {
        if (!block()) {
            action()
        }
    }
}
