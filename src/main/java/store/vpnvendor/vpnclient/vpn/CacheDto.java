/*
 * Holds cached ipv4, ipv6 and domain lists together with metadata: etag, version, checksum, a
 * string updated_at, a numeric fetched_at and a schema number. Serialised names come from the
 * SerializedName annotations. equals and hashCode use all nine fields, so two snapshots are equal
 * only when both the lists and the metadata match.
 */
package store.vpnvendor.vpnclient.vpn;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class CacheDto {
    @SerializedName("checksum")
    private final String checksum;
    @SerializedName("domains")
    private final List<String> domains;
    @SerializedName("etag")
    private final String etag;
    /**
     * A long stamp, 0 in the no-argument form; it is separate from updatedAt, which is a string.
     */
    @SerializedName("fetched_at")
    private final long fetchedAt;
    @SerializedName("ipv4")
    private final List<String> ipv4;
    @SerializedName("ipv6")
    private final List<String> ipv6;
    /**
     * 2 in the no-argument constructor.
     */
    @SerializedName("schema")
    private final int schema;
    @SerializedName("updated_at")
    private final String updatedAt;
    @SerializedName("version")
    private final String version;

    /**
     * Defaults are schema 2, null etag, version, checksum and updatedAt, fetchedAt 0, and
     * CollectionsKt.emptyList() for all three lists, so the list fields never start out null.
     */
    public CacheDto() {
        this(2, null, null, null, null, 0L, CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
    }

    /**
     * The three lists are checked for null and stored as passed; the four strings may be null.
     */
    public CacheDto(int schema, String etag, String version, String checksum, String updatedAt, long fetchedAt, List ipv4, List ipv6, List domains) {
        Intrinsics.checkNotNullParameter(ipv4, "ipv4");
        Intrinsics.checkNotNullParameter(ipv6, "ipv6");
        Intrinsics.checkNotNullParameter(domains, "domains");
        this.schema = schema;
        this.etag = etag;
        this.version = version;
        this.checksum = checksum;
        this.updatedAt = updatedAt;
        this.fetchedAt = fetchedAt;
        this.ipv4 = ipv4;
        this.ipv6 = ipv6;
        this.domains = domains;
    }

    /**
     * All nine fields must match; strings and lists are compared with a null-safe equals.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CacheDto)) {
            return false;
        }
        CacheDto cacheDto = (CacheDto) other;
        if (this.schema != cacheDto.schema) {
            return false;
        }
        if (!Intrinsics.areEqual(this.etag, cacheDto.etag)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.version, cacheDto.version)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.checksum, cacheDto.checksum)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.updatedAt, cacheDto.updatedAt)) {
            return false;
        }
        if (this.fetchedAt != cacheDto.fetchedAt) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ipv4, cacheDto.ipv4)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ipv6, cacheDto.ipv6)) {
            return false;
        }
        return Intrinsics.areEqual(this.domains, cacheDto.domains);
    }

    public final String getChecksum() {
        return this.checksum;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public final List getDomains() {
        return this.domains;
    }

    public final String getEtag() {
        return this.etag;
    }

    public final long getFetchedAt() {
        return this.fetchedAt;
    }

    public final List getIpv4() {
        return this.ipv4;
    }

    public final List getIpv6() {
        return this.ipv6;
    }

    public final int getSchema() {
        return this.schema;
    }

    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    public final String getVersion() {
        return this.version;
    }

    /**
     * Each field is added and then multiplied by 31, and null strings add 0; the fields are the
     * same ones that equals compares.
     */
    public final int hashCode() {
        int hash = Integer.hashCode(this.schema) * 31;
        String etag = this.etag;
        hash = (hash + (etag == null ? 0 : etag.hashCode())) * 31;
        String version = this.version;
        hash = (hash + (version == null ? 0 : version.hashCode())) * 31;
        String checksum = this.checksum;
        hash = (hash + (checksum == null ? 0 : checksum.hashCode())) * 31;
        String updatedAt = this.updatedAt;
        hash = (hash + (updatedAt != null ? updatedAt.hashCode() : 0)) * 31;
        // fetchedAt is mixed in through Long.hashCode with the running hash and 31.
        hash = (hash + Long.hashCode(this.fetchedAt)) * 31;
        hash = (this.ipv4.hashCode() + hash) * 31;
        hash = (this.ipv6.hashCode() + hash) * 31;
        return this.domains.hashCode() + hash;
    }

    /**
     * Prints every field, including the full lists.
     */
    public final String toString() {
        int schema = this.schema;
        String etag = this.etag;
        String version = this.version;
        String checksum = this.checksum;
        String updatedAt = this.updatedAt;
        long fetchedAt = this.fetchedAt;
        List ipv4 = this.ipv4;
        List ipv6 = this.ipv6;
        List domains = this.domains;
        return "CacheDto(schema=" + schema + ", etag=" + etag + ", version=" + version + ", checksum=" + checksum + ", updatedAt=" + updatedAt + ", fetchedAt=" + fetchedAt + ", ipv4=" + ipv4 + ", ipv6=" + ipv6 + ", domains=" + domains + ")";
    }
}
