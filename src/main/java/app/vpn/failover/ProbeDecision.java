/*
 * Six constants naming the possible outcomes of deciding whether to probe.
 */
package app.vpn.failover;

public enum ProbeDecision {
    PROCEED,
    HOLD,
    FREEZE,
    POOL_EXHAUSTED,
    WAIT_NETWORK,
    WAIT_PANEL
}
