/*
 * Immutable record of hop timestamps together with the hold-until and last-stable times, compared
 * by all three.
 */
package app.vpn.failover;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class HopHistory {
    public final Long heldUntilMs;
    public final List<Long> hopAtMs;
    public final Long lastStableAtMs;

    public HopHistory(List<Long> hopAtMs, Long heldUntilMs, Long lastStableAtMs) {
        Intrinsics.checkNotNullParameter(hopAtMs, "hopAtMs");
        // The list is kept by reference, not copied, so later changes to the caller's list change
        // this object's equality and hash.
        this.hopAtMs = hopAtMs;
        this.heldUntilMs = heldUntilMs;
        this.lastStableAtMs = lastStableAtMs;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HopHistory)) {
            return false;
        }
        HopHistory hopHistory = (HopHistory) obj;
        return Intrinsics.areEqual(this.hopAtMs, hopHistory.hopAtMs) && Intrinsics.areEqual(this.heldUntilMs, hopHistory.heldUntilMs) && Intrinsics.areEqual(this.lastStableAtMs, hopHistory.lastStableAtMs);
    }

    public final int hashCode() {
        // Same 31-multiplier chain as the other records. With list hash h and both times null, the
        // result is 961h.
        int hashCode = this.hopAtMs.hashCode() * 31;
        Long heldUntil = this.heldUntilMs;
        int hashCode2 = (hashCode + (heldUntil == null ? 0 : heldUntil.hashCode())) * 31;
        Long lastStable = this.lastStableAtMs;
        return hashCode2 + (lastStable != null ? lastStable.hashCode() : 0);
    }

    public final String toString() {
        List list = this.hopAtMs;
        Long heldUntil = this.heldUntilMs;
        Long lastStable = this.lastStableAtMs;
        StringBuilder sb = new StringBuilder("HopHistory(hopAtMs=");
        sb.append(list);
        sb.append(", heldUntilMs=");
        sb.append(heldUntil);
        sb.append(", lastStableAtMs=");
        sb.append(lastStable);
        sb.append(")");
        return sb.toString();
    }
}
