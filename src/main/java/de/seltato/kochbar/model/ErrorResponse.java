package de.seltato.kochbar.model;

/**
 * Error body of the server, read for its "errormessage".
 */
public class ErrorResponse extends AbstractRequestModel {

    public String getErrormessage() {
        return errorMessage;
    }
}
