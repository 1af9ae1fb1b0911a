// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary): its error type.
package com.sourcepoint.gdpr_cmplibrary;

public class ConsentLibException extends RuntimeException {
    public ConsentLibException(String message) {
        super(message);
    }
}
