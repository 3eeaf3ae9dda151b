/*
 * Five constants naming why a failover happens.
 */
package app.vpn.failover;

public enum FailoverReason {
    EGRESS,
    HANDSHAKE,
    TUNNEL,
    NODE_UNREACHABLE,
    MANUAL
}
