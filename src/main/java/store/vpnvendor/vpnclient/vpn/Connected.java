/*
 * The connected VpnState, holding the panel's ConfigResponse and a ConnectOutcome, with equality,
 * hashing and text built on both fields.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.jvm.internal.Intrinsics;

import store.vpnvendor.vpnclient.panel.ConfigResponse;

public final class Connected extends VpnState {
    public final ConfigResponse config;
    public final ConnectOutcome splitTunneling;

    public Connected(ConfigResponse config, ConnectOutcome splitTunneling) {
        this.config = config;
        this.splitTunneling = splitTunneling;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Connected)) {
            return false;
        }
        Connected other = (Connected) obj;
        // Intrinsics.areEqual tolerates nulls here, but hashCode below does not, so neither field
        // may be null.
        if (!Intrinsics.areEqual(this.config, other.config)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.splitTunneling, other.splitTunneling)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combined as config * 31 + splitTunneling; for example, field hashes 2 and 5 give 2 * 31
        // + 5 = 67.
        return this.splitTunneling.hashCode() + (this.config.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Connected(config=" + this.config + ", splitTunneling=" + this.splitTunneling + ")";
    }
}
