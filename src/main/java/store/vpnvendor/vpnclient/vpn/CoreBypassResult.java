/*
 * An immutable record of a bypass apply run. It holds the ini text, the checksum, requested and
 * applied counts for each list, the route and skipped counts, and an optional error text. It has
 * value equality over all eleven fields.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class CoreBypassResult {

    public final String ini;

    public final String checksum;

    public final int ipv4Requested;

    public final int ipv4Applied;

    public final int ipv6Requested;

    public final int ipv6Applied;

    public final int domainsRequested;

    public final int domainsApplied;

    public final int routes;

    public final int skipped;

    public final String applyError;

    public CoreBypassResult(String ini, String checksum, int ipv4Requested, int ipv4Applied, int ipv6Requested, int ipv6Applied, int domainsRequested, int domainsApplied, int routes, int skipped, String applyError) {
        this.ini = ini;
        this.checksum = checksum;
        this.ipv4Requested = ipv4Requested;
        this.ipv4Applied = ipv4Applied;
        this.ipv6Requested = ipv6Requested;
        this.ipv6Applied = ipv6Applied;
        this.domainsRequested = domainsRequested;
        this.domainsApplied = domainsApplied;
        this.routes = routes;
        this.skipped = skipped;
        this.applyError = applyError;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CoreBypassResult)) return false;
        CoreBypassResult coreBypassResult = (CoreBypassResult) other;
        // Strings are compared with Intrinsics.areEqual and ints by value. Two results are equal only when
        // every count and both nullable strings match.
        if (!Intrinsics.areEqual(this.ini, coreBypassResult.ini) || !Intrinsics.areEqual(this.checksum, coreBypassResult.checksum) || this.ipv4Requested != coreBypassResult.ipv4Requested || this.ipv4Applied != coreBypassResult.ipv4Applied || this.ipv6Requested != coreBypassResult.ipv6Requested || this.ipv6Applied != coreBypassResult.ipv6Applied || this.domainsRequested != coreBypassResult.domainsRequested || this.domainsApplied != coreBypassResult.domainsApplied || this.routes != coreBypassResult.routes || this.skipped != coreBypassResult.skipped || !Intrinsics.areEqual(this.applyError, coreBypassResult.applyError)) return false;
        return true;
    }

    public int hashCode() {
        // ini is hashed with no null guard, so hashCode needs a non-null ini. The nullable
        // checksum and applyError count as 0 when null, which keeps equal objects hashing equally.
        int result = this.ini.hashCode();
        result = (result * 31) + (this.checksum == null ? 0 : this.checksum.hashCode());
        // Each field in turn is folded in as result*31 + hash, in the same order that equals uses.
        return (((((((((((((((((result * 31) + Integer.hashCode(this.ipv4Requested)) * 31) + Integer.hashCode(this.ipv4Applied)) * 31) + Integer.hashCode(this.ipv6Requested)) * 31) + Integer.hashCode(this.ipv6Applied)) * 31) + Integer.hashCode(this.domainsRequested)) * 31) + Integer.hashCode(this.domainsApplied)) * 31) + Integer.hashCode(this.routes)) * 31) + Integer.hashCode(this.skipped)) * 31) + (this.applyError != null ? this.applyError.hashCode() : 0);
    }

    public String toString() {
        return "CoreBypassResult(ini=" + this.ini + ", checksum=" + this.checksum + ", ipv4Requested=" + this.ipv4Requested + ", ipv4Applied=" + this.ipv4Applied + ", ipv6Requested=" + this.ipv6Requested + ", ipv6Applied=" + this.ipv6Applied + ", domainsRequested=" + this.domainsRequested + ", domainsApplied=" + this.domainsApplied + ", routes=" + this.routes + ", skipped=" + this.skipped + ", applyError=" + this.applyError + ")";
    }
}
