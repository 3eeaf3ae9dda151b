/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package store.vpnvendor.vpnclient.panel;

public final class PoolExhaustedException extends RuntimeException {
    public static final int $stable = 0;

    public PoolExhaustedException(String message) {
        super(message);
    }
}
