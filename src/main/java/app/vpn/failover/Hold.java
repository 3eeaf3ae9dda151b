/*
 * Policy outcome for holding until an absolute time in ms, with a reason text. Two holds are equal
 * only when both the time and the reason match.
 */
package app.vpn.failover;

import kotlin.jvm.internal.Intrinsics;

public final class Hold extends EgressPolicy {
    public final String reason;
    public final long untilMs;

    public Hold(String reason, long untilMs) {
        this.untilMs = untilMs;
        this.reason = reason;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Hold)) {
            return false;
        }
        Hold hold = (Hold) obj;
        return this.untilMs == hold.untilMs && Intrinsics.areEqual(this.reason, hold.reason);
    }

    public final int hashCode() {
        // The reason must not be null, since its hashCode is called directly. For example, untilMs
        // 0 gives just the reason's hash.
        return this.reason.hashCode() + Long.hashCode(this.untilMs) * 31;
    }

    public final String toString() {
        return "Hold(untilMs=" + this.untilMs + ", reason=" + this.reason + ")";
    }
}
