package com.norbetra.play.net;

/**
 * A server answer whose errCode the app handles as an error (see BaseObserver).
 */
public class ApiException extends RuntimeException {
    private final int errorCode;

    public ApiException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
