/*
 * Tunnel connection states, with a cooldown state besides off, connecting, connected and error.
 */
package app.egress;

public enum ConnectionState {
    OFF,
    CONNECTING,
    CONNECTED,
    ERROR,
    COOLDOWN,
}
