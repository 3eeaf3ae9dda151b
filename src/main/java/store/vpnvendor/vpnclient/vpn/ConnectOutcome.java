/*
 * Immutable record of one connect's result: whether the tunnel came up, split-tunneling counts,
 * and core-bypass counts split into IPv4, IPv6 and domains, with checksums, versions, a source and
 * an apply error. Equality and hashing cover all twenty fields, so two outcomes are equal only
 * when every figure matches. The string fields and corePolicyAgeSeconds may be null, while the int
 * and boolean fields always hold a value.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.jvm.internal.Intrinsics;

/**
 * Outcome of a connect: whether the tunnel is up, plus the split-tunneling and core-bypass
 * figures that were requested and applied.
 */
public final class ConnectOutcome {

    public final boolean up;
    /**
     * requested, applied and skipped are stored as given; nothing in this class requires requested
     * to equal applied plus skipped.
     */
    public final int requested;
    public final int applied;
    public final int skipped;
    public final boolean fallback;
    public final String splitTunnelingChecksum;
    public final String splitTunnelingVersion;
    public final String coreBypassChecksum;
    public final String coreBypassVersion;
    public final String coreBypassSource;
    /**
     * Boxed Long, so it may be null. equals compares it with Intrinsics.areEqual, and hashCode
     * uses 0 for null.
     */
    public final Long corePolicyAgeSeconds;
    /**
     * Core-bypass counts come in requested/applied pairs: one pair per address family and one pair
     * for domains.
     */
    public final int coreIpv4Requested;
    public final int coreIpv4Applied;
    public final int coreIpv6Requested;
    public final int coreIpv6Applied;
    public final int coreDomainsRequested;
    public final int coreDomainsApplied;
    /**
     * coreRoutes and coreBypassSkipped are single totals with no requested counterpart.
     */
    public final int coreRoutes;
    /**
     * Compared null-safely like the other strings, so two outcomes that both have a null error are
     * equal on this field.
     */
    public final String coreApplyError;
    public final int coreBypassSkipped;

