// Stand-in for the unserved Alibaba security guard library: only the members this app calls.
package com.alibaba.wireless.security.open;

/** A failure of the security guard. */
public class SecException extends Exception {
    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
