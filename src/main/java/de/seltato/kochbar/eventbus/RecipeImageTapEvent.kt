/*
 * A plain class rather than a data class, so two instances with the same isVideo are still
 * unequal.
 */
package de.seltato.kochbar.eventbus

class RecipeImageTapEvent(val isVideo: Boolean)
