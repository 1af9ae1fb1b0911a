/*
 * A class with no properties, so a receiver learns nothing beyond its type.
 */
package de.seltato.kochbar.eventbus

class OpenCommentsEvent
