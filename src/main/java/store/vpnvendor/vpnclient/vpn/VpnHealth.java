/*
 * An immutable snapshot of tunnel status: whether it is up, whether a handshake happened, and the
 * byte counts received and sent, with value equality over those four inputs.
 */
package store.vpnvendor.vpnclient.vpn;

/**
 * Снимок ядра: up/handshake/rx/tx.
 */
public final class VpnHealth {
    public final boolean up;
    public final boolean handshake;
    public final long rxBytes;
    public final long txBytes;
    /** Up and handshaken: the tunnel carries traffic. */
    public final boolean tunnelOk;

    public VpnHealth(boolean up, boolean handshake, long rxBytes, long txBytes) {
        this.up = up;
        this.handshake = handshake;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
        // Derived once here, so it always matches up and handshake and needs no part in equals or
        // hashCode.
        this.tunnelOk = up && handshake;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnHealth)) {
            return false;
        }
        VpnHealth other = (VpnHealth) obj;
        if (this.up != other.up) {
            return false;
        }
        if (this.handshake != other.handshake) {
            return false;
        }
        if (this.rxBytes != other.rxBytes) {
            return false;
        }
        if (this.txBytes != other.txBytes) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so up true, handshake false and
        // zero byte counts give ((1231 * 31 + 1237) * 31) * 31 = 37861478.
        return Long.hashCode(this.txBytes) + ((((Boolean.hashCode(this.up) * 31) + Boolean.hashCode(this.handshake)) * 31) + Long.hashCode(this.rxBytes)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Health(up=");
        sb.append(this.up);
        sb.append(", handshake=");
        sb.append(this.handshake);
        sb.append(", rxBytes=");
        sb.append(this.rxBytes);
        sb.append(", txBytes=");
        sb.append(this.txBytes);
        sb.append(")");
        return sb.toString();
    }
}
