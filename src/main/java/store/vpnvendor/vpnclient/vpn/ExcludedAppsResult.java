/*
 * Holds the outcome of ExcludedAppsUtil.buildExcludedApps: the rewritten config text, how many
 * names were requested, and which names were written into ExcludedApplications and which were
 * skipped. equals, hashCode and toString cover all four fields.
 */
package store.vpnvendor.vpnclient.vpn;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ExcludedAppsResult {
    public final String ini;
    public final List skipped;
    /**
     * Count taken after trimming and dropping blank names.
     */
    public final int requested;
    /**
     * Empty when an IncludedApplications line or a missing [Interface] line kept anything from
     * being written.
     */
    public final List applied;

    public ExcludedAppsResult(String ini, int requested, ArrayList applied, List skipped) {
        Intrinsics.checkNotNullParameter(ini, "ini");
        this.ini = ini;
        this.requested = requested;
        this.applied = applied;
        this.skipped = skipped;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExcludedAppsResult)) {
            return false;
        }
        ExcludedAppsResult that = (ExcludedAppsResult) obj;
        if (!Intrinsics.areEqual(this.ini, that.ini)) {
            return false;
        }
        if (this.requested != that.requested) {
            return false;
        }
        if (!Intrinsics.areEqual(this.applied, that.applied)) {
            return false;
        }
        return Intrinsics.areEqual(this.skipped, that.skipped);
    }

    public final int hashCode() {
        // Folds ini, requested, applied and skipped with a factor of 31; these are the same fields
        // that equals compares.
        return this.skipped.hashCode() + ((this.applied.hashCode() + ((this.ini.hashCode() * 31) + Integer.hashCode(this.requested)) * 31) * 31);
    }

    public final String toString() {
        return "ExcludedAppsResult(ini=" + this.ini + ", requested=" + this.requested + ", applied=" + this.applied + ", skipped=" + this.skipped + ")";
    }
}
