/*
 * Policy outcome for waiting before retrying. The reason is fixed, so equality and hash depend
 * only on retryAfterMs.
 */
package app.vpn.failover;

public final class WaitEgress extends EgressPolicy {
    public final long retryAfterMs;

    public WaitEgress(long retryAfterMs) {
        this.retryAfterMs = retryAfterMs;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitEgress)) {
            return false;
        }
        WaitEgress waitEgress = (WaitEgress) obj;
        return this.retryAfterMs == waitEgress.retryAfterMs && "egress_confirmation_pending".equals("egress_confirmation_pending");
    }

    public final int hashCode() {
        // For example, retryAfterMs 10000 gives 10000*31 + 377959959 = 378269959.
        return Long.hashCode(this.retryAfterMs) * 31 + 377959959;
    }

    public final String toString() {
        return "WaitEgress(retryAfterMs=" + this.retryAfterMs + ", reason=egress_confirmation_pending)";
    }
}
