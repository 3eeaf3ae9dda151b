package store.vpnvendor.vpnclient.vpn;

/** The tunnel lifecycle as a sealed state. */
public abstract class TunnelLifecycleState {
}
