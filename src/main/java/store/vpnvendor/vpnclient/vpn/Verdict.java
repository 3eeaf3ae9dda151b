/*
 * Three outcomes for a probe run: OK, PARTIAL and DOWN.
 */
package store.vpnvendor.vpnclient.vpn;

public enum Verdict {
    OK,
    PARTIAL,
    DOWN
}