    /**
     * All twenty values are taken positionally in declaration order. Because many ints sit next to
     * each other, two swapped arguments still compile, so callers must keep to this order.
     */
    public ConnectOutcome(
        boolean up,
        int requested,
        int applied,
        int skipped,
        boolean fallback,
        String splitTunnelingChecksum,
        String splitTunnelingVersion,
        String coreBypassChecksum,
        String coreBypassVersion,
        String coreBypassSource,
        Long corePolicyAgeSeconds,
        int coreIpv4Requested,
        int coreIpv4Applied,
        int coreIpv6Requested,
        int coreIpv6Applied,
        int coreDomainsRequested,
        int coreDomainsApplied,
        int coreRoutes,
        String coreApplyError,
        int coreBypassSkipped
    ) {
        this.up = up;
        this.requested = requested;
        this.applied = applied;
        this.skipped = skipped;
        this.fallback = fallback;
        this.splitTunnelingChecksum = splitTunnelingChecksum;
        this.splitTunnelingVersion = splitTunnelingVersion;
        this.coreBypassChecksum = coreBypassChecksum;
        this.coreBypassVersion = coreBypassVersion;
        this.coreBypassSource = coreBypassSource;
        this.corePolicyAgeSeconds = corePolicyAgeSeconds;
        this.coreIpv4Requested = coreIpv4Requested;
        this.coreIpv4Applied = coreIpv4Applied;
        this.coreIpv6Requested = coreIpv6Requested;
        this.coreIpv6Applied = coreIpv6Applied;
        this.coreDomainsRequested = coreDomainsRequested;
        this.coreDomainsApplied = coreDomainsApplied;
        this.coreRoutes = coreRoutes;
        this.coreApplyError = coreApplyError;
        this.coreBypassSkipped = coreBypassSkipped;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectOutcome)) return false;
        ConnectOutcome that = (ConnectOutcome) o;
        // Primitive fields are compared with != and nullable reference fields with
        // Intrinsics.areEqual, which treats two nulls as equal.
        if (this.up != that.up) return false;
        if (this.requested != that.requested) return false;
        if (this.applied != that.applied) return false;
        if (this.skipped != that.skipped) return false;
        if (this.fallback != that.fallback) return false;
        if (!Intrinsics.areEqual(this.splitTunnelingChecksum, that.splitTunnelingChecksum)) return false;
        if (!Intrinsics.areEqual(this.splitTunnelingVersion, that.splitTunnelingVersion)) return false;
        if (!Intrinsics.areEqual(this.coreBypassChecksum, that.coreBypassChecksum)) return false;
        if (!Intrinsics.areEqual(this.coreBypassVersion, that.coreBypassVersion)) return false;
        if (!Intrinsics.areEqual(this.coreBypassSource, that.coreBypassSource)) return false;
        if (!Intrinsics.areEqual(this.corePolicyAgeSeconds, that.corePolicyAgeSeconds)) return false;
        if (this.coreIpv4Requested != that.coreIpv4Requested) return false;
        if (this.coreIpv4Applied != that.coreIpv4Applied) return false;
        if (this.coreIpv6Requested != that.coreIpv6Requested) return false;
        if (this.coreIpv6Applied != that.coreIpv6Applied) return false;
        if (this.coreDomainsRequested != that.coreDomainsRequested) return false;
        if (this.coreDomainsApplied != that.coreDomainsApplied) return false;
        if (this.coreRoutes != that.coreRoutes) return false;
        if (!Intrinsics.areEqual(this.coreApplyError, that.coreApplyError)) return false;
        if (this.coreBypassSkipped != that.coreBypassSkipped) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. For example, up=true and
        // requested=2 give 31*1231+2 = 38163 after the second step, and each further field repeats
        // the multiply-and-add, wrapping silently on int overflow.
        int result = Boolean.hashCode(up);
        result = 31 * result + requested;
        result = 31 * result + applied;
        result = 31 * result + skipped;
        result = 31 * result + Boolean.hashCode(fallback);
        // Null strings contribute 0. This matches the null-safe comparison in equals, so equal
        // outcomes always hash equally.
        result = 31 * result + (splitTunnelingChecksum != null ? splitTunnelingChecksum.hashCode() : 0);
        result = 31 * result + (splitTunnelingVersion != null ? splitTunnelingVersion.hashCode() : 0);
        result = 31 * result + (coreBypassChecksum != null ? coreBypassChecksum.hashCode() : 0);
        result = 31 * result + (coreBypassVersion != null ? coreBypassVersion.hashCode() : 0);
        result = 31 * result + (coreBypassSource != null ? coreBypassSource.hashCode() : 0);
        result = 31 * result + (corePolicyAgeSeconds != null ? corePolicyAgeSeconds.hashCode() : 0);
        result = 31 * result + coreIpv4Requested;
        result = 31 * result + coreIpv4Applied;
        result = 31 * result + coreIpv6Requested;
        result = 31 * result + coreIpv6Applied;
        result = 31 * result + coreDomainsRequested;
        result = 31 * result + coreDomainsApplied;
        result = 31 * result + coreRoutes;
        result = 31 * result + (coreApplyError != null ? coreApplyError.hashCode() : 0);
        result = 31 * result + coreBypassSkipped;
        return result;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, and null fields print as "null".
        return "ConnectOutcome(up=" + up + ", requested=" + requested + ", applied=" + applied + ", skipped=" + skipped + ", fallback=" + fallback + ", splitTunnelingChecksum=" + splitTunnelingChecksum + ", splitTunnelingVersion=" + splitTunnelingVersion + ", coreBypassChecksum=" + coreBypassChecksum + ", coreBypassVersion=" + coreBypassVersion + ", coreBypassSource=" + coreBypassSource + ", corePolicyAgeSeconds=" + corePolicyAgeSeconds + ", coreIpv4Requested=" + coreIpv4Requested + ", coreIpv4Applied=" + coreIpv4Applied + ", coreIpv6Requested=" + coreIpv6Requested + ", coreIpv6Applied=" + coreIpv6Applied + ", coreDomainsRequested=" + coreDomainsRequested + ", coreDomainsApplied=" + coreDomainsApplied + ", coreRoutes=" + coreRoutes + ", coreApplyError=" + coreApplyError + ", coreBypassSkipped=" + coreBypassSkipped + ")";
    }
}
