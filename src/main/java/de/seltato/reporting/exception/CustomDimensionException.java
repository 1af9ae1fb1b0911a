package de.seltato.reporting.exception;

/**
 * Thrown when a report's custom dimension uses a position that a durable dimension already holds.
 */
public class CustomDimensionException extends RuntimeException {

    public CustomDimensionException(String message) {
        super(message);
    }
}
