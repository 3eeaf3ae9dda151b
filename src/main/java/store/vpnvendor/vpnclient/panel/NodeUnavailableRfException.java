/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package store.vpnvendor.vpnclient.panel;

public final class NodeUnavailableRfException extends RuntimeException {
    public static final int $stable = 0;

    public NodeUnavailableRfException(String message) {
        super(message);
    }
}
