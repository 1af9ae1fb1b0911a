/*
 * A class with no properties, so only its type distinguishes it.
 */
package de.seltato.kochbar.eventbus

class VerifyNetIDEvent
