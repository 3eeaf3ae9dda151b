/*
 * A VpnState naming a server by its integer id, with equality and hashing on that id alone, so two
 * instances for the same serverId are equal.
 */
package store.vpnvendor.vpnclient.vpn;

public final class DuplicateNode extends VpnState {
    public final int serverId;

    public DuplicateNode(int serverId) {
        this.serverId = serverId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DuplicateNode)) {
            return false;
        }
        if (this.serverId != ((DuplicateNode) obj).serverId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the id itself, so 7 hashes to 7.
        return Integer.hashCode(this.serverId);
    }

    @Override
    public final String toString() {
        return "DuplicateNode(serverId=" + this.serverId + ")";
    }
}
