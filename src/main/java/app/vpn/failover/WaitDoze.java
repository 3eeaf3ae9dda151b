/*
 * Policy outcome with no fields. All instances are equal, hash to one constant, and print the
 * reason device_idle.
 */
package app.vpn.failover;

public final class WaitDoze extends EgressPolicy {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitDoze)) {
            return false;
        }
        ((WaitDoze) obj).getClass();
        return "device_idle".equals("device_idle");
    }

    public final int hashCode() {
        return -1543217123;
    }

    public final String toString() {
        return "WaitDoze(reason=device_idle)";
    }
}
