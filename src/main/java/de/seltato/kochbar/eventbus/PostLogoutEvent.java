/*
 * Carries no data; subscribers react to the event type alone.
 */
package de.seltato.kochbar.eventbus;

public class PostLogoutEvent {
}
