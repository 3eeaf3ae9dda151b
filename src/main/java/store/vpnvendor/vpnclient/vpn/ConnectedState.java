/*
 * Immutable value for the connected tunnel state. It carries the config, the failover flag and the
 * split-tunneling outcome, and equality and hashing cover all three, so two states match only when
 * every field matches.
 */
package store.vpnvendor.vpnclient.vpn;

import store.vpnvendor.vpnclient.panel.ConfigResponse;

/** Tunnel is connected with the given config. */
public final class ConnectedState extends TunnelLifecycleState {

    public final ConfigResponse config;
    /** True when the connection was made via failover. */
    public final boolean viaFailover;
    /** Split-tunneling outcome of this connection. */
    public final ConnectOutcome splitTunneling;

    public ConnectedState(
        ConfigResponse config,
        boolean viaFailover,
        ConnectOutcome splitTunneling
    ) {
        this.config = config;
        this.viaFailover = viaFailover;
        this.splitTunneling = splitTunneling;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectedState)) return false;
        ConnectedState that = (ConnectedState) o;
        // config and splitTunneling are dereferenced here and in hashCode, so both must be
        // non-null; viaFailover is a primitive and always has a value.
        if (!this.config.equals(that.config)) return false;
        if (this.viaFailover != that.viaFailover) return false;
        if (!this.splitTunneling.equals(that.splitTunneling)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = config.hashCode();
        // Fields are folded in the same order that equals checks them, and each step multiplies
        // the running hash by 31 before adding.
        result = 31 * result + Boolean.hashCode(viaFailover);
        result = 31 * result + splitTunneling.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Connected(config=" + config
            + ", viaFailover=" + viaFailover
            + ", splitTunneling=" + splitTunneling + ")";
    }
}
