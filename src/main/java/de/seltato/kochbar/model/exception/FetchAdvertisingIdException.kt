/*
 * Exception with no message or fields, told apart only by its class.
 */
package de.seltato.kochbar.model.exception

class FetchAdvertisingIdException : Exception() {

}
