/*
 * Holds either a plain value or a Failure in one field. toString prints a Failure as itself and
 * anything else as Success(value), and equality and hashing follow the held value.
 */
package app.util.functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Result implements Serializable {

    public final Object value;

    public Result(Object obj) {
        this.value = obj;
    }

    /**
     * Static so it can inspect a raw outcome before it is wrapped. It returns the wrapped
     * Throwable for a Failure and null for anything else, including null.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Result) && Intrinsics.areEqual(this.value, ((Result) obj).value);
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        return obj instanceof Failure ? obj.toString() : "Success(" + obj + ')';
    }
}
