/*
 * Renders millis as space-separated parts, largest unit first. Each unit not marked cloned takes
 * its quotient and hands the remainder to the next smaller unit. Zero quotients are dropped.
 */
package dev.ixbelio.utils.time.duration

import dev.ixbelio.utils.misc.divMod
import dev.ixbelio.utils.time.base.TimeUnit

interface IDurationEx : IDurationHolderComparator {

    fun formatDuration(
        align: Boolean = false,
        onlyDaysAndHours: Boolean = false,
        withSeconds: Boolean = false
    ): String {
        var tempDuration = millis
        val units = TimeUnit.values()
            .filter { !it.isCloned }
            .sortedByDescending { it.factorMillis }
        return units.mapNotNull { timeUnit ->
            val (factor, left) = divMod(tempDuration, timeUnit.factorMillis)
            tempDuration = left
            if (factor > 0) {
                "${String.format("%d", factor)}${timeUnit.shortChar}"
            } else null
        }.joinToString(separator = " ")
    }

}
