/*
 * Gets the lowest or highest millis through sorted copies, leaving the list unchanged. An empty
 * list yields null.
 */
@file:JvmName("IDurationHolderKt")

package dev.ixbelio.utils.time.duration

fun <T> List<T>.oldest(): T? where T : IDurationHolder =
    sort().firstOrNull()

fun <T> List<T>.latest(): T? where T : IDurationHolder =
    sortDesc().firstOrNull()

fun <T> List<T>.sort(): List<T> where T : IDurationHolder = sortedBy { it.millis }

fun <T> List<T>.sortDesc(): List<T> where T : IDurationHolder = sortedByDescending { it.millis }
