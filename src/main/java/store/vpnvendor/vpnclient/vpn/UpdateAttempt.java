/*
 * An immutable record of one update download: a name, the URL, the OkHttpClient to fetch it with
 * and the expected SHA-256.
 */
package store.vpnvendor.vpnclient.vpn;

import okhttp3.OkHttpClient;

import kotlin.jvm.internal.Intrinsics;

/** Попытка загрузки обновления: URL, клиент и ожидаемый sha256 (пустая строка — без проверки). */
public final class UpdateAttempt {
    public final String name;
    public final String url;
    public final OkHttpClient client;
    /**
     * downloadUpdate compares this with its lower-case hex digest by exact equality, so a
     * non-empty value must be 64 lower-case hex characters to pass.
     */
    public final String expectedSha256;

    public UpdateAttempt(String name, String url, OkHttpClient client, String expectedSha256) {
        this.name = name;
        this.url = url;
        this.client = client;
        this.expectedSha256 = expectedSha256;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateAttempt)) return false;
        UpdateAttempt updateAttempt = (UpdateAttempt) o;
        if (!Intrinsics.areEqual(this.name, updateAttempt.name)) return false;
        if (!Intrinsics.areEqual(this.url, updateAttempt.url)) return false;
        if (!Intrinsics.areEqual(this.client, updateAttempt.client)) return false;
        if (!Intrinsics.areEqual(this.expectedSha256, updateAttempt.expectedSha256)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // All four fields must be non-null; the fold is ((name * 31 + url) * 31 + client) * 31 +
        // sha.
        return this.expectedSha256.hashCode() + ((this.client.hashCode() + ((this.name.hashCode() * 31) + this.url.hashCode()) * 31) * 31);
    }

    @Override
    public final String toString() {
        // The text starts with Attempt, not UpdateAttempt.
        return "Attempt(name=" + this.name + ", url=" + this.url + ", client=" + this.client + ", expectedSha256=" + this.expectedSha256 + ")";
    }
}
