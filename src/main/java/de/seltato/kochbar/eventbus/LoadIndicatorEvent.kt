/*
 * A data class holding one Boolean flag, so equality compares that flag.
 */
package de.seltato.kochbar.eventbus

data class LoadIndicatorEvent(val show: Boolean)
