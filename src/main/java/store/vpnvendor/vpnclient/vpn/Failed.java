/*
 * A VpnState for a failed connection to one server: the server id, the stage it failed in, an
 * optional reason and an optional ProbeResult, compared and hashed over all four fields.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class Failed extends VpnState {
    public final int serverId;
    public final String stage;
    public final String failureReason;
    public final ProbeResult egress;

    public Failed(int serverId, String stage, String failureReason, ProbeResult egress) {
        this.serverId = serverId;
        this.stage = stage;
        this.failureReason = failureReason;
        this.egress = egress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Failed)) {
            return false;
        }
        Failed other = (Failed) obj;
        if (this.serverId != other.serverId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stage, other.stage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.failureReason, other.failureReason)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.egress, other.egress)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // stage must be non-null, while a null failureReason or egress counts as 0; the fold is
        // ((serverId * 31 + stage) * 31 + reason) * 31 + egress, so id 1, a stage hash of 10 and
        // both nulls give 41 * 961 = 39401.
        return (this.egress == null ? 0 : this.egress.hashCode()) + ((((Integer.hashCode(this.serverId) * 31) + this.stage.hashCode()) * 31 + (this.failureReason == null ? 0 : this.failureReason.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        // A null reason or egress prints as the text null.
        StringBuilder sb = new StringBuilder("Failed(serverId=");
        sb.append(this.serverId);
        sb.append(", stage=");
        sb.append(this.stage);
        sb.append(", failureReason=");
        sb.append(this.failureReason);
        sb.append(", egress=");
        sb.append(this.egress);
        sb.append(")");
        return sb.toString();
    }
}
