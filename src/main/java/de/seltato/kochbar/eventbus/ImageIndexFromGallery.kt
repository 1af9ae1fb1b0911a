/*
 * A data class holding one Int index, so equality compares that index.
 */
package de.seltato.kochbar.eventbus

data class ImageIndexFromGallery(val imageIndex: Int)
