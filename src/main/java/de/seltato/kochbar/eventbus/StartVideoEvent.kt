/*
 * A class with no fields, so instances differ only by identity.
 */
package de.seltato.kochbar.eventbus

class StartVideoEvent
