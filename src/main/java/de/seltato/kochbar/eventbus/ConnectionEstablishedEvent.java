/*
 * Carries no data; its type alone signals that a connection became available.
 */
package de.seltato.kochbar.eventbus;

public class ConnectionEstablishedEvent {

    public ConnectionEstablishedEvent() {

    }
}
