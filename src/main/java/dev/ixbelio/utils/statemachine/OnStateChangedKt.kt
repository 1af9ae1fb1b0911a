/*
 * Joins a collection's elements, putting a newline plus tabString indentation before each one when
 * tabCount is above zero.
 */
@file:JvmName("OnStateChangedKt")

package dev.ixbelio.utils.statemachine

fun Collection<*>.joinToStringTabbed(
    tabCount: Int = 1
) = "${(tabCount.indentFor())}${joinToString(separator = tabCount.indentFor())}"

/**
 * The range 0..n holds n+1 values, so tabCount 1 calls tabString twice.
 */
private fun Int.indentFor(): String = if(this == 0) "" else "\n" + (0..this).joinToString(
    separator = "",
    transform = ::tabString
)
