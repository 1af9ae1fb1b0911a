/*
 * Prints each log message at once and also stores it in a per-level FiFo buffer for later reading.
 * Writes push messages into a channel. A single coroutine started in init drains that channel into
 * the buffers and calls the listener after each store. getCached merges the buffers at or above a
 * level in creation-time order.
 */
package dev.ixbelio.utils.log

import dev.ixbelio.utils.coroutines.builder.launchEx
import dev.ixbelio.utils.coroutines.scope.DefaultCoroutineScope
import dev.ixbelio.utils.misc.FiFo
import dev.ixbelio.utils.time.ITimeEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

class CachingOutput(
    private val printOutput: ILogOutput = SystemPrintOutput,
    private val scope: CoroutineScope = DefaultCoroutineScope(),
    private val listener: (
        cache: ILogCache,
        level: LogLevel,
        msg: String,
        time: ITimeEx
    ) -> Unit = { _, _, _, _ -> }
) : ILogCache {

    companion object {
        const val CACHE_SIZE = 1024
    }

    private val cache: HashMap<LogLevel, FiFo<ILogCache.LogMessage>> = HashMap()
    private val cacheInput = Channel<ILogCache.LogMessage>(2 * CACHE_SIZE)

    init {
        LogLevel.values().forEach {
            cache[it] = FiFo(CACHE_SIZE)
        }
        scope.launchEx {
            for (message in cacheInput) {
                // The !! holds because init created an entry for every LogLevel before this loop
                // started.
                cache[message.context.level]!!.put(message)
                listener(this@CachingOutput, message.context.level, message.msg, message.context.createdAt)
            }
        }
    }

    override fun ILogMessageContext.write(msg: String) {
        printOutput.run { write(msg) }

        ILogCache.LogMessage(msg, this).run {
            // When all 2048 channel slots are full, offer fails. A new coroutine then waits on
            // send, so the writer is never blocked.
            if (!cacheInput.offer(this)) {
                scope.launchEx {
                    cacheInput.send(this@run)
                }
            }
        }
    }

    override fun getCached(minLevel: LogLevel): List<ILogCache.LogMessage> =
        cache.entries.filter {
            it.key >= minLevel
        }.flatMap {
            it.value
        }.sortedBy {
            it.context.createdAt
        }
}
