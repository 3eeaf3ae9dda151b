/*
 * Wraps a non-null Throwable so that a failed outcome can be told apart from an ordinary value by
 * its type, as Result.exceptionOrNull and several suspend blocks do with instanceof.
 */
package app.util.functional;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        P2.i.e(exception, "exception");
        this.exception = exception;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof Failure) && P2.i.a(this.exception, ((Failure) other).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
