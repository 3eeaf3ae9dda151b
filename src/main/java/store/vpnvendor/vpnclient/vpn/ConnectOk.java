/*
 * Success variant of ConnectResult that pairs the connect outcome with the egress probe result.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.jvm.internal.Intrinsics;

/** Successful connect attempt: the connect outcome and the egress probe result. */
public final class ConnectOk extends ConnectResult {

    public final ConnectOutcome outcome;
    public final ProbeResult egress;

    public ConnectOk(ConnectOutcome outcome, ProbeResult egress) {
        this.outcome = outcome;
        this.egress = egress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectOk)) return false;
        ConnectOk that = (ConnectOk) o;
        if (!this.outcome.equals(that.outcome)) return false;
        // egress is compared null-safely here, but hashCode calls egress.hashCode() directly.
        // Hashing therefore needs a non-null egress as well as a non-null outcome.
        if (!Intrinsics.areEqual(this.egress, that.egress)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = outcome.hashCode();
        result = 31 * result + egress.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Ok(outcome=" + outcome + ", egress=" + egress + ")";
    }
}
