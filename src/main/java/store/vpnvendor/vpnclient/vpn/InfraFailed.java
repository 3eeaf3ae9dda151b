/*
 * A VpnState that records a stage name and the Throwable that ended it, compared and hashed over
 * both fields.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class InfraFailed extends VpnState {
    public final String stage;
    public final Throwable cause;

    public InfraFailed(String stage, Throwable cause) {
        this.stage = stage;
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InfraFailed)) {
            return false;
        }
        InfraFailed infraFailed = (InfraFailed) obj;
        if (!Intrinsics.areEqual(this.stage, infraFailed.stage)) {
            return false;
        }
        // Throwable keeps Object equality, so two states holding distinct exception objects differ
        // even when their messages match.
        if (!Intrinsics.areEqual(this.cause, infraFailed.cause)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null here; the value is stage * 31 + cause.
        return this.cause.hashCode() + (this.stage.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "InfraFailed(stage=" + this.stage + ", cause=" + this.cause + ")";
    }
}
