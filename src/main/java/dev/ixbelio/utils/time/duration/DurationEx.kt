/*
 * Holds a millisecond count as a duration. The public constructor truncates the value to Long
 * before converting it from the given unit, and toString uses the interface's formatter.
 */
package dev.ixbelio.utils.time.duration

import dev.ixbelio.utils.misc.castSafe
import dev.ixbelio.utils.time.TimeParseHelper
import dev.ixbelio.utils.time.base.TimeUnit
import dev.ixbelio.utils.time.base.toMillis

class DurationEx private constructor(override val millis: Long = 0L) : IDurationEx {

    constructor(value: Number, timeUnit: TimeUnit = TimeUnit.MS) : this(
        toMillis(value.toLong(), timeUnit)
    )

    override fun toString(): String = formatDuration()

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        // Any IDurationEx with the same millis is equal, not only DurationEx; a null from castSafe
        // makes this false.
        return millis == other.castSafe<IDurationEx>()?.millis
    }

    override fun hashCode(): Int {
        return millis.hashCode()
    }

    companion object Companion : TimeParseHelper() {

    }
}
