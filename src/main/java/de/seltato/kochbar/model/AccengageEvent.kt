/*
 * Both properties have defaults, so it builds with no arguments, and it is Java-serializable.
 */
package de.seltato.kochbar.model

data class AccengageEvent (val name: String = "",
                            val id: Long = 0
) : java.io.Serializable
