/*
 * Failure categories. Each carries a fixed lowercase label string held in label, separate from the
 * constant's name().
 */
package store.vpnvendor.vpnclient.vpn;

public enum FailureReason {
    DNS_FAIL("dns_fail"),
    CONNECT_TIMEOUT("connect_timeout"),
    TLS_FAIL("tls_fail"),
    CONNECT_FAIL("connect_fail"),
    ALL_TARGETS_FAILED("all_targets_failed");

    public final String label;

    FailureReason(String label) {
        this.label = label;
    }
}
