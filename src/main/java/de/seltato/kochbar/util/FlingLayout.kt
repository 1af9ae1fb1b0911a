package de.seltato.kochbar.util

/**
 * Compile-time constants. The dismiss threshold is a Double and the velocity threshold is an Int.
 */
const val DISMISSTHRESHOLD = 0.4
const val VELOCITYTHRESHOLD = 1500
