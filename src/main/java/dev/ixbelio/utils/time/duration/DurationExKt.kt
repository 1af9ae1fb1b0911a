/*
 * Extension helpers that build durations from numbers or from holders. Each number is truncated
 * with toLong before unit conversion, so 1.5.hours yields one hour. The unit properties are typed
 * as the interface, and holder conversion keeps the holder's millis.
 */
@file:JvmName("DurationExKt")

package dev.ixbelio.utils.time.duration

import dev.ixbelio.utils.time.base.TimeUnit

fun Number.toDuration(): DurationEx = toDuration(TimeUnit.MS)

fun Number.toDuration(unit: TimeUnit): DurationEx =
    DurationEx(toLong(), unit)

fun IDurationHolder.toDuration(): IDurationEx = DurationEx(millis)

val Number.milliseconds: IDurationEx
    get() = this.toDuration(TimeUnit.MILLI)

val Number.seconds: IDurationEx
    get() = this.toDuration(TimeUnit.SECOND)

val Number.minutes: IDurationEx
    get() = this.toDuration(TimeUnit.MINUTE)

val Number.hours: IDurationEx
    get() = this.toDuration(TimeUnit.HOUR)

val Number.days: IDurationEx
    get() = this.toDuration(TimeUnit.DAY)

val Number.weeks: IDurationEx
    get() = this.toDuration(TimeUnit.WEEK)

val Number.months: IDurationEx
    get() = this.toDuration(TimeUnit.MONTH)

val Number.years: IDurationEx
    get() = this.toDuration(TimeUnit.YEAR)
