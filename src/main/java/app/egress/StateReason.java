/*
 * Lists the causes that go with a connection state change; setState and markWaiting take them as
 * their reason argument.
 */
package app.egress;

public enum StateReason {
    UNKNOWN,
    USER,
    NO_NETWORK,
    WAITING_NETWORK,
    DOZE,
    VPN_PERMISSION,
    AUTH,
    CONFIG,
    PANEL,
    HANDSHAKE,
    EGRESS,
    TUNNEL_LOST,
    POOL_EXHAUSTED,
    TIMEOUT,
    UNSTABLE,
    AUTO_HOP_FROZEN,
    NOT_REGISTERED,
    INACTIVE
}
