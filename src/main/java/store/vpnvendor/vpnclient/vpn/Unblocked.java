package store.vpnvendor.vpnclient.vpn;

public final class Unblocked extends BlockingState {
    public static final Unblocked idle = new Unblocked();
    public static final Unblocked paused = new Unblocked();
    public static final Unblocked running = new Unblocked();
    public static final Unblocked starting = new Unblocked();
}
