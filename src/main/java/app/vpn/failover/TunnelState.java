/*
 * Immutable pair of flags, tunnel up and handshake done, compared and hashed by both.
 */
package app.vpn.failover;

public final class TunnelState {
    public final boolean handshake;
    public final boolean up;

    /**
     * The parameter order is (up, handshake), which is the reverse of the field declaration order.
     */
    public TunnelState(boolean up, boolean handshake) {
        this.up = up;
        this.handshake = handshake;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TunnelState)) {
            return false;
        }
        TunnelState tunnelState = (TunnelState) obj;
        return this.up == tunnelState.up && this.handshake == tunnelState.handshake;
    }

    public final int hashCode() {
        // For example, up=true and handshake=false gives 1231*31 + 1237 = 39398.
        return Boolean.hashCode(this.handshake) + (Boolean.hashCode(this.up) * 31);
    }

    public final String toString() {
        return "TunnelState(up=" + this.up + ", handshake=" + this.handshake + ")";
    }
}
