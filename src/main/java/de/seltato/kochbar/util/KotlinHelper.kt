package de.seltato.kochbar.util

import de.seltato.kochbar.model.carditem.CardRecyclerItem

/**
 * Function that are easier to use in kotlin.
 *
 */
object KotlinHelper {

    /**
     * Convert a list of strings to a string with separator.
     *
     * @param list List to convert.
     * @param separator The separator in the string.
     * @return The string with the separator.
     */
    @JvmStatic
    fun arrayToStringWithSeparator(list: List<String>, separator: String): String {
        // An empty list gives an empty string, and a single element gets no separator.
        return list.joinToString(separator)
    }

    /**
     * Returns true at the first item of the given type. A null or empty list gives false.
     */
    @JvmStatic
    fun listHasType(list: List<CardRecyclerItem>?, type: CardRecyclerItem.Type): Boolean {
        if (list != null) {
            for (element in list) {
                if (element.type == type) {
                    return true
                }
            }
        }

        return false
    }
}
