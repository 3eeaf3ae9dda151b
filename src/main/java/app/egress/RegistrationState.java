/*
 * Registration lifecycle of the client: not registered, waiting for a config, ready, or in error.
 */
package app.egress;

public enum RegistrationState {
    NOT_REGISTERED,
    WAITING_CONFIG,
    READY,
    ERROR,
}
