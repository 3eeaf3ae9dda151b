/*
 * Inclusive numeric address range tagged with an IP version. It provides an overlap test and value
 * equality over start, end and version.
 */
package store.vpnvendor.vpnclient.vpn;

import java.math.BigInteger;

public final class Cidr {

    /**
     * BigInteger bounds leave room for addresses wider than a long, such as 128-bit ones.
     */
    public final BigInteger start;
    public final BigInteger end;
    public final int version;

    public Cidr(BigInteger start, BigInteger end, int version) {
        this.start = start;
        this.end = end;
        this.version = version;
    }

    /** True when both ranges have the same IP version and intersect. */
    public boolean overlaps(Cidr other) {
        // Bounds are inclusive: 10..20 and 20..30 overlap because they share 20, while 10..20 and
        // 21..30 do not. Ranges with different versions never overlap.
        return this.version == other.version
            && this.start.compareTo(other.end) <= 0
            && other.start.compareTo(this.end) <= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Cidr)) return false;
        Cidr that = (Cidr) o;
        if (!this.start.equals(that.start)) return false;
        if (!this.end.equals(that.end)) return false;
        if (this.version != that.version) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = start.hashCode();
        result = 31 * result + end.hashCode();
        result = 31 * result + version;
        return result;
    }

    @Override
    public String toString() {
        return "Cidr(start=" + start
            + ", end=" + end
            + ", version=" + version + ")";
    }
}
