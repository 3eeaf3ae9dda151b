/*
 * Failure variant of ConnectResult that names the stage which failed, a reason, and an optional
 * egress probe result.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.jvm.internal.Intrinsics;

/** Failed connect attempt: the failing stage, a reason, and the egress probe result if there is one. */
public final class ConnectFailed extends ConnectResult {

    public final String stage;
    public final String reason;
    public final ProbeResult egress;

    public ConnectFailed(String stage, String reason, ProbeResult egress) {
        this.stage = stage;
        this.reason = reason;
        this.egress = egress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectFailed)) return false;
        ConnectFailed that = (ConnectFailed) o;
        // stage and reason are dereferenced here and in hashCode, so both must be non-null. egress
        // may be null: it is compared null-safely and hashed as 0.
        if (!this.stage.equals(that.stage)) return false;
        if (!this.reason.equals(that.reason)) return false;
        if (!Intrinsics.areEqual(this.egress, that.egress)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = stage.hashCode();
        result = 31 * result + reason.hashCode();
        result = 31 * result + (egress != null ? egress.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The "Failed(" prefix is shared with FailedState.toString; the stage field name is what
        // tells the two apart in logs.
        return "Failed(stage=" + stage
            + ", reason=" + reason
            + ", egress=" + egress + ")";
    }
}
