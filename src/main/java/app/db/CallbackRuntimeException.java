/*
 * Unchecked exception that wraps a failure raised for a numbered callback. It keeps the callback
 * id and the original throwable, and getCause returns that throwable.
 */
package app.db;

import app.dispatch.UrlUtils;

public final class CallbackRuntimeException extends RuntimeException {
    public final int callbackId;
    public final Throwable cause;

    public CallbackRuntimeException(int callbackId, Throwable th) {
        super(th);
        UrlUtils.s(callbackId, "callbackName");
        this.callbackId = callbackId;
        this.cause = th;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
