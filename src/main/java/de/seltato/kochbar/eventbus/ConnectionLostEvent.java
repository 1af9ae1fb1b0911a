/*
 * Carries no data; its type alone signals that the connection was lost.
 */
package de.seltato.kochbar.eventbus;

public class ConnectionLostEvent {

    public ConnectionLostEvent() {

    }
}
