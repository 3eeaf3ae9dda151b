/*
 * Dead-node reasons, each with a window in ms: 15 minutes, 30 minutes, or one hour for UDP.
 */
package app.vpn.failover;

public enum DeadNodeReason {
    EGRESS_FAIL(900000L),
    HANDSHAKE_TIMEOUT(1800000L),
    NODE_UNREACHABLE(1800000L),
    TCP_UNREACHABLE(1800000L),
    UDP_UNREACHABLE(3600000L);

    public final long windowMs;

    DeadNodeReason(long windowMs) {
        this.windowMs = windowMs;
    }
}
