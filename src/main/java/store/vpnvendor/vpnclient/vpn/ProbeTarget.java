/*
 * A named probe target: a name and a url, with value equality over both.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class ProbeTarget {

    public final String name;

    public final String url;

    public ProbeTarget(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProbeTarget)) return false;
        ProbeTarget otherTarget = (ProbeTarget) other;
        if (!Intrinsics.areEqual(this.name, otherTarget.name) || !Intrinsics.areEqual(this.url, otherTarget.url)) return false;
        return true;
    }

    public int hashCode() {
        // Both fields are hashed without null guards, so hashCode needs non-null name and url.
        int result = this.name.hashCode();
        return (result * 31) + this.url.hashCode();
    }

    public String toString() {
        return "Target(name=" + this.name + ", url=" + this.url + ")";
    }
}
