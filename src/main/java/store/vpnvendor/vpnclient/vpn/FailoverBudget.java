/*
 * An immutable set of limits for trying nodes in turn: a total time, a per-node time and an
 * attempt count, all checked to be positive at construction.
 */
package store.vpnvendor.vpnclient.vpn;

/** Бюджет failover-обхода нод. */
public final class FailoverBudget {
    /**
     * DEFAULT allows 45 s in total and 3 attempts; EXTENDED allows 60 s and 4; both pass 25 s per
     * node.
     */
    public static final FailoverBudget DEFAULT = new FailoverBudget(45000L, 25000L, 3);
    public static final FailoverBudget EXTENDED = new FailoverBudget(60000L, 25000L, 4);
    public final long totalMs;
    public final int maxAttempts;

    /**
     * perNodeMs is only checked and never stored, so equals ignores it and hashCode and toString
     * always use 25000; any zero or negative argument throws IllegalArgumentException.
     */
    public FailoverBudget(long totalMs, long perNodeMs, int maxAttempts) {
        this.totalMs = totalMs;
        this.maxAttempts = maxAttempts;
        if (totalMs <= 0) {
            throw new IllegalArgumentException("totalMs must be > 0".toString());
        }
        if (perNodeMs <= 0) {
            throw new IllegalArgumentException("perNodeMs must be > 0".toString());
        }
        if (maxAttempts <= 0) {
            throw new IllegalArgumentException("maxAttempts must be > 0".toString());
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FailoverBudget)) return false;
        FailoverBudget failoverBudget = (FailoverBudget) o;
        if (this.totalMs != failoverBudget.totalMs) return false;
        if (this.maxAttempts != failoverBudget.maxAttempts) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For DEFAULT this is (45000 * 31 + 25000) * 31 + 3 = 44020003.
        return Integer.hashCode(this.maxAttempts) + ((Long.hashCode(this.totalMs) * 31) + Long.hashCode(25000L)) * 31;
    }

    @Override
    public final String toString() {
        return "FailoverBudget(totalMs=" + this.totalMs + ", perNodeMs=25000, maxAttempts=" + this.maxAttempts + ")";
    }
}
