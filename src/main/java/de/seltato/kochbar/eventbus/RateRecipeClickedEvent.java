/*
 * Carries no data; the event type alone is the signal.
 */
package de.seltato.kochbar.eventbus;

public class RateRecipeClickedEvent {
}
