/*
 * Seven constants naming what can start a probe; they carry no data.
 */
package app.vpn.failover;

public enum ProbeTrigger {
    PERIODIC,
    EGRESS_FAIL,
    TUNNEL_DOWN,
    NODE_UNREACHABLE,
    NETWORK_RESTORED,
    STARTUP,
    MANUAL
}
