/*
 * Policy outcome for staying on the current connection, with a reason text and a degraded flag.
 * Both fields take part in equality and hashing.
 */
package app.vpn.failover;

import kotlin.jvm.internal.Intrinsics;

public final class StayConnected extends EgressPolicy {
    public final boolean degraded;
    public final String reason;

    /**
     * The parameter order is (reason, degraded).
     */
    public StayConnected(String reason, boolean degraded) {
        this.degraded = degraded;
        this.reason = reason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StayConnected)) {
            return false;
        }
        StayConnected stayConnected = (StayConnected) obj;
        return this.degraded == stayConnected.degraded && Intrinsics.areEqual(this.reason, stayConnected.reason);
    }

    public final int hashCode() {
        // The reason must not be null, since its hashCode is called directly.
        return this.reason.hashCode() + (Boolean.hashCode(this.degraded) * 31);
    }

    public final String toString() {
        return "StayConnected(degraded=" + this.degraded + ", reason=" + this.reason + ")";
    }
}
