package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' pending result, which no registry serves: the result is
 * ready at once and goes to the callback as it is set.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        // Runs the callback inside this call; Play services delivers it on the main thread.
        callback.onResult(result);
    }
}
