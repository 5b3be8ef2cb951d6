/*
 * Stand-in for Google Play services' Task, as far as the app's Google sign-in calls it: a finished
 * task holding either a result or the exception it failed with. Google's services cannot answer here.
 */
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> T getResult(Class<X> failure) throws X {
        if (exception != null) {
            if (failure.isInstance(exception)) throw failure.cast(exception);
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
