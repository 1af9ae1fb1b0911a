/*
 * A class with no fields, so only its type carries meaning.
 */
package de.seltato.kochbar.eventbus

class CommentsEvent
