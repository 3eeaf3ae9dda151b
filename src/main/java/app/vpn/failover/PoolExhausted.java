/*
 * Policy outcome with no fields. All instances are equal, share one fixed hash, and print the
 * reason pool_exhausted.
 */
package app.vpn.failover;

public final class PoolExhausted extends EgressPolicy {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoolExhausted)) {
            return false;
        }
        ((PoolExhausted) obj).getClass();
        return "pool_exhausted".equals("pool_exhausted");
    }

    public final int hashCode() {
        return 1675419366;
    }

    public final String toString() {
        return "PoolExhausted(reason=pool_exhausted)";
    }
}
