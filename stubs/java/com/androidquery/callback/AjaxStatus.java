// Stand-in for AQuery's AjaxStatus: the outcome of one request as callers read it. getCode() is
// the HTTP status, or NETWORK_ERROR (-101) when no answer came, or TRANSFORM_ERROR (-103) when a
// 2xx body did not parse as the requested type.
package com.androidquery.callback;

public class AjaxStatus {

    static final int NETWORK_ERROR = -101;
    static final int TRANSFORM_ERROR = -103;

    private final int code;
    private final String message;
    private final String error;

    AjaxStatus(int code, String message, String error) {
        this.code = code;
        this.message = message;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    /** The HTTP reason phrase ("OK", ...), or what went wrong when there was no usable answer. */
    public String getMessage() {
        return message;
    }

    /** The response body of a non-2xx answer, else null. */
    public String getError() {
        return error;
    }
}
