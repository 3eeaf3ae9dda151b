/*
 * Immutable value grouping a map of per-node probe results with the time of the check and the
 * network generation it belongs to. Equality, hash and text form cover all three fields, so two
 * states with equal maps but different check times are not equal.
 */
package app.vpn.failover;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class PoolProbeState {
    /**
     * Nullable, and a null value contributes 0 to the hash.
     */
    public final Long checkedAtMs;
    /**
     * Nullable, like checkedAtMs. Comparing it against the controller's current generation is left
     * to callers.
     */
    public final Long networkGeneration;
    public final Map<Integer, Boolean> nodes;

    public PoolProbeState(Map<Integer, Boolean> nodes, Long checkedAtMs, Long networkGeneration) {
        Intrinsics.checkNotNullParameter(nodes, "nodes");
        // The map is kept by reference, not copied, so later changes to the caller's map change
        // this object's equality and hash.
        this.nodes = nodes;
        this.checkedAtMs = checkedAtMs;
        this.networkGeneration = networkGeneration;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoolProbeState)) {
            return false;
        }
        PoolProbeState poolProbeState = (PoolProbeState) obj;
        return Intrinsics.areEqual(this.nodes, poolProbeState.nodes) && Intrinsics.areEqual(this.checkedAtMs, poolProbeState.checkedAtMs) && Intrinsics.areEqual(this.networkGeneration, poolProbeState.networkGeneration);
    }

    public final int hashCode() {
        // Standard 31-multiplier chain in the order nodes, checkedAtMs, networkGeneration. With
        // node hash h and both longs null, the result is (h*31+0)*31+0 = 961h.
        int hashCode = this.nodes.hashCode() * 31;
        Long checkedAt = this.checkedAtMs;
        int hashCode2 = (hashCode + (checkedAt == null ? 0 : checkedAt.hashCode())) * 31;
        Long generation = this.networkGeneration;
        return hashCode2 + (generation != null ? generation.hashCode() : 0);
    }

    public final String toString() {
        Map map = this.nodes;
        Long checkedAt = this.checkedAtMs;
        Long generation = this.networkGeneration;
        StringBuilder sb = new StringBuilder("PoolProbeState(nodes=");
        sb.append(map);
        sb.append(", checkedAtMs=");
        sb.append(checkedAt);
        sb.append(", networkGeneration=");
        sb.append(generation);
        sb.append(")");
        return sb.toString();
    }
}
