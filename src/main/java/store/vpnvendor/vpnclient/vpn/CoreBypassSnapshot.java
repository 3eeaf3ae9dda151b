/*
 * Pairs a bypass config with its source text and an optional policy age in seconds. It has value
 * equality, and config and policyAgeSeconds may be null.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class CoreBypassSnapshot {

    public final StaticCoreBypassConfig config;

    public final String source;

    public final Long policyAgeSeconds;

    public CoreBypassSnapshot(StaticCoreBypassConfig config, String source, Long policyAgeSeconds) {
        this.config = config;
        this.source = source;
        this.policyAgeSeconds = policyAgeSeconds;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CoreBypassSnapshot)) return false;
        CoreBypassSnapshot coreBypassSnapshot = (CoreBypassSnapshot) other;
        if (!Intrinsics.areEqual(this.config, coreBypassSnapshot.config) || !Intrinsics.areEqual(this.source, coreBypassSnapshot.source) || !Intrinsics.areEqual(this.policyAgeSeconds, coreBypassSnapshot.policyAgeSeconds)) return false;
        return true;
    }

    public int hashCode() {
        // A null config or policyAgeSeconds counts as 0. source is hashed directly, so hashCode
        // needs a non-null source.
        int result = this.config == null ? 0 : this.config.hashCode();
        return (((result * 31) + this.source.hashCode()) * 31) + (this.policyAgeSeconds != null ? this.policyAgeSeconds.hashCode() : 0);
    }

    public String toString() {
        return "CoreBypassSnapshot(config=" + this.config + ", source=" + this.source + ", policyAgeSeconds=" + this.policyAgeSeconds + ")";
    }
}
