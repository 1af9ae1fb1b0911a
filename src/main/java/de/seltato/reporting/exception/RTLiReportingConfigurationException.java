/*
 * Unchecked exception that only carries a message, so callers need not declare it.
 */
package de.seltato.reporting.exception;

public class RTLiReportingConfigurationException extends RuntimeException {

    public RTLiReportingConfigurationException(String message) {
        super(message);
    }
}
