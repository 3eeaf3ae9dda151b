/*
 * Three authentication states; the constants carry no data.
 */
package app.vpn.failover;

public enum AuthState {
    ACTIVE,
    AUTH_REQUIRED,
    INACTIVE
}
