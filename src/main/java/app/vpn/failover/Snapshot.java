/*
 * Immutable copy of FailoverController state taken inside createSnapshot while it holds the
 * controller lock, so all fields come from one consistent moment. It stores counts rather than the
 * collections themselves: pool sizes, how many nodes are marked up, and how many hops are
 * recorded, along with the panel flag and the hold and stable times. Equality and hash cover all
 * eight fields, so any change in a count makes two snapshots unequal.
 */
package app.vpn.failover;

import kotlin.jvm.internal.Intrinsics;

public final class Snapshot {
    /**
     * Nullable. It copies the controller's heldUntilMs, which is null when no hold is set.
     */
    public final Long heldUntilMs;
    public final Long lastStableAtMs;
    /**
     * The size of the controller's poolNodeIds set, not the ids themselves.
     */
    public final int poolNodeIds;
    /**
     * The number of entries in the controller's poolNodes map.
     */
    public final int poolProbeNodes;
    /**
     * How many poolNodes values were true at snapshot time. It is at most poolProbeNodes.
     */
    public final int poolUp;
    public final long networkGeneration;
    /**
     * Null when the controller has never received a panel report.
     */
    public final Boolean panelAvailable;
    /**
     * The size of the controller's hopHistory list at snapshot time.
     */
    public final int hopCount;

    /**
     * poolProbeNodes comes before poolNodeIds here, unlike the field order. Swapping the arguments
     * still compiles but mislabels the two counts.
     */
    public Snapshot(long networkGeneration, Boolean panelAvailable, int poolProbeNodes, int poolNodeIds, int poolUp, int hopCount, Long heldUntilMs, Long lastStableAtMs) {
        this.networkGeneration = networkGeneration;
        this.panelAvailable = panelAvailable;
        this.poolProbeNodes = poolProbeNodes;
        this.poolNodeIds = poolNodeIds;
        this.poolUp = poolUp;
        this.hopCount = hopCount;
        this.heldUntilMs = heldUntilMs;
        this.lastStableAtMs = lastStableAtMs;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Snapshot)) {
            return false;
        }
        Snapshot snapshot = (Snapshot) obj;
        return this.networkGeneration == snapshot.networkGeneration && Intrinsics.areEqual(this.panelAvailable, snapshot.panelAvailable) && this.poolProbeNodes == snapshot.poolProbeNodes && this.poolNodeIds == snapshot.poolNodeIds && this.poolUp == snapshot.poolUp && this.hopCount == snapshot.hopCount && Intrinsics.areEqual(this.heldUntilMs, snapshot.heldUntilMs) && Intrinsics.areEqual(this.lastStableAtMs, snapshot.lastStableAtMs);
    }

    public final int hashCode() {
        int hashCode = Long.hashCode(this.networkGeneration) * 31;
        Boolean panel = this.panelAvailable;
        // A null panel contributes 0, while Boolean false hashes to 1237, so null and false hash
        // differently.
        int hashCode2 = (hashCode + (panel == null ? 0 : panel.hashCode())) * 31;
        // Folds the four int counts into the running hash in the order probeNodes, nodeIds, up,
        // hopCount, multiplying by 31 each time, before the two nullable longs are added.
        int m = ((((hashCode2 + Integer.hashCode(this.poolProbeNodes)) * 31 + Integer.hashCode(this.poolNodeIds)) * 31 + Integer.hashCode(this.poolUp)) * 31 + Integer.hashCode(this.hopCount)) * 31;
        Long heldUntil = this.heldUntilMs;
        int hashCode3 = (m + (heldUntil == null ? 0 : heldUntil.hashCode())) * 31;
        Long lastStable = this.lastStableAtMs;
        return hashCode3 + (lastStable != null ? lastStable.hashCode() : 0);
    }

    public final String toString() {
        long generation = this.networkGeneration;
        Boolean panel = this.panelAvailable;
        int probeNodes = this.poolProbeNodes;
        int nodeIds = this.poolNodeIds;
        int up = this.poolUp;
        int hops = this.hopCount;
        Long heldUntil = this.heldUntilMs;
        Long lastStable = this.lastStableAtMs;
        StringBuilder sb = new StringBuilder("Snapshot(networkGeneration=");
        sb.append(generation);
        sb.append(", panelAvailable=");
        sb.append(panel);
        sb.append(", poolProbeNodes=");
        sb.append(probeNodes);
        sb.append(", poolNodeIds=");
        sb.append(nodeIds);
        sb.append(", poolUp=");
        sb.append(up);
        sb.append(", hopCount=");
        sb.append(hops);
        sb.append(", heldUntilMs=");
        sb.append(heldUntil);
        sb.append(", lastStableAtMs=");
        sb.append(lastStable);
        sb.append(")");
        return sb.toString();
    }
}
