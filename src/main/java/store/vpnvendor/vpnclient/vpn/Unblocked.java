/*
 * Four field-less BlockingState singletons, told apart only by identity because equals is not
 * overridden.
 */
package store.vpnvendor.vpnclient.vpn;

public final class Unblocked extends BlockingState {
    public static final Unblocked IDLE = new Unblocked();
    public static final Unblocked UNAUTHORIZED = new Unblocked();
    public static final Unblocked RUNNING = new Unblocked();
    public static final Unblocked STARTING = new Unblocked();
}
