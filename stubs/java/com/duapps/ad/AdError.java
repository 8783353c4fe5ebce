package com.duapps.ad;

/** Stand-in for the DU ad SDK's AdError: a code and a message. */
public class AdError {

    static final AdError NO_FILL = new AdError(1001, "no fill");
    static final AdError NOT_INITIALIZED = new AdError(1002, "DuAdNetwork.init was not called");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
