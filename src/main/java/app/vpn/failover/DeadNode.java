/*
 * Immutable record of a server treated as dead: its id, a reason, the first and last failure
 * times, a failure count, and the network generation. Equality covers all six fields, so each new
 * failure that changes lastFailAtMs or failCount gives a distinct value.
 */
package app.vpn.failover;

public final class DeadNode {
    public final int failCount;
    public final long firstFailAtMs;
    public final long lastFailAtMs;
    /**
     * The network generation the failures belong to.
     */
    public final long networkGeneration;
    public final DeadNodeReason reason;
    public final int serverId;

    /**
     * The reason must not be null. equals compares it with == and would still work, but hashCode
     * calls reason.hashCode() and would throw.
     */
    public DeadNode(int serverId, DeadNodeReason deadNodeReason, long firstFailAtMs, long lastFailAtMs, int failCount, long networkGeneration) {
        this.serverId = serverId;
        this.reason = deadNodeReason;
        this.firstFailAtMs = firstFailAtMs;
        this.lastFailAtMs = lastFailAtMs;
        this.failCount = failCount;
        this.networkGeneration = networkGeneration;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeadNode)) {
            return false;
        }
        DeadNode deadNode = (DeadNode) obj;
        return this.serverId == deadNode.serverId && this.reason == deadNode.reason && this.firstFailAtMs == deadNode.firstFailAtMs && this.lastFailAtMs == deadNode.lastFailAtMs && this.failCount == deadNode.failCount && this.networkGeneration == deadNode.networkGeneration;
    }

    public final int hashCode() {
        // Starts from (serverId*31 + reason hash)*31, folds firstFailAtMs, lastFailAtMs and
        // failCount with multiplier 31, then adds the hash of networkGeneration last.
        return Long.hashCode(this.networkGeneration) + ((((this.reason.hashCode() + (Integer.hashCode(this.serverId) * 31)) * 31 + Long.hashCode(this.firstFailAtMs)) * 31 + Long.hashCode(this.lastFailAtMs)) * 31 + Integer.hashCode(this.failCount)) * 31;
    }

    public final String toString() {
        return "DeadNode(serverId=" + this.serverId + ", reason=" + this.reason + ", firstFailAtMs=" + this.firstFailAtMs + ", lastFailAtMs=" + this.lastFailAtMs + ", failCount=" + this.failCount + ", networkGeneration=" + this.networkGeneration + ")";
    }
}
