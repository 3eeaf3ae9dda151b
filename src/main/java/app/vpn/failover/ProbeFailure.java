/*
 * Five constants naming the ways a probe can fail.
 */
package app.vpn.failover;

public enum ProbeFailure {
    DNS_FAIL,
    CONNECT_TIMEOUT,
    TLS_FAIL,
    CONNECT_FAIL,
    ALL_TARGETS_FAILED
}
