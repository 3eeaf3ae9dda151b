/*
 * Three field-less Disconnected singletons; without an equals override they compare by identity,
 * so each differs from the others.
 */
package store.vpnvendor.vpnclient.vpn;

public final class Disconnected extends VpnState {
    public static final Disconnected connecting;
    public static final Disconnected reconnecting;
    public static final Disconnected stopping;

    static {
        connecting = new Disconnected();
        reconnecting = new Disconnected();
        stopping = new Disconnected();
    }
}
