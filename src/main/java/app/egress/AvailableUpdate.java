/*
 * Value holder for one offered app update. It holds a version string, optional download, manual
 * and mirror links, an expected SHA-256 digest, two checksum-list links and an ABI string. equals,
 * hashCode and toString all cover the eight fields in the same order, so two instances are equal
 * only when every field matches.
 */
package app.egress;

import kotlin.jvm.internal.Intrinsics;

public final class AvailableUpdate {
    public final String version;
    public final String downloadUrl;
    public final String manualUrl;
    public final String mirrorUrl;
    public final String sha256;
    public final String sumsUrl;
    public final String mirrorSumsUrl;
    public final String abi;

    public AvailableUpdate(String version, String downloadUrl, String manualUrl, String mirrorUrl, String sha256, String sumsUrl, String mirrorSumsUrl, String abi) {
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.manualUrl = manualUrl;
        this.mirrorUrl = mirrorUrl;
        this.sha256 = sha256;
        this.sumsUrl = sumsUrl;
        this.mirrorSumsUrl = mirrorSumsUrl;
        this.abi = abi;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvailableUpdate)) {
            return false;
        }
        AvailableUpdate availableUpdate = (AvailableUpdate) obj;
        // Compares the eight fields in declaration order with Intrinsics.areEqual and stops at the
        // first mismatch.
        return Intrinsics.areEqual(this.version, availableUpdate.version) && Intrinsics.areEqual(this.downloadUrl, availableUpdate.downloadUrl) && Intrinsics.areEqual(this.manualUrl, availableUpdate.manualUrl) && Intrinsics.areEqual(this.mirrorUrl, availableUpdate.mirrorUrl) && Intrinsics.areEqual(this.sha256, availableUpdate.sha256) && Intrinsics.areEqual(this.sumsUrl, availableUpdate.sumsUrl) && Intrinsics.areEqual(this.mirrorSumsUrl, availableUpdate.mirrorSumsUrl) && Intrinsics.areEqual(this.abi, availableUpdate.abi);
    }

    @Override
    public final int hashCode() {
        // version is hashed with no null check, so a null version throws here; each later field
        // counts as 0 when it is null.
        int result = this.version.hashCode() * 31;
        // The hash is chained by multiplying by 31. With h the hash of version and a null
        // downloadUrl, the running value becomes (h*31 + 0)*31 before manualUrl is added. Overflow
        // simply wraps around.
        result = (result + (this.downloadUrl == null ? 0 : this.downloadUrl.hashCode())) * 31;
        result = (result + (this.manualUrl == null ? 0 : this.manualUrl.hashCode())) * 31;
        result = (result + (this.mirrorUrl == null ? 0 : this.mirrorUrl.hashCode())) * 31;
        result = (result + (this.sha256 == null ? 0 : this.sha256.hashCode())) * 31;
        result = (result + (this.sumsUrl == null ? 0 : this.sumsUrl.hashCode())) * 31;
        result = (result + (this.mirrorSumsUrl == null ? 0 : this.mirrorSumsUrl.hashCode())) * 31;
        // The last field is added without a final multiply by 31.
        return result + (this.abi != null ? this.abi.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AvailableUpdate(version=");
        sb.append(this.version);
        sb.append(", downloadUrl=");
        sb.append(this.downloadUrl);
        sb.append(", manualUrl=");
        sb.append(this.manualUrl);
        sb.append(", mirrorUrl=");
        sb.append(this.mirrorUrl);
        sb.append(", sha256=");
        sb.append(this.sha256);
        sb.append(", sumsUrl=");
        sb.append(this.sumsUrl);
        sb.append(", mirrorSumsUrl=");
        sb.append(this.mirrorSumsUrl);
        sb.append(", abi=");
        // Appends abi and the closing parenthesis, which produces the returned string.
        return sb.append(this.abi).append(")").toString();
    }
}
