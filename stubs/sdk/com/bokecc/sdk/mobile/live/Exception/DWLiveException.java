// Stand-in for the CC (bokecc) live SDK: a failed login or room call, with the service's error code.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    private final String errorCode;

    public DWLiveException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
