/*
 * Immutable holder of two values with value semantics. equals compares first and second pairwise
 * through Intrinsics.areEqual, hashCode mixes the two hashes, and toString prints both in parentheses.
 */
package app.util.functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        return Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second);
    }

    @Override
    public final int hashCode() {
        Object a = this.first;
        // A null field hashes as 0, so the result is 31 times the first hash plus the second.
        // Example: first hash 2 and second hash 5 give 67, and Pair(null, null) gives 0.
        int iHashCode = (a == null ? 0 : a.hashCode()) * 31;
        Object b = this.second;
        return iHashCode + (b != null ? b.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
