/*
 * The four tunnel states, ordered NONE, DOWN, PARTIAL, OK.
 */
package store.vpnvendor.vpnclient.vpn;

public enum TunnelStatus {
    NONE,
    DOWN,
    PARTIAL,
    OK
}
