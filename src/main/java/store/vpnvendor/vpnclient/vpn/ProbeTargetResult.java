/*
 * An immutable outcome for one probe target. It holds the target's name and url, the resolved ip,
 * an optional HTTP code, whether a response arrived, the elapsed time, the stage reached and an
 * error class. It has value equality over all eight fields.
 */
package store.vpnvendor.vpnclient.vpn;

import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ProbeTargetResult {

    public final String name;

    public final String url;

    public final String ip;

    @Nullable
    public final Integer httpCode;

    public final boolean gotHttpResponse;

    public final long elapsedMs;

    public final String stage;

    public final String errorClass;

    public ProbeTargetResult(String name, String url, String ip, Integer httpCode, boolean gotHttpResponse, long elapsedMs, String stage, String errorClass) {
        this.name = name;
        this.url = url;
        this.ip = ip;
        this.httpCode = httpCode;
        this.gotHttpResponse = gotHttpResponse;
        this.elapsedMs = elapsedMs;
        this.stage = stage;
        this.errorClass = errorClass;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProbeTargetResult)) return false;
        ProbeTargetResult result = (ProbeTargetResult) other;
        // Nullable fields are compared with Intrinsics.areEqual, while gotHttpResponse and elapsedMs are
        // compared by value.
        if (!Intrinsics.areEqual(this.name, result.name) || !Intrinsics.areEqual(this.url, result.url) || !Intrinsics.areEqual(this.ip, result.ip) || !Intrinsics.areEqual(this.httpCode, result.httpCode) || this.gotHttpResponse != result.gotHttpResponse || this.elapsedMs != result.elapsedMs || !Intrinsics.areEqual(this.stage, result.stage) || !Intrinsics.areEqual(this.errorClass, result.errorClass)) return false;
        return true;
    }

    public int hashCode() {
        // name is hashed directly, so it must be non-null. ip, httpCode and errorClass count as 0
        // when null. The fields are mixed in the order equals checks them.
        int result = ((this.name.hashCode() * 31) + this.url.hashCode()) * 31;
        result = (result + (this.ip == null ? 0 : this.ip.hashCode())) * 31;
        result = (result + (this.httpCode == null ? 0 : this.httpCode.hashCode())) * 31;
        result = (((((result + Boolean.hashCode(this.gotHttpResponse)) * 31) + Long.hashCode(this.elapsedMs)) * 31) + this.stage.hashCode()) * 31;
        return result + (this.errorClass != null ? this.errorClass.hashCode() : 0);
    }

    public String toString() {
        return "TargetResult(name=" + this.name + ", url=" + this.url + ", ip=" + this.ip + ", httpCode=" + this.httpCode + ", gotHttpResponse=" + this.gotHttpResponse + ", elapsedMs=" + this.elapsedMs + ", stage=" + this.stage + ", errorClass=" + this.errorClass + ")";
    }
}
